/*
 * Adds the events only VideoPlayer raises: full-screen toggles, resume after its own pause, and
 * the end of the last closing ad.
 */
package com.ixnevex.cloud.ijkplayers.listener;

/**
 * PlayerListener of the video view, plus full screen, resume and the end of the closing ads.
 */
public interface VideoPlayerListener extends PlayerListener {
    void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen);

    void onResume(int currentMediaIndex);

    void onVideoComletionAd();
}
