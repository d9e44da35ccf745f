/*
 * Keeps a foreground service running. Every 3000 ms it posts a check to the main thread that stops
 * the service once no user info is stored. Each start command carries "type" (STARTHEART by
 * default, or STOPHEART) plus room and user extras, and these overwrite the fields on every
 * command. Starting waits 200 ms on myHandler before it launches a new HeartThread. The wait is
 * needed because this thread keeps looping after an interrupt and leaves only when it sees isStop.
 * The main thread writes isStop and HeartThread reads it.
 */
package com.obnotia.livinglibrary.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.obnotia.livinglibrary.base.AppContext;
import com.obnotia.livinglibrary.http.RetrofitHelper;

/**听课心跳
 *
 */
public class ListenHeartService extends Service {

    private IMServiceBinder binder = new IMServiceBinder();

    // 广播的Action
    public static final String ACTION_SENDING_HEARTBEAT_BROADCAST="com.pgc.imservice.listen.broadcast";
    protected Context ctx;
    private boolean isStop = false;
    protected RetrofitHelper mRetrofitHelper  = RetrofitHelper.getInstance(this);
    private String RoomId = "";//roomid
    private int status = 0;
    private String username="";//用户名
    private String userpic="";//用户头像
    HeartThread heartThread;
    //开启心跳、关闭心跳
    public static final int STARTHEART = 100;
    public static final int STOPHEART = 101;
    /**
     * Services are constructed on the main thread, so this handler's posted runnables run there.
     */
    Handler myHandler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground((int) System.currentTimeMillis(), new Notification());
    }

    @Override
    public void onDestroy() {
        isStop = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int flag = START_STICKY;
        int type = -1;
        // The read sits inside a try because intent can be null after a sticky restart; the
        // exception leaves type at -1.
        try {
           type = intent.getIntExtra("type", STARTHEART);
        }catch (Exception e){

        }
        // A null intent therefore stops the service and returns START_NOT_STICKY, so the system
        // does not recreate it again.
        if (intent == null || type == -1) {
            isStop = true;
            stopSelf();
            flag = START_NOT_STICKY;
        } else {
            RoomId = intent.getStringExtra("roomId");
            // status falls back to 1 when the extra is missing; the string extras become null when
            // missing.
            status = intent.getIntExtra("status", 1);
            username=intent.getStringExtra("username");
            userpic=intent.getStringExtra("userpic");
            switch (type) {
                case STARTHEART:
                    try {
                        // Set before the interrupt so the old thread, woken from its sleep, fails
                        // its loop test and exits.
                        isStop = true;
                        if (heartThread != null) {
                            if (!heartThread.isInterrupted()) {
                                heartThread.interrupt();
                            }
                        }
                    } catch (Exception e) {

                    }
                    // 稍后再启动新线程，让旧线程先退出循环
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isStop = false;
                            heartThread = new HeartThread();
                            heartThread.start();
                        }
                    }, 200);
                    break;

                case STOPHEART:
                    // There is no interrupt here; the thread exits once its current sleep of up to
                    // 3000 ms ends.
                    isStop = true;
                    break;
            }
        }
        return flag;

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        isStop = true;
        stopSelf();
    }

    @Override
    public boolean stopService(Intent name) {
        isStop = true;
        return super.stopService(name);
    }

    public class IMServiceBinder extends Binder {
        public ListenHeartService getService() {
            return ListenHeartService.this;
        }
    }

    /**
     * 应用层协议之心跳包
     */
    public void sendHeartBeatPacket() {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                heart();
            }
        });
    }

    private void heart(){
        // stopSelf does not set isStop; HeartThread keeps looping until onDestroy runs and sets
        // it.
        if (AppContext.getInstance().getUserInfo(getApplicationContext()) == null) {
            stopSelf();
        }
    }

    class HeartThread extends Thread {
        @Override
        public void run() {
            while (!isStop) {

                sendHeartBeatPacket();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // The interrupt is only logged; the loop ends only through isStop, which
                    // STARTHEART sets first.
                    e.printStackTrace();
                }
            }
        }
    }

}
