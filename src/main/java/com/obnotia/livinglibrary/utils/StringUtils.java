/*
 * Formats epoch milliseconds by handing them to the library's StringUtils, which is named in full
 * because the simple names clash.
 */
package com.obnotia.livinglibrary.utils;

public class StringUtils {
    /** Epoch milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatYearToDayHourMins(long ms) {
        return com.torvarex.chinamcloudlibrary.Utils.StringUtils.swapDateToStrgangHHMM(ms);
    }
}
