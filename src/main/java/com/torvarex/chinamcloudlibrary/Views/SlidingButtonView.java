/*
 * onMeasure stretches the content view to the row's width, which pushes the button past the
 * visible area. onTouchEvent replaces HorizontalScrollView's release handling with a snap to fully
 * open or fully closed, while dragging itself stays the base class's scrolling.
 */
package com.torvarex.chinamcloudlibrary.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A row that scrolls left to show a button at its end (e.g. delete). Its one child is a
 * horizontal layout: the first view, the content, is made as wide as the row; the last view is
 * the button. A release past half the button's width shows it, else the row scrolls back.
 */
public class SlidingButtonView extends HorizontalScrollView {

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The only child must be a ViewGroup; with no child, or an empty one, nothing changes.
        if (getChildCount() == 0 || ((ViewGroup) getChildAt(0)).getChildCount() == 0) return;
        View content = ((ViewGroup) getChildAt(0)).getChildAt(0);
        // Measures again only when the width has changed, so later passes cost a single measure.
        if (content.getLayoutParams().width != getMeasuredWidth()) {
            content.getLayoutParams().width = getMeasuredWidth();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ViewGroup inner = (ViewGroup) getChildAt(0);
            // With fewer than two inner views there is no button, and the row always scrolls back
            // to 0.
            int menu = inner == null || inner.getChildCount() < 2 ? 0 : inner.getChildAt(inner.getChildCount() - 1).getWidth();
            // Example: a 160 px button released at scroll 90 opens to 160; released at 70 it
            // closes to 0.
            smoothScrollTo(getScrollX() > menu / 2 ? menu : 0, 0);
            // Consuming the release stops the base class from starting a fling that would fight
            // the snap.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
