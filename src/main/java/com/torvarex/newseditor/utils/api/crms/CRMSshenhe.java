/*
 * Fetches the audit information for one review task and submits an audit decision to the CRMS
 * review service. Each public operation has a token-less overload that waits for LoginApi.getToken
 * and then calls the overload that takes the token, so nothing is sent if no token is delivered.
 * Both requests carry the user name, uid, token and tenant id as body fields, with task fields
 * packed as a JSON string under "params". The fetch is a GET, the submit is a POST, and results go
 * straight to the caller's xUtils CommonCallback.
 */
package com.torvarex.newseditor.utils.api.crms;

import com.torvarex.newseditor.interfaces.TokenListener;
import com.torvarex.newseditor.model.SubmitVideoExamine;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.api.login.LoginApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 获取审核信息以及提交信息到后台
public class CRMSshenhe {

    // 视频审核 - 通过
    public static int VIDEO_EXAMINE_PASS = 1;
    // 视频审核 - 驳回
    public static int VIDEO_EXAMINE_REJECT = 2;

    /**
     * <pre>
     * 功能描述：获取审核的信息
     * 注意事项：无
     * </pre>
     *
     * @param taskid
     * @param callback
     */
    public static void getAuditInfo(final String taskid, final Callback.CommonCallback callback) {

        LoginApi.getToken(new TokenListener() {
            @Override
            public void onOkay(String token) {
                getAuditInfo(token, taskid, callback);
            }
        });
    }

    /**
     * <pre>
     * 功能描述：获取审核的信息
     * 注意事项：无
     * </pre>
     *
     * @param taskid
     * @param callback
     */
    public static void getAuditInfo(String token, final String taskid, final Callback.CommonCallback callback) {

        String serverUrl = AppConfigs.config.getCRMSshenhe() + "/api/getAuditInfo";
        RequestParams par;
        par = new RequestParams(serverUrl);

        par.addBodyParameter("username", AppConfigs.userInfo.getUserName());
        par.addBodyParameter("uid", AppConfigs.userInfo.getUserID());
        par.addBodyParameter("token", token);
        par.addBodyParameter("tenantid", AppConfigs.config.getWebtvTenantId());

        JSONObject params = new JSONObject();
        try {
            // If a JSONException occurs here, "params" is never added, but the GET below is still
            // sent.
            params.put("taskid", taskid);

            // 加入客户端信息
            params.put("client", "app");

            par.addBodyParameter("params", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        x.http().get(par, callback);
    }

    /**
     * <pre>
     * 功能描述：提交审核的信息
     * 注意事项：无
     * </pre>
     *
     * @param data
     * @param callback
     */
    public static void submitVideoExamine(final SubmitVideoExamine data, final Callback.CommonCallback callback) {

        LoginApi.getToken(new TokenListener() {
            @Override
            public void onOkay(String token) {
                // The token-taking overload takes callback before data, the reverse of this
                // method's order, so arguments must be swapped when calling it directly.
                submitVideoExamine(token, callback, data);
            }
        });

    }

    /**
     * <pre>
     * 功能描述：提交审核的信息
     * 注意事项：无
     * </pre>
     *
     * @param data
     * @param callback
     */
    public static void submitVideoExamine(String token, final Callback.CommonCallback callback, final SubmitVideoExamine data) {

        String serverUrl = AppConfigs.config.getCRMSshenhe() + "/api/commitAuditInfo";
        RequestParams param = new RequestParams();
        param.setUri(serverUrl);

        JSONObject params = new JSONObject();

        try {
            params.put("taskid", "" + data.taskid);
            params.put("state", data.sate);
            // The note is always wrapped in a one-element array with empty inpoint and outpoint. A
            // note "ok" becomes [{"inpoint":"","outpoint":"","note":"ok"}], and a null data.note
            // is sent as the text "null".
            JSONArray noteArray = new JSONArray();
            JSONObject noteItem = new JSONObject();
            noteItem.put("inpoint", "");
            noteItem.put("outpoint", "");
            noteItem.put("note", "" + data.note);
            noteArray.put(noteItem);
            params.put("note", noteArray);
            params.put("exmaintoken", "" + data.exmaintoken);
            // The submission time comes from the device clock, formatted as yyyy-MM-dd HH:mm:ss at
            // send time rather than taken from data.
            params.put("time", AppUtils.formatData(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

            param.addBodyParameter("params", params.toString());

            // The user and token fields are added inside the try, so a JSONException earlier in
            // the block sends the POST without them as well as without "params".
            param.addBodyParameter("username", AppConfigs.userInfo.getUserName());
            param.addBodyParameter("uid", AppConfigs.userInfo.getUserID());
            param.addBodyParameter("token", token);
            param.addBodyParameter("tenantid", AppConfigs.config.getWebtvTenantId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        x.http().request(HttpMethod.POST, param, callback);
    }
}
