// Stand-in for Tencent iLiveSDK's ILiveMessageListener (com.tencent.ilivesdk.listener): incoming messages.
package com.tencent.ilivesdk.listener;

import com.tencent.ilivesdk.data.ILiveMessage;

public interface ILiveMessageListener {
    void onNewMessage(ILiveMessage message);
}
