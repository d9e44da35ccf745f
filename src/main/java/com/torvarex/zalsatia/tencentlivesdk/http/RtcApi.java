/*
 * Static calls that send GET requests to the room backend. Each call builds the URL with
 * RTCTaskStringBuffer, wraps it in RTCTaskRequestParams so the shared headers are added, and sends
 * it asynchronously through xUtils. The callback gets the response bean, which JsonResponseParser
 * parses because of the bean's HttpResponse annotation.
 */
package com.torvarex.zalsatia.tencentlivesdk.http;

import com.torvarex.zalsatia.tencentlivesdk.http.mode.RTCConfigBean;
import com.torvarex.zalsatia.tencentlivesdk.http.mode.RTCRoomBean;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class RtcApi {
    /**
     * 获取直播间配置信息
     * @param mLoginName 登录用户账号
     * @param mCallBack HTTP请求后台数据返回
     */
    public static void getRtcsConfig(String mLoginName, Callback.CommonCallback<RTCConfigBean> mCallBack) {
        // The URL becomes base + "/v1/client-rtcs/config?group_id=..." + "&login_name=" + the
        // login name.
        RTCTaskStringBuffer mStringBuffer = new RTCTaskStringBuffer("/v1/client-rtcs/config")
                .append("login_name", mLoginName);
        RTCTaskRequestParams mParams = new RTCTaskRequestParams(mStringBuffer.toString());
        // Returns at once; the result arrives later on mCallBack.
        x.http().request(HttpMethod.GET, mParams, mCallBack);
    }

    /**
     * 获取直播间列表
     * @param mLoginName 登录用户账号
     * @param mCallBack HTTP请求后台数据返回
     */
    public static void getRtcsRooms(String mLoginName, Callback.CommonCallback<RTCRoomBean> mCallBack) {
        // Same URL shape as the config request, but on the rooms route.
        RTCTaskStringBuffer mStringBuffer = new RTCTaskStringBuffer("/v1/client-rtcs/rooms")
                .append("login_name", mLoginName);
        RTCTaskRequestParams mParams = new RTCTaskRequestParams(mStringBuffer.toString());
        x.http().request(HttpMethod.GET, mParams, mCallBack);
    }

}
