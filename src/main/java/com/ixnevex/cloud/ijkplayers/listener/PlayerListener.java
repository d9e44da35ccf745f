/*
 * The callback contract both players drive from their IjkMediaPlayer events. Every method gets the
 * playlist index that was current when the event fired, so a listener can tell which item an event
 * concerns.
 */
package com.ixnevex.cloud.ijkplayers.listener;

/**
 * Playback events of a playlist player; each one carries the index of the item playing.
 */
public interface PlayerListener {
    void onstartBuffer(int currentMediaIndex);

    void onEndBuffer(int currentMediaIndex);

    void onstop(int currentMediaIndex);

    void onpause(int currentMediaIndex);

    void oncomplete(int currentMediaIndex);

    void onPrepared(int currentMediaIndex);

    void onSeekComplete(int currentMediaIndex);

    /**
     * MusicPlayer passes the requested position in ms and the player's duration at that moment.
     */
    void onSeek(int currentMediaIndex, long seekTime, long totalTime);

    void onPlayingBufferCache(int currentMediaIndex, int percent);

    /**
     * Both players pass what=1, extra=0 when setting up the source throws, besides the codes the
     * media player reports.
     */
    void onError(int currentMediaIndex, int what, int extra);
}
