// Stand-in for Tencent iLiveSDK's ILiveMessage (com.tencent.ilivesdk.data): a message with its time.
package com.tencent.ilivesdk.data;

public abstract class ILiveMessage {
    private long timeStamp;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
