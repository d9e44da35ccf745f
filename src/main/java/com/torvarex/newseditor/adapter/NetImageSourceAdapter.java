/*
 * Shows CMS images as selectable rows. Each row loads a thumbnail with Glide, shows the name and a
 * checkbox that can be hidden, and mirrors the item's isChoice flag. A row tap flips isChoice and
 * reports the item to the listener, while ticking the checkbox sets isChoice directly. Both paths
 * find the item through the position stored as the view's tag and then refresh every row so the
 * checkboxes follow the model.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.model.CmsImageColumn;

import java.util.ArrayList;

public class NetImageSourceAdapter extends RecyclerView.Adapter<NetImageSourceAdapter.SourceHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private ArrayList<CmsImageColumn> mImages;
    /**
     * When true, rows hide type_icon; otherwise it is shown.
     */
    private boolean isImage = false;
    private OnItemClickListener listener;
    private boolean hasCheckbox;
    /**
     * Bound to the looper of the thread that constructs the adapter, and used to post refreshes
     * from the checkbox callback.
     */
    Handler handler;

    public NetImageSourceAdapter(Context context){
        mContext = context;
        mImages = new ArrayList<>();
        handler = new Handler();
    }

    public void setHasCheckbox(boolean b){
        this.hasCheckbox = b;
    }

    public void setData(ArrayList<CmsImageColumn> data){
        mImages.clear();
        addData(data);
    }

    /**
     * Appends the given items themselves, so isChoice changes made by this adapter are visible on
     * the caller's objects.
     */
    public void addData(ArrayList<CmsImageColumn> data){
        mImages.addAll(data);
        notifyDataSetChanged();
    }

    public ArrayList<CmsImageColumn> getData(){return mImages;}

    public void setHasChoice(boolean b){

    }

    public void setIsImage(boolean is){
        isImage = is;
    }
    public void setItemClickListener(OnItemClickListener itemClickListener){
        listener = itemClickListener;
    }

    @Override
    public SourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SourceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_netsource, parent, false));
    }

    @Override
    public void onBindViewHolder(SourceHolder holder, int position) {
        CmsImageColumn img = mImages.get(position);
        holder.tx_title.setText(img.name);
        Glide.with(mContext).load(img.thumbnailURL).placeholder(ContextCompat.getDrawable(mContext,R.mipmap.icon_nodata)).into(holder.bill);
        holder.mItemView.setTag(position);

        if(isImage) {
            holder.type_icon.setVisibility(View.GONE);
        }else{
            holder.type_icon.setVisibility(View.VISIBLE);
        }
        // The old listener is removed before setChecked so restoring this item's state does not
        // fire onCheckedChanged with a tag from an earlier bind and overwrite another item's
        // isChoice.
        holder.isChoice.setOnCheckedChangeListener(null);
        // Visibility is only turned on here; with hasCheckbox false the checkbox keeps the
        // visibility it had from the layout or an earlier bind.
        if (hasCheckbox) {
            holder.isChoice.setVisibility(View.VISIBLE);
        }
        if (img.isChoice) {
            holder.isChoice.setChecked(true);
        } else {
            holder.isChoice.setChecked(false);
        }
        holder.mItemView.setTag(position);
        holder.isChoice.setTag(position);
        holder.mItemView.setOnClickListener(this);
        holder.isChoice.setOnCheckedChangeListener(this);
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    class SourceHolder extends RecyclerView.ViewHolder {
        TextView tx_title;
        View mItemView;
        ImageView type_icon, bill;
        CheckBox isChoice;

        SourceHolder(View itemView) {
            super(itemView);
            mItemView = itemView;

            tx_title = (TextView) itemView.findViewById(R.id.tx_title);
            type_icon = (ImageView) itemView.findViewById(R.id.type_icon);
            bill = (ImageView) itemView.findViewById(R.id.bill);
            isChoice = (CheckBox) itemView.findViewById(R.id.isChoice);
        }
    }

    @Override
    public void onClick(View view) {
        // Toggles rather than sets, so tapping the same row twice clears its selection; the
        // listener has to be set before the first tap.
        Integer position = (Integer) view.getTag();
        CmsImageColumn img = mImages.get(position);
        img.isChoice = !img.isChoice;
        notifyDataSetChanged();
        listener.onItemClick(img,position);
    }

    public interface OnItemClickListener {
        void onItemClick(Object item, int position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Integer position = (Integer) buttonView.getTag();
        CmsImageColumn img = mImages.get(position);
        img.isChoice = isChecked;
        // The refresh is posted rather than called directly because this callback can fire while
        // RecyclerView is binding or laying out, when notify calls are not allowed; posting runs
        // it afterwards on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }
}
