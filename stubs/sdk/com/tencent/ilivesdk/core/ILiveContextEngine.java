// Stand-in for Tencent iLiveSDK's video engine (com.tencent.ilivesdk.core): a requested user's video is
// granted at once and reported to the room's request-view listener (result 0).
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVView;

public class ILiveContextEngine {

    public int requestUserVideoData(final String identifier, int srcType) {
        final ILiveRoomOption option = ILiveRoomManager.getInstance().option;
        if (option == null || option.requestViewListener == null) return 0;
        final AVView view = new AVView();
        view.videoSrcType = srcType;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                option.requestViewListener.onComplete(new String[]{identifier}, new AVView[]{view}, 1, 0, "");
            }
        });
        return 0;
    }

    public int removeUserVideoData(String identifier, int srcType) {
        return 0;
    }
}
