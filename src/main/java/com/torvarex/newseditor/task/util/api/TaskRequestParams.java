/*
 * Request parameters that always carry the task API's Accept version, form-encoded Content-Type
 * and zh-CN language headers; the no-argument form needs setUri before sending.
 */
package com.torvarex.newseditor.task.util.api;

import org.xutils.http.RequestParams;

public class TaskRequestParams extends RequestParams{
    public TaskRequestParams() {
        intPublicParams();
    }

    public TaskRequestParams(String uriString) {
        super(uriString);
        intPublicParams();
    }

    private void intPublicParams(){
        addHeader("Accept", "application/json; version=2.3");
        addHeader("Content-Type", "application/x-www-form-urlencoded");
        addHeader("Accept-Language", "zh-CN");
    }
}
