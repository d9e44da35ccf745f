/*
 * Opens the video with MediaMetadataRetriever, reads a frame and always releases the retriever;
 * any runtime failure, a null path included, returns null.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class VideoThumbnailUtils {

    /** The first frame of a local or http(s) video, or null when it cannot be read. */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                // Network sources use the overload that takes request headers; the map passed is
                // empty.
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // A failure inside release is swallowed so it cannot replace the frame or the null
                // already chosen.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
