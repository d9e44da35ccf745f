/*
 * Small helpers for toasts, date parsing, HH:mm:ss formatting and dp-to-pixel conversion.
 */
package com.torvarex.zalsatia.tencentlivesdk.util;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The date in the given pattern as milliseconds since the epoch; 0 when it can't be read.
     */
    public static long date2TimeStamp(String date, String format) {
        try {
            // A null date or pattern throws a NullPointerException, which is caught here like a
            // parse error, so both give 0.
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Seconds as HH:mm:ss.
     */
    public static String formatTime(long seconds) {
        // 3725 seconds gives 01:02:05. Hours are not capped at 24 and widen past 99, so 360000
        // gives 100:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5
        // instead of 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
