// Stand-in for Tencent iLiveSDK's ILiveRoomOption (com.tencent.ilivesdk.core): the settings and listeners of a room.
package com.tencent.ilivesdk.core;

import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;

public class ILiveRoomOption {
    boolean autoCamera;
    int cameraId;
    onRequestViewListener requestViewListener;
    ILiveMemStatusLisenter memberStatusListener;
    ILiveCameraListener cameraListener;

    public interface onExceptionListener {
        void onException(int exceptionId, int errCode, String errMsg);
    }

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }

    public interface onRequestViewListener {
        void onComplete(String[] identifierList, AVView[] viewList, int count, int result, String errMsg);
    }

    public ILiveRoomOption imsupport(boolean support) {
        return this;
    }

    /**
     * The listener is not kept, unlike the SDK, so no room exception is ever reported;
     * roomDisconnectListener below drops its listener the same way.
     */
    public ILiveRoomOption exceptionListener(onExceptionListener listener) {
        return this;
    }

    public ILiveRoomOption roomDisconnectListener(onRoomDisconnectListener listener) {
        return this;
    }

    public ILiveRoomOption controlRole(String role) {
        return this;
    }

    public ILiveRoomOption autoCamera(boolean auto) {
        autoCamera = auto;
        return this;
    }

    public ILiveRoomOption autoMic(boolean auto) {
        return this;
    }

    public ILiveRoomOption autoRender(boolean auto) {
        return this;
    }

    public ILiveRoomOption setRequestViewLisenter(onRequestViewListener listener) {
        requestViewListener = listener;
        return this;
    }

    public ILiveRoomOption setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        memberStatusListener = listener;
        return this;
    }

    public ILiveRoomOption cameraListener(ILiveCameraListener listener) {
        cameraListener = listener;
        return this;
    }

    public ILiveRoomOption videoMode(int mode) {
        return this;
    }

    public ILiveRoomOption cameraId(int id) {
        cameraId = id;
        return this;
    }
}
