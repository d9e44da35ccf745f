/*
 * Two thin wrappers over Toast.makeText with the short duration: one shows at the platform's
 * default place, the other centred on the screen. Both must run on a thread with a Looper,
 * normally the main thread.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastMsg {

    /** A short prompt. */
    public static void tosatPrompt(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** A short notice in the middle of the screen. */
    public static void toastFriee(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
