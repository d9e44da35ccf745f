/*
 * Samples the bytes this app has sent once a second on a timer thread and reports each sample to a
 * Handler. The first sample only records a baseline and reports 0. Later samples report the
 * difference from the previous one, together with a running average over all samples.
 */
package com.obnotia.livinglibrary.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Measures this app's upload once a second and posts Message{what=1, obj=speed in kbps,
 * arg1=swing of this second against the average in percent, arg2=average in KB/s}.
 */
public class TrafficBean {
    private final Handler mHandler;
    private final int mUid;
    private Timer mTimer;
    private long mLastBytes = -1;
    private long mTotalKb;
    private int mSeconds;

    public TrafficBean(Context context, Handler handler, int uid) {
        mHandler = handler;
        mUid = uid;
    }

    public static int getUid(Context context) {
        return context.getApplicationInfo().uid;
    }

    public void startCalculateNetSpeed() {
        // Stopping first keeps at most one timer running. The counters are not reset, so a restart
        // continues the same average and measures from the last byte count.
        stopCalculateNetSpeed();
        mTimer = new Timer("net-speed", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // getUidTxBytes reports a negative value when per-uid counting is unsupported;
                // clamping it to 0 makes every sample 0 in that case.
                long bytes = Math.max(0, TrafficStats.getUidTxBytes(mUid));
                long kb = mLastBytes < 0 ? 0 : (bytes - mLastBytes) / 1024;
                mLastBytes = bytes;
                mTotalKb += kb;
                mSeconds++;
                // The average divides by every tick, including the baseline tick that added 0.
                // mSeconds is at least 1 here, so there is no division by zero.
                int avg = (int) (mTotalKb / mSeconds);
                Message msg = mHandler.obtainMessage(1);
                msg.obj = kb * 8;
                // Example: kb 50 against an average of 40 gives |50-40|*100/40 = 25 percent. An
                // average of 0 reports 0 so nothing is divided by zero.
                msg.arg1 = avg == 0 ? 0 : (int) (Math.abs(kb - avg) * 100 / avg);
                msg.arg2 = avg;
                mHandler.sendMessage(msg);
            }
        }, 1000, 1000);
    }

    public void stopCalculateNetSpeed() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
