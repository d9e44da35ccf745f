/*
 * Bound Android service that keeps a live video room session running. jonInRoom converts the room
 * creation time, takes a dim-screen wake lock, builds the beauty preprocessor and asks a
 * RoomHelper to join. Once the room reports entry, a one-second timer counts seconds since
 * creation and preview frames pass through the preprocessor. Events and video views are forwarded
 * to the one registered LiveServiceCallBack. stopLive and the quit callbacks undo this state, and
 * clients reach the instance through MyBinder.
 */
package com.torvarex.zalsatia.tencentlivesdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.torvarex.zalsatia.tencentlivesdk.floating.MyController;
import com.torvarex.zalsatia.tencentlivesdk.room.IRoomView;
import com.torvarex.zalsatia.tencentlivesdk.room.RoomHelper;
import com.torvarex.zalsatia.tencentlivesdk.util.Utils;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.view.ILiveRootView;
import com.tencent.liteav.beauty.TXCVideoPreprocessor;

import java.util.Timer;
import java.util.TimerTask;

public class LiveVideoService extends Service implements IRoomView {
    /**
     * Only one listener is kept, and each setLiveVideoInterface call replaces it; every forwarding
     * site checks it for null.
     */
    private LiveServiceCallBack listener;
    public RoomHelper roomHelper = null;
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds since the room was created; it is seeded in onEnterRoom, incremented once per tick
     * and reset to 0 by stopLive.
     */
    private long timeNumb;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private MyBinder binder = new MyBinder();
    private TXCVideoPreprocessor mTxcFilter;
    private boolean bGLContext = false;
    /**
     * Epoch milliseconds, as the subtraction from System.currentTimeMillis in onEnterRoom
     * requires.
     */
    private long created_at;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Lets a client in the same process get the service object and call its public methods
     * directly.
     */
    public class MyBinder extends Binder {
        public LiveVideoService getService() {
            return LiveVideoService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        intPowerManager();
    }

    /**
     * 加入直播房间
     * @param create_user_id 创建房间的用户ID
     * @param room_id 房间号
     * @param created_at 房间创建时间，格式 yyyy-MM-dd HH:mm:ss
     * @param isAudio 是否为音频房间
     */
    public void jonInRoom(final String create_user_id, final int room_id, String created_at, boolean isAudio) {
        this.created_at = Utils.date2TimeStamp(created_at, "yyyy-MM-dd HH:mm:ss");
        // The wake lock is not reference counted; it is held while in a room and released when
        // leaving the room or in onDestroy.
        wakeLock.acquire();
        // A new filter is created per join and released in the quit callbacks.
        mTxcFilter = new TXCVideoPreprocessor(this, bGLContext);
        roomHelper = new RoomHelper(this, this,  create_user_id, isAudio);
        roomHelper.joinRoom(room_id);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    private void intPowerManager() {
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Lock");
        // Not reference counted, so repeated acquire calls across joins are undone by a single
        // release.
        wakeLock.setReferenceCounted(false);
    }

    private void intTimeTask() {
        // A fresh Timer and TimerTask are built because a cancelled Timer cannot schedule again
        // and a TimerTask can be scheduled only once.
        timer = null;
        task = null;
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                //计时时间
                timeNumb++;
                if (listener != null) {
                    listener.onTimeLabel(timeNumb);
                }
            }
        };
    }

    /**
     * Each step has its own try, so a null room helper or a never-started timer does not skip the
     * remaining teardown.
     */
    public void stopLive() {
        try {
            roomHelper.quitRoom();
        } catch (Exception e) {
        }
        try {
            timer.cancel();
        } catch (Exception e) {
        }
        try {
            wakeLock.release();
        } catch (Exception e) {
        }
        timeNumb = 0;
        roomHelper = null;
    }

    public void exitRoom() {
        stopLive();
        if (listener != null)
            listener.onFinish();
    }

    @Override
    public void onEnterRoom() {
        intTimeTask();
        // Example: for a room created 90,500 ms ago the counter starts at 90 and reads 91 after
        // the first tick.
        timeNumb = (System.currentTimeMillis() - created_at)/1000;
        timer.schedule(task, 1000, 1000);
        Utils.showToast(this, "成功进入房间");

        ILiveSDK.getInstance().getAvVideoCtrl().setAfterPreviewListener(new AVVideoCtrl.AfterPreviewListener() {
            @Override
            public void onFrameReceive(AVVideoCtrl.VideoFrame videoFrame) {
                // Frames are filtered only on API 17 and above, with videoFormat passed as both
                // the input and output format.
                if (Build.VERSION.SDK_INT >= 17) {
                    mTxcFilter.processFrame(videoFrame.data, videoFrame.width, videoFrame.height, videoFrame.rotate, videoFrame.videoFormat, videoFrame.videoFormat);
                }
            }
        });

        if (listener != null)
            listener.onEnterRoom();
    }

    @Override
    public void onEnterRoomFailed(String module, int errCode, String errMsg) {
        Utils.showToast(this, "加入房间失败");

    }

    @Override
    public void onQuitRoomSuccess() {
        try {
            // The frame listener is detached before the filter is released, so onFrameReceive
            // stops reaching it.
            ILiveSDK.getInstance().getAvVideoCtrl().setAfterPreviewListener(null);
            mTxcFilter.release();
            mTxcFilter = null;
        } catch (Exception e) {
        }
        Utils.showToast(this, "退出房间成功");

    }

    /**
     * This needs a live filter: it is null before jonInRoom and after either quit callback, and
     * calling it then throws.
     */
    public void setVideoFilter(int _beauty, int _white, int _ruddy) {
        mTxcFilter.setBeautyLevel(_beauty);
        mTxcFilter.setWhitenessLevel(_white);
        mTxcFilter.setRuddyLevel(_ruddy);
    }

    @Override
    public void onQuitRoomFailed(String module, int errCode, String errMsg) {
        Utils.showToast(this, "退出房间失败");
        try {
            ILiveSDK.getInstance().getAvVideoCtrl().setAfterPreviewListener(null);
            mTxcFilter.release();
            mTxcFilter = null;
        } catch (Exception e) {
        }
        // Unlike the success path, a failed quit also closes the floating window.
        MyController.closeFloatWindow(false);
    }

    @Override
    public void onVideoRequestErr(int i, String s) {

    }

    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        Utils.showToast(this, "房间异常退出:" + errCode + "::::" + errMsg);
        try {
            wakeLock.release();
        } catch (Exception e) {
        }
        if (listener != null)
            listener.onFinish();
    }

    @Override
    public void onILiveRootView(String id, ILiveRootView mILiveRootView, boolean main) {
        if (listener != null)
            listener.onILiveRootView(id, mILiveRootView, main);

    }

    @Override
    public void removeILiveRootView(ILiveRootView iLiveRootView) {
        if (listener != null)
            listener.removeILiveRootView(iLiveRootView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            wakeLock.release();
            roomHelper.quitRoom();
            timer.cancel();
        } catch (Exception e) {
        }
    }

    public void setLiveVideoInterface(LiveServiceCallBack listener) {
        this.listener = listener;
    }
}
