/*
 * Reads a submission result: isSuccess becomes true only when "code" is "0000", and description is
 * always overwritten from the response, becoming "" when the key is absent, so the default only
 * holds until readFromJson runs.
 */
package com.torvarex.newseditor.helper;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmsVideoExamineHelper implements IJsonParsable {

    public boolean isSuccess = false;
    public JSONObject data;
    public String description = "提交失败";

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        description = object.optString("description");
        if (object.optString("code").equals("0000")) {
            isSuccess = true;
        }
    }

    @Override
    public void readFromJon(JSONArray array) throws JSONException {

    }
}
