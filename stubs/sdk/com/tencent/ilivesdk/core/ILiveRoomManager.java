// Stand-in for Tencent iLiveSDK's ILiveRoomManager (com.tencent.ilivesdk.core), the audio/video room service.
// Entering a room always succeeds: the callback gets onSuccess, and with autoCamera the camera listener gets
// onCameraEnable and the member listener reports the signed-in user's camera on (event 3), as the service does
// for the local user. Leaving always succeeds. Callbacks run on the main thread; no audio or video is carried.
// No IM service runs here: a message that it would deliver is handed to deliver(), which passes it on the main
// thread to the message listener that init() registered (none before init, as the service sends nothing then).
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.ilivesdk.view.ILiveRootView;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ILiveRoomManager {
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();
    ILiveRoomOption option;
    private int cameraId;
    private ILiveMessageListener messageListener;

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public int init(ILiveRoomConfig config) {
        messageListener = config.messageListener;
        return 0;
    }

    public void deliver(final ILiveMessage message) {
        final ILiveMessageListener listener = messageListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNewMessage(message);
            }
        });
    }

    public boolean isEnterRoom() {
        return option != null;
    }

    public int createRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return enter(option, callBack);
    }

    public int joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return enter(option, callBack);
    }

    private int enter(final ILiveRoomOption opt, final ILiveCallBack callBack) {
        option = opt;
        cameraId = opt.cameraId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onSuccess(0);
                if (!opt.autoCamera || option != opt) return;
                if (opt.cameraListener != null) opt.cameraListener.onCameraEnable(cameraId);
                String self = ILiveLoginManager.getInstance().getMyUserId();
                if (self != null && opt.memberStatusListener != null) {
                    opt.memberStatusListener.onEndpointsUpdateInfo(3, new String[]{self});
                }
            }
        });
        return 0;
    }

    public int quitRoom(ILiveCallBack callBack) {
        option = null;
        ILiveLoginManager.succeed(callBack);
        return 0;
    }

    public int exitRoom(ILiveCallBack callBack) {
        return quitRoom(callBack);
    }

    public int getActiveCameraId() {
        return cameraId;
    }

    public int switchCamera(final int id) {
        cameraId = id;
        final ILiveRoomOption opt = option;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (opt != null && opt.cameraListener != null) opt.cameraListener.onCameraPreviewChanged(id);
            }
        });
        return 0;
    }

    public int enableMic(boolean enable) {
        return 0;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** The views render nothing here; see ILiveRootView. */
    public int initRootViewArr(ILiveRootView[] views) {
        return 0;
    }
}
