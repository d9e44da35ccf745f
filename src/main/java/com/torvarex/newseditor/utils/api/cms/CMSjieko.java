/*
 * Calls for the article service at AppConfigs.config.getCMSjieko(): submitting an article, listing
 * and reading articles for audit, fetching audit options, auditing, and syncing a user. Requests
 * go out through xUtils with a CommonCallback, through HttpHelper with a parsing helper and a
 * LoadNetworkBack, or, in syncUser, straight through the shared HttpClientUtils.mHttpClient. Every
 * method except getWebArticleDetail and syncUser reads AppConfigs.userInfo without a null check,
 * so a logged-in user is expected before they are called.
 */
package com.torvarex.newseditor.utils.api.cms;

import android.text.TextUtils;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.chinamcloudlibrary.Interfaces.LoadNetworkBack;
import com.torvarex.chinamcloudlibrary.model.TaskInfo;
import com.torvarex.chinamcloudlibrary.network.httpc.HttpClientUtils;
import com.torvarex.chinamcloudlibrary.network.httpc.HttpHelper;
import com.torvarex.newseditor.helper.ArticleDetailRetrunDataHelper;
import com.torvarex.newseditor.helper.ExamineHelper;
import com.torvarex.newseditor.model.BasicsData;
import com.torvarex.newseditor.model.ImageGroup;
import com.torvarex.newseditor.utils.AppConfigs;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 《新》资讯接口
 */
public class CMSjieko {

