/*
 * Callback with separate no-argument notices for media completion and error.
 */
package com.torvarex.newseditor.interfaces;

public interface OnMediaCompleteListener {
    public void onComplete();
    public void onError();
}
