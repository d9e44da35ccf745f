/*
 * Schedules a wake-up alarm every HEARTBEAT_INTERVAL (10000 ms); each firing arms the next alarm
 * and broadcasts a tick to the app's own package. onStartHeart registers imReceiver for the
 * private alarm action and arms the first alarm. Each delivery reaches imReceiver, which calls
 * scheduleHeartbeat and then sendHeartBeatPacket. The inherited ctx must be set before
 * onStartHeart runs. reset removes both the receiver and the alarm; onMsgServerDisconn removes
 * only the alarm.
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

public class SwitchSignalManager extends HeartManager{
    // 每10秒发送一次心跳
	public static final int HEARTBEAT_INTERVAL = 10000;

    // 广播的Action
    public static final String ACTION_SENDING_HEARTBEAT_BROADCAST="com.pgc.imswitchsignalservice.broadcast";

    private final String ACTION_SENDING_HEARTBEAT="com.pgc.imservice.imswitchsignalmanager";

    /**
     * Built on the first schedule and reused; rearming with the same PendingIntent replaces the
     * pending alarm instead of adding one.
     */
    private PendingIntent pendingIntent;

	/**
	 * Created at class load; instance() always returns it.
	 */
	private static SwitchSignalManager inst=new SwitchSignalManager();

	public static SwitchSignalManager instance()
	{
		return inst;
	}



	public SwitchSignalManager() {}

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

	public void onMsgServerDisconn(){
	    cancelHeartbeatTimer();
	}

    private BroadcastReceiver imReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored; the next alarm is armed before the broadcast is sent.
            if (action.equals(ACTION_SENDING_HEARTBEAT)) {
                scheduleHeartbeat(HEARTBEAT_INTERVAL);
                sendHeartBeatPacket();
            }
        }
    };

    /**
     * 取消心跳
     */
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
            // On KitKat and later this is a one-shot alarm within a window: with 10000 ms it fires
            // between 10 and 20 seconds after scheduling, and imReceiver rearms it.
            am.setWindow(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + miliseconds,miliseconds, pendingIntent);
        } else {
            // Older releases repeat the alarm every interval on their own; the rearm only moves
            // its start.
            am.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + miliseconds,miliseconds, pendingIntent);
        }

    }

    public void sendHeartBeatPacket() {
        // 暂时简单使用广播发送心跳数据包
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU awake while the tick is sent; finally releases it
        // even if sending throws.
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
