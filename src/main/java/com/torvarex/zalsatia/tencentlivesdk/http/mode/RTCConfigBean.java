/*
 * Bean for the config response: the HttpResponse annotation has xUtils parse it with
 * JsonResponseParser, which fills data through fastjson.
 */
package com.torvarex.zalsatia.tencentlivesdk.http.mode;

import com.torvarex.zalsatia.tencentlivesdk.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class RTCConfigBean extends ResponseTaskBean {
    private RTCData data;

    public RTCData getData() {
        return data;
    }

    public void setData(RTCData data) {
        this.data = data;
    }
}
