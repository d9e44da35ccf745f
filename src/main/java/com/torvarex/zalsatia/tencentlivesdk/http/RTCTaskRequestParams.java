/*
 * xUtils request params that add the same Accept, Content-Type and Accept-Language headers to
 * every request, whether or not a URI is given.
 */
package com.torvarex.zalsatia.tencentlivesdk.http;

import org.xutils.http.RequestParams;

public class RTCTaskRequestParams extends RequestParams {

    public RTCTaskRequestParams() {
        super();
        intPublicParams();
    }

    public  RTCTaskRequestParams(String uri) {
        super(uri);
        intPublicParams();
    }

    private void intPublicParams() {
        //添加请求接口头
        addHeader("Accept", "application/json; version=2.3");
        // The body is declared as form-encoded, while Accept asks for JSON of API version 2.3.
        addHeader("Content-Type", "application/x-www-form-urlencoded");
        addHeader("Accept-Language", "zh-CN");
    }
}
