/*
 * Floating widget that the window manager shows and that the user can drag around the screen or
 * tap. The caller must pass the window's layout params through setParams before the first drag,
 * because the move handler writes new x and y into them and pushes them to the WindowManager.
 * Content is placed in an inner container taken from the inflated layout. Content is added with
 * setView, cleared with removeContainerView, and its first child can be read back with
 * getViewAndLayouParmas.
 */
package com.torvarex.zalsatia.tencentlivesdk.floating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torvarex.zalsatia.tencentlivesdk.R;
import com.torvarex.zalsatia.tencentlivesdk.floating.util.FloatClickListener;

public class FloatLayout extends FrameLayout {
    private final WindowManager mWindowManager;
    private final FrameLayout mContainer;
    private WindowManager.LayoutParams mWmParams;

    private float mTouchStartX;
    private float mTouchStartY;

    /**
     * Set false on each down and only set true on an up, so the listener fires at most once per
     * gesture.
     */
    private boolean isclick;//用来区分事件时点击事件还是move事件

    private long startTime, endTime;

    public FloatLayout(Context context) {
        this(context, null);
    }

    public void setFloatClickListener(FloatClickListener floatClickListener) {
        this.floatClickListener = floatClickListener;
    }

    private FloatClickListener floatClickListener;

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_littlemonk_layout, this);
        mContainer = (FrameLayout) findViewById(R.id.monk_relative_root);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Start of the press, used on ACTION_UP to tell a tap from a long press.
                startTime = System.currentTimeMillis();
                isclick = false;

                // View-local offset of the finger inside the widget, kept so the window moves
                // without jumping under the finger.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();

                // 如果移动量大于3才移动
                if (Math.abs(mTouchStartX - mMoveStartX) > 3
                        || Math.abs(mTouchStartY - mMoveStartY) > 3) {

                    // Places the window so the finger stays at the same local offset: raw x 500
                    // with a down offset of 40 gives window x 460.
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    return false;
                }

                break;
            case MotionEvent.ACTION_UP:

                endTime = System.currentTimeMillis();

                // Only the press length decides a tap: released 80 ms after down is a tap, 150 ms
                // is not, because the limit is 0.1 * 1000 = 100 ms.
                if ((endTime - startTime) > 0.1 * 1000L) {
                    isclick = false;
                } else {
                    isclick = true;
                }
                break;
            default:
                break;
        }
        if (isclick && floatClickListener != null) {
            floatClickListener.onClick();
        }
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mWmParams = params;
    }

    public void setView(View v, ViewGroup.LayoutParams rl) {
        mContainer.addView(v, rl);
    }

    public void removeContainerView() {
        mContainer.removeAllViews();
    }

    /**
     * Returns the first child of the container with its layout params, or null when the container
     * is empty.
     */
    public Pair<View, ViewGroup.LayoutParams> getViewAndLayouParmas() {
        return mContainer.getChildCount() > 0 ? new Pair<>(mContainer.getChildAt(0), mContainer.getChildAt(0).getLayoutParams()) : null;
    }
}
