/*
 * Drives an upload through three workflow requests, run in sequence. The public getPiid builds a
 * nested JSON payload describing the media, its transcode policy and, when present, its task
 * callback data, then posts it to create a workflow. The workflowid in the reply goes to
 * sendUploadInfo, which rebuilds the payload with that id and posts the upload step with
 * actionType "begin". That step's success triggers the private getPiid overload, which posts the
 * same payload with actionType "success". Each request is started only from the previous one's
 * onSuccess, so the steps always run in this order.
 */
package com.torvarex.newseditor.utils.api.workflow;

import android.text.TextUtils;

import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.chinamcloudlibrary.model.TaskInfo;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.api.ApiTool;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WorkflowApi {

  /**
   * 获得piid
   *
   * @param media
   * @throws JSONException
   */
  public static void getPiid(final MediaInfo media) throws JSONException {
    // Posting to the bare "/workflow/" path, with piid left empty below, creates the workflow. The
    // later steps append the returned id to this path.
    String serverUrl = AppConfigs.config.getWorkflowapi() + "/workflow/";

    JSONObject WorkFlow = new JSONObject();
    WorkFlow.put("piid", "");
    WorkFlow.put("title", TextUtils.isEmpty(media.getMaterialName()) ? media.getGuidePath() : media.getMaterialName());
    WorkFlow.put("uid", AppConfigs.userInfo.getUserID());
    WorkFlow.put("username", AppConfigs.userInfo.getUserName());
    WorkFlow.put("tenantid", AppConfigs.config.getWebtvTenantId());

    // "import" here, like "library" further down, is a one-element array holding 1.
    WorkFlow.put("import", new JSONArray().put(1));

    JSONObject programinfo = new JSONObject();
    programinfo.put("programtag", media.getKeyWord());
    programinfo.put("programdescription", media.getDescribe());//媒资介绍
    programinfo.put("object_id", media.getGuidePath());
    int type = media.getType();
    TaskInfo taskInfo = media.getTaskInfo();
    // Task fields are added only when the media came from a task. Without a task, programinfo
    // carries just the tag, description and object id.
    if (taskInfo != null) {
      //任务信息
      programinfo.put("statusCallbackUrl", AppConfigs.config.getCommandCallback());

      programinfo.put("ms3", AppConfigs.config.getCRMSHost());
      JSONObject callBack = new JSONObject();
      callBack.put("loginname", AppConfigs.userInfo.getUserName());
      callBack.put("group_code", AppConfigs.config.getCMCGroupId());

      callBack.put("callback_url", AppConfigs.config.getCommandCallback());
      callBack.put("ms3", AppConfigs.config.getCRMSHost());

      callBack.put("task_type", taskInfo.getTask_type());
      callBack.put("task_id", taskInfo.getTask_id());
      callBack.put("task_name", taskInfo.getTask_name());
      callBack.put("current_step_code", taskInfo.getCurrent_step_code());
      callBack.put("current_step_name", taskInfo.getCurrent_step_name());

      // Types other than image, video and audio leave object_type out of the callback object.
      if (type == MediaInfo.TYPE_IMAGE) {
        callBack.put("object_type", "pic");
      } else if (type == MediaInfo.TYPE_VIDEO) {
        callBack.put("object_type", "video");
      } else if (type == MediaInfo.TYPE_AUDIO) {
        callBack.put("object_type", "audio");
      }

      programinfo.put("commandCallbackJson", callBack);// 回调信息参数

      // Each top-level key of the task's xcontent JSON string is copied into programinfo as a
      // string through optString. Nested objects therefore arrive as their JSON text, and a key
      // such as programtag replaces the value set above. A malformed string throws JSONException
      // out of this method.
      if (taskInfo.isXcontent()) {
        JSONObject xcontentNode = new JSONObject(media.getTaskInfo().getXcontent_node());
        Iterator<String> keys = xcontentNode.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          String vaule = xcontentNode.optString(key);
          programinfo.put(key, vaule);
        }
      }
    }

    JSONObject TranscodeParam = new JSONObject();
    TranscodeParam.put("programInfo", programinfo);
    TranscodeParam.put("platFormID", media.getUpLoadColumnId());
    TranscodeParam.put("platFormName", media.getUpLoadColumnName().toString());
    TranscodeParam.put("thirdParty", "0");
    TranscodeParam.put("flow_type", "1");
    TranscodeParam.put("transcodeMethod", "0");
    TranscodeParam.put("isTranscode", "0");

    // ApiTool maps the media type to a code. "1" selects the video policy id, "3" selects the
    // picture policy id, and any other code sends an empty joblist.
    String filetype = ApiTool.getTypeCode(media.getType(), true);
    String jobList = "";
    if (filetype.equals("1")) {
      jobList = AppConfigs.config.getVideoPolicyID();
    } else if (filetype.equals("3")) {
      jobList = AppConfigs.config.getPicturePolicyID();
    }
    TranscodeParam.put("joblist", jobList);
    TranscodeParam.put("transType", "policyID");

    TranscodeParam.put("title", TextUtils.isEmpty(media.getMaterialName()) ? media.getGuidePath() : media.getMaterialName());
    TranscodeParam.put("library", new JSONArray().put(1));
    TranscodeParam.put("uid", AppConfigs.userInfo.getUserID());
    TranscodeParam.put("username", AppConfigs.userInfo.getUserName());
    TranscodeParam.put("token", "32");
    TranscodeParam.put("actionType", "transcode");
    TranscodeParam.put("type", ApiTool.getTypeCode(type, true));
    // This creation request sends a fixed from_id, whereas sendUploadInfo puts the workflow id in
    // the same field.
    TranscodeParam.put("from_id", "4685");
    TranscodeParam.put("task_id", media.getGuidePath());

    JSONArray BaseInfo = new JSONArray();

    JSONObject BaseInfoobj = new JSONObject();

    // Every forward slash of the joined path becomes a backslash; for example, prefix "P:" plus
    // "/a/b.mp4" becomes "P:\a\b.mp4".
    String resultRemotePath = AppConfigs.config.getCRMSPANFU() + (media.getRemotePath());

    resultRemotePath = resultRemotePath.replace("/", "\\");
    BaseInfoobj.put("file_path", resultRemotePath);
    BaseInfo.put(BaseInfoobj);

    JSONObject TaskInfoItemData = new JSONObject();
    TaskInfoItemData.put("TranscodeParam", TranscodeParam);
    TaskInfoItemData.put("BaseInfo", BaseInfo);

    JSONObject TaskInfoItem = new JSONObject();
    TaskInfoItem.put("Scope", "Upload");
    TaskInfoItem.put("Data", TaskInfoItemData);

    JSONArray TaskInfo = new JSONArray();
    TaskInfo.put(TaskInfoItem);

    JSONObject Data = new JSONObject();
    Data.put("TaskInfo", TaskInfo);

    JSONObject ROOT = new JSONObject();
    ROOT.put("WorkFlow", WorkFlow);
    ROOT.put("Data", Data);

    // Nesting from the outside in: object holds ROOT, ROOT holds WorkFlow and Data, Data holds a
    // TaskInfo array with one item, and that item holds Scope "Upload" and a Data object with
    // TranscodeParam and the BaseInfo file_path array. User, tenant and flag fields sit beside
    // ROOT.
    JSONObject object = new JSONObject();
    object.put("ROOT", ROOT);
    object.put("UID", AppConfigs.userInfo.getUserID());
    object.put("USERNAME", AppConfigs.userInfo.getUserName());
    object.put("TOKEN", "32");
    object.put("sourceType", "101");
    object.put("isTranscode", "0");
    object.put("transcodeMethod", "0");
    object.put("TENANTID", AppConfigs.config.getWebtvTenantId());

    final String jsonParams = object.toString();

    RequestParams par = new RequestParams(serverUrl);
    par.addBodyParameter("code", AppConfigs.config.getWorkflowTemplate());
    par.addBodyParameter("data", jsonParams);
    // Only the workflowid field of the reply is used. optString yields "" when that field is
    // missing, and that value becomes the path suffix of the next requests. A JSONException from
    // parsing the reply or from sendUploadInfo is caught and printed here, so no further step is
    // sent.
    x.http().post(par, new xCallbackOnlySuccess<String>() {
      @Override
      public void onSuccess(String result) {
        try {
          JSONObject object = new JSONObject(result);
          String id = object.optString("workflowid");
          sendUploadInfo(id, media);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Second step: rebuilds the getPiid payload, but with piid and from_id set to the workflow id
   * and type taken from the computed filetype. It then posts the payload to "/workflow/<id>" as
   * the "upload" step with actionType "begin".
   */
  private static void sendUploadInfo(final String id, final MediaInfo media) throws JSONException {
    JSONObject object = new JSONObject();
    object.put("UID", AppConfigs.userInfo.getUserID());
    object.put("USERNAME", AppConfigs.userInfo.getUserName());
    object.put("TOKEN", "32");
    object.put("sourceType", "101");
    object.put("isTranscode", "0");
    object.put("transcodeMethod", "0");

    JSONObject ROOT = new JSONObject();
    JSONObject WorkFlow = new JSONObject();
    WorkFlow.put("piid", id);
    WorkFlow.put("title", TextUtils.isEmpty(media.getMaterialName()) ? media.getGuidePath() : media.getMaterialName());
    WorkFlow.put("uid", AppConfigs.userInfo.getUserID());
    WorkFlow.put("username", AppConfigs.userInfo.getUserName());
    WorkFlow.put("tenantid", AppConfigs.config.getWebtvTenantId());
    JSONArray imports = new JSONArray();
    imports.put(1);
    WorkFlow.put("import", imports);

    JSONObject Data = new JSONObject();
    JSONArray TaskInfo = new JSONArray();
    JSONObject TaskInfoItem = new JSONObject();
    TaskInfoItem.put("Scope", "Upload");

    JSONObject TaskInfoItemData = new JSONObject();
    JSONObject programinfo = new JSONObject();
    programinfo.put("programtag", media.getKeyWord());
    programinfo.put("programdescription", media.getDescribe());//媒资介绍
    programinfo.put("object_id", media.getGuidePath());
    int type = media.getType();
    TaskInfo taskInfo = media.getTaskInfo();
    if (taskInfo != null) {
      //任务信息
      programinfo.put("statusCallbackUrl", AppConfigs.config.getCommandCallback());

      programinfo.put("ms3", AppConfigs.config.getCRMSHost());
      JSONObject callBack = new JSONObject();
      callBack.put("loginname", AppConfigs.userInfo.getUserName());
      callBack.put("group_code", AppConfigs.config.getCMCGroupId());
      callBack.put("callback_url", AppConfigs.config.getCommandCallback());
      callBack.put("ms3", AppConfigs.config.getCRMSHost());
      callBack.put("task_type", taskInfo.getTask_type());
      callBack.put("task_id", taskInfo.getTask_id());
      callBack.put("task_name", taskInfo.getTask_name());
      callBack.put("current_step_code", taskInfo.getCurrent_step_code());
      callBack.put("current_step_name", taskInfo.getCurrent_step_name());

      if (type == MediaInfo.TYPE_IMAGE) {
        callBack.put("object_type", "pic");
      } else if (type == MediaInfo.TYPE_VIDEO) {
        callBack.put("object_type", "video");
      } else if (type == MediaInfo.TYPE_AUDIO) {
        callBack.put("object_type", "audio");
      }

      programinfo.put("commandCallbackJson", callBack);// 回调信息参数

      // This is the same xcontent merge as in getPiid. Here a malformed string throws out to the
      // onSuccess in getPiid, where it is caught.
      if (taskInfo.isXcontent()) {
        JSONObject jsonObject = new JSONObject(media.getTaskInfo().getXcontent_node());
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          String vaule = jsonObject.optString(key);
          programinfo.put(key, vaule);
        }
      }
    }

    JSONObject TranscodeParam = new JSONObject();
    TranscodeParam.put("programInfo", programinfo);
    TranscodeParam.put("platFormID", media.getUpLoadColumnId());
    TranscodeParam.put("platFormName", media.getUpLoadColumnName());
    TranscodeParam.put("thirdParty", "0");
    TranscodeParam.put("flow_type", "1");
    TranscodeParam.put("transcodeMethod", "0");
    TranscodeParam.put("isTranscode", "0");

    String filetype = ApiTool.getTypeCode(media.getType(), true);
    String jobList = "";
    if (filetype.equals("1")) {
      jobList = AppConfigs.config.getVideoPolicyID();
    } else if (filetype.equals("3")) {
      jobList = AppConfigs.config.getPicturePolicyID();
    }
    TranscodeParam.put("joblist", jobList);
    TranscodeParam.put("transType", "policyID");

    TranscodeParam.put("title", TextUtils.isEmpty(media.getMaterialName()) ? media.getGuidePath() : media.getMaterialName());
    JSONArray library = new JSONArray();
    library.put(1);
    TranscodeParam.put("library", library);
    TranscodeParam.put("uid", AppConfigs.userInfo.getUserID());
    TranscodeParam.put("username", AppConfigs.userInfo.getUserName());
    TranscodeParam.put("token", "32");
    TranscodeParam.put("actionType", "transcode");
    TranscodeParam.put("type", filetype);
    TranscodeParam.put("from_id", id);
    TranscodeParam.put("task_id", media.getGuidePath());

    TaskInfoItemData.put("TranscodeParam", TranscodeParam);

    JSONArray BaseInfo = new JSONArray();
    JSONObject BaseInfoobj = new JSONObject();

    String resultRemotePath = AppConfigs.config.getCRMSPANFU() + (media.getRemotePath());
    resultRemotePath = resultRemotePath.replace("/", "\\");
    BaseInfoobj.put("file_path", resultRemotePath);

    BaseInfo.put(BaseInfoobj);

    TaskInfoItemData.put("BaseInfo", BaseInfo);

    // The item is added to the array before its Data is set. This still works because JSONArray
    // holds a reference to the object, and nothing is serialized until toString below.
    TaskInfo.put(TaskInfoItem);
    TaskInfoItem.put("Data", TaskInfoItemData);
    Data.put("TaskInfo", TaskInfo);

    ROOT.put("WorkFlow", WorkFlow);
    ROOT.put("Data", Data);

    object.put("ROOT", ROOT);

    // Concatenation forces TENANTID to a string here, whereas getPiid puts the getter's value
    // unchanged.
    object.put("TENANTID", "" + AppConfigs.config.getWebtvTenantId());

    final String jsonParams = object.toString();

    String serverUrl = AppConfigs.config.getWorkflowapi() + "/workflow/" + id;
    final RequestParams par = new RequestParams(serverUrl);
    par.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
    par.addBodyParameter("code", AppConfigs.config.getWorkflowTemplate());
    par.addBodyParameter("stepName", "upload");
    par.addBodyParameter("actionType", "begin");
    par.addBodyParameter("data", jsonParams);
    // The same JSON text goes into the data body parameter and also into the raw JSON body
    // content.
    par.setAsJsonContent(true);
    par.setBodyContent(jsonParams);
    x.http().post(par, new xCallbackOnlySuccess<String>() {
      @Override
      public void onSuccess(String result) {
        // The payload sent for "begin" is reused unchanged for the "success" step.
        getPiid(jsonParams, id, media);
      }
    });
  }

  /**
   * Third step: posts the given payload again to the same workflow path, with actionType
   * "success". Its reply is not read; the callback only checks whether the media has task info.
   */
  private static void getPiid(final String sucess, String id, final MediaInfo media) {
    String serverUrl = AppConfigs.config.getWorkflowapi() + "/workflow/" + id;
    final RequestParams par = new RequestParams(serverUrl);
    par.addBodyParameter("code", AppConfigs.config.getWorkflowTemplate());
    par.addBodyParameter("stepName", "upload");
    par.addBodyParameter("actionType", "success");
    par.addBodyParameter("data", sucess);
    par.setAsJsonContent(true);
    par.setBodyContent(sucess);
    x.http().post(par, new xCallbackOnlySuccess<String>() {
      @Override
      public void onSuccess(String result) {
        if (media.getTaskInfo() != null) {
          // TODO: 发送回调
        }
      }
    });
  }
}
