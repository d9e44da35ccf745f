/*
 * Lists DefinitionItem rows as plain text, one TextView per row. Only each item's title is shown;
 * its definition and enable flag are not used here.
 */
package com.obnotia.livinglibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.beans.DefinitionItem;

public class RateAdapter extends BaseRecyclerAdapter<DefinitionItem> {

    public RateAdapter(Context context) {
        super(context, 0);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new RateViewHolder(mInflater.inflate(R.layout.adapter_rate, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, DefinitionItem item, int position) {
        RateViewHolder vh = (RateViewHolder) holder;
        vh.tvRate.setText(item.getTitle());
    }

    class RateViewHolder extends RecyclerView.ViewHolder {

        TextView tvRate;

        public RateViewHolder(View itemView) {
            super(itemView);
            tvRate = (TextView) itemView.findViewById(R.id.tv_rate);
        }
    }
}
