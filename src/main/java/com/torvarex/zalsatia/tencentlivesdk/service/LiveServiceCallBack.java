/*
 * Callback contract through which the live video service reports room entry, finish,
 * elapsed-second ticks, and video views being added or removed.
 */
package com.torvarex.zalsatia.tencentlivesdk.service;

import com.tencent.ilivesdk.view.ILiveRootView;

public interface LiveServiceCallBack {
    void onEnterRoom();

    void onFinish();

    void onILiveRootView(String identifier, ILiveRootView mILiveRootView, boolean main);

    void onTimeLabel(long time);

    void removeILiveRootView(ILiveRootView iLiveRootView);
}
