/*
 * Reads the live count from params.total into the string field total, and falls back to "0".
 */
package com.torvarex.newseditor.helper;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveListHelper implements IJsonParsable {

    public String total = "0";//记录多少直播
    public int returnCode;

    @Override
    public void readFromJson(JSONObject obj) throws JSONException {
        // Reset first, so a response without params does not keep an earlier count.
        total = "0";
        // Any exception while copying or reading is caught and printed, and total then stays "0".
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            JSONObject params = jsonObject.optJSONObject("params");
            if(params != null){
                total = params.optString("total","0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void readFromJon(JSONArray array) throws JSONException {

    }
}
