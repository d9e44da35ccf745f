/*
 * Shows one live-feed video entry: a card inflated from view_live_video with author, time, text
 * and a picture. setVideoData fills it from a JSON string. The author comes from the logged-in
 * user info, and the time is the moment of the call, not a value from the JSON. The picture is
 * either a network image loaded by Glide or a thumbnail taken from a video path, chosen by the
 * isNet flag.
 */
package com.torvarex.newseditor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarex.chinamcloudlibrary.Utils.StringUtils;
import com.torvarex.chinamcloudlibrary.Utils.VideoThumbnailUtils;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.utils.AppConfigs;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewLiveVideo extends FrameLayout{
    TextView tx_author,tx_create_time,content;
    ImageView img_bill;
    private Context mContext;

    /**
     * Each constructor stores the context before initView, which needs it to inflate the layout.
     */
    public ViewLiveVideo(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ViewLiveVideo(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ViewLiveVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setVideoData(String jsonStr) {
        try {
            JSONObject source = new JSONObject(jsonStr);
            tx_author.setText("" + AppConfigs.userInfo.getUserName());
            tx_create_time.setText(StringUtils.swapDateToStrgangHHMM(System.currentTimeMillis()));
            content.setText(source.optString("word"));
            // getBoolean throws when isNet is absent or not a boolean; the catch then leaves the
            // author, time and text already set but the picture unchanged.
            boolean isNet = source.getBoolean("isNet");
            if(isNet) {
                String imagePath = source.optString("imagePath");
                Glide.with(mContext).load(imagePath).into(img_bill);
            }else{
                String videoUrl = source.optString("videoUrl");
                Bitmap mp = VideoThumbnailUtils.getVideoThumbnail(videoUrl);
                img_bill.setImageBitmap(mp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {

        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(param);
        // The layout is inflated without a parent and then added as the only child, so the widget
        // fields are looked up inside it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_live_video,null);
        tx_author = (TextView)view.findViewById(R.id.tx_author);
        tx_create_time = (TextView)view.findViewById(R.id.tx_create_time);
        content = (TextView)view.findViewById(R.id.content);
        img_bill = (ImageView)view.findViewById(R.id.img_bill);
        addView(view);
    }
}
