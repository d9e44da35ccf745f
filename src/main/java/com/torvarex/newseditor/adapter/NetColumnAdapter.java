/*
 * Lists columns of any ColumnInterface type by name and highlights one as the selection, starting
 * with the first. A tap reads the row's position from its view tag, stores it as the selection,
 * reports it to the listener given in the constructor and redraws every row so the old highlight
 * clears.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.model.ColumnInterface;
import com.torvarex.newseditor.R;

import java.util.ArrayList;
import java.util.List;

public class NetColumnAdapter<T extends ColumnInterface> extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;

    public NetColumnAdapter(Context context, OnItemClickListener itemClickListener) {
        mContext = context;
        columns = new ArrayList<>();
        listener = itemClickListener;
    }

    private List<T> columns;

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen.
     */
    public void setColumns(List<T> columns) {
        this.columns.clear();
        this.columns.addAll(columns);
        notifyDataSetChanged();
    }

    public T getData(int pos){
        return columns.get(pos);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.res_video_column_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).title.setText(columns.get(position).getName());
        // Both colors are set on each bind so a recycled row never keeps the highlight of another
        // position.
        if (position == clickPosition){
            ((MyHolder) holder).title.setTextColor(0xff4ca9f7);
        }else {
            ((MyHolder) holder).title.setTextColor(0xff222222);
        }
        // onClick reads this position tag back; the adapter itself is the one click listener
        // shared by every row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView title;
        public MyHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public interface OnItemClickListener{
        void onItem(int position);
    }

    /**
     * Selection is kept by index, so after setColumns the same index stays highlighted even if a
     * different column now sits there.
     */
    private int clickPosition = 0;
    private OnItemClickListener listener;

    @Override
    public void onClick(View view) {
        clickPosition = (int) view.getTag();
        listener.onItem(clickPosition);
        notifyDataSetChanged();
    }

}
