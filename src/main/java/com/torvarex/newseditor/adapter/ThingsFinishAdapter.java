/*
 * Defines a RecyclerView adapter over the item_frag_methings row layout that reports zero items,
 * so a list using it shows no rows and never binds one.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvarex.newseditor.R;

public class ThingsFinishAdapter extends RecyclerView.Adapter<ThingsFinishAdapter.ThingsviewHolder>{
    Context mContext;
    @Override
    public ThingsviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent at creation time, since no constructor supplies
        // one.
        mContext=parent.getContext();
        ThingsviewHolder holder=new ThingsviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frag_methings,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ThingsviewHolder holder, int position) {
            // Binding only reveals the result text; the other four text views are looked up in the
            // holder but given no content here.
            holder.tx_result.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ThingsviewHolder extends RecyclerView.ViewHolder{
        TextView tx_things_type,tx_is_target_me,tx_content,tx_nikename_times,tx_result;
        public ThingsviewHolder(View itemView) {
            super(itemView);
            tx_things_type=(TextView)itemView.findViewById(R.id.tx_things_type);
            tx_is_target_me=(TextView)itemView.findViewById(R.id.tx_is_target_me);
            tx_content=(TextView)itemView.findViewById(R.id.tx_content);
            tx_nikename_times=(TextView)itemView.findViewById(R.id.tx_nikename_times);
            tx_result=(TextView)itemView.findViewById(R.id.tx_result);
        }
    }
}