    /**
     * The whole request is built as one JSONObject and posted as a JSON body; basicsData.cmsColumn
     * must be set. Many fields are concatenated with "", which turns a null into the text "null",
     * and that text is emptied after serialization.
     */
    public static <T> void addArticle(BasicsData basicsData, ArrayList<ImageGroup> imageContent, int articleType, org.xutils.common.Callback.CommonCallback<T> call) throws JSONException {
        String serverUrl = AppConfigs.config.getCMSjieko() + "/api/article/addArticle";

        JSONObject params = new JSONObject();
        params.put("subTitle", "");
        params.put("username", AppConfigs.userInfo.getUserName());
        params.put("source", basicsData.source+"");
        params.put("catalogId", basicsData.cmsColumn.getId()+"");
        params.put("siteId", AppConfigs.config.getCMSSiteID());
        params.put("title", basicsData.title);
        params.put("keyword", basicsData.keyword+"");
        params.put("summary", basicsData.abstracts+"");
        params.put("content", basicsData.content+"");
        params.put("shortTitle", "");
        params.put("listTitle", basicsData.listTitle+"");
        params.put("videoUrl", basicsData.videoUrl+"");
        params.put("handle", "add");
        params.put("type", "" + articleType);
        params.put("isTop", "0");
        // articleId and videoId are put without conversion. org.json removes a key whose value is
        // null, so a null id is left out of the body instead of being sent empty.
        params.put("articleId", basicsData.articleId);
        params.put("isPublish", "1");
        params.put("catalogName", basicsData.cmsColumn.getName());
        params.put("logo", "");
        params.put("videoId", basicsData.videoId);
        params.put("publishDate", "");
        // The current time in milliseconds, as a string, is sent as orderFlag.
        params.put("orderFlag", System.currentTimeMillis() + "");
        params.put("sourceSystem", 2);

        // TextUtils.isEmpty covers both null and "", and either falls back to the logged-in user
        // name.
        if (TextUtils.isEmpty(basicsData.author))
            params.put("author", AppConfigs.userInfo.getUserName());
        else
            params.put("author", basicsData.author);


        TaskInfo taskInfo = basicsData.taskInfo;
        // The task fields are added only when the article belongs to a task. commandCallbackJson
        // is embedded as a JSON string, while mediaTaskInfoVo is embedded as a nested object.
        if (taskInfo != null) {

            JSONObject commandCallbackJson = new JSONObject();

            commandCallbackJson.put("loginname", AppConfigs.userInfo.getUserName());
            commandCallbackJson.put("group_code", AppConfigs.config.getCMCGroupId());
            commandCallbackJson.put("callback_url", AppConfigs.config.getCommandCallback());
            commandCallbackJson.put("ms3", AppConfigs.config.getCRMSHost());
            commandCallbackJson.put("task_type", taskInfo.getTask_type());
            commandCallbackJson.put("task_id", taskInfo.getTask_id());
            commandCallbackJson.put("task_name", taskInfo.getTask_name());
            commandCallbackJson.put("current_step_code", taskInfo.getCurrent_step_code());
            commandCallbackJson.put("current_step_name", taskInfo.getCurrent_step_name());
            commandCallbackJson.put("object_type", "doc");

            params.put("commandCallbackJson", commandCallbackJson.toString());
            params.put("statusCallbackUrl", AppConfigs.config.getCommandCallback());
            params.put("ms3", AppConfigs.config.getCRMSHost());


            JSONObject mediaTaskInfoVo = new JSONObject();

            mediaTaskInfoVo.put("task_id", taskInfo.getTask_id());
            mediaTaskInfoVo.put("task_name", taskInfo.getTask_name());
            mediaTaskInfoVo.put("current_step_id", taskInfo.getTask_step_id());
            mediaTaskInfoVo.put("current_step_code", taskInfo.getCurrent_step_code());
            mediaTaskInfoVo.put("current_step_name", taskInfo.getCurrent_step_name());
            mediaTaskInfoVo.put("source", basicsData.source+"");
            mediaTaskInfoVo.put("app_id", "");
            mediaTaskInfoVo.put("sign", "");
            mediaTaskInfoVo.put("group_code", AppConfigs.config.getCMCGroupId());
            mediaTaskInfoVo.put("callback_url", AppConfigs.config.getCommandCallback());

            params.put("mediaTaskInfoVo", mediaTaskInfoVo);
        }


        // appCustomParams always has the same fixed shape, whatever the article holds: customStyle
        // with an empty imgPath and type 0, plus movie.
        JSONObject custom =  new JSONObject();
        custom.put("imgPath",new JSONArray());
        custom.put("type", 0);

        JSONObject movie = new JSONObject();
        movie.put("AppCustomParams","默认");

        JSONObject shiping = new JSONObject();

        shiping.put("customStyle", custom);
        shiping.put("movie", movie);

        params.put("appCustomParams", shiping);

        JSONArray image = new JSONArray();
        if (imageContent != null) {
            // For example, three groups send only the first two. An empty list gives a bound of
            // -1, so the loop sends nothing and images is an empty array.
            for (int i = 0; i < imageContent.size() - 1; i++) {//不提交最后一项
                JSONObject imageTemp = new JSONObject();
                ImageGroup tempImage = imageContent.get(i);
                imageTemp.put("image", tempImage.path);
                imageTemp.put("note", tempImage.inputWord);
                image.put(imageTemp);
            }
        }
        params.put("images", image);

        // The replacement works on the serialized text, so it also reaches nested objects such as
        // mediaTaskInfoVo.
        String mString = params.toString();
        // String values that are exactly "null" are sent as empty strings.
        mString = mString.replace("\"null\"", "\"\"");
        RequestParams p = new RequestParams(serverUrl);
        // setAsJsonContent makes xUtils send the body as JSON; the result arrives through call.
        p.setAsJsonContent(true);
        p.setBodyContent(mString);
        x.http().post(p, call);

    }

    /**
     * Articles for audit are listed by tenant and user name, with type fixed to "TOME"; paging
     * uses page and size.
     */
    public static <T> void getWebArticleList(int page, int pageSize, org.xutils.common.Callback.CommonCallback<T> call) {
        String cmsURL = AppConfigs.config.getCMSjieko()+"/api/article/getAuditList";
        RequestParams params = new RequestParams(cmsURL);

        params.addQueryStringParameter("TenantID", AppConfigs.config.getWebtvTenantId() + "");
        params.addQueryStringParameter("userName",AppConfigs.userInfo.getUserName());
        params.addQueryStringParameter("page",page+"");
        params.addQueryStringParameter("size",pageSize+"");
        params.addQueryStringParameter("type","TOME");

        x.http().request(HttpMethod.GET, params,call);

    }

