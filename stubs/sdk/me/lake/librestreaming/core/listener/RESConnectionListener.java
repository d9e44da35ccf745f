// Stand-in for librestreaming's RTMP connection callbacks (me.lake.librestreaming.core.listener), with this
// fork's onNetStatus (send queue sizes, reported every second while streaming).
package me.lake.librestreaming.core.listener;

public interface RESConnectionListener {
    void onOpenConnectionResult(int result);

    void onWriteError(int errorNo);

    void onCloseConnectionResult(int result);

    void onNetStatus(int pushAudioQueueSize, long pushVideoQueueBytes);
}
