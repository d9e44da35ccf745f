/*
 * Response type whose body the xUtils HttpResponse annotation passes to JsonResponseParser. Beyond
 * whatever ResponseTaskBean holds, it carries a TaskStatusCountData payload in data.
 */
package com.torvarex.newseditor.task.util.modle.list;

import com.torvarex.newseditor.task.util.api.JsonResponseParser;
import com.torvarex.newseditor.task.util.modle.ResponseTaskBean;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskStatusCountBean extends ResponseTaskBean {

    private TaskStatusCountData data;

    public TaskStatusCountData getData() {
        return data;
    }

    public void setData(TaskStatusCountData data) {
        this.data = data;
    }
}
