/*
 * Bean for the audit-option reply, parsed by JsonResponseParser; state holds the reply status, and
 * data the options that go with it.
 */
package com.torvarex.newseditor.model.article_exam;

import com.torvarex.newseditor.task.util.api.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * Reply of the CMS audit-option call: state 200 and the options offered for this article.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AuditOption {
    private int state;
    private List<AuditOptionData> data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<AuditOptionData> getData() {
        return data;
    }

    public void setData(List<AuditOptionData> data) {
        this.data = data;
    }
}
