/*
 * Loads application configuration and publishes it as process-wide settings. On a success code it
 * parses returnData with fastjson into AppConfig, then sets the three FTP endpoints in AppConfigs
 * and the base and socket URLs in HttpUtils. Any exception in that block sets returnCode to -1,
 * and returnDesc is read only when the code is 1.
 */
package com.torvarex.newseditor.helper;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obnotia.livinglibrary.http.HttpUtils;
import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.chinamcloudlibrary.model.FtpInfo;
import com.torvarex.newseditor.model.AppConfig;
import com.torvarex.newseditor.utils.AppConfigs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper implements IJsonParsable {

    public int returnCode;
    public String returnDesc;
    public AppConfig mAppConfig;

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        Log.e("test", "object:" + object.toString());
        // A missing code defaults to 1, so it is handled like a server-reported failure and picks
        // up returnDesc.
        returnCode = object.optInt("returnCode", 1);


        if (returnCode == AppConfigs.NET_DATA_SUCCESS) {
            try {
                JSONObject returnData = object.getJSONObject("returnData");
                mAppConfig = JSON.parseObject(returnData.toString(), AppConfig.class);

                // These writes replace static values shared across the app, not just fields of
                // this helper.
                AppConfigs.FtpCms = new FtpInfo(mAppConfig.getCMSFTPURL(), FtpInfo.FtpCms);
                AppConfigs.FtpCrms = new FtpInfo(mAppConfig.getCRMSFTPURL(), FtpInfo.FtpCrms);
                AppConfigs.FtpVms = new FtpInfo(mAppConfig.getVMSFTPURL(), FtpInfo.FtpVms);
                HttpUtils.BASEURL = mAppConfig.getFeiliuApi();
                HttpUtils.SOCKETUrl = mAppConfig.getFeiliuSocket();

            } catch (Exception ex) {
                // -1 marks a success response whose payload could not be parsed or applied, apart
                // from the server's own failure code 1.
                returnCode = -1;
            }
        } else if (returnCode == 1) {
            returnDesc = object.optString("returnDesc");
        }
    }

    @Override
    public void readFromJon(JSONArray array) throws JSONException {

    }
}
