/*
 * Parses one image-listing response: when returnCode is "SUCCESS" and returnData is an object it
 * records total and turns each imageInfos entry into a CmsImageColumn with id, name and the two
 * URLs. Items are appended and the list is never cleared, so parsing twice with one instance
 * accumulates entries. The array overload only logs.
 */
package com.torvarex.newseditor.helper;

import android.util.Log;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.newseditor.model.CmsImageColumn;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmsImageColumnHelper implements IJsonParsable {
    public ArrayList<CmsImageColumn> mCmsColumns = new ArrayList<>();
    public String returnCode;
    /**
     * Count reported by the server; mCmsColumns holds only the entries present in this response.
     */
    public int total;

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        Log.e("test", "object:" + object.toString());

        returnCode = object.optString("returnCode");
        if ("SUCCESS".equals(returnCode)) {
            JSONObject returnData = object.optJSONObject("returnData");
            if (returnData == null) {
                // Missing returnData leaves total at 0 and the list untouched.
                return;
            }
            total = returnData.optInt("total");
            JSONArray imageInfos = returnData.optJSONArray("imageInfos");
            // The null check sits in the loop condition, so a missing imageInfos array just means
            // zero iterations.
            for (int i = 0; imageInfos != null && i < imageInfos.length(); i++) {
                JSONObject jsonItem = imageInfos.optJSONObject(i);
                CmsImageColumn item = new CmsImageColumn();

                item.id = jsonItem.optString("id");
                item.name = jsonItem.optString("name");
                item.originalURL = jsonItem.optString("originalURL");
                item.thumbnailURL = jsonItem.optString("thumbnailURL");
                mCmsColumns.add(item);
            }
        }
    }

    @Override
    public void readFromJon(JSONArray array) throws JSONException {
        Log.e("test", "array:" + array.toString());
    }
}
