/*
 * Carries the signed-in user's id, name, avatar and the server's userApp JSON, with a password
 * field that LoginActivity fills after the login reply arrives.
 */
package com.torvarex.newseditor.model;

import org.json.JSONObject;

/**
 * 登录用户（权限系统 userLogin 返回），密码由登录页保存
 */
public class UserInfo {

    private String userID;
    private String userName;
    private String userAvatar;
    private String pwd;
    private JSONObject userApp;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * LoginActivity passes the password exactly as typed, without trimming.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUserApp(JSONObject userApp) {
        this.userApp = userApp;
    }
}
