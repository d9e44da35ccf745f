package com.torvarex.chinamcloudlibrary.network.httpc;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The one loopj client shared by every request of the app.
 */
public class HttpClientUtils {

    public static AsyncHttpClient mHttpClient = new AsyncHttpClient();

    static {
        mHttpClient.setTimeout(20 * 1000);
    }
}
