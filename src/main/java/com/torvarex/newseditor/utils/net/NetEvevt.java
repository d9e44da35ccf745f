/*
 * Receives the int that NetUtil.getNetWorkState returns, on each network change.
 */
package com.torvarex.newseditor.utils.net;

/**
 * Told of the network state: -1 none, 0 mobile data, 1 wifi.
 */
public interface NetEvevt {
    void onNetChange(int netMobile);
}
