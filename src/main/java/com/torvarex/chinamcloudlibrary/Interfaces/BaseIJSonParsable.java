/*
 * Implements IJsonParsable by holding on to the object reply exactly as it is given.
 */
package com.torvarex.chinamcloudlibrary.Interfaces;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parser that only keeps the reply object, for callers that read it themselves.
 */
public class BaseIJSonParsable implements IJsonParsable {

    public JSONObject object;

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        this.object = object;
    }

    /**
     * Array replies are ignored, so object keeps its earlier value, which is null if no object
     * reply has come.
     */
    @Override
    public void readFromJon(JSONArray array) throws JSONException {
    }
}
