// Stand-in for Tencent iLiveSDK's ILiveLoginManager (com.tencent.ilivesdk.core), the IM sign-in service:
// any id and signature sign in (onSuccess); the id is kept as the signed-in user. The service's
// force-offline notice never comes here.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ILiveLoginManager {
    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();
    private String myUserId;

    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
    }

    public int iLiveLogin(String id, String sig, ILiveCallBack callBack) {
        myUserId = id;
        succeed(callBack);
        return 0;
    }

    public int iLiveLogout(ILiveCallBack callBack) {
        myUserId = null;
        succeed(callBack);
        return 0;
    }

    public String getMyUserId() {
        return myUserId;
    }

    /** Tells the callback of success on the main thread, as the service does. */
    static void succeed(final ILiveCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onSuccess(0);
            }
        });
    }
}
