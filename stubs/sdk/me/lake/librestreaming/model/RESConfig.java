// Stand-in for librestreaming's RESConfig (me.lake.librestreaming.model): the push settings. Those the
// stand-in client uses are kept (sizes, bitrate, camera, RTMP address); the encoder and camera settings
// (filter and rendering mode, fps, directions, record flag) are accepted only.
package me.lake.librestreaming.model;

public class RESConfig {
    public static final int RENDERING_MODE_OPENGLES = 2;

    public static class DirectionMode {
        public static final int FLAG_DIRECTION_FLIP_HORIZONTAL = 0x01;
        public static final int FLAG_DIRECTION_ROATATION_0 = 0x10;
        public static final int FLAG_DIRECTION_ROATATION_90 = 0x20;
        public static final int FLAG_DIRECTION_ROATATION_180 = 0x40;
        public static final int FLAG_DIRECTION_ROATATION_270 = 0x80;
    }

    private Size targetVideoSize = new Size(1280, 720);
    private Size outputVideoSize;
    private int bitRate, defaultCamera;
    private String rtmpAddr;

    public static RESConfig obtain() {
        return new RESConfig();
    }

    public void setFilterMode(int filterMode) {
    }

    public void setRenderingMode(int renderingMode) {
    }

    public void setVideoFPS(int fps) {
    }

    public void setFrontCameraDirectionMode(int mode) {
    }

    public void setBackCameraDirectionMode(int mode) {
    }

    public void setRecord(boolean record) {
    }

    public void setTargetVideoSize(Size size) {
        targetVideoSize = size;
    }

    public void setOutputVideoTarget(int width, int height) {
        outputVideoSize = new Size(width, height);
    }

    /** The encoded size: the output target if set, else the capture target. */
    public Size getVideoSize() {
        return outputVideoSize != null ? outputVideoSize : targetVideoSize;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setDefaultCamera(int cameraId) {
        defaultCamera = cameraId;
    }

    public int getDefaultCamera() {
        return defaultCamera;
    }

    public void setRtmpAddr(String rtmpAddr) {
        this.rtmpAddr = rtmpAddr;
    }

    public String getRtmpAddr() {
        return rtmpAddr;
    }
}
