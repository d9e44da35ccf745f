/*
 * Declares the Retrofit service for every call to the live-room back end. Each method issues a
 * form-encoded POST to a URL the caller passes in whole, with the request packed into one form
 * field named "params". Each reply comes back as an RxJava Observable of HttpResponse wrapping the
 * typed payload. The two room-list calls add a ResponseList layer around a List of Room. Because
 * the URL is a runtime argument, the interface holds no paths; callers build the URL and serialize
 * the parameters before calling.
 */
package com.obnotia.livinglibrary.http;

import com.obnotia.livinglibrary.beans.CreateTask;
import com.obnotia.livinglibrary.beans.Dircetor;
import com.obnotia.livinglibrary.beans.PrepareTask;
import com.obnotia.livinglibrary.beans.Room;
import com.obnotia.livinglibrary.beans.RoomCreate;
import com.obnotia.livinglibrary.beans.RoomDetail;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * As with Retrofit's RxJava adapter, no request goes out until the returned Observable is
 * subscribed.
 */
public interface Api {

    /**
     * 现场直播
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResponse<ResponseList<List<Room>>>> myLiveRoomList(@Url String url, @Field("params") String param);

    /**
     * 首页数据
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResponse<ResponseList<List<Room>>>> homePage(@Url String url, @Field("params") String param);

    /**
     * 获取文稿
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResponse<Dircetor>> playControl(@Url String url, @Field("params") String param);

    /**
     * 删除房间
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResponse<RoomCreate>> liveRoomDel(@Url String url, @Field("params") String param);

    /**
     * 创建房间
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResponse<RoomCreate>> createLiveRoom(@Url String url, @Field("params") String param);

    /**
     * 直播间详情
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResponse<RoomDetail>> liveRoomDetail(@Url String url, @Field("params") String param);

    /**
     * 创建任务
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResponse<CreateTask>> createTask(@Url String url, @Field("params") String param);


    /**
     * 停止任务
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResponse<CreateTask>> stopTask(@Url String url, @Field("params") String param);


    /**
     * 准备任务
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResponse<PrepareTask>> prepareTask(@Url String url, @Field("params") String param);


    /**
     * 切换对讲声音
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResponse<String>> talkSoundToggle(@Url String url, @Field("params") String param);

}
