/*
 * Callback contract through which room operations report back to the screen: entering, quitting
 * and losing a room, video request errors, and member video views being added or removed.
 */
package com.torvarex.zalsatia.tencentlivesdk.room;

import com.tencent.ilivesdk.view.ILiveRootView;

public interface IRoomView {
    void onEnterRoom();

    void onEnterRoomFailed(String module, int errCode, String errMsg);

    void onQuitRoomSuccess();

    void onQuitRoomFailed(String module, int errCode, String errMsg);

    void onRoomDisconnect(int errCode, String errMsg);

    void onVideoRequestErr(int errCode, String errMsg);

    void onILiveRootView(String identify, ILiveRootView iLiveRootView, boolean isIdentifier);

    void removeILiveRootView(ILiveRootView iLiveRootView);

}
