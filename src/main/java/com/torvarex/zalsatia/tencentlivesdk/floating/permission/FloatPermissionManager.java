/*
 * Lazily creates one shared instance. applyFloatWindow answers whether overlays may be drawn now;
 * if not, it sends the user to the system grant screen, and the caller checks again later.
 */
package com.torvarex.zalsatia.tencentlivesdk.floating.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks the permission to draw over other apps; when it is missing, opens the system screen
 * that grants it and answers false.
 */
public class FloatPermissionManager {
    private static FloatPermissionManager instance;

    public static synchronized FloatPermissionManager getInstance() {
        if (instance == null) {
            instance = new FloatPermissionManager();
        }
        return instance;
    }

    public boolean applyFloatWindow(Context context) {
        // Below API 23 the permission is granted at install time, so there is nothing to check.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context)) {
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // Needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }
}
