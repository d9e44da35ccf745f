/*
 * Lists task Items in a RecyclerView, with each row showing the title, the assigner nickname with
 * end time, a coloured status label and the task type name. setData replaces the adapter's own
 * copy of the list and addData appends to it, and both redraw every row; getData looks an item up
 * by position.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvarex.newseditor.R;
import com.torvarex.newseditor.task.util.modle.list.Item;
import com.torvarex.newseditor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Item> items;

    public TaskAdapter(Context context) {
        mContext = context;
        items = new ArrayList<>();
    }

    public void setData(List<Item> i) {
        items.clear();
        items.addAll(i);
        notifyDataSetChanged();
    }

    public void addData(List<Item> i) {
        items.addAll(i);
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when position is at or past the end of the list.
     */
    public com.torvarex.newseditor.task.util.modle.list.Item getData(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_frag_task, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Item to = items.get(position);
        holder.mTaskTitle.setText(to.getTitle());
        // An absent creator or an empty nickname leaves the assigner part empty. The end time is
        // multiplied by 1000L, which makes the product a long, before formatting; for example
        // 1500000000 becomes 1500000000000.
        holder.mTaskName_Time.setText("指派人: " + (to.getUserByCreateName() != null && !TextUtils.isEmpty(to.getUserByCreateName().getUser_nick()) ? to.getUserByCreateName().getUser_nick() : "") + "  完成时间： " +
                AppUtils.formatData(to.getEnded_at() * 1000L, "yyyy-MM-dd HH:mm"));
        // Only status codes 1, 2 and 3 set the text and colour; any other code changes neither, so
        // a recycled row keeps what it showed for its earlier item.
        int taskStatus = to.getStatus();
        if (taskStatus == 1) {
            holder.mTaskStatus.setText("待确认");
            holder.mTaskStatus.setTextColor(0xffffb465);
        } else if (taskStatus == 2) {
            holder.mTaskStatus.setText("已接受");
            holder.mTaskStatus.setTextColor(0xff6498e9);
        } else if (taskStatus == 3) {
            holder.mTaskStatus.setText("已完成");
            holder.mTaskStatus.setTextColor(0xffff4263);
        }
        holder.mTaskType.setText(to.getConfig_task_name());
    }

    @Override
    public int getItemCount() {
        // items is created in the constructor and never reassigned here, so the null check only
        // guards a zero count.
        return items != null ? items.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        TextView mTaskType;
        TextView mTaskLevel;
        TextView mTaskTitle;
        TextView mTaskName_Time;
        TextView mTaskStatus;

        public MyViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTaskType = (TextView) itemView.findViewById(R.id.tx_things_type);
            mTaskLevel = (TextView) itemView.findViewById(R.id.tx_is_target_me);
            mTaskTitle = (TextView) itemView.findViewById(R.id.tx_content);
            mTaskName_Time = (TextView) itemView.findViewById(R.id.tx_nikename_times);
            mTaskStatus = (TextView) itemView.findViewById(R.id.tx_result);
        }
    }
}
