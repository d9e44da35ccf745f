/*
 * Parses a web article list response. On returnCode "0000" it records returnData.total and wraps
 * each returnData.news element as a DataContent holding the raw object; other codes change
 * nothing.
 */
package com.torvarex.newseditor.helper;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.newseditor.model.DataContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebArticleListContentHelper implements IJsonParsable {

    /**
     * Grows across calls and is never cleared here.
     */
    public ArrayList<DataContent> dataContents = new ArrayList<>();
    public int total = 0;

    @Override
    public void readFromJon(JSONArray arry) throws JSONException {

    }

    @Override
    public void readFromJson(JSONObject obj) throws JSONException {
        if(obj.optString("returnCode").equals("0000")){
            JSONObject jsonObject = obj.getJSONObject("returnData");
            // Replaced by each successful parse while the list keeps growing, so after two pages
            // total reflects only the second.
            total = jsonObject.optInt("total");
            // A missing news array throws JSONException after total has already been updated.
            JSONArray news = jsonObject.getJSONArray("news");
            for (int i = 0; i < news.length(); i++) {
                DataContent dataContent = new DataContent();
                JSONObject data = news.getJSONObject(i);
                dataContent.datas = data;
                dataContents.add(dataContent);
            }
        }
    }
}
