/*
 * The children are the dots, one QQLockView per id, laid out in equal square cells. onTouchEvent
 * hit-tests them and records ids in chosen, finish compares chosen with answer, and dispatchDraw
 * paints the connecting path over the dots. The finished and matched flags that finish sets decide
 * the path colour and whether the next press starts afresh. tryTimes counts down on each wrong
 * pattern and, at 0, switches touch handling off.
 */
package com.torvarex.chinamcloudlibrary.Views.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pattern lock: a square grid of dotCount x dotCount dots, numbered 0.. row by row. A finger
 * drawn over the dots selects them in order. The finished pattern is compared with the answer;
 * each wrong pattern uses up one try, and when none are left the listener hears
 * onGestureTryTimesBoundary and the grid takes no more touches. The result stays shown until
 * resetGesture() or the next touch.
 */
public class GestureLockLayout extends ViewGroup {
    /**
     * Dot diameter as a share of its cell: a 300 px grid of 3 gives 100 px cells and 60 px dots.
     */
    private static final float DOT_RATIO = 0.6f;

    public interface OnLockVerifyListener {
        void onGestureSelected(int id);

        void onGestureFinished(boolean isMatched);

        void onGestureTryTimesBoundary();
    }

    /**
     * Side length of the grid; dot ids run from 0 to dotCount*dotCount-1.
     */
    private int dotCount = 3;
    /**
     * Wrong patterns still allowed; setTryTimes replaces the count.
     */
    private int tryTimes = 5;
    /**
     * The expected dot ids in order; until it is set, every finished pattern counts as wrong.
     */
    private int[] answer = new int[0];
    private OnLockVerifyListener listener;
    /**
     * Ids of the selected dots in touch order, each at most once.
     */
    private final List<Integer> chosen = new ArrayList<>();
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchedColor = 0xFF01A0E5, matchedColor = 0xFF01A0E5, unmatchedColor = 0xFFF7564A;
    private float fingerX, fingerY;
    /**
     * finished is set when the finger lifts on a pattern; matched holds that pattern's result.
     */
    private boolean finished, matched;

    public GestureLockLayout(Context context) {
        this(context, null);
    }

    public GestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // The path is 2 dp wide until setPathWidth is called again.
        setPathWidth(2);
        buildDots();
    }

    public void setDotCount(int count) {
        dotCount = count;
        // Rebuilding clears any drawn pattern; answer ids must fit the new grid size.
        buildDots();
    }

    /** Only mode 1, checking the pattern against the answer, is used. */
    public void setMode(int mode) {
    }

    public void setTryTimes(int times) {
        // A value above 0 also turns touches back on after the tries have run out.
        tryTimes = times;
    }

    public void setAnswer(int... answer) {
        // Copied, so later changes to the caller's array leave the answer unchanged.
        this.answer = answer.clone();
    }

    /** The dots are QQLockViews already; the one given is not needed. */
    public void setLockView(QQLockView view) {
    }

    /** The path's width in dp. */
    public void setPathWidth(float width) {
        pathPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
    }

    public void setTouchedPathColor(int color) {
        touchedColor = color;
    }

    public void setMatchedPathColor(int color) {
        matchedColor = color;
    }

    public void setUnmatchedPathColor(int color) {
        unmatchedColor = color;
    }

    public void setOnLockVerifyListener(OnLockVerifyListener listener) {
        this.listener = listener;
    }

    /** Clears the drawn pattern and sets every dot back to untouched. */
    public void resetGesture() {
        chosen.clear();
        finished = false;
        // Dots return to NORMAL; the remaining tries are not restored.
        for (int i = 0; i < getChildCount(); i++) dot(i).setState(QQLockView.NORMAL, touchedColor);
        invalidate();
    }

    private void buildDots() {
        removeAllViews();
        chosen.clear();
        finished = false;
        for (int i = 0; i < dotCount * dotCount; i++) {
            addView(new QQLockView(getContext()));
        }
    }

    private QQLockView dot(int i) {
        return (QQLockView) getChildAt(i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // With an unbounded height the width is used, so the grid stays square.
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
        // The cell size is an integer first: a 320 px grid of 3 gives 106 px cells and 63 px dots.
        int dotSize = (int) (size / Math.max(dotCount, 1) * DOT_RATIO);
        int spec = MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(spec, spec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l) / Math.max(dotCount, 1);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getMeasuredWidth();
            // The column is id mod dotCount and the row is id div dotCount, each dot centred in
            // its cell; in a 3x3 grid id 5 sits in row 1, column 2.
            int left = (i % dotCount) * cell + (cell - size) / 2;
            int top = (i / dotCount) * cell + (cell - size) / 2;
            child.layout(left, top, left + size, top + size);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no tries left the grid returns false, so touches pass to the views below.
        if (tryTimes <= 0) return false;
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new press clears the previous result before selecting.
                if (finished) resetGesture();
                select();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!finished) select();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release that touched no dot neither finishes the pattern nor uses up a try.
                if (!finished && !chosen.isEmpty()) finish();
                break;
        }
        invalidate();
        // Returning true keeps move and release events coming.
        return true;
    }

    private void select() {
        for (int i = 0; i < getChildCount(); i++) {
            View d = getChildAt(i);
            float dx = fingerX - (d.getLeft() + d.getRight()) / 2f, dy = fingerY - (d.getTop() + d.getBottom()) / 2f;
            float r = d.getWidth() / 2f;
            // A dot is hit when the finger is within its radius of its centre; dots already chosen
            // are skipped, so a pattern cannot revisit one.
            if (dx * dx + dy * dy <= r * r && !chosen.contains(i)) {
                chosen.add(i);
                dot(i).setState(QQLockView.TOUCHED, touchedColor);
                if (listener != null) listener.onGestureSelected(i);
            }
        }
    }

    private void finish() {
        finished = true;
        matched = chosen.size() == answer.length;
        // A match needs the same length and the same order: with answer {0,4,8}, the pattern 0,4,8
        // matches and 8,4,0 does not.
        for (int i = 0; matched && i < answer.length; i++) matched = chosen.get(i) == answer[i];
        // Example: with 5 tries, four wrong patterns leave 1 and the fifth leaves 0.
        if (!matched) tryTimes--;
        for (int id : chosen) {
            dot(id).setState(matched ? QQLockView.MATCHED : QQLockView.UNMATCHED, matched ? matchedColor : unmatchedColor);
        }
        if (listener != null) {
            listener.onGestureFinished(matched);
            // Heard once, right after onGestureFinished(false), on the wrong pattern that uses the
            // last try.
            if (!matched && tryTimes <= 0) listener.onGestureTryTimesBoundary();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the path lies over the dots.
        super.dispatchDraw(canvas);
        if (chosen.isEmpty()) return;
        pathPaint.setColor(!finished ? touchedColor : matched ? matchedColor : unmatchedColor);
        View prev = null;
        for (int id : chosen) {
            View d = getChildAt(id);
            if (prev != null) {
                canvas.drawLine((prev.getLeft() + prev.getRight()) / 2f, (prev.getTop() + prev.getBottom()) / 2f,
                        (d.getLeft() + d.getRight()) / 2f, (d.getTop() + d.getBottom()) / 2f, pathPaint);
            }
            prev = d;
        }
        // Until release, a last segment follows the finger from the most recent dot.
        if (!finished) {
            canvas.drawLine((prev.getLeft() + prev.getRight()) / 2f, (prev.getTop() + prev.getBottom()) / 2f,
                    fingerX, fingerY, pathPaint);
        }
    }
}
