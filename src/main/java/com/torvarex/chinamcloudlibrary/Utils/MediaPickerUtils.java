/*
 * Queries MediaStore once for each media type and turns each row whose file still exists into a
 * MediaInfo. getMediaInfo then merges the three lists. Each query returns its own rows newest
 * first, so the merged list has to be sorted again across types. A query that fails or is refused
 * gives an empty list for that type rather than an exception.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torvarex.chinamcloudlibrary.model.MediaInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * The device's images, videos and audio from MediaStore, newest first, each with its day key ymd
 * (yyyy-MM-dd of the date added) so that runs of one day can be grouped. Entries whose file is gone
 * are left out.
 */
public class MediaPickerUtils {

    /** Images, videos and audio together. */
    public static ArrayList<MediaInfo> getMediaInfo(Context context) {
        ArrayList<MediaInfo> all = new ArrayList<>();
        all.addAll(getMediaInfoType(context, MediaInfo.TYPE_IMAGE));
        all.addAll(getMediaInfoType(context, MediaInfo.TYPE_VIDEO));
        all.addAll(getMediaInfoType(context, MediaInfo.TYPE_AUDIO));
        // The sort is stable, so entries added in the same second keep the image, video, audio
        // order.
        Collections.sort(all, new Comparator<MediaInfo>() {
            @Override
            public int compare(MediaInfo a, MediaInfo b) {
                // Comparing b with a gives newest first; Long.compare cannot overflow the way
                // subtracting two longs can.
                return Long.compare(b.getAddTime(), a.getAddTime());
            }
        });
        return all;
    }

    /** One type: MediaInfo.TYPE_IMAGE, TYPE_VIDEO or TYPE_AUDIO. */
    public static ArrayList<MediaInfo> getMediaInfoType(Context context, int type) {
        ArrayList<MediaInfo> list = new ArrayList<>();
        // Any type other than image or video, not only TYPE_AUDIO, falls through to the audio
        // table.
        Uri uri = type == MediaInfo.TYPE_IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : type == MediaInfo.TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Images have no duration column, so only the other types ask for one; the duration read
        // below relies on this split.
        String[] projection = type == MediaInfo.TYPE_IMAGE
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION};
        Cursor c;
        try {
            c = context.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
        } catch (RuntimeException e) {
            return list;
        }
        if (c == null) return list;
        // One formatter per call, in the device's default time zone, so the day key changes at
        // local midnight.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            while (c.moveToNext()) {
                String path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                // Skips rows whose path is null or whose file was deleted after MediaStore indexed
                // it.
                if (path == null || !new File(path).exists()) continue;
                MediaInfo info = new MediaInfo();
                info.setId(c.getString(c.getColumnIndex(MediaStore.MediaColumns._ID)));
                info.setPath(path);
                info.setName(c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
                info.setSize(c.getLong(c.getColumnIndex(MediaStore.MediaColumns.SIZE)));
                // MediaStore stores DATE_ADDED in seconds; multiplying by 1000 gives the
                // milliseconds that Date and the sort expect, e.g. 1,500 s becomes 1,500,000 ms.
                long added = c.getLong(c.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)) * 1000L;
                info.setAddTime(added);
                info.setYmd(day.format(new Date(added)));
                if (type != MediaInfo.TYPE_IMAGE) {
                    info.setLength(c.getLong(c.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));
                }
                info.setType(type);
                list.add(info);
            }
        } finally {
            // Closed in finally so that a failure in the middle of the loop still releases the
            // cursor.
            c.close();
        }
        return list;
    }
}
