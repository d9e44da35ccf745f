package com.obnotia.livinglibrary.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** Pull-to-refresh around a RecyclerView that also asks for the next page when the last row shows. */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecycleView;
    private SuperRefreshLayoutListener mListener;
    private boolean mCanLoadMore = true;
    private boolean mIsOnLoading;

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    public void setRecycleView(RecyclerView recycleView) {
        mRecycleView = recycleView;
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && isBottom()) {
                    loadMore();
                }
            }
        });
    }

    private boolean isBottom() {
        RecyclerView.LayoutManager lm = mRecycleView.getLayoutManager();
        return lm instanceof LinearLayoutManager && lm.getItemCount() > 0
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == lm.getItemCount() - 1;
    }

    private void loadMore() {
        if (mCanLoadMore && !mIsOnLoading && !isRefreshing() && mListener != null) {
            mIsOnLoading = true;
            mListener.onLoadMore();
        }
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        mListener = listener;
    }

    @Override
    public void onRefresh() {
        if (mIsOnLoading) {
            setRefreshing(false);
            return;
        }
        mIsOnLoading = true;
        if (mListener != null) {
            mListener.onRefreshing();
        }
    }

    /** A request ended: refreshing and loading stop. */
    public void onComplete() {
        mIsOnLoading = false;
        setRefreshing(false);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }
}
