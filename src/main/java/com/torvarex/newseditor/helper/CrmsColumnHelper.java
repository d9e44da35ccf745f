/*
 * Parses a CRMS column list whose status sits under "code" and whose items sit under "data",
 * filling mCmsColumns through ApiTool.handle when the code is "0000". The list is cleared first,
 * so a repeated parse replaces it instead of adding to it. getJSONArray throws JSONException if
 * "data" is missing on success.
 */
package com.torvarex.newseditor.helper;

import android.util.Log;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.chinamcloudlibrary.model.CrmsColumn;
import com.torvarex.newseditor.utils.api.ApiTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmsColumnHelper implements IJsonParsable {
    public ArrayList<CrmsColumn> mCmsColumns = new ArrayList<>();
    public String returnCode;

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        returnCode = object.optString("code");
        // optString gives "" when "code" is absent, which simply fails the check.
        if (returnCode.equals("0000")) {
            JSONArray data = object.getJSONArray("data");
            mCmsColumns.clear();
            ApiTool.handle(data, mCmsColumns, CrmsColumn.class);
        }
    }

    @Override
    public void readFromJon(JSONArray array) throws JSONException {
        Log.e("test", "array:" + array.toString());
    }
}
