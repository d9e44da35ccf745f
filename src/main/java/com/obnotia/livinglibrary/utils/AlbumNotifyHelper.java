/*
 * Adds a finished MP4 to the shared video table of the media store so gallery apps can list it. If
 * the file is gone, no row is added.
 */
package com.obnotia.livinglibrary.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public class AlbumNotifyHelper {
    /** Registers a recorded MP4 in the media store so galleries list it. */
    public static void insertVideoToMediaStore(Context context, String path, long createTime, int duration) {
        File file = new File(path);
        // A path with no file adds no row, so callers may pass any path without checking it first.
        if (!file.exists()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // The media store keeps DATE_ADDED in seconds, while createTime arrives in milliseconds;
        // 12345 ms becomes 12.
        values.put(MediaStore.MediaColumns.DATE_ADDED, createTime / 1000);
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // a media store that refuses the row leaves the file as it is
        }
    }
}
