/*
 * Response type whose body the xUtils HttpResponse annotation passes to JsonResponseParser. Beyond
 * what ResponseTaskBean holds, it carries an RTCData payload in data.
 */
package com.torvarex.newseditor.task.util.modle.rtc;

import com.torvarex.newseditor.task.util.api.JsonResponseParser;
import com.torvarex.newseditor.task.util.modle.ResponseTaskBean;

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
