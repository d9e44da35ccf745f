/*
 * Shows a strip of logo images loaded from files on disk, with a fixed "add" tile at position 0.
 * For the other rows, the item's title is the file path. Each row shows either a mask or a delete
 * icon, depending on the item's check flag. Taps on those views go to an optional DelItemListener.
 * A row whose file no longer exists drops itself from the list after binding.
 */
package com.obnotia.livinglibrary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.beans.MoreItem;

import java.io.File;

public class PushMapLogoAdapter extends BaseRecyclerAdapter<MoreItem> {

    private DelItemListener delItemListener;

    public PushMapLogoAdapter(Context context) {
        super(context, 0);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new LogoViewHolder(mInflater.inflate(R.layout.view_push_logo_map_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final MoreItem item, final int position) {
        LogoViewHolder vh = (LogoViewHolder) holder;

        // Position 0 is always the add tile; its item's path and check flag are ignored, and the
        // delete icon and mask are hidden.
        if (position == 0) {
            vh.imgMap.setImageResource(R.mipmap.push_map_add);
            vh.imgDel.setVisibility(View.GONE);
            vh.tvMask.setVisibility(View.GONE);
        } else {
            // If the file is missing, the item is removed once this bind is over (RecyclerView
            // refuses a data change during layout) and the whole list is redrawn.
            File file = new File(item.getTitle());
            if (!file.exists()) {
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The index is looked up when the posted task runs rather than taken from
                        // position, since earlier removals may have moved the item.
                        removeItem(mItems.indexOf(item));
                        notifyDataSetChanged();
                    }
                });
            } else {
                // The file is decoded at full size on each bind, on the calling thread.
                Bitmap bm = BitmapFactory.decodeFile(item.getTitle());
                vh.imgMap.setImageBitmap(bm);
                // A checked item shows the mask and hides delete, and an unchecked one the
                // reverse, so at most one of the two can be tapped.
                if (item.isCheck()) {
                    vh.tvMask.setVisibility(View.VISIBLE);
                    vh.imgDel.setVisibility(View.GONE);
                } else {
                    vh.tvMask.setVisibility(View.GONE);
                    vh.imgDel.setVisibility(View.VISIBLE);
                }

                vh.imgDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position passed on is the one captured at bind time. Taps are
                        // ignored while no listener is set.
                        if (delItemListener != null)
                            delItemListener.delItemListener(position, item);
                    }
                });

                vh.tvMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delItemListener != null)
                            delItemListener.cancleItemListener(position, item);
                    }
                });
            }
        }
    }

    /**
     * Callbacks for the two tap targets of a logo row: delItemListener for the delete icon and
     * cancleItemListener for the mask. Each receives the bound position and item.
     */
    public interface DelItemListener {
        public void delItemListener(int position, MoreItem removeMoreItem);

        public void cancleItemListener(int position, MoreItem removeMoreItem);
    }

    public void setDelItemListener(DelItemListener delItemListener) {
        this.delItemListener = delItemListener;
    }

    static class LogoViewHolder extends RecyclerView.ViewHolder {

        ImageView imgMap;//image
        ImageView imgDel;//delimg
        TextView tvMask;// mask

        public LogoViewHolder(View itemView) {
            super(itemView);
            imgMap = (ImageView) itemView.findViewById(R.id.img_map);
            imgDel = (ImageView) itemView.findViewById(R.id.img_del);
            tvMask = (TextView) itemView.findViewById(R.id.tv_mask);
        }
    }
}
