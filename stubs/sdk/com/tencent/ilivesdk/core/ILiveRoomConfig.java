// Stand-in for Tencent iLiveSDK's ILiveRoomConfig (com.tencent.ilivesdk.core): the room service's settings,
// of which only the listener for incoming IM messages is kept.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.listener.ILiveMessageListener;

public class ILiveRoomConfig {
    ILiveMessageListener messageListener;

    public ILiveRoomConfig messageListener(ILiveMessageListener listener) {
        messageListener = listener;
        return this;
    }
}
