/*
 * Shows a list of ImageGroup items as images in a RecyclerView and lets a drag-and-swipe helper
 * reorder or delete them through the ItemTouchAdapter callbacks. The caller hands over the list
 * with setResults, and the adapter then edits that same list in place on moves and swipes. The
 * item's type picks how it is drawn: type 1 from a resource id, type 2 by path through
 * AlxImageLoader, and anything else by path through Glide.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvarex.chinamcloudlibrary.Utils.alx.AlxImageLoader;
import com.torvarex.chinamcloudlibrary.helper.MyItemTouchCallback;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.model.ImageGroup;

import java.util.Collections;
import java.util.List;

public class ImageGroupAdapter extends RecyclerView.Adapter<ImageGroupAdapter.ImageGroupViewHolder> implements MyItemTouchCallback.ItemTouchAdapter{

    private List<ImageGroup> results;
    /**
     * Taken from the first parent seen in onCreateViewHolder and reused for Glide calls while
     * binding.
     */
    Context mContext;

    /**
     * Created lazily once and shared by every holder.
     */
    private AlxImageLoader mLoader;

    /**
     * Stores the reference without notifying, so the caller must refresh the view itself.
     */
    public void setResults(List<ImageGroup> data){
        results = data;
    }
    @Override
    public ImageGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null){
            mContext = parent.getContext();
        }
        if (mLoader == null){
            mLoader = new AlxImageLoader(mContext);
        }
        ImageGroupViewHolder holder = new ImageGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_iamge_group_layout,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageGroupViewHolder holder, int position) {
        final ImageGroup item = results.get(position);
       if (item.type == 1){
            holder.bill.setImageResource(item.idRes);
       }else if (item.type == 2){
           mLoader.setAsyncBitmapFromSD(item.path, holder.bill, 300, false, true, true);
       }else{
           Glide.with(mContext).load(item.path).placeholder(R.mipmap.icon_nodata).into(holder.bill);
       }

    }

    @Override
    public int getItemCount() {
        return results == null?0:results.size();
    }

    class ImageGroupViewHolder extends RecyclerView.ViewHolder{
        ImageView bill;
        public ImageGroupViewHolder(View itemView) {
            super(itemView);
            bill = (ImageView) itemView.findViewById(R.id.bill);
        }
    }

    /**
     * Moves the item one swap at a time so the items in between shift by one; for example, 1 to 3
     * swaps 1 with 2, then 2 with 3. A move from or to the last index changes nothing and sends no
     * notification.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        // the last item keeps its place
        if (fromPosition != results.size() -1 && toPosition != results.size() -1) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(results, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(results, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Removes the item from the shared list and notifies only that position.
     */
    @Override
    public void onSwiped(int position) {
        results.remove(position);
        notifyItemRemoved(position);
    }
}
