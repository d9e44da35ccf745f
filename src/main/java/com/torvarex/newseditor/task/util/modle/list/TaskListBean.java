/*
 * Response type whose body the xUtils HttpResponse annotation passes to JsonResponseParser. Beyond
 * whatever ResponseTaskBean holds, it carries a TaskListData payload in data.
 */
package com.torvarex.newseditor.task.util.modle.list;

import com.torvarex.newseditor.task.util.api.JsonResponseParser;
import com.torvarex.newseditor.task.util.modle.ResponseTaskBean;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskListBean extends ResponseTaskBean {

    private TaskListData data;

    public TaskListData getData() {
        return data;
    }

    public void setData(TaskListData data) {
        this.data = data;
    }
}
