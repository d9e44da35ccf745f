/*
 * Response model that JsonResponseParser fills from JSON, chosen through the xUtils @HttpResponse
 * annotation; it adds a StepTaskData payload to the ResponseTaskBean fields.
 */
package com.torvarex.newseditor.task.util.modle.steps;

import com.torvarex.newseditor.task.util.api.JsonResponseParser;
import com.torvarex.newseditor.task.util.modle.ResponseTaskBean;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class StepTaskBean extends ResponseTaskBean {
    private StepTaskData data;

    public StepTaskData getData() {
        return data;
    }

    public void setData(StepTaskData data) {
        this.data = data;
    }

}
