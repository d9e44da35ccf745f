/*
 * Every public call builds a map from the signed-in account, adds its own keys, and serialises the
 * map with fastjson. It then hands that string and a freshly stamped URL to the Retrofit Api. The
 * Api is built on first use and rebuilt whenever HttpUtils.BASEURL changes, so a base set from
 * config after startup takes effect on the next call. Each method returns an Observable, and
 * nothing is sent until something subscribes to it.
 */
package com.obnotia.livinglibrary.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obnotia.livinglibrary.base.AppContext;
import com.obnotia.livinglibrary.beans.CreateTask;
import com.obnotia.livinglibrary.beans.Dircetor;
import com.obnotia.livinglibrary.beans.PrepareTask;
import com.obnotia.livinglibrary.beans.Room;
import com.obnotia.livinglibrary.beans.RoomCreate;
import com.obnotia.livinglibrary.beans.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * The Fly API calls: each posts one form field "params", a JSON object of the signed-in Fly account
 * (device_id, session_id, login_name, group_code) and the call's own keys, to
 * HttpUtils.BASEURL + HttpUtils.URL + HttpUtils.methodParam(seconds, method).
 */
public class RetrofitHelper {
    private static RetrofitHelper instance;
    private Api api;
    private String apiBase;

    /** The context is not kept (callers hand theirs to each call). */
    public static synchronized RetrofitHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        return instance;
    }

    /**
     * Synchronized so that two threads calling at once cannot build two Api instances.
     */
    private synchronized Api api() {
        // rebuilt when the config gives another base URL
        if (api == null || !HttpUtils.BASEURL.equals(apiBase)) {
            apiBase = HttpUtils.BASEURL;
            api = new Retrofit.Builder().baseUrl(apiBase.endsWith("/") ? apiBase : apiBase + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(Api.class);
        }
        return api;
    }

    private static String url(String method) {
        // The time is in whole seconds and is taken afresh on each call; e.g. currentTimeMillis
        // 1234567 gives 1234.
        return HttpUtils.BASEURL + HttpUtils.URL + HttpUtils.methodParam(System.currentTimeMillis() / 1000, method);
    }

    private static Map<String, Object> params(Context context) {
        // getInstance runs before DEVICEID is read, so the static is already set even on the first
        // call.
        UserInfo user = AppContext.getInstance().getUserInfo(context);
        Map<String, Object> map = new HashMap<>();
        map.put("device_id", AppContext.DEVICEID);
        map.put("session_id", user.getSession_id());
        map.put("login_name", user.getLogin_name());
        map.put("group_code", user.getGroup_code());
        // A fresh map is built each time, so one call's own keys never leak into another call.
        return map;
    }

    private static Map<String, Object> room(Context context, String roomId) {
        Map<String, Object> map = params(context);
        map.put("room_id", roomId);
        return map;
    }

    public Observable<HttpResponse<ResponseList<List<Room>>>> myLiveRoomList(Context context, int page) {
        Map<String, Object> map = params(context);
        // Page and page size go as strings; e.g. page 2 with PAGESIZE 10 gives "2" and "10".
        map.put("page", page + "");
        map.put("page_size", HttpUtils.PAGESIZE + "");
        return api().myLiveRoomList(url("myLiveRoomList"), JSON.toJSONString(map));
    }

    public Observable<HttpResponse<Dircetor>> playControl(Context context, String roomId) {
        return api().playControl(url("playControl"), JSON.toJSONString(room(context, roomId)));
    }

    public Observable<HttpResponse<RoomCreate>> liveRoomDel(Context context, String roomId) {
        return api().liveRoomDel(url("liveRoomDel"), JSON.toJSONString(room(context, roomId)));
    }

    /** The name goes URL-encoded (UTF-8), as the room list gives it back and RoomAdapter decodes it. */
    public Observable<HttpResponse<RoomCreate>> createLiveRoom(Context context, String roomName) {
        Map<String, Object> map = params(context);
        try {
            // URLEncoder turns spaces into plus signs, e.g. "My room" becomes "My+room", and the
            // result is then JSON-encoded.
            map.put("room_name", URLEncoder.encode(roomName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the raw name is not
            // reached in practice.
            map.put("room_name", roomName);
        }
        return api().createLiveRoom(url("createLiveRoom"), JSON.toJSONString(map));
    }

    public Observable<HttpResponse<PrepareTask>> prepareTask(Context context, String roomId) {
        return api().prepareTask(url("prepareTask"), JSON.toJSONString(room(context, roomId)));
    }

    public Observable<HttpResponse<CreateTask>> createTask(Context context, String roomId, String channelId) {
        Map<String, Object> map = room(context, roomId);
        map.put("channel_id", channelId);
        return api().createTask(url("createTask"), JSON.toJSONString(map));
    }

    public Observable<HttpResponse<CreateTask>> stopTask(Context context, String roomId, String channelId) {
        Map<String, Object> map = room(context, roomId);
        map.put("channel_id", channelId);
        return api().stopTask(url("stopTask"), JSON.toJSONString(map));
    }

    public Observable<HttpResponse<String>> talkSoundToggle(Context context, String roomId, int status, String loginName, String userPic) {
        Map<String, Object> map = room(context, roomId);
        // status goes as a JSON number, unlike the string page values of myLiveRoomList.
        map.put("status", status);
        // Replaces the signed-in login_name that params put into the map with the one passed in.
        map.put("login_name", loginName);
        map.put("user_pic", userPic);
        return api().talkSoundToggle(url("talkSoundToggle"), JSON.toJSONString(map));
    }
}
