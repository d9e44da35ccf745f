/*
 * Process-wide mutable state kept in static fields: the loaded app config, the signed-in user,
 * three FTP endpoints and the screen size.
 */
package com.torvarex.newseditor.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.torvarex.chinamcloudlibrary.model.FtpInfo;
import com.torvarex.newseditor.model.AppConfig;
import com.torvarex.newseditor.model.UserInfo;

public class AppConfigs {

    public static AppConfig config;
    public static int TIME_INTERVAL_2 = 2;
    public static int TIME_INTERVAL_1 = 1;
    public static int NET_DATA_SUCCESS = 0;
    public static FtpInfo FtpVms;
    public static FtpInfo FtpCms;
    public static FtpInfo FtpCrms;
    /**
     * Both stay 0 until getDefaultDisplay is called with an Activity, which stores the default
     * display's pixel width and height.
     */
    public static int PWidth = 0;
    public static int PHeight = 0;
    public static UserInfo userInfo;

    public static void getDefaultDisplay(Activity content) {
        WindowManager wm = content.getWindowManager();
        PWidth = wm.getDefaultDisplay().getWidth();
        PHeight = wm.getDefaultDisplay().getHeight();
    }

}
