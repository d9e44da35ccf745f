// Stand-in for Alibaba NLS realtime's StageListener (com.alibaba.idst.nls.realtime): session stage callbacks,
// empty by default.
package com.alibaba.idst.nls.realtime;

public class StageListener {
    public void onStartRecognizing(NlsClient client) {
    }

    public void onStopRecognizing(NlsClient client) {
    }

    public void onStartRecording(NlsClient client) {
    }

    public void onStopRecording(NlsClient client) {
    }

    public void onVoiceVolume(int volume) {
    }
}
