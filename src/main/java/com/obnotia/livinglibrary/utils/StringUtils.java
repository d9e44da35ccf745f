package com.obnotia.livinglibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    /** Epoch milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatYearToDayHourMins(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }
}
