/*
 * Shows a list of MediaInfo entries as thumbnails with an optional check box, and keeps each
 * entry's choice flag in step with user taps. The caller passes the list to setData, sets the mode
 * with setChoceModel and then refreshes; setSelectAll changes every entry at once. In choice mode,
 * check box changes write back to the entry and call OnPickerListener.onSelect. Thumbnail taps
 * toggle the check box and, when an OnSingleSelectListener is set, report the entry to it.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarex.chinamcloudlibrary.Utils.DateFormatUtils;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.interfaces.OnPickerListener;
import com.torvarex.newseditor.interfaces.OnSingleSelectListener;

import java.util.ArrayList;

public class PickerChildAdapter extends RecyclerView.Adapter<PickerChildAdapter.PviewHoder>{

    private Context context;
    private ArrayList<MediaInfo> datas;
    /**
     * When false the check box is hidden and its listener removed, so binding a row never writes
     * choice flags through it.
     */
    private boolean choceModel=false;
    OnPickerListener mOnPickerListener;
    OnSingleSelectListener mOnSingleSelectListener;
    public PickerChildAdapter(Context context){
        this.context=context;
    }

    public void setChoceModel(boolean ischoce){
        choceModel=ischoce;
    }


    /**
     * Keeps the caller's list by reference and does not notify; getItemCount treats a null list as
     * zero rows.
     */
    public void setData(ArrayList<MediaInfo> data){
        datas=data;
    }
    @Override
    public PviewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        PviewHoder hoder=new PviewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_child_layout,parent,false));
        return hoder;
    }


    /**
     * Sets every entry's choice flag to b and marks each with setSelectAll(true) whatever b is,
     * then redraws all rows.
     */
    public void setSelectAll(boolean b){
        for(MediaInfo item:datas){
            item.setChoice(b);
            item.setSelectAll(true);
        }
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(final PviewHoder holder, final int position) {
        if (choceModel){
            holder.isChoce.setVisibility(View.VISIBLE);
            // The listener is attached before setChecked below, so restoring the saved state fires
            // it once, which writes back the same value and calls onSelect.
            holder.isChoce.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    datas.get(position).setChoice(b);
                    if (mOnPickerListener!=null){
                        mOnPickerListener.onSelect();
                    }
                }
            });
            holder.isChoce.setChecked(datas.get(position).isChoice());
        }else {
            holder.isChoce.setOnCheckedChangeListener(null);
            holder.isChoce.setVisibility(View.GONE);
        }
        // Images load their path through Glide with the duration label hidden; any other type
        // shows the label, which the video and audio branches below fill.
        if (datas.get(position).getType() == MediaInfo.TYPE_IMAGE) {
            holder.types.setVisibility(View.GONE);
            Glide.with(context).load(datas.get(position).getPath()).into(holder.img);
        }else {
            holder.types.setVisibility(View.VISIBLE);
        }

        MediaInfo media = datas.get(position);
        if (media.getType() ==MediaInfo.TYPE_VIDEO){
            media.getPath();
            Glide.with(context).load(media.getPath()).into(holder.img);
            // The length is divided by 1000 before formatting, so a length of 65000 is passed as
            // 65.
            holder.types.setText(DateFormatUtils.updateTime(media.getLength()/1000L));

        }else if(media.getType() ==MediaInfo.TYPE_AUDIO){
            holder.img.setImageResource(R.drawable.qraved_bg_default);
            holder.types.setText(DateFormatUtils.updateTime(media.getLength()/1000L));
        }
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the check box fires its listener only in choice mode. Outside it the
                // listener was removed, so the flag is flipped directly below instead, and
                // onChoceModel is signalled before onClick receives the entry.
                holder.isChoce.setChecked(!datas.get(position).isChoice());
                if(mOnSingleSelectListener!=null){
                    if(!choceModel) {
                        datas.get(position).setChoice(!datas.get(position).isChoice());
                        mOnSingleSelectListener.onChoceModel();
                    }
                    mOnSingleSelectListener.onClick(datas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    public void setOnPickerListener(OnPickerListener o){
        mOnPickerListener=o;
    }
    public void setOnSingleSelectListener(OnSingleSelectListener o){
        mOnSingleSelectListener=o;
    }
    class PviewHoder extends RecyclerView.ViewHolder{

        CheckBox isChoce;
        ImageView img;
        TextView types;
        public PviewHoder(View itemView) {
            super(itemView);
            isChoce = (CheckBox) itemView.findViewById(R.id.isChose);
            img = (ImageView) itemView.findViewById(R.id.id_showimg);
            types=(TextView)itemView.findViewById(R.id.type);
        }
    }
}
