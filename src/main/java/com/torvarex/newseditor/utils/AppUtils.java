/*
 * Static helpers for short toasts, formatting timestamps and reading file extensions.
 */
package com.torvarex.newseditor.utils;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;

public class AppUtils {

    public static void showToast( Context context, String msg) {
        // Concatenating with an empty string turns a null msg into the text "null" instead of
        // throwing.
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when content is null or empty, and then toasts toastinfo if it is
     * non-null; non-empty content returns false and shows no toast.
     */
    public static boolean showToast(Context context, String toastinfo, String content) {
        boolean flag = false;
        if (content == null || content.equals("")) {
            if (toastinfo != null) {
                Toast.makeText(context, "" + toastinfo, Toast.LENGTH_SHORT).show();
            }
            flag = true;
        }
        return flag;
    }

    public static String formatData(long timeStamp, String formart){
        // Creates a new formatter on each call, in the device's default zone, so calls share no
        // formatter state.
        SimpleDateFormat format = new SimpleDateFormat(formart);
        return format.format(timeStamp);
    }

    static SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
    static {
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
    }
    /**
     * Subtracts 8 hours (28800000 ms) to cancel the offset of the GMT+8 format, so 3661000 gives
     * "01:01:01" in any zone. The shared SimpleDateFormat is not thread-safe.
     */
    public static String formatTimeLabel(long timeMillis){
        Long millis = timeMillis -28800000;
        String result = format.format(millis);
        return result;
    }
    /**
     * 获取文件名后缀
     * @param path
     * @return
     */
    public static String getExpandName(String path) {
        // Returns the text after the last dot, e.g. "x.tar.gz" gives "gz"; with no dot,
        // lastIndexOf gives -1, so the whole path comes back.
        String expand = path.substring(path.lastIndexOf(".") + 1, path.length());
        return expand;
    }
}
