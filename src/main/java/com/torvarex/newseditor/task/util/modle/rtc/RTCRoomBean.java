/*
 * Response type whose body the xUtils HttpResponse annotation passes to JsonResponseParser. Beyond
 * what ResponseTaskBean holds, it carries a RoomData payload in data.
 */
package com.torvarex.newseditor.task.util.modle.rtc;

import com.torvarex.newseditor.task.util.api.JsonResponseParser;
import com.torvarex.newseditor.task.util.modle.ResponseTaskBean;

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
