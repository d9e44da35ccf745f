/*
 * Gives one listener both pull-to-refresh and end-of-list load requests around a
 * SwipeRefreshLayout. The layout registers itself as its own refresh listener and forwards pulls
 * to onRefreshing. setRecycleView adds a scroll listener that, on a downward scroll reaching the
 * last item, sets the loading flag, shows the spinner and calls onLoadMore. The flag and the
 * spinner both block further loads, so the caller must clear both before another load can fire.
 */
package com.torvarex.chinamcloudlibrary.recyclerrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull to refresh and load more around a RecyclerView. A pull calls onRefreshing; scrolling down
 * to the list's last item calls onLoadMore once (showing the spinner) until the caller ends the
 * load with setOnLoading(false) and setRefreshing(false).
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }

    private SuperRefreshLayoutListener listener;
    /**
     * Set by the scroll listener when a load starts and cleared only through setOnLoading; while
     * it is true no further onLoadMore is sent.
     */
    private boolean loading;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this layout as its own refresh listener so onRefresh below forwards pulls; a
        // later setOnRefreshListener call elsewhere would replace this and stop onRefreshing.
        setOnRefreshListener(this);
    }

    public void setRecycleView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls (dy > 0) are checked; upward scrolls, a load or refresh
                // already running, or a missing listener all return early.
                if (dy <= 0 || loading || isRefreshing() || listener == null) return;
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                // For a LinearLayoutManager, GridLayoutManager included, the end is reached when
                // the last visible position is the last item, e.g. position 19 of 20 items; other
                // managers fall back to whether the list can still scroll down.
                boolean atEnd = lm instanceof LinearLayoutManager
                        ? ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1
                        : !rv.canScrollVertically(1);
                if (atEnd) {
                    // The flag is set before the callback so a scroll event arriving during
                    // onLoadMore cannot start a second load.
                    loading = true;
                    setRefreshing(true);
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        this.listener = listener;
    }

    public void setOnLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onRefresh() {
        if (listener != null) listener.onRefreshing();
    }
}
