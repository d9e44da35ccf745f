// Stand-in for Tencent iLiveSDK's ILiveTextMessage (com.tencent.ilivesdk.data.msg): a text message.
package com.tencent.ilivesdk.data.msg;

import com.tencent.ilivesdk.data.ILiveMessage;

public class ILiveTextMessage extends ILiveMessage {
    private final String text;

    public ILiveTextMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
