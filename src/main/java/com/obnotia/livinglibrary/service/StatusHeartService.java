/*
 * Broadcasts a status heartbeat inside the app's package every 5000 ms from a background thread.
 * Start commands choose STARTHEART or STOPHEART; STARTHEART is the default when "type" is missing.
 * STARTHEART retires any running thread and starts a new one. STOPHEART sets isStop, so the loop
 * ends after its current sleep. Unlike the other heartbeat services here, it does not call
 * startForeground and it sends without a wake lock.
 */
package com.obnotia.livinglibrary.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class StatusHeartService extends Service {


    public static final String ACTION_SENDING_HEARTBEAT_BROADCAST = "com.pgc.statusHeartService.broadcast";
    protected Context ctx;
    HeartThread heartThread;
    private StatusServiceBinder binder = new StatusServiceBinder();
    private boolean isStop = false;
    //开启心跳、关闭心跳
    public static final int STARTHEART = 0;
    public static final int STOPHEART = 1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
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
            // A missing type extra counts as STARTHEART, so a plain start intent begins
            // heartbeats.
            final int type = intent.getIntExtra("type", STARTHEART);
            switch (type) {
                case STARTHEART:
                    try {
                        if (heartThread != null) {
                            if (!heartThread.isInterrupted()) {
                                // Ends the old loop, which exits on interrupt, so only the new
                                // one goes on sending even though isStop is reset below.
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
                    // The thread is not interrupted here; it sees the flag after its current sleep
                    // of up to 5000 ms and sends no more.
                    isStop = true;
                    break;
            }
        }
        // A sticky restart delivers a null intent, which starts no thread until the next command.
        return START_STICKY;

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

    public class StatusServiceBinder extends Binder {
        public StatusHeartService getService() {
            return StatusHeartService.this;
        }
    }

    /**
     * Runs on the caller's thread, here HeartThread, and sends an intent with no extras to this
     * package only.
     */
    public void sendHeartBeatPacket() {
        Intent intent = new Intent(ACTION_SENDING_HEARTBEAT_BROADCAST);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    class HeartThread extends Thread {
        @Override
        public void run() {
            // The first beat goes out as soon as the thread starts, then one every 5000 ms until
            // isStop is seen or an interrupt breaks the loop.
            while (!isStop) {
                sendHeartBeatPacket();
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
