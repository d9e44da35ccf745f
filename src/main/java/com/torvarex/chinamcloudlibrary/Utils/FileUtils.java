/*
 * Removes a media file both from the media store and from disk.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    public enum MediaType {IMAGE, VIDEO, AUDIO}

    /** Deletes the file and its MediaStore entry. */
    public static void deleteMedia(MediaType type, String path, Context context) {
        // Each type maps to its own external media table, and AUDIO falls through to the audio
        // table.
        Uri uri = type == MediaType.IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : type == MediaType.VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try {
            // The row is matched by its DATA column being equal to the path. If nothing matches,
            // no row is removed, and the file is still deleted in the next step.
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (RuntimeException e) {
            // no media provider: the file alone goes
        }
        new File(path).delete();
    }
}
