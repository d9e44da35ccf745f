/*
 * Parses the editor login response. returnCode and returnDesc are always copied. Only on the
 * AppConfigs success code is a model UserInfo built from returnData, including the optional
 * userApp object.
 */
package com.torvarex.newseditor.helper;

import android.util.Log;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.newseditor.model.UserInfo;
import com.torvarex.newseditor.utils.AppConfigs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper implements IJsonParsable {

    public int returnCode;
    public String returnDesc;
    public UserInfo mUserInfo;

    @Override
    public void readFromJon(JSONArray array) throws JSONException {

    }

    @Override
    public void readFromJson(JSONObject obj) throws JSONException {
        Log.e("test","object:"+obj.toString());
        // A missing returnCode reads as 1.
        returnCode = obj.optInt("returnCode",1);
        returnDesc = obj.optString("returnDesc");
        if (returnCode == AppConfigs.NET_DATA_SUCCESS){
            mUserInfo = new UserInfo();
            // returnData must be present here; if it is missing, JSONException propagates after
            // mUserInfo has already been replaced by an empty UserInfo.
            JSONObject jsonObject = obj.getJSONObject("returnData");
            mUserInfo.setUserID(jsonObject.optString("userID"));
            mUserInfo.setUserName(jsonObject.optString("userName"));
            mUserInfo.setUserAvatar(jsonObject.optString("userAvatar"));
            if (jsonObject.has("userApp")){
                try {
                    // optString gives "null" for a JSON null and "" for an empty value, so both
                    // skip setUserApp; a value that is not an object makes getJSONObject throw,
                    // the catch swallows it, and userApp stays unset.
                    if (!jsonObject.optString("userApp").equals("null") && !jsonObject.optString("userApp").equals(""))
                        mUserInfo.setUserApp(jsonObject.getJSONObject("userApp"));
                }catch (Exception e){

                }
            }
        }
    }
}
