/*
 * Static entry points for the floating window. They record in isWindows whether window mode is on
 * and hand showing, closing and lookup to FloatWindowManager. A click on the floating window opens
 * RoomActivity in a new task.
 */
package com.torvarex.zalsatia.tencentlivesdk.floating;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.torvarex.zalsatia.tencentlivesdk.floating.util.FloatClickListener;
import com.torvarex.zalsatia.tencentlivesdk.ui.RoomActivity;

public class MyController {

    /**
     * Set to true on show; closeFloatWindow sets it to whatever the caller passes.
     */
    public static boolean isWindows = false;

    public static void showFloatWindow(Context context, View view, ViewGroup.LayoutParams layoutParams) {
        isWindows = true;
        FloatWindowManager.createFloatWindow(context, view, layoutParams, new MyFloatClickListener(context));
    }

    public static void closeFloatWindow(boolean isWindows) {
        // The flag is updated before removal, even when the removal does nothing.
        MyController.isWindows = isWindows;
        FloatWindowManager.removeFloatWindowManager();
    }

    public static Pair<View, ViewGroup.LayoutParams> getViewAndLayouParmas(){
        return FloatWindowManager.getViewAndLayouParmas();
    }

    private static class MyFloatClickListener implements FloatClickListener {

        /**
         * The context given to showFloatWindow, later used to start RoomActivity.
         */
        Context mContext;

        public MyFloatClickListener(Context context) {
            this.mContext = context;
        }

        @Override
        public void onClick() {
            Intent intent = new Intent();
            // NEW_TASK is required when startActivity is called from a context that is not an
            // Activity; the intent carries no extras.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, RoomActivity.class);
            mContext.startActivity(intent);
        }
    }
}
