/*
 * Shows MyArticleNews manuscripts in a RecyclerView. Each row has a title, creation time, read,
 * favor and comment counts, a status badge and a three-step progress bar. The adapter owns its
 * list: setDatas replaces the contents and addDatas appends, both ending in a full refresh, while
 * getDatas hands out that same list. onBindViewHolder maps the numeric status to a badge label and
 * style. It maps the numeric step to how many connectors and circles of the progress bar are
 * marked done.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Utils.StringUtils;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.model.article_mine.MyArticleNews;

import java.util.ArrayList;
import java.util.List;

public class ManuScriptAdapter extends RecyclerView.Adapter<ManuScriptAdapter.ManuscriptViewHolder> {

    /**
     * Given by the constructor but replaced with the parent's context whenever a holder is
     * created; used to read colors while binding.
     */
    private Context mContext;
    /**
     * Starts empty and is never replaced, so getItemCount needs no null check.
     */
    private List<MyArticleNews> datas;

    public ManuScriptAdapter(Context mContext){
        this.mContext = mContext;
        datas = new ArrayList<>();
    }

    /**
     * Returns the live list, and changes made through it are not shown until the adapter is
     * notified.
     */
    public List<MyArticleNews> getDatas() {
        return datas;
    }

    /**
     * Copies the items into the owned list rather than keeping the caller's list, so later edits
     * to that list don't reach the adapter.
     */
    public void setDatas(List<MyArticleNews> datas) {
        this.datas.clear();
        addDatas(datas);
    }
    /**
     * Appends to the end and then redraws every row, not only the new range.
     */
    public void addDatas(List<MyArticleNews> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }
    @Override
    public ManuscriptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ManuscriptViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_manuscript_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(ManuscriptViewHolder holder, int position) {
        MyArticleNews item = datas.get(position);
        holder.times.setText(StringUtils.swapDateToStrgangHHMM(item.getCreateTime()));
        holder.title.setText(item.getTitle());
        holder.tx_read_num.setText(item.getHitCount());
        holder.tx_fabulous_num.setText(item.getFavorCount());
        holder.tx_comment_num.setText(item.getCommentCount());
        if (item.getStep() == 0){
            holder.step1_one.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
        }

        // Statuses 0 to 60 in steps of 10 each get a fixed label. Only 30 uses stroke_blue_style
        // with 0xff4ca9f7 text; the rest use stroke_yellow_style with 0xffffb657. For example,
        // status 20 gets the yellow badge with its label. Any other value sets nothing, so a
        // recycled row keeps the badge of the item it showed before.
        int status = item.getStatus();
        if (status == 0){
            holder.tx_state.setBackgroundResource(R.drawable.stroke_yellow_style);
            holder.tx_state.setText("草稿");
            holder.tx_state.setTextColor(0xffffb657);
        }else if (status == 10){
            holder.tx_state.setBackgroundResource(R.drawable.stroke_yellow_style);
            holder.tx_state.setText("流转中");
            holder.tx_state.setTextColor(0xffffb657);
        }else if (status == 20){
            holder.tx_state.setBackgroundResource(R.drawable.stroke_yellow_style);
            holder.tx_state.setText("待发布");
            holder.tx_state.setTextColor(0xffffb657);
        }else if (status == 30){
            holder.tx_state.setBackgroundResource(R.drawable.stroke_blue_style);
            holder.tx_state.setText("已发布");
            holder.tx_state.setTextColor(0xff4ca9f7);
        }else if (status == 40){
            holder.tx_state.setBackgroundResource(R.drawable.stroke_yellow_style);
            holder.tx_state.setText("下线");
            holder.tx_state.setTextColor(0xffffb657);
        }else if (status == 50){
            holder.tx_state.setBackgroundResource(R.drawable.stroke_yellow_style);
            holder.tx_state.setText("归档");
            holder.tx_state.setTextColor(0xffffb657);
        }else if (status == 60){
            holder.tx_state.setBackgroundResource(R.drawable.stroke_yellow_style);
            holder.tx_state.setText("重新编辑");
            holder.tx_state.setTextColor(0xffffb657);
        }
        // the step indicator shows the manuscript's current step
        switch (item.getStep()){
            // Step 0: all four connectors use line_color, the circles show 1, 2 and 3 on gray
            // borders, and all three step labels use tx_999.
            case 0:
                holder.step1_one.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
                holder.step1_two.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
                holder.step2_one.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
                holder.step2_two.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
                holder.tx_step1.setText("1");
                holder.tx_step2.setText("2");
                holder.tx_step3.setText("3");
                holder.tx_step1.setBackgroundResource(R.drawable.circle_border_gray);
                holder.tx_step2.setBackgroundResource(R.drawable.circle_border_gray);
                holder.tx_step3.setBackgroundResource(R.drawable.circle_border_gray);
                holder.tx_step_edit.setTextColor(mContext.getResources().getColor(R.color.tx_999));
                holder.tx_step_send_examine.setTextColor(mContext.getResources().getColor(R.color.tx_999));
                holder.tx_step_pass.setTextColor(mContext.getResources().getColor(R.color.tx_999));
                break;
            // Step 1: only the first connector turns blues_4ca9f7, the first circle drops its
            // number for the step_complete image, and only the edit label is highlighted.
            case 1:

                holder.step1_one.setBackgroundColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.step1_two.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
                holder.step2_one.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
                holder.step2_two.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
                holder.tx_step1.setText("");
                holder.tx_step2.setText("2");
                holder.tx_step3.setText("3");
                holder.tx_step1.setBackgroundResource(R.mipmap.step_complete);
                holder.tx_step2.setBackgroundResource(R.drawable.circle_border_gray);
                holder.tx_step3.setBackgroundResource(R.drawable.circle_border_gray);
                holder.tx_step_edit.setTextColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.tx_step_send_examine.setTextColor(mContext.getResources().getColor(R.color.tx_999));
                holder.tx_step_pass.setTextColor(mContext.getResources().getColor(R.color.tx_999));
                break;
            // Step 2: three connectors are highlighted and the first two circles show
            // step_complete. The edit and send-examine labels are highlighted, while the third
            // circle stays numbered.
            case 2:

                holder.step1_one.setBackgroundColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.step1_two.setBackgroundColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.step2_one.setBackgroundColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.step2_two.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
                holder.tx_step1.setText("");
                holder.tx_step2.setText("");
                holder.tx_step3.setText("3");
                holder.tx_step1.setBackgroundResource(R.mipmap.step_complete);
                holder.tx_step2.setBackgroundResource(R.mipmap.step_complete);
                holder.tx_step3.setBackgroundResource(R.drawable.circle_border_gray);
                holder.tx_step_edit.setTextColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.tx_step_send_examine.setTextColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.tx_step_pass.setTextColor(mContext.getResources().getColor(R.color.tx_999));
                break;
            // Step 3: every connector, circle and label is marked done. Steps outside 0 to 3 match
            // no case and leave the recycled row's progress bar as it was.
            case 3:
                holder.step1_one.setBackgroundColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.step1_two.setBackgroundColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.step2_one.setBackgroundColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.step2_two.setBackgroundColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.tx_step1.setText("");
                holder.tx_step2.setText("");
                holder.tx_step3.setText("");
                holder.tx_step1.setBackgroundResource(R.mipmap.step_complete);
                holder.tx_step2.setBackgroundResource(R.mipmap.step_complete);
                holder.tx_step3.setBackgroundResource(R.mipmap.step_complete);
                holder.tx_step_edit.setTextColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.tx_step_send_examine.setTextColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                holder.tx_step_pass.setTextColor(mContext.getResources().getColor(R.color.blues_4ca9f7));
                break;
        }


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds references to every view the bind step writes, found once per inflated row so that
     * binding does no lookups.
     */
    class ManuscriptViewHolder extends RecyclerView.ViewHolder {

        /**
         * Hides RecyclerView.ViewHolder's own itemView field and is set to the same inflated view.
         */
        View itemView;
        TextView title;

        TextView times;
        /**
         * Step circles show their number while pending and, once done, empty text over the
         * step_complete image.
         */
        TextView tx_step1;
        TextView tx_step2;
        TextView tx_step3;

        TextView tx_step_edit;
        TextView tx_step_send_examine;
        TextView tx_step_pass;
        TextView tx_state;

        /**
         * Connectors are marked done in the order step1_one, step1_two, step2_one, step2_two as
         * the step rises from 1 to 3.
         */
        View step1_one;
        View step1_two;
        View step2_one;
        View step2_two;

        TextView tx_read_num;
        TextView tx_fabulous_num;
        TextView tx_comment_num;
        public ManuscriptViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            times = (TextView) itemView.findViewById(R.id.times);
            tx_step1 = (TextView) itemView.findViewById(R.id.tx_step1);
            tx_step2 = (TextView) itemView.findViewById(R.id.tx_step2);
            tx_step3 = (TextView) itemView.findViewById(R.id.tx_step3);
            tx_step_edit = (TextView) itemView.findViewById(R.id.tx_step_edit);
            tx_step_send_examine = (TextView) itemView.findViewById(R.id.tx_step_send_examine);
            tx_step_pass = (TextView) itemView.findViewById(R.id.tx_step_pass);
            tx_state = (TextView) itemView.findViewById(R.id.tx_state);
            step1_one = itemView.findViewById(R.id.step1_one);
            step1_two = itemView.findViewById(R.id.step1_two);
            step2_one = itemView.findViewById(R.id.step2_one);
            step2_two = itemView.findViewById(R.id.step2_two);
            tx_read_num = (TextView) itemView.findViewById(R.id.tx_read_num);
            tx_fabulous_num = (TextView) itemView.findViewById(R.id.tx_fabulous_num);
            tx_comment_num = (TextView) itemView.findViewById(R.id.tx_comment_num);

        }
    }
}
