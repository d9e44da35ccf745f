/*
 * Callbacks for the connection result, progress, and the three ways an upload ends: success,
 * failure and cancel.
 */
package com.zalsatia.util;

/**
 * Result of FTP.upLoadFile, delivered on the main thread.
 */
public interface OnStatusListener {
    void onConnection(boolean success, String msg);

    void onProgress(long progress);

    void onSuccess();

    void onFail(String msg);

    void onCancel();
}
