/*
 * Parses a login response object into msg and, when code is 10000 and a params object is present,
 * into a UserInfo bean that is a different type from the model UserInfo that LoginHelper fills.
 * Callers read these public fields after readFromJson returns.
 */
package com.torvarex.newseditor.helper;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.obnotia.livinglibrary.beans.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlyLoginHelper implements IJsonParsable {

    /**
     * Stays null unless a response with code 10000 and a params object was parsed; a later failed
     * parse does not clear a user set earlier.
     */
    public UserInfo mUserInfo = null;
    public String msg;

    @Override
    public void readFromJon(JSONArray jsonArray) throws JSONException {

    }

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        int returnCode ;
        msg = object.optString("message");
        // A missing code reads as 1, which can never equal 10000, so an absent code is handled
        // like any failure.
        returnCode = object.optInt("code",1);
        if (returnCode == 10000){
            JSONObject params = object.optJSONObject("params");
            if (params != null){
                mUserInfo = new UserInfo();
                // Each missing string field becomes an empty string and a missing is_has_face
                // becomes 0, so no setter receives null.
                mUserInfo.setLogin_name(params.optString("login_name",""));
                mUserInfo.setPassword(params.optString("password",""));
                mUserInfo.setUser_name(params.optString("user_name",""));
                mUserInfo.setGroup_code(params.optString("group_code",""));
                mUserInfo.setGroup_name(params.optString("group_name",""));
                mUserInfo.setUser_pic(params.optString("user_pic",""));
                mUserInfo.setUser_role(params.optString("user_role",""));
                mUserInfo.setSession_id(params.optString("session_id",""));
                mUserInfo.setDevice_id(params.optString("device_id",""));
                mUserInfo.setIs_has_face(params.optInt("is_has_face",0));
            }
        }

    }
}
