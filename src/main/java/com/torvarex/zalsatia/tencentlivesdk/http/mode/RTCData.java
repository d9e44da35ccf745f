/*
 * A mutable holder of two strings, a user id and a signature, filled through setters and read
 * through getters; both start null.
 */
package com.torvarex.zalsatia.tencentlivesdk.http.mode;

/**
 * The RTC user and the signature that signs it in to the live SDK.
 */
public class RTCData {
    private String userId;
    private String userSig;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
