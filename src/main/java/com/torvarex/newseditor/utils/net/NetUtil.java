/*
 * Reduces the active network to a single int for NetEvevt listeners.
 */
package com.torvarex.newseditor.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /**
     * @return -1 no connection, 1 wifi (or ethernet), 0 any other connection
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network not yet connected all
        // give -1. A connected ethernet link gives 1 like wifi, and any other type gives 0.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        int type = info.getType();
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET ? 1 : 0;
    }
}
