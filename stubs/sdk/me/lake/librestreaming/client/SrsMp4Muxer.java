// Stand-in for librestreaming's SrsMp4Muxer (me.lake.librestreaming.client): its recording callbacks.
package me.lake.librestreaming.client;

public class SrsMp4Muxer {

    public interface EventHandler {
        void onRecordPause(String msg);

        void onRecordResume(String msg);

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);
    }
}
