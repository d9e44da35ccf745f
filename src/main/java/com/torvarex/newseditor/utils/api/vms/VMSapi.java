/*
 * Wraps calls to the VMS service whose base address comes from AppConfigs. One call registers an
 * uploaded file for transcoding through the xUtils HTTP client and does not read the reply. The
 * others ask the APIServiceReceiver endpoint, through the library's HttpHelper with loopj
 * parameters, for the catalog list or for a page of videos, parsed by ColumnHelper or VideoHelper.
 * getVMSColumnData stores the catalog in the shared Column.vms list, while getColumnData and
 * getVideoList pass their results to the caller's callback.
 */
package com.torvarex.newseditor.utils.api.vms;

import android.text.TextUtils;

import com.torvarex.chinamcloudlibrary.Interfaces.LoadNetworkBack;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.chinamcloudlibrary.network.httpc.HttpHelper;
import com.torvarex.newseditor.helper.ColumnHelper;
import com.torvarex.newseditor.helper.VideoHelper;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.Column;
import com.torvarex.newseditor.utils.api.LoadNetworkBackOnlySuccess;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VMSapi {
  /**
   * Builds one content entry for the media and wraps it in a one-element JSON array under
   * contentinfo. It posts that entry with isPublish "0", and the reply body is not read.
   */
  public static void makingTransCodeFtpUploadServlet(final MediaInfo media) throws JSONException {
    String serverUrl = AppConfigs.config.getVMSapi() + "/MakingTranscodeFtpUploadServlet";
    JSONObject object = new JSONObject();
    String VMSSitePath = AppConfigs.config.getVMSSitePath();
    // Drops one trailing slash so the join below does not double it: site path "h/vms/" with
    // remote path "/a.mp4" gives "h/vms/a.mp4".
    if (VMSSitePath.endsWith("/")) {
      VMSSitePath = VMSSitePath.substring(0, VMSSitePath.length() - 1);
    }

    object.put("videourl", VMSSitePath + media.getRemotePath());
    // TextUtils.isEmpty is true for both null and "", so media without a name falls back to its
    // guide path as the title.
    object.put("title", TextUtils.isEmpty(media.getMaterialName()) ? media.getGuidePath() : media.getMaterialName());
    object.put("transcodeGroup", AppConfigs.config.getVMSTranscodeID());
    object.put("description", "");
    object.put("catalogId", media.getUpLoadColumnId());

    JSONArray array = new JSONArray();
    array.put(object);
    RequestParams params = new RequestParams(serverUrl);
    params.addBodyParameter("method", "ftpUploadVideo");
    params.addBodyParameter("isPublish", "0");
    params.addBodyParameter("partnerToken", AppConfigs.config.getVMSpartnerToken());
    params.addBodyParameter("contentinfo", array.toString());

    x.http().post(params, new xCallbackOnlySuccess<String>() {
      @Override
      public void onSuccess(String result) {
      }
    });
  }

  /**
   * Sends the same catalog request as getColumnData, but on success it replaces the contents of
   * the shared Column.vms list in place. Clearing first keeps repeated calls from stacking
   * duplicate columns.
   */
  public static void getVMSColumnData() {
    String serviceUrl = AppConfigs.config.getVMSapi() + "/APIServiceReceiver";
    HttpHelper helper = new HttpHelper();
    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
    params.put("method", "getCatalogList");
    params.put("partnerToken", AppConfigs.config.getVMSpartnerToken());
    params.put("catalogStyle", "0");
    params.put("catalogPath", "1");
    params.put("getAllData", "1");

    helper.getNetData(new LoadNetworkBackOnlySuccess<ColumnHelper>() {
      @Override
      public void Suceess(ColumnHelper result) {
        Column.vms.clear();
        Column.vms.addAll(result.mColumns);
      }
    }, serviceUrl, new ColumnHelper(), params);
  }

  public static void getVideoList(String id, int pageNum, LoadNetworkBack cb) {
    String serviceUrl = AppConfigs.config.getVMSapi() + "/APIServiceReceiver";
    HttpHelper helper = new HttpHelper();
    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
    params.put("method", "getVideoList");
    params.put("partnerToken", AppConfigs.config.getVMSpartnerToken());
    params.put("catalogStyle", "1");
    // The caller's catalog id selects which catalog is listed, and pageNum is sent as its decimal
    // string.
    params.put("catalogPath", id);
    params.put("pageNum", "" + pageNum);

    helper.getNetData(cb, serviceUrl, new VideoHelper(), params);
  }

  public static void getColumnData(LoadNetworkBack<ColumnHelper> cb) {
    String serviceUrl = AppConfigs.config.getVMSapi() + "/APIServiceReceiver";
    HttpHelper helper = new HttpHelper();
    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
    params.put("method", "getCatalogList");
    params.put("partnerToken", AppConfigs.config.getVMSpartnerToken());
    params.put("catalogStyle", "0");
    params.put("catalogPath", "1");
    params.put("getAllData", "1");

    helper.getNetData(cb, serviceUrl, new ColumnHelper(), params);
  }
}
