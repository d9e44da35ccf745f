/*
 * Convenience wrappers over RtcApi that fill in the login name from ILiveConfig, so callers pass
 * only a callback.
 */
package com.torvarex.zalsatia.tencentlivesdk.http;

import com.torvarex.zalsatia.tencentlivesdk.http.mode.RTCConfigBean;
import com.torvarex.zalsatia.tencentlivesdk.http.mode.RTCRoomBean;
import com.torvarex.zalsatia.tencentlivesdk.util.ILiveConfig;

import org.xutils.common.Callback;

public class RtcHttpUtil {

    /**
     * 获取直播间配置信息
     * @param callback HTTP请求后台数据返回
     */
    public static void getRtcsConfig(final Callback.CommonCallback<RTCConfigBean> callback) {
        // The login name is read on each call, so a later change in ILiveConfig takes effect on
        // the next request.
        RtcApi.getRtcsConfig(ILiveConfig.getLoginName(),callback);
    }

    /**
     * 获取直播间列表
     * @param callback HTTP请求后台数据返回
     */
    public static void getRtcsRooms(final Callback.CommonCallback<RTCRoomBean> callback) {
        RtcApi.getRtcsRooms(ILiveConfig.getLoginName(), callback);
    }

}
