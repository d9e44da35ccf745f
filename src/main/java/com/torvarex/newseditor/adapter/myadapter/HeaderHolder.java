/*
 * Holds a section header's date text and check-all box, found once when the holder is created so
 * every bind reuses them.
 */
package com.torvarex.newseditor.adapter.myadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvarex.newseditor.R;

/**
 * Section header of the media grid: the date and a check-all box.
 */
public class HeaderHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public CheckBox checkBox;

    public HeaderHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tx_time);
        checkBox = (CheckBox) itemView.findViewById(R.id.cb_all);
    }
}
