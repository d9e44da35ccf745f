/*
 * Two callbacks: whole-percent progress during the copy, and one final status when upload returns
 * normally.
 */
package com.zalsatia.util;

import com.zalsatia.ftp.ContinueFTP;

/**
 * Callbacks of ContinueFTP.upload, made on the uploading thread.
 */
public interface FTPListener {
    /** Whole percent (0..100) of the file on the server, sent only when it changes. */
    void onProgress(long percent);

    void onUploadStatus(ContinueFTP.UploadStatus status);
}
