/*
 * Bean for the rooms response: the HttpResponse annotation has xUtils parse it with
 * JsonResponseParser, which fills data through fastjson.
 */
package com.torvarex.zalsatia.tencentlivesdk.http.mode;

import com.torvarex.zalsatia.tencentlivesdk.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class RTCRoomBean extends ResponseTaskBean {
    private RoomData data;

    public RoomData getData() {
        return data;
    }

    public void setData(RoomData data) {
        this.data = data;
    }
}
