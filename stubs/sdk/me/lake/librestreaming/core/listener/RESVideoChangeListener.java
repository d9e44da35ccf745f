// Stand-in for librestreaming's video size callback (me.lake.librestreaming.core.listener).
package me.lake.librestreaming.core.listener;

public interface RESVideoChangeListener {
    void onVideoSizeChanged(int width, int height);
}
