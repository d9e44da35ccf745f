/*
 * Keeps the raw returnData object when returnCode is "0000"; otherwise data stays null, and a
 * success response without returnData throws JSONException.
 */
package com.torvarex.newseditor.helper;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailContentHelper implements IJsonParsable {
    public JSONObject data;

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        if (object.optString("returnCode").equals("0000")) {
            data = object.getJSONObject("returnData");
        }

    }

    @Override
    public void readFromJon(JSONArray array) throws JSONException {

    }
}
