/*
 * Formats a count of seconds as a two-digit clock string.
 */
package com.obnotia.livinglibrary.utils;

import java.util.Locale;

public class Constance {
    /** Elapsed seconds as "HH:mm:ss". */
    public static String updateTime(int seconds) {
        // Hours are not wrapped: 3725 gives 01:02:05, and 360000 gives 100:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
