/*
 * Shows icon-and-title cells using the same row layout as MoreOperationAdapter, but keeps the
 * layout's own size instead of sizing cells from the screen. Binding copies the item's title and
 * image resource into a circular image view.
 */
package com.obnotia.livinglibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.beans.MoreItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class PushMoreAdapter extends BaseRecyclerAdapter<MoreItem> {

    public PushMoreAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {

        return new TemplateViewHolder(mInflater.inflate(R.layout.more_item_layout, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, MoreItem item, int position) {
        final TemplateViewHolder vh = (TemplateViewHolder) holder;
        vh.moreTitle.setText(item.getTitle());
        vh.moreImage.setImageResource(item.getImgResId());
    }

    static class TemplateViewHolder extends RecyclerView.ViewHolder {

        CircleImageView moreImage;
        TextView moreTitle;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            moreImage = (CircleImageView) itemView.findViewById(R.id.more_image);
            moreTitle = (TextView) itemView.findViewById(R.id.more_title);
        }
    }
}
