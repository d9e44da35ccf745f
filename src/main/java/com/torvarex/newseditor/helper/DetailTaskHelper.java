/*
 * Reads a task-detail response keyed by a boolean "state". When true, data is the "meta" object
 * inside "data", or null if either is missing; when false or absent, the error's code and
 * description are copied, with code staying 0 when not given.
 */
package com.torvarex.newseditor.helper;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailTaskHelper implements IJsonParsable {
    public JSONObject data;

    public int code;
    public String description;

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        boolean state = object.optBoolean("state", false);
        if (state) {
            JSONObject datajson = object.optJSONObject("data");
            if (datajson != null) {
                data = datajson.optJSONObject("meta");
            }
        } else {
            JSONObject error = object.optJSONObject("error");
            if (error != null) {
                code = error.optInt("code");
                description = error.optString("description");
            }
        }
    }

    @Override
    public void readFromJon(JSONArray array) throws JSONException {

    }
}
