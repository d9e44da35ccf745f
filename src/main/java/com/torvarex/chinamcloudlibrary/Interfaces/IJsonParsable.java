/*
 * Declares the two callbacks through which a parser receives a decoded JSON reply.
 */
package com.torvarex.chinamcloudlibrary.Interfaces;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parser that HttpHelper fills from a reply: a JSON object goes to readFromJson, a JSON array to
 * readFromJon.
 */
public interface IJsonParsable {

    /**
     * Either method may throw JSONException while it reads fields.
     */
    void readFromJson(JSONObject object) throws JSONException;

    void readFromJon(JSONArray array) throws JSONException;
}
