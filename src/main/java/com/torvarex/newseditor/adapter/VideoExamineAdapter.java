/*
 * Shows DataContent entries in a RecyclerView, each row filled from the "title" and "addtime" keys
 * of the item's datas object. A click anywhere on a row calls the registered OnItemClickListener
 * with that position and a null second argument. The class is marked @Deprecated.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvarex.newseditor.R;
import com.torvarex.newseditor.interfaces.OnItemClickListener;
import com.torvarex.newseditor.model.DataContent;

import java.util.ArrayList;

@Deprecated
public class VideoExamineAdapter extends RecyclerView.Adapter<VideoExamineAdapter.ThingsviewHolder> {
    Context mContext;

    /**
     * Public and replaced by reference in setDataContents, which does not notify the adapter of
     * the change.
     */
    public ArrayList<DataContent> dataContents;

    public void setDataContents(ArrayList<DataContent> data) {
        dataContents = data;
    }

    public VideoExamineAdapter() {

    }

    OnItemClickListener mOnItemClickListener;

    @Override
    public ThingsviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten with the parent's context every time a holder is created.
        mContext = parent.getContext();

        ThingsviewHolder holder = new ThingsviewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frag_video_examine, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ThingsviewHolder holder, final int position) {
        DataContent item = dataContents.get(position);
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, row clicks are ignored.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.OnItemClick(position, null);
            }
        });
        // optString reads the two fields by key, so the row shows whatever value datas holds under
        // "title" and "addtime".
        holder.tx_content.setText(item.datas.optString("title"));
        holder.tx_nikename_times.setText(item.datas.optString("addtime"));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null != dataContents ? dataContents.size() : 0;
    }

    class ThingsviewHolder extends RecyclerView.ViewHolder {
        TextView tx_things_type, tx_content, tx_nikename_times;
        /**
         * Keeps the whole row view so that onBindViewHolder can attach the click handler to it.
         */
        View mItemView;

        public ThingsviewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            tx_things_type = (TextView) itemView.findViewById(R.id.tx_things_type);
            tx_content = (TextView) itemView.findViewById(R.id.tx_content);
            tx_nikename_times = (TextView) itemView.findViewById(R.id.tx_nikename_times);
        }
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
