/*
 * Keeps one process-wide holder for the Fly account, caching it in memory over a file copy. It
 * also holds a device id that is built once from build properties.
 */
package com.obnotia.livinglibrary.base;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.obnotia.livinglibrary.beans.UserInfo;
import com.obnotia.livinglibrary.utils.UserFileManager;

import java.util.UUID;

/** The Fly live module's state: the signed-in Fly account (kept in a file), the device id and the room holding talk-back. */
public class AppContext {
    private static final String TAG = "livinglibrary";
    private static final String USER_KEY = "flyUserInfo";
    private static AppContext instance;
    public static String DEVICEID;

    /** Room id whose director talk-back is on; "0" when none. */
    public String room_id = "0";
    private UserInfo userInfo;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
            // DEVICEID is set only here, so it stays null until the first getInstance call. The
            // same manufacturer, model and fingerprint always give the same name-based UUID.
            DEVICEID = UUID.nameUUIDFromBytes((Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT).getBytes()).toString();
        }
        return instance;
    }

    /** Never null: an empty account when nobody has signed in to Fly. */
    public UserInfo getUserInfo(Context context) {
        if (userInfo == null) {
            // The file is read only while the cache is empty.
            userInfo = (UserInfo) UserFileManager.readSerializableObject(context, USER_KEY);
        }
        // The empty account is not cached, so each call keeps trying the file again until an
        // account is saved.
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public void saveUserInfo(Context context, UserInfo info) {
        userInfo = info;
        UserFileManager.saveSerializableObject(context, info, USER_KEY);
    }

    public void clearUserInfo(Context context) {
        // Clearing both the cache and the file makes the next getUserInfo return an empty account.
        userInfo = null;
        UserFileManager.delete(context, USER_KEY);
    }

    public void setError(String msg) {
        Log.e(TAG, msg);
    }

    public void setInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
