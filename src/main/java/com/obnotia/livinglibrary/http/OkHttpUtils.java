/*
 * Lazily creates one shared instance whose single OkHttpClient serves every post and reuses its
 * connections.
 */
package com.obnotia.livinglibrary.http;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Plain OkHttp posts of the Fly API's "params" form field, for calls made outside Retrofit. */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public void execute(String url, String params, Callback callback) {
        Request request = new Request.Builder().url(url).post(new FormBody.Builder().add("params", params).build()).build();
        // enqueue returns at once, and OkHttp runs the callback on its own worker thread, so any
        // UI work there must be posted to the main thread.
        client.newCall(request).enqueue(callback);
    }
}
