/*
 * Inflates a two-button panel into itself and forwards each tap to one listener, as an image or a
 * video choice.
 */
package com.torvarex.newseditor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torvarex.newseditor.R;

/**
 * The editor's media panel: insert an image or a video.
 */
public class ViewAdds extends FrameLayout implements View.OnClickListener {
    /**
     * Must be set before the first tap, because onClick calls it without a check.
     */
    private OnChoceListener listener;

    public ViewAdds(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_adds, this, true);
        findViewById(R.id.add_image).setOnClickListener(this);
        findViewById(R.id.add_video).setOnClickListener(this);
    }

    public void setOnChoceListener(OnChoceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any click other than add_image is taken as the video button, since only these two views
        // carry this listener.
        if (v.getId() == R.id.add_image) {
            listener.onImage();
        } else {
            listener.onVideo();
        }
    }

    public interface OnChoceListener {
        void onImage();

        void onVideo();
    }
}
