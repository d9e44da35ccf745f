/*
 * Holds an alternate set of static request builders for the task endpoints. Each one composes a
 * URL, wraps it in TaskRequestParams for the common headers, adds form body fields and hands the
 * request to xUtils asynchronously with the caller's callback. Most URLs come from
 * TaskStringBuffer, which prefixes the command API base from AppConfigs and starts the query with
 * the configured group_id; endStepsTask builds its URL by plain concatenation instead. Results
 * arrive only through the callback, typed by the bean each method expects.
 */
package com.torvarex.newseditor.task.util.api;

import com.torvarex.newseditor.task.util.modle.claim.ClaimTaskBean;
import com.torvarex.newseditor.task.util.modle.list.TaskListBean;
import com.torvarex.newseditor.task.util.modle.steps.StepTaskBean;
import com.torvarex.newseditor.utils.AppConfigs;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class HttpUtil_Copy {
    /**
     * Sends a GET with login_name and page in the query; the group_id argument is not used here,
     * since the query's group_id is the configured one added by TaskStringBuffer.
     */
    public static void getTaskList(String group_id, String login_name, int page
            , Callback.CommonCallback<TaskListBean> callback) {
        TaskStringBuffer url = new TaskStringBuffer("/v1/client-tasks/list")
                .append("login_name", login_name)
                .append("page", page);
        TaskRequestParams params = new TaskRequestParams(url.toString());
        x.http().request(HttpMethod.GET, params, callback);
    }

    public static void claimTask(String task_id, String group_id, String login_name
            , Callback.CommonCallback<ClaimTaskBean> callback) {
        // With task_id 7 the path ends in /v1/client-tasks/claim/7, followed by
        // ?group_id=<configured id>&login_name=...; group_id and login_name are also repeated as
        // PUT body fields.
        TaskStringBuffer url = new TaskStringBuffer("/v1/client-tasks/claim/", task_id)
                .append("login_name", login_name);
        TaskRequestParams params = new TaskRequestParams(url.toString());
        params.addBodyParameter("group_id", group_id);
        params.addBodyParameter("login_name", login_name);
        x.http().request(HttpMethod.PUT, params, callback);
    }

    public static void endTask(String task_id, String group_id, String login_name
            , Callback.CommonCallback<ClaimTaskBean> callback) {
        TaskStringBuffer url = new TaskStringBuffer("/v1/client-tasks/end/", task_id)
                .append("login_name", login_name);
        TaskRequestParams params = new TaskRequestParams(url.toString());
        params.addBodyParameter("group_id", group_id);
        params.addBodyParameter("login_name", login_name);
        params.addBodyParameter("task_id", task_id);
        x.http().request(HttpMethod.PUT, params, callback);
    }

    public static void endStepsTask(String task_step_id, String task_id, String group_id, String login_name
            , Callback.CommonCallback<StepTaskBean> callback) {
        // The URL here is base plus route with no query string, so unlike the other methods it
        // carries no group_id or login_name in the query; those reach the server only as body
        // fields.
        String url = AppConfigs.config.getCommandApi();
        String route = "/v1/client-tasks/end/" + task_step_id;
        TaskRequestParams params = new TaskRequestParams();
        params.setUri(url + route);
        params.addBodyParameter("group_id", group_id);
        params.addBodyParameter("login_name", login_name);
        params.addBodyParameter("task_id", task_id);
        x.http().request(HttpMethod.PUT, params, callback);
    }

    public static void userPlacesTask(String create_name, String create_user_id, String group_id
            , String source, String place, String latitude, String longitude
            , Callback.CommonCallback<String> callback) {
        TaskStringBuffer url = new TaskStringBuffer("/v1/client-user-places");
        TaskRequestParams params = new TaskRequestParams(url.toString());
        params.addBodyParameter("create_name", create_name);
        params.addBodyParameter("create_user_id", create_user_id);
        params.addBodyParameter("group_id", group_id);
        params.addBodyParameter("place", place);
        params.addBodyParameter("source", source);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("longitude", longitude);
        x.http().request(HttpMethod.POST, params, callback);
    }

    public static void resource(String group_id, String login_name, String resource_id, String task_id
            , Callback.CommonCallback<String> callback) {
        TaskStringBuffer url = new TaskStringBuffer("/v1/client-resources/resource");
        // TaskStringBuffer already includes the base address, so setUri receives a full URL just
        // as the one-argument constructor would.
        TaskRequestParams params = new TaskRequestParams();
        params.setUri(url.toString());
        params.addBodyParameter("group_id", group_id);
        params.addBodyParameter("login_name", login_name);
        params.addBodyParameter("resource_id", resource_id);
        params.addBodyParameter("task_id", task_id);
        x.http().request(HttpMethod.POST, params, callback);
    }
}
