/*
 * Vibrates once for the given number of milliseconds; if the system returns no vibrator service,
 * nothing happens.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    public static void Vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }
}
