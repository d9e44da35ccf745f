/*
 * loginSDK first initializes the live SDK and its room manager, then signs in with the given id
 * and signature. It calls the view back with success, or with the SDK's module, code and message
 * on failure. loginOutSDK is static and signs out without a callback.
 */
package com.torvarex.zalsatia.tencentlivesdk.login;

import android.content.Context;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomConfig;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.torvarex.zalsatia.tencentlivesdk.msg.MessageObservable;
import com.torvarex.zalsatia.tencentlivesdk.util.ILiveConfig;

/**
 * Signs the RTC user in to and out of the live SDK and reports the result to the view.
 */
public class LoginHelper {
    /**
     * Also used as a Context, so it must be a Context subclass or loginSDK fails at the cast.
     */
    private ILoginView mLoginView;

    public LoginHelper(ILoginView loginView) {
        this.mLoginView = loginView;
    }

    public void loginSDK(String id, String sig) {
        // The SDK takes the app id and account type of the config reply, and hands its IM messages to
        // MessageObservable. The view is the signing-in screen.
        ILiveSDK.getInstance().initSdk(((Context) mLoginView).getApplicationContext(), ILiveConfig.getSDKAPPID(), ILiveConfig.getACCOUNTTYPE());
        ILiveRoomManager.getInstance().init(new ILiveRoomConfig().messageListener(MessageObservable.getInstance()));
        // Runs after both inits, so the SDK and the room message listener are in place before
        // sign-in.
        ILiveLoginManager.getInstance().iLiveLogin(id, sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                mLoginView.onLoginSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                mLoginView.onLoginFailed(module, errCode, errMsg);
            }
        });
    }

    public static void loginOutSDK() {
        // A null callback, so the result of signing out is never reported.
        ILiveLoginManager.getInstance().iLiveLogout(null);
    }
}
