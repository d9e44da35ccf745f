/*
 * Binds review items (ListInnerData) into item_frag_methings rows, showing the title, the adding
 * user followed by the add time, and a label for the review type. setDatas and addDatas both end
 * in a full refresh, and they fill the same list that getDatas returns.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvarex.newseditor.R;
import com.torvarex.newseditor.model.review.ListInnerData;

import java.util.ArrayList;
import java.util.List;

public class MaterialReviewAdapter extends RecyclerView.Adapter<MaterialReviewAdapter.ThingsviewHolder> {

    private Context mContext;

    public MaterialReviewAdapter(Context context) {
        mContext = context;
        datas = new ArrayList<>();
    }

    /**
     * Clearing first and then going through addDatas means a null argument leaves the list empty
     * and still refreshes the view.
     */
    public void setDatas(List<ListInnerData> datas){
        this.datas.clear();
        addDatas(datas);
    }

    public void addDatas(List<ListInnerData> datas){
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so edits made through it change the rows but only show after
     * a notify call.
     */
    public List<ListInnerData> getDatas(){
        return datas;
    }

    private List<ListInnerData> datas;

    @Override
    public ThingsviewHolder onCreateViewHolder(ViewGroup parent,int position) {
        return new ThingsviewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_frag_methings,parent,false));
    }

    @Override
    public void onBindViewHolder(ThingsviewHolder holder, int position) {
        holder.tx_is_target_me.setVisibility(View.GONE);
        holder.tx_content.setText(datas.get(position).getTitle());
        holder.tx_nikename_times.setText(datas.get(position).getAdduser() + " "
        + datas.get(position).getAddtime());
        // Type 1 is labeled video review (视频审核) and type 2 audio review (音频审核); any other type
        // leaves the label with the text it already had, from the layout or an earlier bind.
        if (datas.get(position).getType() == 1) {
            holder.tx_things_type.setText("视频审核");
        } else if (datas.get(position).getType() == 2) {
            holder.tx_things_type.setText("音频审核");

        }
    }

    @Override
    public int getItemCount() {
        // Both branches yield size(), since a list size is never negative.
        return datas.size()>0 ? datas.size():0;
    }

    class ThingsviewHolder extends RecyclerView.ViewHolder{
        TextView tx_things_type,tx_is_target_me,tx_content,tx_nikename_times;
        View mItemView;
        public ThingsviewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            tx_things_type = (TextView) itemView.findViewById(R.id.tx_things_type);
            tx_is_target_me = (TextView) itemView.findViewById(R.id.tx_is_target_me);
            tx_content = (TextView) itemView.findViewById(R.id.tx_content);
            tx_nikename_times = (TextView) itemView.findViewById(R.id.tx_nikename_times);

        }
    }


}
