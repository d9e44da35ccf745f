// Stand-in for Tencent iLiveSDK's ILiveSDK (com.tencent.ilivesdk): access to the video engine and the camera control.
package com.tencent.ilivesdk;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.core.ILiveContextEngine;

public class ILiveSDK {
    private static final ILiveSDK INSTANCE = new ILiveSDK();
    private final ILiveContextEngine contextEngine = new ILiveContextEngine();
    private final AVVideoCtrl avVideoCtrl = new AVVideoCtrl();

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public ILiveContextEngine getContextEngine() {
        return contextEngine;
    }

    public AVVideoCtrl getAvVideoCtrl() {
        return avVideoCtrl;
    }
}
