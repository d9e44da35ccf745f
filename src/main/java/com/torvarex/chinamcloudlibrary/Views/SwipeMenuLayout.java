/*
 * The row scrolls its own content: scrollX 0 is closed and menuWidth() is fully open.
 * onInterceptTouchEvent decides whether a gesture is a horizontal drag or a tap that should close
 * an open row. onTouchEvent moves the row with the finger and snaps on release, and smoothTo with
 * computeScroll animates the snap through a Scroller. Both handlers share the touch fields, which
 * are reset on every press.
 */
package com.torvarex.chinamcloudlibrary.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row that slides left to show its menu (e.g. a delete button). The first child is the
 * content and fills the row; the other children sit to its right, shown by swiping left. A
 * release past half the menu's width opens it, else it closes; a tap on the content of an open
 * row closes it.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Animates the snap; a new press aborts it so the finger takes over from wherever the row is.
     */
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * downX and downY mark the press; lastX is the previous x, so each move scrolls by the step
     * since the last event.
     */
    private float downX, downY, lastX;
    /**
     * True once the gesture has been claimed as a horizontal drag.
     */
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sum of the widths of all children after the first; 0 when there is only the content.
     */
    private int menuWidth() {
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) w += getChildAt(i).getMeasuredWidth();
        return w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The content gets exactly the row's width; menus get their own width, wrap_content or
            // fixed, with no limit from the row.
            int ws = i == 0 ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width);
            child.measure(ws, getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            // Only the content sets the row's height, so menus never make the row taller.
            if (i == 0) height = child.getMeasuredHeight();
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        // menus sized match_parent take the content's height
        int exact = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                // Menus keep their measured width and are stretched to the row's inner height.
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), exact);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are laid end to end from x 0, so the menus start at the row's right edge
            // and come into view only as scrollX grows; left padding is not applied.
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A press during a snap stops the row where it is.
                if (!scroller.isFinished()) scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Claimed only when horizontal movement passes the touch slop and exceeds the
                // vertical movement, so vertical scrolling is left to the parent list.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Keeps the parent from taking the rest of the gesture once the row is being
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // a tap on the content of an open row closes the menu instead of clicking
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothTo(0);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taking the press keeps the following events coming here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
                if (dragging) {
                    // Moving the finger left scrolls right: from scroll 0 with lastX 500 and x 460
                    // the row scrolls to 40. After an intercept lastX still holds the press point,
                    // so the first step covers the whole distance since the press.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    // Clamped to 0..menuWidth so the row never scrolls past closed or past fully
                    // open.
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean contentTap = !dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getX() < getWidth() - getScrollX();
                // Example: a 300 px menu released at scroll 160 opens to 300 and at 140 closes; a
                // tap on the content always closes the row.
                smoothTo(!contentTap && getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothTo(int x) {
        // Animates over 250 ms from the current scroll; invalidate makes the next draw call
        // computeScroll.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's position and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
