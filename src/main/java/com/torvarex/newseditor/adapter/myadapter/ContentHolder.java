/*
 * Holds one media grid cell's check box, duration text and picture, looked up once per holder so
 * binding never searches the layout again.
 */
package com.torvarex.newseditor.adapter.myadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarex.newseditor.R;

/**
 * One media tile of the grid: picture, duration and check box.
 */
public class ContentHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;
    public TextView duration;
    public ImageView image;

    public ContentHolder(View itemView) {
        super(itemView);
        checkBox = (CheckBox) itemView.findViewById(R.id.isChose);
        duration = (TextView) itemView.findViewById(R.id.duration);
        image = (ImageView) itemView.findViewById(R.id.id_showimg);
    }
}
