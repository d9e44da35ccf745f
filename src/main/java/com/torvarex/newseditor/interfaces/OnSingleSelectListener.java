/*
 * Callback receiving a clicked MediaInfo, plus a separate no-argument onChoceModel notice.
 */
package com.torvarex.newseditor.interfaces;

import com.torvarex.chinamcloudlibrary.model.MediaInfo;

/**
 * description： 点击事件
 * <p/>
 */
public interface OnSingleSelectListener {

    public void onClick(MediaInfo mediaInfo);

    public void onChoceModel();
}
