/*
 * Turns a news list response into DataContent wrappers, one for each element of
 * returnData.newsList, and keeps each element's raw JSON object; any returnCode other than "0000"
 * leaves the list untouched.
 */
package com.torvarex.newseditor.helper;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.newseditor.model.DataContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListContentHelper implements IJsonParsable {

    /**
     * Never cleared, so parsing two responses into one helper appends both lists.
     */
    public ArrayList<DataContent> dataContents = new ArrayList<>();

    @Override
    public void readFromJon(JSONArray arry) throws JSONException {

    }

    @Override
    public void readFromJson(JSONObject obj) throws JSONException {
        if(obj.optString("returnCode").equals("0000")){
            // When the code is 0000, a missing returnData or newsList throws JSONException to the
            // caller.
            JSONArray jsonArray = obj.getJSONObject("returnData").getJSONArray("newsList");
            for (int i = 0; i < jsonArray.length(); i++) {
                DataContent dataContent = new DataContent();
                JSONObject data = jsonArray.getJSONObject(i);
                dataContent.datas = data;
                dataContents.add(dataContent);
            }
        }
    }
}
