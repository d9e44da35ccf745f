/*
 * xUtils response parser that turns a response body into an object of the requested class using
 * fastjson. It returns null for an empty body or for text that org.json cannot read as a JSON
 * object.
 */
package com.torvarex.zalsatia.tencentlivesdk.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class JsonResponseParser implements ResponseParser {
    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        Object resultObject = null;
        try {
            // An empty or null body gives null without any parsing.
            if (TextUtils.isEmpty(result)) {
                return resultObject;
            }
            // 校验是否为合法的JSON对象
            new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return resultObject;
        }
        // Only resultClass drives the mapping; resultType is not used.
        resultObject = JSON.parseObject(result, resultClass);
        return resultObject;
    }
}
