/*
 * Holds the int code of a reply; it stays 0 until setCode runs.
 */
package com.torvarex.zalsatia.tencentlivesdk.http.mode;

/**
 * Envelope of the RTC command API: code 10000 means success.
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
