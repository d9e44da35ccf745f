/*
 * Builds one live-post card. initView inflates the card layout once and keeps its text views and
 * picture row. setImaeLiveData then parses the post JSON, fills in the author from the signed-in
 * user and the time from the clock, and adds one square picture view for each image entry, which
 * Glide loads from a file or from a URL.
 */
package com.torvarex.newseditor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarex.chinamcloudlibrary.Utils.StringUtils;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.utils.AppConfigs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Card of an image-text live post: the current user's name, the current time, the text and the
 * pictures of AddLiveImage's JSON {word, images:[{type (2 local file, 3 remote URL), path}]}.
 */
public class ViewLiveImage extends FrameLayout {
    TextView tx_author, tx_create_time, content;
    LinearLayout images;
    private Context mContext;

    public ViewLiveImage(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void setImaeLiveData(String jsonStr) {
        try {
            JSONObject source = new JSONObject(jsonStr);
            // The author and the time come from the device, not from the JSON; only word and
            // images are read from the post.
            tx_author.setText("" + AppConfigs.userInfo.getUserName());
            tx_create_time.setText(StringUtils.swapDateToStrgangHHMM(System.currentTimeMillis()));
            content.setText(source.optString("word"));
            JSONArray array = source.optJSONArray("images");
            // A missing images array gives null and skips the loop, so the card shows only the
            // text.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject image = array.getJSONObject(i);
                ImageView view = new ImageView(mContext);
                // 96 dp in pixels: at density 2 each picture is 192 px square, with a right margin
                // of 12 px (192 / 16).
                int size = (int) (96 * getResources().getDisplayMetrics().density);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = size / 16;
                view.setLayoutParams(lp);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = image.optString("path");
                // Only type 2 is read as a local file. Any other type, or none at all (optInt then
                // gives 0), goes to Glide as a string.
                if (image.optInt("type") == 2) {
                    Glide.with(mContext).load(new File(path)).into(view);
                } else {
                    Glide.with(mContext).load(path).into(view);
                }
                images.addView(view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflated without a parent, so the root's own layout attributes are not applied when it
        // is added.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_live_image, null);
        tx_author = (TextView) view.findViewById(R.id.tx_author);
        tx_create_time = (TextView) view.findViewById(R.id.tx_create_time);
        content = (TextView) view.findViewById(R.id.content);
        images = (LinearLayout) view.findViewById(R.id.images);
        addView(view);
    }
}
