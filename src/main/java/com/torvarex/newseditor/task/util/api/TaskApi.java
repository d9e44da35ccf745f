/*
 * Builds and sends the task-module HTTP requests: task lists and status counts by GET, claiming
 * and ending tasks or steps by PUT, and reporting places and resources by POST. Each method takes
 * every identifier as an argument and composes the URL through TaskStringBuffer, so it carries the
 * configured base address and group_id. It then wraps the URL in TaskRequestParams for the shared
 * headers and issues the call through xUtils asynchronously. Outcomes reach the caller only
 * through the supplied callback, typed by the expected bean.
 */
package com.torvarex.newseditor.task.util.api;

import android.text.TextUtils;

import com.torvarex.newseditor.task.util.modle.claim.ClaimTaskBean;
import com.torvarex.newseditor.task.util.modle.list.TaskListBean;
import com.torvarex.newseditor.task.util.modle.list.TaskStatusCountBean;
import com.torvarex.newseditor.task.util.modle.steps.StepTaskBean;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class TaskApi {
    public static void getTaskList(String login_name, int page, int per_page, String status
            , Callback.CommonCallback<TaskListBean> callback) {
        // For login_name u1, page 2, per_page 10 and no status this gives
        // <base>/v1/client-tasks/list?group_id=<configured id>&login_name=u1&page=2&per_page=10.
        TaskStringBuffer url = new TaskStringBuffer("/v1/client-tasks/list")
                .append("login_name", login_name)
                .append("page", page)
                .append("per_page", per_page);
        // A null or empty status leaves the filter out of the query entirely rather than sending
        // an empty value.
        if (!TextUtils.isEmpty(status)) url.append("status", status);
        TaskRequestParams params = new TaskRequestParams(url.toString());
        x.http().request(HttpMethod.GET, params, callback);
    }

    /**
     * Asks for per-status task counts for the user; the query holds only the configured group_id
     * and login_name.
     */
    public static void getTaskStatusCount(String login_name, Callback.CommonCallback<TaskStatusCountBean> callback) {
        TaskStringBuffer url = new TaskStringBuffer("/v1/client-tasks/status-count")
                .append("login_name", login_name);
        TaskRequestParams params = new TaskRequestParams(url.toString());
        x.http().request(HttpMethod.GET, params, callback);
    }

    public static void claimTask(String task_id, String group_id, String login_name
            , Callback.CommonCallback<ClaimTaskBean> callback) {
        // task_id is appended directly after the route's trailing slash, so it becomes the last
        // path segment.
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
        // The step id forms the path, and task_id goes both in the query and in the body,
        // alongside task_step_id.
        TaskStringBuffer url = new TaskStringBuffer("/v1/client-task-steps/end/", task_step_id)
                .append("login_name", login_name)
                .append("task_id", task_id);
        TaskRequestParams params = new TaskRequestParams(url.toString());
        params.addBodyParameter("group_id", group_id);
        params.addBodyParameter("login_name", login_name);
        params.addBodyParameter("task_id", task_id);
        params.addBodyParameter("task_step_id", task_step_id);
        x.http().request(HttpMethod.PUT, params, callback);
    }

    public static void userPlacesTask(String create_name, String create_user_id, String group_id
            , String source, String place, String latitude, String longitude, String task_id, String task_step_id
            , Callback.CommonCallback<String> callback) {
        TaskStringBuffer url = new TaskStringBuffer("/v1/client-user-places");
        // The no-argument constructor is used and the full URL is set afterwards; the headers are
        // the same either way.
        TaskRequestParams params = new TaskRequestParams();
        params.setUri(url.toString());
        params.addBodyParameter("create_name", create_name);
        params.addBodyParameter("create_user_id", create_user_id);
        params.addBodyParameter("group_id", group_id);
        params.addBodyParameter("place", place);
        params.addBodyParameter("source", source);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("longitude", longitude);
        // An absent task_id is sent as "0", so the field is present on every place report, while
        // an empty task_step_id is simply left out.
        if (!TextUtils.isEmpty(task_id)) {
            params.addBodyParameter("task_id", task_id);
        } else {
            params.addBodyParameter("task_id", "0");
        }
        if (!TextUtils.isEmpty(task_step_id)) params.addBodyParameter("task_step_id", task_step_id);
        x.http().request(HttpMethod.POST, params, callback);
    }

    public static void resource(String group_id, String login_name, String resource_id, String task_id, String source, String media_code, String task_step_id
            , Callback.CommonCallback<String> callback) {
        TaskStringBuffer url = new TaskStringBuffer("/v1/client-resources/resource");
        TaskRequestParams params = new TaskRequestParams();
        params.setUri(url.toString());
        params.addBodyParameter("group_id", group_id);
        params.addBodyParameter("resource_id", resource_id);
        params.addBodyParameter("task_id", task_id);
        params.addBodyParameter("source", source);
        params.addBodyParameter("login_name", login_name);
        // resource_data and resource_url always go out as an empty JSON array and an empty string;
        // callers cannot set them.
        params.addBodyParameter("resource_data", "[]");
        params.addBodyParameter("resource_url", "");
        params.addBodyParameter("media_code", media_code);
        // task_step_id is added unconditionally here, unlike in userPlacesTask.
        params.addBodyParameter("task_step_id", task_step_id);
        x.http().request(HttpMethod.POST, params, callback);
    }
}
