/*
 * Lists Videos in the item_netsource layout, the same layout NetImageSourceAdapter uses, with a
 * title and a Glide-loaded cover image that falls back to the icon_nodata placeholder. setVideo
 * replaces the list and addVideo appends to it, each refreshing the whole list. Tapping a row
 * hands that row's Videos object and position to the listener, if one is set.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.model.Videos;

import java.util.ArrayList;

public class NetSourceAdapter extends RecyclerView.Adapter<NetSourceAdapter.SourceHolder> implements View.OnClickListener{
    private Context mContext;
    private ArrayList<Videos> mVideos;

    public NetSourceAdapter(Context context){
        this.mContext = context;
        this.mVideos = new ArrayList<>();
    }

    /**
     * Clears first and then goes through addVideo, so replacing and appending share one refresh
     * path.
     */
    public void setVideo(ArrayList<Videos> data){
        mVideos.clear();
        addVideo(data);
    }

    public void addVideo(ArrayList<Videos> data){
        mVideos.addAll(data);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    @Override
    public SourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SourceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_netsource,parent,false));
    }

    @Override
    public void onBindViewHolder(SourceHolder holder, int position) {
        holder.tx_title.setText(mVideos.get(position).title);
        Glide.with(mContext).load(mVideos.get(position).imagePath).placeholder(ContextCompat.getDrawable(mContext,R.mipmap.icon_nodata)).into(holder.bill);
        // onClick reads this position tag back to find the Videos item; mItemView and itemView are
        // the same view.
        holder.mItemView.setTag(position);
        holder.mItemView.setClickable(true);

        holder.itemView.setTag(position);
        holder.mItemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        // With no listener set, taps are ignored rather than failing.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mVideos.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }

    class SourceHolder extends RecyclerView.ViewHolder{
        TextView tx_title;
        View mItemView;
        ImageView type_icon,bill;

        SourceHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            tx_title = (TextView) itemView.findViewById(R.id.tx_title);
            type_icon = (ImageView) itemView.findViewById(R.id.type_icon);
            bill = (ImageView) itemView.findViewById(R.id.bill);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(Object object, int position);
    }
    private OnItemClickListener mItemClickListener;

}
