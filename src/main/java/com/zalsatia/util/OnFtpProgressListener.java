/*
 * Two callbacks: a progress number and an end-of-file signal.
 */
package com.zalsatia.util;

/**
 * Progress (0..100) of the file at the head of an upload queue, and the end of that file.
 */
public interface OnFtpProgressListener {
    void onProgress(long progress);

    void onComplete();
}
