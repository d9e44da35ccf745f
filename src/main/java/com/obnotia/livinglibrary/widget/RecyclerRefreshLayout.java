/*
 * Extends the library's refresh layout with a can-load-more flag that is applied when a request
 * completes.
 */
package com.obnotia.livinglibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The library's pull-to-refresh list, told by the list screens when a request ends and whether more pages follow. */
public class RecyclerRefreshLayout extends com.torvarex.chinamcloudlibrary.recyclerrefresh.RecyclerRefreshLayout {
    /**
     * Starts true. Callers set it through setCanLoadMore before onComplete so that the finished
     * request uses the new value.
     */
    private boolean mCanLoadMore = true;

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A request ended: refreshing stops, and the next page is asked for only while there is more. */
    public void onComplete() {
        // The loading state is set to the inverse of mCanLoadMore, and then the refresh indicator
        // is turned off.
        setOnLoading(!mCanLoadMore);
        setRefreshing(false);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }
}
