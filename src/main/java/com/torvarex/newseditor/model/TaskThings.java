/*
 * Wraps a single org.json JSONObject in the public field datas.
 */
package com.torvarex.newseditor.model;

import org.json.JSONObject;

public class TaskThings {
    public JSONObject datas;
}
