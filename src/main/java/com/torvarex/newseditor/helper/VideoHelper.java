/*
 * Parses one page of a video list: the page number, the page count, and one Videos entry for each
 * element of the video array, each holding title, imagePath and the raw element object.
 */
package com.torvarex.newseditor.helper;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.newseditor.model.Videos;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoHelper implements IJsonParsable{

    public int pageNum;
    public int pageTotal;
    public ArrayList<Videos> mVideos;

    @Override
    public void readFromJon(JSONArray jsonArray) throws JSONException {

    }

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        // Both read 0 when absent.
        pageNum=object.optInt("pageNum");
        pageTotal=object.optInt("pageTotal");
        // A new list on every call, so the previous page's videos are dropped rather than
        // appended.
        mVideos=new ArrayList<>();
        // A missing video array gives null here, and the loop then adds nothing.
        JSONArray video=object.optJSONArray("video");
        for (int i=0;video!=null&&i<video.length();i++){
            Videos videos=new Videos();
            JSONObject jsonObject=video.optJSONObject(i);
            // A missing title or imagePath comes back as an empty string.
            videos.title=jsonObject.optString("title");
            videos.imagePath=jsonObject.optString("imagePath");
            videos.video=jsonObject;
            mVideos.add(videos);
        }
    }
}
