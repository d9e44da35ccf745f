/*
 * Removes every notification this app has posted and does nothing when the notification service is
 * unavailable.
 */
package com.obnotia.livinglibrary.utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {
    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
