/*
 * Keeps one view per page position and remembers which position is shown. onMeasure measures only
 * that page's view, at the pager's inner width and unlimited height, and fixes the pager's height
 * to the result. Callers must call resetHeight when the shown page changes, because nothing here
 * follows page changes.
 */
package com.torvarex.chinamcloudlibrary.Views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewPager as tall as the shown page: pages hand in their content view with addHeight, and
 * resetHeight(position) sizes the pager to that page's view.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Keyed by page position; a later addHeight for the same position replaces the stored view.
     */
    private final SparseArray<View> pages = new SparseArray<>();
    private int current;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the view of the page at position; the pager resizes when it is the shown page. */
    public void addHeight(int position, View view) {
        pages.put(position, view);
        // Views for other positions are only stored; they take effect once resetHeight selects
        // them.
        if (position == current) resetHeight(position);
    }

    /** Sizes the pager to the page at position (kept as the shown page). */
    public void resetHeight(int position) {
        current = position;
        // With no view stored for the position, the pager keeps its current height until one is
        // added.
        if (pages.get(position) != null) requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pages.get(current);
        // Until a view for the shown page is known, measuring follows ViewPager's own rules.
        if (page != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Example: a page 400 px tall with 8 px of top and bottom padding makes the pager 416
            // px tall.
            int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
