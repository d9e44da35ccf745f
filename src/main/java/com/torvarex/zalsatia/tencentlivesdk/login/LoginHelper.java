package com.torvarex.zalsatia.tencentlivesdk.login;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

/**
 * Signs the RTC user in to and out of the live SDK and reports the result to the view.
 */
public class LoginHelper {
    private ILoginView mLoginView;

    public LoginHelper(ILoginView loginView) {
        this.mLoginView = loginView;
    }

    public void loginSDK(String id, String sig) {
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
        ILiveLoginManager.getInstance().iLiveLogout(null);
    }
}
