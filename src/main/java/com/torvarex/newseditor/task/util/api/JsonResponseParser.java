/*
 * Converts response text into the requested class with fastjson after a validity check; only
 * resultClass is used, not resultType.
 */
package com.torvarex.newseditor.task.util.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class JsonResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
        // nothing
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        Object resultObj = null;
        try {
            // Empty text, and text org.json cannot read as an object (such as an array), yield
            // null; the check's own result is discarded.
            if(TextUtils.isEmpty(result)) return resultObj;
            new JSONObject(result); // 验证是不是json格式
        } catch (Exception ex) {
            ex.printStackTrace();
            return resultObj;
        }
        resultObj = JSON.parseObject(result, resultClass);
        return resultObj;
    }
}
