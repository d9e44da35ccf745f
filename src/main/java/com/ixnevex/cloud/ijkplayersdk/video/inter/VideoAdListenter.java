/*
 * Callbacks for ad playback; each carries the flag marking an opening ad, with category and code
 * passed on for error and info events.
 */
package com.ixnevex.cloud.ijkplayersdk.video.inter;

/**
 * Events of the ad view; the flag tells a start ad from an end ad.
 */
public interface VideoAdListenter {
    void onAdPrepared(boolean isAdStartPostion);

    void onAdCompletion(boolean isAdStartPostion);

    void onAdonError(boolean isAdStartPostion, int Category, int code);

    void onAdInfo(boolean isAdStartPostion, int Category, int code);

    void onFull(boolean b);
}
