/*
 * Shows one view as a floating window and removes it again, keeping the layout, window manager and
 * parameters in static fields shared by all callers. createFloatWindow wraps the view in a
 * FloatLayout, chooses a window type by API level and permission, and adds the window near the
 * top-right. getViewAndLayouParmas returns the wrapped view and its params from that layout, and
 * removeFloatWindowManager detaches it. Each create overwrites the static references, so removal
 * reaches only the most recent layout.
 */
package com.torvarex.zalsatia.tencentlivesdk.floating;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.torvarex.zalsatia.tencentlivesdk.floating.util.FloatClickListener;
import com.torvarex.zalsatia.tencentlivesdk.floating.view.FloatLayout;

public class FloatWindowManager {

    /**
     * Set after addView and cleared after removeView; removal acts only while it is true.
     */
    private static boolean mHasShown = false;//是否已经添加到了窗口
    private static WindowManager.LayoutParams wmParams;
    /**
     * Created lazily by getWindowManager and reused on later calls.
     */
    private static WindowManager mWindowManager;
    private static FloatLayout mFloatLayout;

    /**
     * 创建悬浮窗
     */
    public static void createFloatWindow(Context context, View view, ViewGroup.LayoutParams layoutParams, FloatClickListener floatClickListener) {
        wmParams = new WindowManager.LayoutParams();
        // This call also fills mWindowManager, which the display lookup below reads.
        WindowManager windowManager = getWindowManager(context);
        mFloatLayout = new FloatLayout(context);
        mFloatLayout.setFloatClickListener(floatClickListener);
        //把视图添加进去
        mFloatLayout.setView(view, layoutParams);
        //根据系统版本和悬浮窗权限选择窗口类型
        if (Build.VERSION.SDK_INT >= 26) {
            // API 26 and up uses TYPE_APPLICATION_OVERLAY, and 24 and 25 use TYPE_PHONE. Older
            // versions use TYPE_PHONE only when SYSTEM_ALERT_WINDOW is granted, and TYPE_TOAST
            // otherwise.
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            String packname = context.getPackageName();
            boolean isallow = context.getPackageManager().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, packname) == PackageManager.PERMISSION_GRANTED;
            if (isallow) {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the windows underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.START | Gravity.TOP;
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // With START | TOP gravity these are offsets from the top-left corner; on a
        // 1080-pixel-wide display, x is 1070 and y is 10.
        wmParams.x = width - 10;
        wmParams.y = 10;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The layout keeps the same params object that the window is added with.
        mFloatLayout.setParams(wmParams);
        windowManager.addView(mFloatLayout, wmParams);
        mHasShown = true;

    }

    public static Pair<View, ViewGroup.LayoutParams> getViewAndLayouParmas() {
        // Returns null before any window has been created.
        if (mFloatLayout != null) {
            return mFloatLayout.getViewAndLayouParmas();
        }
        return null;
    }

    /**
     * 移除窗口
     */
    public static void removeFloatWindowManager() {
        // Any exception from the attach check or the removal is caught and ignored; mHasShown is
        // cleared only after removeView returns.
        try {
            boolean attachedToWindow = true;
            // Below API 19 the attach check is not available, so the view is treated as attached.
            if (Build.VERSION.SDK_INT >= 19){
                attachedToWindow = mFloatLayout.isAttachedToWindow();
            }
            if (mHasShown && attachedToWindow && mFloatLayout != null) {
                // The container view is taken out of the layout before the window itself is
                // removed.
                mFloatLayout.removeContainerView();
            }
            if (mHasShown && attachedToWindow && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mHasShown = false;
            }
        }catch (Exception e){

        }
    }


    private static WindowManager getWindowManager(Context context) {
        // Uses the first context passed in; later contexts do not replace it.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }
}
