/*
 * Bridges Android connectivity broadcasts to a NetEvevt. initNetStatusBroad registers the receiver
 * once and posts the current state to the main thread, onReceive forwards each later change, and
 * onUnregisterReceiver removes the receiver. The registered flag is the only shared state: it
 * stops a double registration or a second unregister.
 */
package com.torvarex.newseditor.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Registers a receiver of connectivity changes and hands each new state to a NetEvevt. Like the
 * sticky system broadcast, the current state is handed on (posted) at registration too.
 */
public class NetChangeControl extends BroadcastReceiver {
    private final Context context;
    private final NetEvevt evevt;
    private boolean registered;

    public NetChangeControl(Context context, NetEvevt evevt) {
        this.context = context;
        this.evevt = evevt;
    }

    public void initNetStatusBroad() {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
        // The post delivers the current state after the caller returns. The registered check
        // inside drops it if onUnregisterReceiver ran first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registered) {
                    evevt.onNetChange(NetUtil.getNetWorkState(context));
                }
            }
        });
    }

    public void onUnregisterReceiver() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, though the filter admits only connectivity changes.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            evevt.onNetChange(NetUtil.getNetWorkState(context));
        }
    }
}
