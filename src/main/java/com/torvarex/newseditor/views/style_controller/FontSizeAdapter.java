package com.torvarex.newseditor.views.style_controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvarex.newseditor.R;

import java.util.List;

/**
 * Endless gallery of font sizes: position n shows size n % count (StyleController starts at 1203).
 */
public class FontSizeAdapter extends BaseAdapter {
    private Context context;
    private List<FontSize> sizes;

    public FontSizeAdapter(Context context, List<FontSize> sizes) {
        this.context = context;
        this.sizes = sizes;
    }

    @Override
    public int getCount() {
        return sizes.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return sizes.get(position % sizes.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.style_font_size_item, parent, false);
        }
        ((TextView) convertView).setText(((FontSize) getItem(position)).getName());
        return convertView;
    }
}
