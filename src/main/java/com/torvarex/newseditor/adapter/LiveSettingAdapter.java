/*
 * Lists LiveSettingBean options as a name with a check icon and reports the tapped position
 * through its own OnItemClickListener. setData stores the list without notifying. The adapter
 * never changes isSelect itself, so the caller updates the beans and refreshes the list for the
 * icon to follow.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarex.newseditor.R;
import com.torvarex.newseditor.model.LiveSettingBean;

import java.util.ArrayList;

public class LiveSettingAdapter extends RecyclerView.Adapter<LiveSettingAdapter.LiveSettingViewHolder> {

    ArrayList<LiveSettingBean> mLiveSettings;

    public void setData(ArrayList<LiveSettingBean> liveSettings){
        mLiveSettings = liveSettings;
    }

    OnItemClickListener mOnItemClickListener;
    Context mContext;

    @Override
    public LiveSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten with the parent's context for each new holder; nothing else in this adapter
        // reads it.
        mContext = parent.getContext();
        LiveSettingViewHolder holder = new LiveSettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_setting_layout,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(LiveSettingViewHolder holder, final int position) {
        final LiveSettingBean item = mLiveSettings.get(position);
        holder.tvName.setText(item.name);

        // Both branches set the icon, so a recycled row never keeps the previous item's check
        // state.
        if (item.isSelect){
            holder.imgCheck.setImageResource(R.mipmap.check_pre);
        }else{
            holder.imgCheck.setImageResource(R.mipmap.check_nor);
        }

        // The position is fixed at bind time; with no listener set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLiveSettings ==null?0: mLiveSettings.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    class LiveSettingViewHolder extends RecyclerView.ViewHolder{

        ImageView imgCheck;
        TextView tvName;

        public LiveSettingViewHolder(View itemView) {
            super(itemView);
            imgCheck = (ImageView) itemView.findViewById(R.id.img_check);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Receives only the adapter position, so the implementer looks the bean up in the list it
     * passed to setData.
     */
    public interface OnItemClickListener{
        void onItemClick(int pos);
    }
}
