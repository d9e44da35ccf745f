/*
 * Makes section headers and footers span the full grid width while items take one cell, by asking
 * the adapter for each position's view type.
 */
package com.torvarex.newseditor.adapter.myadapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * Section headers and footers take a whole row of the grid; items take one span.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final SectionedRecyclerViewAdapter<?, ?, ?> adapter;
    private final GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // With 4 spans, a header position returns 4 and an item returns 1; the span count is read
        // on every call, so a changed span count applies at once.
        return adapter.getItemViewType(position) == SectionedRecyclerViewAdapter.TYPE_ITEM ? 1 : layoutManager.getSpanCount();
    }
}
