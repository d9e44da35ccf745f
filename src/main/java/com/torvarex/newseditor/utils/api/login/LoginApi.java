/*
 * Talks to the start and permission services using action-style requests. Each call puts an
 * action, appKey, tenant and timestamp plus call-specific fields into a map and adds a "sign".
 * ApiTool.getParameter turns the map into one string, posted as the "parameter" field through
 * HttpHelper. getConfigs reads host, secret and tenant from string resources, while login and
 * token calls take them from AppConfigs.config. getToken is what the CRMS and review calls wait
 * on, and it reads the uid from AppConfigs.userInfo, so that must be loaded first.
 */
package com.torvarex.newseditor.utils.api.login;

import android.content.Context;
import android.text.TextUtils;

import com.torvarex.chinamcloudlibrary.Interfaces.BaseIJSonParsable;
import com.torvarex.chinamcloudlibrary.Interfaces.LoadNetworkBack;
import com.torvarex.chinamcloudlibrary.Utils.StringSort;
import com.torvarex.chinamcloudlibrary.network.httpc.HttpHelper;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.helper.ConfigHelper;
import com.torvarex.newseditor.helper.LoginHelper;
import com.torvarex.newseditor.interfaces.TokenListener;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.api.ApiTool;
import com.torvarex.newseditor.utils.api.LoadNetworkBackOnlySuccess;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 登陆相关Api
public class LoginApi {

    // 获取应用配置
    public static void getConfigs(Context context, String appKey, LoadNetworkBack<ConfigHelper> cb) {

        // The Context is used only to read these string resources.
        String serviceUrl = context.getString(R.string.start_host);
        String secret = context.getString(R.string.start_secret);

        String tenant = context.getString(R.string.start_tenant);

        HashMap<String, String> map = new HashMap<>();

        map.put("action", "getAppConfig");
        map.put("appKey", appKey);
        map.put("tenantid", tenant);

        map.put("timestamp", "" + System.currentTimeMillis());

        // The sign is computed from the secret alone, so it is the same on every call and does not
        // depend on appKey, tenant or timestamp.
        map.put("sign", "" + StringSort.MD5Convert(secret));

        String param = ApiTool.getParameter(map);

        RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("parameter", param);

        HttpHelper helper = new HttpHelper();
        helper.getNetDataPost(cb, serviceUrl, new ConfigHelper(), params);
    }


        // 发送登陆请求
        public static void LogingData(String username, String password, LoadNetworkBack<LoginHelper> cb){
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "userLogin");
        map.put("appKey", AppConfigs.config.getQuanxianAppkey());
        map.put("tenantid", AppConfigs.config.getWebtvTenantId());
        map.put("userLoginName", username);
        map.put("passWord", password);

        // This timestamp is in milliseconds, while getToken sends a formatted date string.
        map.put("timestamp", "" + System.currentTimeMillis());


        // 生成签名密钥
        HashMap<String, String> keymap = new HashMap<String, String>();
        // Only the login name and password feed the sign, not the action, appKey or timestamp.
        keymap.put("userLoginName", username);
        keymap.put("passWord", password);
        map.put("sign", "" + ApiTool.getSecretSign(keymap));


        RequestParams params = new RequestParams();
        String param = ApiTool.getParameter(map);
        params.put("parameter", param);


        HttpHelper helper = new HttpHelper();

        // The login URL gets a trailing "/", while getToken posts to the same base without one.
        String url = AppConfigs.config.getQuanxianAPI() + "" + "/";

        helper.getNetDataPost(cb, url, new LoginHelper(), params);
    }  // 发送登陆请求

    // 获取登录Token
    public static void getToken(final TokenListener listener) {

        String url = AppConfigs.config.getQuanxianAPI() ;

        RequestParams params = new com.loopj.android.http.RequestParams();
        HashMap<String, String> map = new HashMap<>();

        map.put("action", "getAppToken");
        map.put("appKey", AppConfigs.config.getQuanxianAppkey());
        map.put("timestamp", AppUtils.formatData(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
        map.put("uid", AppConfigs.userInfo.getUserID());
        map.put("tenantid", AppConfigs.config.getWebtvTenantId());
        //post对象中map

        HashMap<String, String> mapKey = new HashMap<String, String>();
        // The sign here covers only the uid.
        mapKey.put("uid", AppConfigs.userInfo.getUserID());

        map.put("sign", "" + ApiTool.getSecretSign(mapKey));

        String param = ApiTool.getParameter(map);
        params.put("parameter", param);
        HttpHelper helper = new HttpHelper();

        helper.getNetDataPost(new LoadNetworkBackOnlySuccess<BaseIJSonParsable>() {

            @Override
            public void Suceess(BaseIJSonParsable result) throws JSONException {
                // The listener fires only when the response has a body object, a "returnData"
                // object and a non-empty "token". In every other case nothing is called, so
                // callers waiting on onOkay get no signal at all.
                if (result.object != null) {

                    JSONObject returnDataJSON = result.object.optJSONObject("returnData");
                    if (returnDataJSON != null) {


                        String token = returnDataJSON.optString("token");

                        if (!TextUtils.isEmpty(token)) {
                            listener.onOkay(token);
                        }
                    }
                }
            }
        }, url, new BaseIJSonParsable(), params);
    }  // 获取登录Token


}
