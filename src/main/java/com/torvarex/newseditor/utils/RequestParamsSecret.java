/*
 * Request parameters that also record every string put into a map. putSecret adds fixed public
 * parameters and then a "sign" value, computed with StringSort from the sorted map plus appSecret.
 * It should follow all other puts, since later ones are left out of the sign.
 */
package com.torvarex.newseditor.utils;

import com.torvarex.chinamcloudlibrary.Utils.StringSort;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

public class RequestParamsSecret extends RequestParams {

    HashMap<String, String> maps = new HashMap<>();

    @Override
    public void put(String arg0, String arg1) {
        super.put(arg0, arg1);
        maps.put(arg0, arg1);
    }

    /**
     * 添加加密公共参数
     */
    public void putSecret(String appSecret) {
        this.putPublicParameter();
        String sign = StringSort.MD5Convert(StringSort.getHashMapSort(maps) + appSecret);
        this.put("sign", sign);
    }

    /**
     * 公共参数
     */
    private void putPublicParameter() {
        this.put("api_version", "1.3.7");
        this.put("tenantid", "YOUR_TENANT_ID");

    }
}
