/*
 * Shows filter choices, each with a name, a background colour resource and an optional image. One
 * position is the selected one, held in mPostion and starting at 0. Binding marks that row's item
 * as selected and shows its mask; it clears the flag and hides the mask on every other row.
 */
package com.obnotia.livinglibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.beans.FilterItem;

public class FilterAdapter extends BaseRecyclerAdapter<FilterItem> {

    /**
     * Index of the selected row. setmPostion only stores it, so rows already on screen keep their
     * old mask until they are bound again.
     */
    public int mPostion = 0;

    public FilterAdapter(Context context) {
        super(context, 0);
    }

    public void setmPostion(int mPostion) {
        this.mPostion = mPostion;
    }

    public int getPosition() {
        return mPostion;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(mInflater.inflate(R.layout.adapter_filter_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, FilterItem item, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        viewHolder.filterName.setText(item.name);
        viewHolder.filterName.setBackgroundResource(item.color);

        // The image is set only for a positive resource id; otherwise the view keeps whatever
        // image it already shows.
        if (item.img > 0) {
            viewHolder.filterImg.setImageResource(item.img);
        }

        // The item's select flag is rewritten on every bind, so it follows mPostion only for rows
        // that have been bound.
        if (mPostion == position) {
            item.select = true;
            // Visibility is checked first so the view is changed only when its state actually
            // differs.
            if (viewHolder.chooseTemplateMask.getVisibility() != View.VISIBLE) {
                viewHolder.chooseTemplateMask.setVisibility(View.VISIBLE);
            }
        } else {
            item.select = false;
            if (viewHolder.chooseTemplateMask.getVisibility() != View.GONE) {
                viewHolder.chooseTemplateMask.setVisibility(View.GONE);
            }
        }
    }


    class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView filterImg;
        ImageView filterChooseStatus;
        TextView filterName;
        RelativeLayout chooseTemplateMask;

        public FilterViewHolder(View itemView) {
            super(itemView);

            filterImg = (ImageView) itemView.findViewById(R.id.filter_img);
            filterChooseStatus = (ImageView) itemView.findViewById(R.id.filter_choose_status);
            filterName = (TextView) itemView.findViewById(R.id.filter_name);
            chooseTemplateMask = (RelativeLayout) itemView.findViewById(R.id.choose_template_mask);
        }

    }


}
