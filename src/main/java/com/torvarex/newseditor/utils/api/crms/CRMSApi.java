/*
 * Builds and sends requests to the CRMS catalog and review services, always attaching the
 * signed-in user's name, id and tenant id plus a token. Each token-less overload first calls
 * LoginApi.getToken and forwards to the overload that takes the token, so a request goes out only
 * after a non-empty token arrives. Catalog calls go through HttpHelper with loopj RequestParams
 * and parse into a CrmsColumnHelper. The detail and review-list calls use xUtils GET requests and
 * hand the response to the caller's CommonCallback. Request-specific fields travel as one JSON
 * string under the "params" key.
 */
package com.torvarex.newseditor.utils.api.crms;

import com.torvarex.chinamcloudlibrary.Interfaces.LoadNetworkBack;
import com.torvarex.chinamcloudlibrary.network.httpc.HttpHelper;
import com.torvarex.newseditor.helper.CrmsColumnHelper;
import com.torvarex.newseditor.interfaces.TokenListener;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.Column;
import com.torvarex.newseditor.utils.api.LoadNetworkBackOnlySuccess;
import com.torvarex.newseditor.utils.api.login.LoginApi;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

// 获取和Crms相关服务的Api
public class CRMSApi {


    // 获取用户可以使用的栏目列表
    public static void getCrmsCatalogs(final LoadNetworkBack<CrmsColumnHelper> call, final String... types) {

        //获取登录token
        LoginApi.getToken(new TokenListener() {
            @Override
            public void onOkay(String token) {
                // This runs only inside the token callback, so if getToken never delivers a token,
                // call is never invoked at all.
                getCrmsCatalogs(token, call, types);
            }
        });
    }  // 获取用户可以使用的栏目列表


    // 获取用户可以使用的栏目列表
    @Deprecated
    public static void getCrmsCatalogs(String token) {
        String crmsURL = AppConfigs.config.getCRMSapi() + "/product/api/getCatalogs";
        RequestParams params = new RequestParams();

        // Prefixing with "" turns a null user name or id into the text "null" instead of passing
        // null on.
        params.put("username", "" + AppConfigs.userInfo.getUserName());
        params.put("uid", "" + AppConfigs.userInfo.getUserID());
        params.put("token", token);
        params.put("tenantid", AppConfigs.config.getWebtvTenantId());


        JSONObject param = new JSONObject();
        JSONArray resourcetype = new JSONArray();

        // The fixed resource types 1 through 4 are sent as JSON numbers. The varargs overload
        // below sends each type as a JSON string.
        resourcetype.put(1);
        resourcetype.put(2);
        resourcetype.put(3);
        resourcetype.put(4);

        try {
            param.put("resourcetype", resourcetype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("params", param.toString());

        HttpHelper helper = new HttpHelper();
        helper.getNetData(new LoadNetworkBackOnlySuccess<CrmsColumnHelper>() {

            @Override
            public void Suceess(CrmsColumnHelper result) {
                // The shared Column.crms list is cleared before it is refilled, so code reading it
                // sees only the latest catalog set rather than an accumulation of earlier
                // responses.
                Column.crms.clear();
                Column.crms.addAll(result.mCmsColumns);
            }
        }, crmsURL, new CrmsColumnHelper(), params);
    }  // 获取用户可以使用的栏目列表

    // 获取用户可以使用的栏目列表
    public static void getCrmsCatalogs(String token, final LoadNetworkBack<CrmsColumnHelper> call, final String... types) {
        String crmsURL = AppConfigs.config.getCRMSapi() + "/product/api/getCatalogs";
        RequestParams params = new RequestParams();

        params.put("username", "" + AppConfigs.userInfo.getUserName());
        params.put("uid", "" + AppConfigs.userInfo.getUserID());
        params.put("token", token);
        params.put("tenantid", AppConfigs.config.getWebtvTenantId());


        JSONObject param = new JSONObject();
        JSONArray resourcetype = new JSONArray();

        // With no types passed, the loop adds nothing and the request carries "resourcetype":[].
        // Passing "1","2" yields ["1","2"].
        for (String type : types)
            resourcetype.put(type);

        try {
            param.put("resourcetype", resourcetype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("params", param.toString());

        HttpHelper helper = new HttpHelper();
        // call receives the parsed CrmsColumnHelper directly, unlike the deprecated overload,
        // which writes into Column.crms.
        helper.getNetData(call, crmsURL, new CrmsColumnHelper(), params);
    }  // 获取用户可以使用的栏目列表


    public static void getVideoDetail(String id, final Callback.CommonCallback callback) {
        String serverUrl = AppConfigs.config.getCRMSapi() + "/product/api/getResourceDetail";
        // par is final so the token callback below can add the token to this same object after the
        // other fields are set. The GET is issued only from inside that callback.
        final org.xutils.http.RequestParams par = new org.xutils.http.RequestParams(serverUrl);

        par.addBodyParameter("username", AppConfigs.userInfo.getUserName());
        par.addBodyParameter("uid", AppConfigs.userInfo.getUserID());
        par.addBodyParameter("tenantid", AppConfigs.config.getWebtvTenantId());
        JSONObject params = new JSONObject();
        try {
            params.put("id", "" + id);
            params.put("opration", "examine");

            par.addBodyParameter("params", params.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //获取登录token
        LoginApi.getToken(new TokenListener() {
            @Override
            public void onOkay(String token) {
                par.addBodyParameter("token", token);
                x.http().get(par, callback);
            }
        });
    }


    // 获取待审核任务列表
    public static void getMaterialReviewList(final int page, final int pageSize, final Callback.CommonCallback call) {
        //获取登录token
        LoginApi.getToken(new TokenListener() {
            @Override
            public void onOkay(String token) {
                getMaterialReviewList(token, page, pageSize, call);
            }
        });
    }

    // 获取待审核任务列表
    public static void getMaterialReviewList(String token, final int page, final int pageSize, final Callback.CommonCallback call) {
        // The review list uses the getCRMSshenhe base URL, not the getCRMSapi one used by the
        // catalog calls.
        String serverUrl = AppConfigs.config.getCRMSshenhe() + "/api/getTask";
        org.xutils.http.RequestParams par = new org.xutils.http.RequestParams(serverUrl);


        par.addBodyParameter("uid", AppConfigs.userInfo.getUserID());
        par.addBodyParameter("username", AppConfigs.userInfo.getUserName());
        par.addBodyParameter("tenantid", AppConfigs.config.getWebtvTenantId());
        par.addBodyParameter("token", token);

        JSONObject params = new JSONObject();
        try {
            // Page and size are sent as strings, so page 2 with pageSize 20 gives
            // "currentpage":"2" and "rownum":"20".
            params.put("currentpage", "" + page);
            params.put("rownum", "" + pageSize);
            params.put("type", "1,2");
            params.put("examineflag", "0,1");

            par.addBodyParameter("params", params.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON throws, the request still goes out without a "params" field,
        // because the catch only logs.
        x.http().get(par, call);
    }


}
