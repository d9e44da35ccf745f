package com.torvarex.newseditor.task.util.modle;

/**
 * Common part of every task API reply: code 10000 means success.
 */
public class ResponseTaskBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
