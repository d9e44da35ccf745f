/*
 * Calls the live-room service at HttpUtils.BASEURL plus HttpUtils.URL plus a method path.
 * HttpUtils.methodParam builds that path from the current Unix time in seconds and a method name.
 * Each request serializes its fields with fastjson into one JSON string, sent by POST as the
 * "params" body field. Login parses its response into a FlyLoginHelper through HttpHelper, while
 * the room list goes to the caller's xUtils CommonCallback.
 */
package com.torvarex.newseditor.utils.api.fly;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.torvarex.chinamcloudlibrary.Interfaces.LoadNetworkBack;
import com.torvarex.chinamcloudlibrary.network.httpc.HttpHelper;
import com.torvarex.newseditor.helper.FlyLoginHelper;
import com.torvarex.newseditor.utils.AppConfigs;
import com.obnotia.livinglibrary.base.AppContext;
import com.obnotia.livinglibrary.http.HttpUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class FlyApi {
    public static void login(String name, String pwd, String app_version, LoadNetworkBack<FlyLoginHelper> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("group_code", AppConfigs.config.getFeiliuTenantId());
        map.put("login_name", name);
        map.put("password", pwd);

        map.put("app_version", app_version);
        map.put("unit_type", Build.MANUFACTURER + " " + Build.PRODUCT);

        AppContext.getInstance();
        map.put("device_id", AppContext.DEVICEID);
        // Login always sends an empty session_id. getFlyRoomList below instead takes one from its
        // caller.
        map.put("session_id", "");

        // Dividing by 1000 gives seconds, unlike LoginApi, which sends milliseconds or a formatted
        // date.
        long time = System.currentTimeMillis() / 1000;
        String url = HttpUtils.methodParam(time, "login");

        String paramsLogin = JSON.toJSONString(map);
        RequestParams params = new RequestParams();
        params.put("params", paramsLogin);

        HttpHelper helper = new HttpHelper();
        helper.getNetDataPost(callback, HttpUtils.BASEURL + HttpUtils.URL + url, new FlyLoginHelper(), params);
    }


    public static <T> void getFlyRoomList(String group_code, String login_name, String session_id, final Callback.CommonCallback<T> callback) {

        long time = System.currentTimeMillis() / 1000;
        Map<String, String> map = new HashMap<String, String>();
        map.put("group_code", group_code);
        map.put("login_name", login_name);

        // Only the first page, with a page size of one, is requested, so at most one room is asked
        // for.
        map.put("page", "1");
        map.put("page_size", "1");

        AppContext.getInstance();
        map.put("device_id", AppContext.DEVICEID);
        map.put("session_id", session_id);

        String url = HttpUtils.methodParam(time, "myLiveRoomList");

        String paramsLogin = JSON.toJSONString(map);

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams();
        params.setUri(HttpUtils.BASEURL + HttpUtils.URL + url);
        params.addBodyParameter("params", paramsLogin);

        x.http().request(HttpMethod.POST, params, callback);
    }


}
