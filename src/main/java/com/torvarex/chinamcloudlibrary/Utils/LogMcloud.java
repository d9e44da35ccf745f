/*
 * Writes an error-level log line under the tag LogMcloud; String.valueOf prints a null message as
 * "null" instead of passing null on.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.util.Log;

public class LogMcloud {

    public static void e(String msg) {
        Log.e("LogMcloud", String.valueOf(msg));
    }
}
