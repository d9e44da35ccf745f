/*
 * Fills a RecyclerView with colour swatches taken from the edit_text_color integer-array resource.
 * addColorData must run before any rows appear, since the constructor adds no items. Each swatch
 * is a CircleView filled with one colour.
 */
package com.obnotia.livinglibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.beans.MoreItem;
import com.obnotia.livinglibrary.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

public class EditColorAdapter extends BaseRecyclerAdapter<MoreItem> {

    private List<MoreItem> moreItemList = new ArrayList<>();

    public EditColorAdapter(Context context) {
        super(context, 0);
    }

    /**
     * Each colour int is stored in the MoreItem's image-resource slot with an empty title.
     * moreItemList is never cleared, so a second call passes both the old and the new items to
     * addAll.
     */
    public void addColorData(){
        int[] colorArray = mContext.getResources().getIntArray(R.array.edit_text_color);
        for (int i=0; i<colorArray.length; i++){
            MoreItem moreItem = new MoreItem(colorArray[i], "", false);
            moreItemList.add(moreItem);
        }
        addAll(moreItemList);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.view_push_edit_text_color_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, MoreItem item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // getImgResId holds a colour value here, not a drawable id, and is passed straight to
        // setSolidColor.
        viewHolder.circleView.setSolidColor(item.getImgResId());
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        CircleView circleView;
        public ViewHolder(View itemView) {
            super(itemView);
            circleView = (CircleView) itemView.findViewById(R.id.circleView);
        }
    }
}
