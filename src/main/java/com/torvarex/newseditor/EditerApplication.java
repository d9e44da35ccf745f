/*
 * Runs app start-up setup and keeps a live room's floating window in step with whether the app is
 * in the foreground. onCreate registers the app for activity lifecycle callbacks, installs the
 * exception handler and starts LiveVideoService in every process. The remaining library and
 * crash-report setup runs only when the process name equals the package name. The started and
 * stopped callbacks keep a count of visible activities. When the count drops to zero, the room is
 * paused, the floating window's view and layout params are saved and the window is closed; the
 * next start restores them.
 */
package com.torvarex.newseditor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.baidulibrary.MapUtil;
import com.torvarex.newseditor.Service.LocationService;
import com.torvarex.newseditor.utils.crash.ExceptionHandler;
import com.torvarex.zalsatia.tencentlivesdk.floating.MyController;
import com.torvarex.zalsatia.tencentlivesdk.room.RoomHelper;
import com.torvarex.zalsatia.tencentlivesdk.service.LiveVideoService;
import com.edge.pcdn.PcdnManager;
import com.pgyersdk.crash.PgyCrashManager;

import org.xutils.x;

/**
 * 完成全局处理
 */

public class EditerApplication extends Application implements Application.ActivityLifecycleCallbacks {


    /**
     * Set only in the main process, so getIntance returns null in any other process.
     */
    private static EditerApplication intance;
    /**
     * Counts activities that have started but not yet stopped; zero means no activity is visible.
     */
    public static int mActivityCount = 0;//Activity的数量
    private String mProcessName;//进程名
    public static Activity main;
    /**
     * Holds the floating window's view and layout params captured when the app went to the
     * background, and reuses them to show the window again. It stays null until the first capture.
     */
    Pair<View, ViewGroup.LayoutParams> pair;
    /**
     * True while the app is counted as in the foreground, so the restore in onActivityStarted runs
     * once per return rather than on every activity start.
     */
    boolean flag = false;

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);
        ExceptionHandler.getInstance().init(getApplicationContext());
        setLiveServive();
        mProcessName = getCurrentProcessName(this);
        // getCurrentProcessName can return null, and TextUtils.equals treats null as unequal to
        // the package name, so in that case the main-process setup is skipped.
        if (TextUtils.equals(mProcessName, getPackageName())) {
            intance = this;
            MapUtil.initialize(this);
            x.Ext.init(this);
            x.Ext.setDebug(true);
            //初始化pcdn
            PcdnManager.start(
                    this,
                    "vod",
                    "YOUR_PCDN_TOKEN",
                    null,null,null);
            PgyCrashManager.register(this);
        }

    }

    public static EditerApplication getIntance() {
        return intance;
    }

    /**
     * 获取进程名
     *
     * @param context
     * @return
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches this process's pid against the running processes. If none matches, the method
        // falls through to return null.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 开启定位服务
     */
    public void startLocationService() {
        Intent intent = new Intent(getBaseContext(), LocationService.class);
        // The type extra is 1 when starting the service and 0 when stopping it.
        intent.putExtra("type", 1);
        startService(intent);
    }

    /**
     * 开启直播悬浮框
     */
    public void setLiveServive() {
            Intent intent = new Intent(this, LiveVideoService.class);
            startService(intent);

    }

    /**
     * 停止定位服务
     */
    public void stopLocationSerVice() {
        Intent intent = new Intent(getBaseContext(), LocationService.class);
        intent.putExtra("type", 0);
        stopService(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityCount++;
        // Example: coming back from the background, the count goes from 0 to 1 while flag is
        // false, so the restore runs and flag becomes true. A second activity starting raises the
        // count to 2 and skips it.
        if (mActivityCount > 0 && !flag) {
            flag = true;
            // Only a floating window belonging to an entered room is resumed, and it is shown
            // again only if its view and params were saved earlier.
            if (MyController.isWindows && RoomHelper.isEnterRoom()) {
                RoomHelper.onResume();
                if (pair!=null){
                    MyController.showFloatWindow(this, pair.first, pair.second);
                }

            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mActivityCount--;
        if (mActivityCount == 0) {
            // Resetting flag here lets the next onActivityStarted treat the app as returning to
            // the foreground.
            flag = false;
            if (MyController.isWindows && RoomHelper.isEnterRoom()) {
                RoomHelper.onPause();
                // The view and params are captured before closeFloatWindow so that the same window
                // can be rebuilt when an activity starts again.
                pair =         MyController.getViewAndLayouParmas();
                MyController.closeFloatWindow(true);
            }

         }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
