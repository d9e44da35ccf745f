/*
 * Shows screen-orientation choices, one row per OrientationItem, each with an icon, a title and an
 * enabled state.
 */
package com.obnotia.livinglibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.beans.OrientationItem;

public class OritentationAdapter extends BaseRecyclerAdapter<OrientationItem> {
    public OritentationAdapter(Context context, int mode) {
        super(context, mode);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_layout_item_oritention, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, OrientationItem item, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The icon comes from the position, not from the item: row 0 gets the horizontal-screen
        // image and every other row gets the vertical one.
        if (position == 0) {
            viewHolder.oritentionImage.setImageResource(R.mipmap.horizontal_screen);
        } else {
            viewHolder.oritentionImage.setImageResource(R.mipmap.vertical_screen);
        }
        viewHolder.oritentionFalg.setText(item.getTitle());
        // The whole row layout is enabled or disabled, not just the text. Both branches are set
        // because holders are recycled.
        if (item.isEnable()) {
            viewHolder.selectorOritentionLayout.setEnabled(true);
        } else {
            viewHolder.selectorOritentionLayout.setEnabled(false);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView oritentionImage;
        TextView oritentionFalg;
        RelativeLayout selectorOritentionLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            oritentionImage = (ImageView) itemView.findViewById(R.id.oritention_image);
            oritentionFalg = (TextView) itemView.findViewById(R.id.oritention_falg);
            selectorOritentionLayout = (RelativeLayout) itemView.findViewById(R.id.selector_oritention_layout);
        }
    }
}
