/*
 * Bean for one audit option: a method string, an optionName and an int actionId, each read and
 * written through a plain getter and setter.
 */
package com.torvarex.newseditor.model.article_exam;

public class AuditOptionData {
    private String method;
    private String optionName;
    /**
     * actionId stays 0 until it is set.
     */
    private int actionId;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }
}
