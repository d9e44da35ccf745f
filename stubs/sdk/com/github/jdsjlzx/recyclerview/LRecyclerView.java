// Stand-in for LRecyclerView (com.github.jdsjlzx): a RecyclerView that, with an LRecyclerViewAdapter,
// refreshes when pulled down at the top (text header) and loads more when scrolled to the end (text footer).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private final TextView header, footer;
    private final int barHeight;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true, loadMoreEnabled = true;
    private boolean refreshing, loading, noMore;
    private float lastY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        barHeight = (int) (48 * getResources().getDisplayMetrics().density);
        header = label(context, "正在刷新...");
        footer = label(context, "");
    }

    private static TextView label(Context context, String text) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return v;
    }

    private static void setHeight(TextView v, int height) {
        v.getLayoutParams().height = height;
        v.requestLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).header = header;
            ((LRecyclerViewAdapter) adapter).footer = footer;
        }
        super.setAdapter(adapter);
    }

    public void setRefreshProgressStyle(int style) {
        // the header shows a text, not a progress animation
    }

    /**
     * indicatorColor is ignored, as the footer here is only text, unlike the library's footer with
     * its loading indicator.
     */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footer.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        footer.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        updateFooter();
    }

    /** Ends the refresh or load-more in progress; pageSize is the page the caller asked for. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loading = false;
        setHeight(header, 0);
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loading = false;
        updateFooter();
    }

    private void updateFooter() {
        boolean show = loadMoreEnabled && (loading || noMore);
        footer.setText(loading ? "正在加载..." : "没有更多了");
        setHeight(footer, show ? barHeight : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled && refreshListener != null && !refreshing && !loading) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastY == -1) lastY = e.getRawY();
                    float dy = e.getRawY() - lastY;
                    // at the top: the header (position 0) has no height, so canScrollVertically(-1) still reports an offset
                    View first = getChildAt(0);
                    if (dy > 0 && (first == null || getChildAdapterPosition(first) <= 1 && first.getTop() >= getPaddingTop())) {
                        setHeight(header, (int) (dy / 2));
                        return true;
                    }
                    break;
                default:
                    lastY = -1;
                    if (header.getLayoutParams().height >= barHeight) {
                        refreshing = true;
                        setHeight(header, barHeight);
                        refreshListener.onRefresh();
                    } else {
                        setHeight(header, 0);
                    }
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        // With a StaggeredGridLayoutManager nothing loads here, whereas the library also finds the
        // last visible position for staggered grids.
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || !loadMoreEnabled || refreshing || loading || noMore
                || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        // the footer (the last position) has no height while idle: the last data item marks the end
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (lm.getChildCount() > 0 && last >= lm.getItemCount() - 2 && lm.getItemCount() > lm.getChildCount()) {
            loading = true;
            updateFooter();
            loadMoreListener.onLoadMore();
        }
    }
}
