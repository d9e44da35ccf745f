package com.torvarex.zalsatia.tencentlivesdk.http.mode;

/**
 * Envelope of the RTC command API: code 10000 means success.
 */
public class ResponseTaskBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
