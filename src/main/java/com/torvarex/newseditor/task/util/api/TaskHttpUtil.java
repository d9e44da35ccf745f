/*
 * Gives screens shorter task calls by filling the user name, user ID and group ID from AppConfigs
 * before delegating to TaskApi. endStepsTask can chain a second request that reports the stored
 * location for the same step. The place and resource reports are fire-and-forget, with callbacks
 * that ignore the result.
 */
package com.torvarex.newseditor.task.util.api;

import com.torvarex.newseditor.task.util.modle.claim.ClaimTaskBean;
import com.torvarex.newseditor.task.util.modle.list.TaskListBean;
import com.torvarex.newseditor.task.util.modle.list.TaskStatusCountBean;
import com.torvarex.newseditor.task.util.modle.steps.StepTaskBean;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.Location;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;

import org.xutils.common.Callback;

public class TaskHttpUtil {
    public static void getTaskList(int page, int per_page, String status
            , Callback.CommonCallback<TaskListBean> callback) {
        TaskApi.getTaskList(AppConfigs.userInfo.getUserName(), page, per_page, status, callback);
    }

    public static void getTaskStatusCount(Callback.CommonCallback<TaskStatusCountBean> callback) {
        TaskApi.getTaskStatusCount(AppConfigs.userInfo.getUserName(), callback);
    }

    public static void claimTask(int task_id
            , Callback.CommonCallback<ClaimTaskBean> callback) {
        // The int task_id becomes its decimal text by string concatenation, e.g. 42 becomes "42".
        TaskApi.claimTask(task_id + "", AppConfigs.config.getCMCGroupId()
                , AppConfigs.userInfo.getUserName(), callback);
    }

    public static void endTask(int task_id
            , Callback.CommonCallback<ClaimTaskBean> callback) {
        TaskApi.endTask(task_id + "", AppConfigs.config.getCMCGroupId()
                , AppConfigs.userInfo.getUserName(), callback);
    }

    public static void endStepsTask(boolean location, String task_step_id, String task_id
            , Callback.CommonCallback<StepTaskBean> callback) {
        TaskApi.endStepsTask(task_step_id, task_id, AppConfigs.config.getCMCGroupId()
                , AppConfigs.userInfo.getUserName(), callback);
        // Both requests are asynchronous, so the place report is sent without waiting for the
        // end-of-step response; when the flag is false or no location is stored, no place is
        // reported.
        if (!location) return;
        if (Location.location != null) {
            // Province, city, district and street are joined with no separator, and any null part
            // appears as the text null.
            String place = Location.location.getProvince() + Location.location.getCity() +
                    Location.location.getDistrict() + Location.location.getStreet();
            // Latitude and longitude go out as the text form of their values.
            userPlacesTask(place, Location.location.getLatitude() + "", Location.location.getLongitude() + ""
                    , task_id, task_step_id);

        }
    }

    public static void userPlacesTask(String place, String latitude, String longitude, String task_id, String task_step_id) {
        // The source field is the fixed literal "wj"; task_id and task_step_id pass through so
        // TaskApi can default or omit them when empty.
        TaskApi.userPlacesTask(AppConfigs.userInfo.getUserName()
                , AppConfigs.userInfo.getUserID()
                , AppConfigs.config.getCMCGroupId()
                , "wj", place, latitude, longitude, task_id, task_step_id
                , new xCallbackOnlySuccess<String>() {
                    @Override
                    public void onSuccess(String result) {
                    }
                });
    }

    public static void resource(String resource_id, String task_id, String source, String media_code, String task_step_id) {
        TaskApi.resource(AppConfigs.config.getCMCGroupId(), AppConfigs.userInfo.getUserName()
                , resource_id, task_id, source, media_code, task_step_id
                , new xCallbackOnlySuccess<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }
                });
    }
}
