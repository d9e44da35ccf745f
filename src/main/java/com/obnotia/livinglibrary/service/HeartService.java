/*
 * Runs a background thread that broadcasts a heartbeat every HEARTBEAT_INTERVAL ms, using the same
 * public action as HeartBeatManager. Start commands carry an int extra "type". STARTHEART, which
 * is also the default when the extra is missing, replaces any running thread with a fresh one.
 * STOPHEART sets isStop, so the loop ends after its current sleep. isStop is written by the
 * service callbacks and read by HeartThread, and besides an interrupt it is the loop's only stop
 * condition. Binding returns a binder that hands back this service.
 */
package com.obnotia.livinglibrary.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

public class HeartService extends Service {

    private IMServiceBinder binder = new IMServiceBinder();

    protected Context ctx;
    private boolean isStop = false;
    private HeartBeatManager heartBeatManager = HeartBeatManager.instance();
    HeartThread heartThread;

    //开启心跳、关闭心跳
    public static final int STARTHEART = 0;
    public static final int STOPHEART = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs as a foreground service with an empty Notification; the id is the current time
        // truncated to an int.
        startForeground((int) System.currentTimeMillis(), new Notification());
    }

    @Override
    public void onDestroy() {
        isStop = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            //当系统杀死服务，发现没有intent传递进来，不去处理
        } else {
            final int type = intent.getIntExtra("type", STARTHEART);
            switch (type) {
                case STARTHEART:
                    try {
                        if (heartThread != null) {
                            if (!heartThread.isInterrupted()) {
                                // The interrupt ends the old thread's loop before the new thread
                                // takes over.
                                heartThread.interrupt();
                            }
                        }
                    } catch (Exception e) {

                    }

                    isStop = false;
                    heartThread = new HeartThread();
                    heartThread.start();
                    break;
                case STOPHEART:
                    // The thread is not interrupted here, so it finishes its current sleep of up
                    // to 3000 ms and then exits without sending again.
                    isStop = true;
                    break;
            }
        }
        // A START_STICKY restart arrives with a null intent, which starts no thread; beats resume
        // only with the next STARTHEART command.
        return START_STICKY;

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Setting isStop first ends the loop even while the service is still bound and not yet
        // destroyed.
        isStop = true;
        stopSelf();
    }

    @Override
    public boolean stopService(Intent name) {
        isStop = true;
        return super.stopService(name);
    }

    public class IMServiceBinder extends Binder {
        public HeartService getService() {
            return HeartService.this;
        }
    }

    /**
     * 应用层协议之心跳包
     */
    public void sendHeartBeatPacket() {
        // 暂时简单使用广播发送心跳数据包
        PowerManager pm = (PowerManager) getApplication().getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU awake for the broadcast and is released in finally
        // even if sending throws.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "teamtalk_heartBeat_wakelock");
        wakeLock.acquire();
        try {
            Intent intent = new Intent(HeartBeatManager.ACTION_SENDING_HEARTBEAT_BROADCAST);
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(getApplication().getPackageName());
            getApplication().sendBroadcast(intent);
        } finally {
            // 释放资源
            wakeLock.release();
        }
    }

    /**
     * Sends first and then sleeps, so the first beat goes out right away; an interrupt ends
     * the loop.
     */
    class HeartThread extends Thread {
        @Override
        public void run() {
            while (!isStop) {
                //发送心跳包
                sendHeartBeatPacket();
                try {
                    Thread.sleep(HeartBeatManager.HEARTBEAT_INTERVAL);//3s心跳一次
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Returning here is what retires an old thread, since STARTHEART resets isStop
                    // to false right after the interrupt.
                    return;
                }
            }
        }
    }

}