    /**
     * The detail is fetched by id and tenant only, without user fields, and
     * ArticleDetailRetrunDataHelper parses it.
     */
    public static void getWebArticleDetail(LoadNetworkBack<? extends IJsonParsable> call, String id) {
        String cmsURL = AppConfigs.config.getCMSjieko() + "/api/com/article/getArticleDetail";
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("id", id + "");
        params.put("tenantId", AppConfigs.config.getWebtvTenantId() + "");
        HttpHelper helper = new HttpHelper();
        helper.getNetData(call, cmsURL, new ArticleDetailRetrunDataHelper(), params);
    }


    /**
     * uid carries the user name here, not the user id that CMSapi sends, together with the
     * configured CMS token; privType is fixed to "article".
     */
    public static <T> void getAuditOption(String articleId, org.xutils.common.Callback.CommonCallback<T> call) {
        String cmsURL = AppConfigs.config.getCMSjieko()+"/api/article/getAuditOption";
        RequestParams params = new RequestParams();
        params.setUri(cmsURL);


        params.addQueryStringParameter("id", articleId);
        params.addQueryStringParameter("siteId", AppConfigs.config.getCMSSiteID() + "");
        params.addQueryStringParameter("uid",AppConfigs.userInfo.getUserName());
        params.addQueryStringParameter("token",AppConfigs.config.getCMSToken());
        params.addQueryStringParameter("privType","article");
        x.http().request(HttpMethod.GET, params,call);

    }

    /**
     * This uses the same identifying parameters as getAuditOption plus method, actionId and memo.
     * All of them go in the query string even though the request is a POST.
     */
    public static <T> void auditArticle(String articleId, String method, int actionId, String memo, org.xutils.common.Callback.CommonCallback<T> call) {

        String cmsURL = AppConfigs.config.getCMSjieko() + "/api/article/auditArticle";
        RequestParams params = new RequestParams();
        params.setUri(cmsURL);


        params.addQueryStringParameter("id", articleId);
        params.addQueryStringParameter("siteId", AppConfigs.config.getCMSSiteID() + "");
        params.addQueryStringParameter("uid", AppConfigs.userInfo.getUserName());
        params.addQueryStringParameter("token",AppConfigs.config.getCMSToken());
        params.addQueryStringParameter("method", method);
        params.addQueryStringParameter("actionId",actionId + "");
        params.addQueryStringParameter("memo",memo);

        x.http().request(HttpMethod.POST, params, call);
    }

    /**
     * comment carries idea, and pass is the text "true" or "false" from isFlag. ExamineHelper
     * parses the reply for call.
     */
    public static void postWebArticleExamine(LoadNetworkBack<? extends IJsonParsable> call, String id, String
            idea, boolean isFlag) {
        String cmsURL = AppConfigs.config.getCMSjieko()+"/api/com/article/audit";
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("articleId", id + "");
        params.put("comment", idea);
        params.put("auditUserName", AppConfigs.userInfo.getUserName()+"");
        params.put("siteId",AppConfigs.config.getCMSSiteID()+"");
        params.put("tenantId",AppConfigs.config.getWebtvTenantId()+"");
        params.put("pass",isFlag+"");
        HttpHelper helper = new HttpHelper();
        helper.getNetDataPost(call, cmsURL, new ExamineHelper(), params);
    }


    /**
     * One user record is wrapped in an update payload keyed by tenant and sent as the single form
     * field parameter. user_name and login_name both take userName. JSONException can come only
     * from building the JSON.
     */
    public static void syncUser(String userName,String password) throws JSONException {
        String CMSurl = AppConfigs.config.getCMSjieko()+"/api/caluser";
        JSONObject json= new JSONObject();
        json.put("tenantid",AppConfigs.config.getWebtvTenantId());
        json.put("sync_action","update");

        JSONObject user = new JSONObject();
        user.put("user_name",userName);
        user.put("login_name", userName);
        user.put("login_pass", password);
        user.put("role_name", "1234");

        JSONArray array = new JSONArray();
        array.put(user);

        json.put("userinfo", array);

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("parameter",json.toString());

        // Each override only calls super, so success and failure have no effect beyond the library
        // defaults, and nothing is reported back to the caller.
        HttpClientUtils.mHttpClient.post(CMSurl, params,new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            /**  请求失败时的回调***/
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        });

    }

}
