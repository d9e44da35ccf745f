/*
 * Checks storage access before media is picked, and asks for it when it is missing.
 */
package com.torvarex.newseditor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Storage permission check before the media pickers open.
 */
public class PermissionsUtils {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True when storage may be read and written; otherwise asks for it and returns false, so the
     * caller opens the picker on the next tap.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Only the write permission is checked, but read and write are requested together. The
        // user's answer arrives in the activity's onRequestPermissionsResult with request code 1.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }
}
