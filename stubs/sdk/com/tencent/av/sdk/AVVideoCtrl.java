// Stand-in for Tencent AV SDK's AVVideoCtrl (com.tencent.av.sdk), the camera control: there is no camera here,
// so no preview frame reaches the listener.
package com.tencent.av.sdk;

public class AVVideoCtrl {

    public interface AfterPreviewListener {
        void onFrameReceive(VideoFrame videoFrame);
    }

    public static class VideoFrame {
        public byte[] data;
        public int width, height, rotate, videoFormat;
    }

    public void setAfterPreviewListener(AfterPreviewListener listener) {
    }
}
