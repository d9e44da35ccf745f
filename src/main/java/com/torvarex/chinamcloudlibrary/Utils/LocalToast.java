/*
 * Shows a short toast centred on the screen and tints its view's background with the given colour
 * when the toast has a view to tint.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class LocalToast {

    /** A toast in the middle of the screen on the given background colour (where the platform lets a toast be coloured). */
    public static void showToastCenter(Context context, String msg, int color) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Plain text toasts may have no view on newer platform versions; the colour is then
        // skipped and the toast keeps its default look.
        if (toast.getView() != null) {
            toast.getView().setBackgroundColor(color);
        }
        toast.show();
    }
}
