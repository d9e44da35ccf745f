/*
 * Reads a CMS column catalogue: it logs the raw object and, when returnCode is "0000", passes
 * returnData.catalogList to ApiTool.handle to fill mCmsColumns with CmsColumn items. getJSONObject
 * and getJSONArray throw JSONException if those keys are missing, unlike the opt calls. The array
 * overload only logs.
 */
package com.torvarex.newseditor.helper;

import android.util.Log;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.newseditor.model.CmsColumn;
import com.torvarex.newseditor.utils.api.ApiTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmsColumnHelper implements IJsonParsable {
    public ArrayList<CmsColumn> mCmsColumns = new ArrayList<>();
    public String returnCode;

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        Log.e("test", "object:" + object.toString());
        returnCode = object.optString("returnCode");
        // optString returns "" for a missing key, so equals is never called on null.
        if (returnCode.equals("0000")) {
            JSONArray data = object.getJSONObject("returnData").getJSONArray("catalogList");
            ApiTool.handle(data, mCmsColumns, CmsColumn.class);
        }
    }

    @Override
    public void readFromJon(JSONArray array) throws JSONException {
        Log.e("test", "array:" + array.toString());
    }
}
