/*
 * Lets the user attach one video plus an introduction for a live post and returns it as JSON. The
 * add and change links open a chooser: choice 0 records through LocalRecordPushActivity (request
 * 22), and any other choice opens SourceVideoImageActivity (request 10). onActivityResult shows a
 * thumbnail and records either a local MediaInfo with the FtpVms settings, or a cloud URL built
 * from the returned vodAddress. Release requires a local MediaInfo or a cloud pick, then returns
 * word, isNet, videoUrl and imagePath.
 */
package com.torvarex.newseditor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvarex.chinamcloudlibrary.Utils.VideoThumbnailUtils;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.PopUtil;
import com.obnotia.livinglibrary.LocalRecordPushActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLiveVideoActivity extends BaseBackActivity implements View.OnClickListener {
    EditText input_introduction;
    ImageView btn_toSelect_video;
    Button btn_cancel, btn_release;
    boolean isSelect = false;
    /**
     * Holds at most one entry, because each branch that adds clears the list first.
     */
    ArrayList<MediaInfo> mediaInfos = new ArrayList<>();
    //是否是云端直播
    boolean isNetVideo = false;
    TextView add_video, change_video;

    ImageView image_video_tag;

    /**
     * Either a local file path or, for a cloud pick, host plus the first clip URL; sent as
     * "videoUrl".
     */
    String videoUrl = "";

    /**
     * Set only by the cloud branch and sent as "imagePath".
     */
    String videoIcon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitles("添加视频直播");
        initView();
    }

    private void initView() {
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_release = (Button) findViewById(R.id.btn_release);
        btn_toSelect_video = (ImageView) findViewById(R.id.btn_toSelect_video);
        image_video_tag = (ImageView) findViewById(R.id.image_video_tag);
        input_introduction = (EditText) findViewById(R.id.input_introduction);
        add_video = (TextView) findViewById(R.id.add_video);
        change_video = (TextView) findViewById(R.id.change_video);
        btn_cancel.setOnClickListener(this);
        btn_release.setOnClickListener(this);
        add_video.setOnClickListener(this);
        change_video.setOnClickListener(this);
    }

    @Override
    public int getResID() {
        return R.layout.activity_add_live_video;
    }

    /**
     * 选择媒体 上传视频 或者进行摄像
     */
    private void pikerMedia() {
        PopUtil.checkMedia(this, new PopUtil.onSelctListener() {
            @Override
            public void onSelect(int position) {
                if (position == 0) {
                    toMakeVideo();
                } else {
                    toPickerVideo();
                }
            }
        }, 2);
    }

    private void toMakeVideo() {
        Intent intent = new Intent(this, LocalRecordPushActivity.class);
        // Flags the recorder to hand its result back; the recorded file path is read from the
        // "path" extra under request 22.
        intent.putExtra("isGet", true);
        startActivityForResult(intent, 22);
    }

    private void toPickerVideo() {
        Intent intent = new Intent(this, SourceVideoImageActivity.class);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.add_video:
            case R.id.change_video:
                pikerMedia();
                break;
            case R.id.btn_release:
                try {
                    onRelease();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 发布前的检查和处理
     */
    private void onRelease() throws JSONException {
        // Release needs a local video in mediaInfos or a cloud pick. After a cloud pick the list
        // is empty, but isNetVideo is true, so the release still goes ahead.
        if(mediaInfos.size()==0 && !isNetVideo){
            Toast.makeText(this,"您没有添加任何视频",Toast.LENGTH_SHORT).show();
        }else{
            JSONObject object =new JSONObject();
            object.put("word",input_introduction.getText().toString());
            object.put("isNet",isNetVideo);
            object.put("videoUrl",videoUrl);
            object.put("imagePath",videoIcon);
            Intent intent = new Intent();
            intent.putExtra("data", object.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Boolean isLocal = false;
        if (data != null) {
            isLocal = data.getBooleanExtra("islocal", false);
        }
        // Request 2 resolves the Uri through the MediaStore DATA column, shows a frame thumbnail
        // and replaces the single MediaInfo; videoUrl is not changed here.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String videoPath = c.getString(columnIndex);
            isSelect = true;
            change_video.setVisibility(View.VISIBLE);
            Bitmap mp = VideoThumbnailUtils.getVideoThumbnail(videoPath);
            btn_toSelect_video.setImageBitmap(mp);
            MediaInfo info = new MediaInfo();
            info.setPath(videoPath);
            info.ftpInfo = AppConfigs.FtpVms;
            mediaInfos.clear();
            mediaInfos.add(info);
            c.close();
        } else if (requestCode == 10 && resultCode == RESULT_OK && data != null) {//选择视频
            // Cleared first, so after a cloud pick no MediaInfo remains and isNetVideo alone
            // decides the release check.
            mediaInfos.clear();
            isSelect = true;
            change_video.setVisibility(View.VISIBLE);
            if (isLocal) {
                String path = data.getStringExtra("data");
                isNetVideo = false;
                change_video.setVisibility(View.VISIBLE);
                Bitmap mp = VideoThumbnailUtils.getVideoThumbnail(path);
                btn_toSelect_video.setImageBitmap(mp);

                // The MediaInfo comes from the "info" extra, and its path is replaced by the
                // "data" path.
                MediaInfo info = (MediaInfo) data.getSerializableExtra("info");
                info.setPath(path);
                info.ftpInfo = AppConfigs.FtpVms;
                mediaInfos.clear();
                mediaInfos.add(info);




                videoUrl = path;

            } else {
                // The "data" extra must be JSON with imagePath and vodAddress. If parsing fails,
                // isNetVideo is already true, while videoUrl and videoIcon keep their earlier
                // values.
                isNetVideo = true;
                try {
                    JSONObject object = new JSONObject(data.getStringExtra("data"));
                    String static_id = object.optString("id");
                    String imagePath = object.optString("imagePath");
                    Glide.with(this).load(imagePath).into(btn_toSelect_video);


                    JSONObject mp4add = object.getJSONObject("vodAddress");
                        JSONObject liu = mp4add.getJSONArray("clips").getJSONObject(0);

                        // Joins host with the first URL of the first clip: host "h/" and urls
                        // ["a.mp4"] give "h/a.mp4".
                        String url = mp4add.optString("host") + liu.getJSONArray("urls").getString(0);

                    videoUrl = url;
                    videoIcon = imagePath;

                    } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // After either kind of pick, the add link is hidden and the video tag and change link
            // are shown.
            add_video.setVisibility(View.GONE);
            image_video_tag.setVisibility(View.VISIBLE);
            change_video.setVisibility(View.VISIBLE);
        }else if(requestCode == 22 && resultCode == RESULT_OK && data != null){
            // The recorder branch replaces the MediaInfo and videoUrl with the recorded path, but
            // it leaves add_video and image_video_tag visibility as they were.
            String path = data.getStringExtra("path");
            isNetVideo = false;
            change_video.setVisibility(View.VISIBLE);
            Bitmap mp = VideoThumbnailUtils.getVideoThumbnail(path);
            btn_toSelect_video.setImageBitmap(mp);
            MediaInfo info = new MediaInfo();
            info.setPath(path);
            info.ftpInfo = AppConfigs.FtpVms;
            mediaInfos.clear();
            mediaInfos.add(info);
            videoUrl = path;
        }
    }
}
