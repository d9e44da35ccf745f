/*
 * Shows ArticleNews entries as rows with the step name, status name, title, and author plus add
 * time. setDatas clears the adapter's own list and delegates to addDatas, which appends a non-null
 * batch and redraws all rows.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvarex.newseditor.R;
import com.torvarex.newseditor.model.article_exam.ArticleNews;

import java.util.ArrayList;
import java.util.List;

public class ThingsAdapter extends RecyclerView.Adapter<ThingsAdapter.ThingsviewHolder> {
    private Context mContext;
    private List<ArticleNews> datas;

    public ThingsAdapter(Context context) {
        mContext = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<ArticleNews> d) {
        datas.clear();
        addDatas(d);
    }

    /**
     * A null batch adds nothing but still triggers a full redraw, so setDatas(null) leaves an
     * empty list on screen.
     */
    public void addDatas(List<ArticleNews> d) {
        if (d != null) {
            datas.addAll(d);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it show only after a notify call.
     */
    public List<ArticleNews> getDatas() {
        return datas;
    }

    @Override
    public ThingsviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThingsviewHolder holder = new ThingsviewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_frag_methings, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ThingsviewHolder holder, int position) {
        ArticleNews articleNews = datas.get(position);
        holder.tx_things_type.setText(articleNews.getStepName());
        holder.tx_is_target_me.setText(articleNews.getStatusName());
        holder.tx_content.setText(articleNews.getTitle());
        // Author and time are joined with two spaces; for example, addUser A and addTime T give "A
        // T".
        holder.tx_nikename_times.setText(articleNews.getAddUser() + "  " + articleNews.getAddTime());
    }

    @Override
    public int getItemCount() {
        // datas is set in the constructor and never null, so no guard is needed.
        return datas.size();
    }

    class ThingsviewHolder extends RecyclerView.ViewHolder {
        TextView tx_things_type, tx_is_target_me, tx_content, tx_nikename_times;

        public ThingsviewHolder(View itemView) {
            super(itemView);
            tx_things_type = (TextView) itemView.findViewById(R.id.tx_things_type);
            tx_is_target_me = (TextView) itemView.findViewById(R.id.tx_is_target_me);
            tx_content = (TextView) itemView.findViewById(R.id.tx_content);
            tx_nikename_times = (TextView) itemView.findViewById(R.id.tx_nikename_times);
        }
    }
}
