/*
 * Response type whose body the xUtils HttpResponse annotation passes to JsonResponseParser. Beyond
 * whatever ResponseTaskBean holds, it carries a ClaimTaskData payload in data.
 */
package com.torvarex.newseditor.task.util.modle.claim;

import com.torvarex.newseditor.task.util.api.JsonResponseParser;
import com.torvarex.newseditor.task.util.modle.ResponseTaskBean;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ClaimTaskBean extends ResponseTaskBean {

    private ClaimTaskData data;

    public ClaimTaskData getData() {
        return data;
    }

    public void setData(ClaimTaskData data) {
        this.data = data;
    }
}
