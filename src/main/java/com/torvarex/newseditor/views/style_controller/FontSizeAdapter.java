/*
 * Maps any gallery position onto the size list by remainder, so the list repeats endlessly; with
 * ten sizes, position 1203 shows index 3.
 */
package com.torvarex.newseditor.views.style_controller;

import android.content.Context;
import android.widget.TextView;

import com.torvarex.newseditor.adapter.GalleryAdapter;

import java.util.List;

/**
 * Endless gallery of font sizes: position n shows size n % count (StyleController starts at 1203).
 */
public class FontSizeAdapter extends GalleryAdapter.EndlessAdapter {
    private List<FontSize> sizes;

    public FontSizeAdapter(Context context, List<FontSize> sizes) {
        this.sizes = sizes;
    }

    @Override
    protected void bind(TextView item, int position) {
        // The list must not be empty, because a remainder by zero would throw.
        item.setText(sizes.get(position % sizes.size()).getName());
    }
}
