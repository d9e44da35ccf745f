/*
 * Parses a task list response that branches on a boolean state. When state is true, it takes the
 * paging total and wraps each element of data.meta as a TaskThings that holds its raw JSON. When
 * state is false, it copies error.code and error.description instead. Callers read the public
 * fields after readFromJson returns.
 */
package com.torvarex.newseditor.helper;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.newseditor.model.TaskThings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskThingsHelper implements IJsonParsable {


    /**
     * Appended to on each successful call and never cleared.
     */
    public ArrayList<TaskThings> mTaskThingList=new ArrayList<>();
    /**
     * Left unchanged when paging is absent, so it stays 0 on a fresh helper.
     */
    public int total=0;
    public int code=0;
    public String description=null;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        // A missing state reads as false and takes the error branch.
        boolean state = jsonObject.optBoolean("state", false);
        if (state) {
            JSONObject paging = jsonObject.optJSONObject("paging");
            if (paging != null) {
                total = paging.optInt("total");
            }
            //解析具体的任务
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                // optJSONArray returns null when meta is absent, and the loop then adds
                // no tasks.
                JSONArray meta = data.optJSONArray("meta");
                for (int i = 0; meta != null && i < meta.length(); i++) {
                    TaskThings taskThings=new TaskThings();
                    JSONObject datas = meta.getJSONObject(i);
                    taskThings.datas=datas;
                    mTaskThingList.add(taskThings);
                }
            }
        }else {
            //解析错误信息
            JSONObject error = jsonObject.optJSONObject("error");
            if (error != null) {
                // With no error object, code stays 0 and description stays null.
                code=error.optInt("code");
                description=error.optString("description");
            }
        }
    }

    @Override
    public void readFromJon(JSONArray arry) throws JSONException {

    }
}
