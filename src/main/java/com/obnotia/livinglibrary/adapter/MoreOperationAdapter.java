/*
 * Shows grid cells of an icon and a title, each cell sized from the screen width. The cell size is
 * worked out once in the constructor and forced onto each inflated row. A select string is stored
 * for callers and is not used when binding.
 */
package com.obnotia.livinglibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.beans.MoreItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class MoreOperationAdapter extends BaseRecyclerAdapter<MoreItem> {

    protected int mItemWidth;
    protected int mItemHeight;
    private String select = "";

    public MoreOperationAdapter(Context context) {
        super(context, 0);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(display);
        // Four cells fit across the screen, and each is four-fifths as tall as it is wide; e.g. a
        // 1080-pixel-wide screen gives 270 by 216 pixels, using integer division.
        this.mItemWidth = display.widthPixels / 4;
        this.mItemHeight = mItemWidth * 4 / 5;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getSelect() {
        return select;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.more_item_layout, parent, false);
        // The layout's own size is replaced with the computed one; this relies on the inflated
        // view already having layout params from the parent.
        v.getLayoutParams().width = mItemWidth;
        v.getLayoutParams().height = mItemHeight;
        return new TemplateViewHolder(v);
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
