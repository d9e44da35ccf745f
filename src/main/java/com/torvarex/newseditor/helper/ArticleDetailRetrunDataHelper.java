/*
 * Parses an article-detail response into an ArticleDetailRetrunData. Fields are copied only when
 * returnCode equals "0000" and returnData is an object; the image array is kept as its raw JSON
 * text, and in the video array only the first entry typed "mp4Address" is built into a Video with
 * its formats. The array overload does nothing.
 */
package com.torvarex.newseditor.helper;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.newseditor.model.article_mine.ArticleDetailRetrunData;
import com.torvarex.newseditor.model.article_mine.Format;
import com.torvarex.newseditor.model.article_mine.Video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailRetrunDataHelper implements IJsonParsable{
    public String returnCode;
    public String returnDesc;
    /**
     * Created up front, so callers always get an object; when the code is not "0000" its fields
     * simply stay unset.
     */
    public ArticleDetailRetrunData data=new ArticleDetailRetrunData();
    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        // optString yields "" for a missing key, so the comparison below never meets null.
        returnCode=object.optString("returnCode");
        returnDesc=object.optString("returnDesc");
        if ("0000".equals(returnCode)){
            JSONObject dataObject = object.optJSONObject("returnData");
            if (dataObject!=null){
            data.setAuthor(dataObject.optString("author"));
            data.setCatalogname(dataObject.optString("catalogname"));
            data.setDescription(dataObject.optString("description"));
            data.setId(dataObject.optString("id"));
            data.setKeyword(dataObject.optString("keyword"));
            data.setShortTitle(dataObject.optString("shortTitle"));
            data.setSource(dataObject.optString("source"));
            data.setTitle(dataObject.optString("title"));
            // optInt gives 0 when "type" is missing or not numeric.
            data.setType(dataObject.optInt("type"));
            data.setContent(dataObject.optString("content"));
                if (dataObject.has("image")){
                    JSONArray imageArray = dataObject.optJSONArray("image");
                    if (imageArray!=null){
                        // The images stay as JSON text such as an array string, to be parsed later
                        // by whoever reads them.
                        data.setImage(imageArray.toString());
                    }
                }
                if (dataObject.has("video")){
                    JSONArray videoArray = dataObject.optJSONArray("video");
                    // CMS的数组可能为空
                    if (videoArray!=null){
                        for (int i = 0; i < videoArray.length(); i++) {
                           JSONObject videoObject = videoArray.optJSONObject(i);
                            String type = videoObject.optString("type");
                            // Entries of any other type are skipped and the scan continues.
                            if ("mp4Address".equals(type)){
                                    Video video = new Video();
                                    video.setPoster(videoObject.optString("poster"));
                                    video.setType(type);
                                    JSONArray formatsArray = videoObject.optJSONArray("formats");
                                    if (formatsArray!=null){
                                        List<Format> formats = new ArrayList<>();
                                        for (int j = 0; j < formatsArray.length(); j++) {
                                            JSONObject formatsObject = formatsArray.optJSONObject(j);
                                            Format formt = new Format();
                                            formt.setTitle(formatsObject.optString("title"));
                                            formt.setRelativeUrl(formatsObject.optString("relativeUrl"));
                                            formt.setUrl(formatsObject.optString("url"));
                                            formats.add(formt);
                                        }
                                        // The Video is attached only when the entry has a formats
                                        // array; the break below still stops the scan, so if the
                                        // first "mp4Address" entry lacks formats no video is set
                                        // even if later entries have them.
                                        video.setFormats(formats);
                                        data.setVideo(video);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void readFromJon(JSONArray array) throws JSONException {

    }
}
