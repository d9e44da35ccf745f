// Stand-in for Alibaba NLS realtime's NlsClient (com.alibaba.idst.nls.realtime), the cloud speech recognizer.
// No speech is recognized here: start reports onStartRecognizing, each chunk of 16-bit PCM sent reports its
// volume (0-100), and stop reports the end of recognition (status 0 with no response) and onStopRecognizing.
// The SDK's own recorder (useDefaultAudioRecord) is not provided. Callbacks run on the main thread.
package com.alibaba.idst.nls.realtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.idst.nls.realtime.internal.protocol.NlsRequest;

public class NlsClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final NlsListener listener;
    private final StageListener stageListener;
    private boolean started;

    private NlsClient(NlsListener listener, StageListener stageListener) {
        this.listener = listener;
        this.stageListener = stageListener;
    }

    public static void openLog(boolean open) {
    }

    public static void configure(Context context) {
    }

    public static NlsClient newInstance(Context context, NlsListener listener, StageListener stageListener, NlsRequest request) {
        return new NlsClient(listener, stageListener);
    }

    public void useDefaultAudioRecord(boolean use) {
    }

    public void start() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                stageListener.onStartRecognizing(NlsClient.this);
            }
        });
    }

    public void sendUserVoice(byte[] pcm) {
        double sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (double) sample * sample;
        }
        final int volume = (int) Math.min(100, Math.sqrt(sum / Math.max(1, pcm.length / 2)) * 100 / 32768 * 4);
        main.post(new Runnable() {
            @Override
            public void run() {
                stageListener.onVoiceVolume(volume);
            }
        });
    }

    public void stop() {
        if (!started) return;
        started = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRecognizingResult(0, null);
                stageListener.onStopRecognizing(NlsClient.this);
            }
        });
    }
}
