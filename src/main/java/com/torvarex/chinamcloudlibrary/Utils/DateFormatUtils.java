/*
 * Formats a duration for display.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import java.util.Locale;

/**
 * A play length in seconds as mm:ss, or h:mm:ss from one hour on.
 */
public class DateFormatUtils {

    public static String updateTime(long seconds) {
        // 125 gives 02:05, and 3725 gives 1:02:05 with an unpadded hour.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
