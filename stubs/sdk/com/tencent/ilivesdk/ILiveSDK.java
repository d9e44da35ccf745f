// Stand-in for Tencent iLiveSDK's ILiveSDK (com.tencent.ilivesdk): keeps the app id and account type it is
// initialised with, and gives access to the video engine and the camera control.
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.core.ILiveContextEngine;

public class ILiveSDK {
    private static final ILiveSDK INSTANCE = new ILiveSDK();
    private final ILiveContextEngine contextEngine = new ILiveContextEngine();
    private final AVVideoCtrl avVideoCtrl = new AVVideoCtrl();
    private int appId, accountType;

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, int appId, int accountType) {
        this.appId = appId;
        this.accountType = accountType;
    }

    public int getAppId() {
        return appId;
    }

    public int getAccountType() {
        return accountType;
    }

    public ILiveContextEngine getContextEngine() {
        return contextEngine;
    }

    public AVVideoCtrl getAvVideoCtrl() {
        return avVideoCtrl;
    }
}
