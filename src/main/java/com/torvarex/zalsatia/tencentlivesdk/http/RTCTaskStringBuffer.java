/*
 * Builds a request URL: base command API, then route, optional id, then a group_id query parameter
 * from ILiveConfig, and more key=value pairs after that.
 */
package com.torvarex.zalsatia.tencentlivesdk.http;

import com.torvarex.zalsatia.tencentlivesdk.util.ILiveConfig;

public class RTCTaskStringBuffer {
    private StringBuffer stringBuffer = new StringBuffer();

    public RTCTaskStringBuffer(String mRoute) {
        this(mRoute, "");
    }

    public RTCTaskStringBuffer(String mRoute, String mId) {
        // With route "/v1/client-rtcs/config" and id "", the result is base +
        // "/v1/client-rtcs/config?group_id=" + group id.
        stringBuffer.append(ILiveConfig.getCommandApi())
                .append(mRoute)
                .append(mId)
                .append("?")
                .append("group_id")
                .append("=")
                .append(ILiveConfig.getCMCGroupId());
    }

    public RTCTaskStringBuffer append(String k, Object v) {
        // Keys and values go in as given, with no URL encoding; a null value appears as the text
        // "null".
        stringBuffer.append("&")
                .append(k)
                .append("=")
                .append(v);
        return this;
    }

    @Override
    public String toString() {
        return stringBuffer.toString();
    }
}
