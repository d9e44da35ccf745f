/*
 * Wrapper for one raw list element, filled by the list helpers.
 */
package com.torvarex.newseditor.model;

import org.json.JSONObject;

public class DataContent {
    //不固定，后台什么字段，就取出来显示
    public JSONObject datas;
}
