/*
 * Runs a repeating wake-up alarm that, each time it fires, arms the next alarm and then broadcasts
 * a heartbeat to receivers in the app's own package. onStartHeart registers imReceiver for a
 * private action and arms the first alarm. The alarm's PendingIntent delivers that private action
 * to imReceiver, which calls scheduleHeartbeat and then sendHeartBeatPacket. It uses the inherited
 * ctx, which must be set before onStartHeart runs. reset unregisters the receiver and cancels the
 * alarm, while onMsgServerDisconn only cancels the alarm.
 */
package com.obnotia.livinglibrary.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

public class HeartBeatManager extends HeartManager{
    // 每3秒发送一次心跳
	public static final int HEARTBEAT_INTERVAL = 3000;

    // 广播的Action
    public static final String ACTION_SENDING_HEARTBEAT_BROADCAST="com.pgc.imservice.broadcast";

    /**
     * Private action carried only by the alarm's PendingIntent and heard only by imReceiver, kept
     * apart from the public action sent to heartbeat listeners.
     */
    private final String ACTION_SENDING_HEARTBEAT="com.pgc.imservice.imheartbeatmanager";

    /**
     * Built on the first schedule and reused after that, so each rearm replaces the same pending
     * alarm instead of adding another one.
     */
    private PendingIntent pendingIntent;

	/**
	 * Created when the class loads; instance() returns this object every time.
	 */
	private static HeartBeatManager inst=new HeartBeatManager();

	public static HeartBeatManager instance()
	{
		return inst;
	}

	public HeartBeatManager() {}

	@Override
	public void doOnStart()
    {
	}
    
    public void onStartHeart() {
        // 监听闹钟
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SENDING_HEARTBEAT);
        ctx.registerReceiver(imReceiver, intentFilter);
        scheduleHeartbeat(HEARTBEAT_INTERVAL);
    }
    
	@Override
    public void reset() {
        try {
            ctx.unregisterReceiver(imReceiver);
            cancelHeartbeatTimer();
        } catch (Exception e) {
        }
    }

	/**
	 * Stops further alarms but leaves imReceiver registered, unlike reset.
	 */
	public void onMsgServerDisconn(){
	    cancelHeartbeatTimer();
	}

    private BroadcastReceiver imReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SENDING_HEARTBEAT)) {
                scheduleHeartbeat(HEARTBEAT_INTERVAL);
                sendHeartBeatPacket();
            }
        }
    };

    private void cancelHeartbeatTimer(){
        if(pendingIntent!=null){
            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
        }
    }

    private void scheduleHeartbeat(int miliseconds) {
        // 锁屏的情况也需要保证心跳的发送
        if (pendingIntent == null) {
            Intent intent = new Intent(ACTION_SENDING_HEARTBEAT);
            pendingIntent = PendingIntent.getBroadcast(ctx, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if(pendingIntent==null){
                return;
            }
        }
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the third argument is a window length, not a repeat interval, so
            // this is a one-shot alarm. With 3000 ms it fires between 3 and 6 seconds after
            // scheduling, and imReceiver arms it again each time.
            am.setWindow(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + miliseconds,miliseconds, pendingIntent);
        } else {
            // Before KitKat the alarm repeats by itself; the rearm in imReceiver moves its start
            // to now plus the interval.
            am.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + miliseconds,miliseconds, pendingIntent);
        }

    }

    /**
     * 应用层协议之心跳包
     */
    public void sendHeartBeatPacket() {
        // 暂时简单使用广播发送心跳数据包
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running while the broadcast goes out with the screen
        // off; finally releases it even if sendBroadcast throws.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "teamtalk_heartBeat_wakelock");
        wakeLock.acquire();
        try {
            Intent intent = new Intent(ACTION_SENDING_HEARTBEAT_BROADCAST);
            intent.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(intent);
        } finally {
            // 释放资源
            wakeLock.release();
        }
    }

}
