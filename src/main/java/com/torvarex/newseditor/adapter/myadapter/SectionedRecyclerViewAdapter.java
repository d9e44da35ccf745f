/*
 * Flattens a list of sections into RecyclerView positions. setupIndices walks every section and
 * fills two parallel arrays, one with each flat position's section and one with its place inside
 * that section, using negative codes for header and footer. getItemViewType and onBindViewHolder
 * read those arrays and dispatch to the subclass's typed create and bind methods. The arrays are
 * built lazily on the first count and rebuilt when notifyDataSetChanged fires the registered
 * observer.
 */
package com.torvarex.newseditor.adapter.myadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter made of sections: each section is a header, its items and an optional
 * footer. Subclasses give the counts and the holders; the flat positions are mapped here.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes are negative so they never clash with item indexes, which start at 0; the
     * header and footer codes also serve as markers in positionOf.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    /** For a flat position: its section, its index inside the section (-1 header, -2 footer). */
    private int[] sectionOf;
    /**
     * Built together with sectionOf; both arrays have count entries.
     */
    private int[] positionOf;
    private int count;

    public SectionedRecyclerViewAdapter() {
        // Only onChanged is overridden, so notifyDataSetChanged is the call that rebuilds the
        // indices after sections or counts change.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setupIndices();
            }
        });
    }

    private void setupIndices() {
        int total = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            // The first pass sizes the arrays: each section adds its header, its items, and one
            // more slot when it has a footer. E.g. a section of 3 items with a footer plus an
            // empty section without one gives 5 + 1 = 6.
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        sectionOf = new int[total];
        positionOf = new int[total];
        int index = 0;
        for (int s = 0; s < sections; s++) {
            // The second pass fills the header slot, then items 0 to n-1, then the footer, in the
            // order the count assumed. getItemCountForSection is called again here, so it must
            // return the same value both times.
            sectionOf[index] = s;
            positionOf[index++] = TYPE_SECTION_HEADER;
            for (int i = 0; i < getItemCountForSection(s); i++) {
                sectionOf[index] = s;
                positionOf[index++] = i;
            }
            if (hasFooterInSection(s)) {
                sectionOf[index] = s;
                positionOf[index++] = TYPE_SECTION_FOOTER;
            }
        }
        // count is assigned from the same total that sized the arrays, so it matches their length.
        count = total;
    }

    @Override
    public int getItemCount() {
        // The arrays are built on the first call; later calls return the cached count until
        // onChanged rebuilds it.
        if (sectionOf == null) {
            setupIndices();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Called only to build the arrays if they do not exist yet.
        getItemCount();
        int p = positionOf[position];
        // Headers and footers return their own negative code and all items share TYPE_ITEM. E.g.
        // positionOf {-1, 0, 1, 2, -2, -1} makes position 4 a footer and position 2 an item.
        return p < 0 ? p : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        // Every other type, which here can only be TYPE_ITEM, goes to the item factory.
        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * The unchecked casts hold as long as each create method returns the holder type that matches
     * the view type dispatched for that position.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItemCount();
        int section = sectionOf[position];
        int p = positionOf[position];
        if (p == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (p == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            // p is the index within the section; in the example above, flat position 3 binds
            // section 0, item 2.
            onBindItemViewHolder((VH) holder, section, p);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
