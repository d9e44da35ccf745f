/*
 * Formats millisecond timestamps in the device's default time zone. A new SimpleDateFormat on
 * every call means this non-thread-safe class is never shared between callers.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts: the day folder of an upload path, and the time shown in lists.
 */
public class StringUtils {

    /** The day folder, e.g. 20240131. */
    public static String swapDateToStr(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(millis));
    }

    /** e.g. 2024-01-31 08:05 */
    public static String swapDateToStrgangHHMM(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
