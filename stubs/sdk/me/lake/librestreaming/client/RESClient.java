// Stand-in for this librestreaming fork's RESClient (me.lake.librestreaming.client), the camera, encoder and
// RTMP push client. No camera is opened and nothing is encoded or sent: the client keeps the state the app
// reads back (camera, flash, focus, mute, filter, video size, server) and calls the app's listeners as a
// working device and server would: startStreaming opens the connection (result 0 when an RTMP address is set)
// and reports empty send queues every second; startRecord(path) leaves a file at path (an MP4 header with no
// frames) and stopRecord reports onRecordFinished(path). Callbacks run on the main thread.
package me.lake.librestreaming.client;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.core.listener.RESVideoChangeListener;
import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;
import me.lake.librestreaming.model.RESConfig;
import me.lake.librestreaming.model.Size;

public class RESClient {
    /** An ISO base media "ftyp" box: the start of an MP4 file. */
    private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

    private final Handler main = new Handler(Looper.getMainLooper());
    private RESConfig config = RESConfig.obtain();
    private String rtmpAddr;
    private int cameraId;
    private boolean streaming, recording, flashOn, focus, mute;
    private String recordPath;
    private BaseHardVideoFilter hardVideoFilter;
    private SrsMp4Muxer.EventHandler recordHandler;
    private RESConnectionListener connectionListener;

    private final Runnable netStatus = new Runnable() {
        @Override
        public void run() {
            if (!streaming) return;
            if (connectionListener != null) connectionListener.onNetStatus(0, 0);
            main.postDelayed(this, 1000);
        }
    };

    /**
     * This always returns true, unlike librestreaming, which returns false when the camera or
     * encoder cannot be set up.
     */
    public boolean prepare(RESConfig resConfig) {
        config = resConfig;
        cameraId = resConfig.getDefaultCamera();
        return true;
    }

    public String getVertion() {
        return "librestreaming stand-in";
    }

    public void startPreview(SurfaceTexture surfaceTexture, int width, int height) {
    }

    public void updatePreview(int width, int height) {
    }

    public void stopPreview(boolean releaseTexture) {
    }

    public void setPreviewRotation(int rotation) {
    }

    public void updateCameraFlip(boolean flip) {
    }

    public void setPushVideo(boolean push) {
    }

    public void reSetVideoBitrate(int bitrate) {
    }

    public Size getVideoSize() {
        return config.getVideoSize();
    }

    public int getCameraId() {
        return cameraId;
    }

    public boolean isFaceFront() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void swapCamera() {
        cameraId = isFaceFront() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        flashOn = false;
    }

    public boolean getFlashLight() {
        return flashOn;
    }

    /** Only the back camera has a flash. */
    public void toggleFlashLight() {
        if (!isFaceFront()) flashOn = !flashOn;
    }

    public boolean isFocus() {
        return focus;
    }

    /** true: focus where the preview is touched (see onTouchEvent); false: auto focus. */
    public void setfocus(boolean manual) {
        focus = manual;
    }

    /** Shows the focus mark centred on the touch point for one second. */
    public boolean onTouchEvent(Context context, MotionEvent event, final ImageView focusImage, int focusSize,
                                int windowWidth, int windowHeight) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && focusImage != null) {
            focusImage.setX(event.getX() - focusSize / 2f);
            focusImage.setY(event.getY() - focusSize / 2f);
            focusImage.setVisibility(View.VISIBLE);
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusImage.setVisibility(View.GONE);
                }
            }, 1000);
        }
        return true;
    }

    public void switchMute(Context context) {
        mute = !mute;
    }

    public void switchmute(Context context, boolean mute) {
        this.mute = mute;
    }

    public boolean isMute(Context context) {
        return mute;
    }

    public void setHardVideoFilter(BaseHardVideoFilter filter) {
        hardVideoFilter = filter;
    }

    /**
     * No lock is taken here, unlike librestreaming, which locks the filter until
     * releaseHardVideoFilter; callers should still pair the two calls.
     */
    public BaseHardVideoFilter acquireHardVideoFilter() {
        return hardVideoFilter;
    }

    public void releaseHardVideoFilter() {
    }

    /** Swipes on the preview come from the camera view of the real client; none are reported here. */
    public void setOnSlideListener(RESVideoClient.OnSlideListener listener) {
    }

    /** The pushed size never changes here, so the listener is not called. */
    public void setVideoChangeListener(RESVideoChangeListener listener) {
    }

    public void setConnectionListener(RESConnectionListener listener) {
        connectionListener = listener;
    }

    public void configureRtmp(RESConfig resConfig) {
        rtmpAddr = resConfig.getRtmpAddr();
    }

    /** The host of the RTMP address. */
    public String getServerIpAddr() {
        return rtmpAddr == null ? null : Uri.parse(rtmpAddr).getHost();
    }

    public void startStreaming() {
        if (streaming) return;
        final int result = TextUtils.isEmpty(rtmpAddr) ? -1 : 0;
        streaming = result == 0;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connectionListener != null) connectionListener.onOpenConnectionResult(result);
            }
        });
        if (streaming) main.postDelayed(netStatus, 1000);
    }

    public void stopStreaming() {
        if (!streaming) return;
        streaming = false;
        main.removeCallbacks(netStatus);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connectionListener != null) connectionListener.onCloseConnectionResult(0);
            }
        });
    }

    /** The file path is given again to startRecord. */
    public void setOnlyRecord(boolean onlyRecord, String path) {
    }

    public void setRecordEventHandler(SrsMp4Muxer.EventHandler handler) {
        recordHandler = handler;
    }

    public void startRecord(final String path) {
        if (recording) return;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(MP4_HEADER);
        } catch (IOException e) {
            Log.e("RESClient", "record file " + path, e);
            return;
        }
        recording = true;
        recordPath = path;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (recordHandler != null) recordHandler.onRecordStarted(path);
            }
        });
    }

    public void stopRecord() {
        if (!recording) return;
        recording = false;
        final String path = recordPath;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (recordHandler != null) recordHandler.onRecordFinished(path);
            }
        });
    }

    public void destroy() {
        stopStreaming();
        stopRecord();
    }
}
