/*
 * Marks success only when returnCode is "0000" and returnDesc is exactly "success"; data is never
 * assigned here.
 */
package com.torvarex.newseditor.helper;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamineHelper implements IJsonParsable {

    public boolean isSuccess = false;
    public JSONObject data;

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        if (object.optString("returnCode").equals("0000")) {
            isSuccess = object.optString("returnDesc").equals("success");
        }
    }

    @Override
    public void readFromJon(JSONArray array) throws JSONException {

    }
}
