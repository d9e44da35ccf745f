/*
 * Adds a small overlay, inflated from float_video_layout, straight to the window manager as soon
 * as it is constructed, and lets the user drag it around the screen. The class is the layout's own
 * touch listener. ACTION_DOWN records the touch point inside the view and the starting screen
 * point, and MOVE and UP events then reposition the window so that this inside-view point stays
 * under the finger. Position state is kept in fields between events.
 */
package com.torvarex.zalsatia.tencentlivesdk.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torvarex.zalsatia.tencentlivesdk.R;

public class FloatViewUtil implements View.OnTouchListener {

    private String TAG = "FloatViewUtil";
    private Context mContext;

    WindowManager.LayoutParams wmParams;
    FrameLayout mFloatLayout;
    WindowManager mWindowManager;

    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;
    private float StartX;
    private float StartY;

    public FloatViewUtil(Context context) {
        mContext = context;
        createFloatView();
    }

    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_SYSTEM_ALERT puts the view above other app windows; this type needs the overlay
        // permission, and addView fails without it.
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input going to the window behind, while the overlay still
        // gets touches.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // This later assignment replaces the RGBA_8888 value, so the window ends up with the
        // TRANSPARENT format.
        wmParams.format = PixelFormat.TRANSPARENT;
        // With top-left gravity, x and y are pixel offsets from that corner, so the view first
        // appears 500 px right and 800 px down.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 500;
        wmParams.y = 800;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mFloatLayout = (FrameLayout) inflater.inflate(R.layout.float_video_layout,null);
        mWindowManager.addView(mFloatLayout, wmParams);
        mFloatLayout.setOnTouchListener(this);
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        x = event.getRawX();
        // Raw y is shifted up by a fixed 25 px before use, so every stored and computed y value
        // carries that offset.
        y = event.getRawY() - 25;
        Log.i("currP", "currX"+x+"====currY"+y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //按下事件
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                StartX = x;
                StartY = y;
                Log.i("startP", "startX"+mTouchStartX+"====startY"+mTouchStartY);

                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts as a drag only when both axes differ from the press point by more
                // than 5 px. A 40 px sideways drag with a 3 px vertical change therefore leaves
                // the window where it is.
                if (Math.abs(x - StartX) > 5 && Math.abs(y - StartY) > 5) {
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(x - StartX) > 5 && Math.abs(y - StartY) > 5) {
                    updateViewPosition();
                    mTouchStartY = mTouchStartX = 0;
                }
                break;
        }
        return true;
    }

    private void updateViewPosition() {
        // Subtracting the offset inside the view keeps the grabbed point under the finger. For
        // example, a press at local x 30 with the finger now at raw x 630 gives a window x of 600.
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY);
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
    }

}
