/*
 * Shows a list of manuscript steps in a RecyclerView, one row per UserManuScriptStep, reading the
 * title, creation time, read, favor and comment counts and a status code from each item's data.
 * setData hands in the list, and binding reads that same list. The Context used for color
 * resources is captured when a row is created, so binding relies on onCreateViewHolder having run
 * first. Each row shows a published or unpublished label and a three-stage progress strip, and a
 * tap passes the row position to the listener set through setOnItemClickListener.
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
import com.torvarex.newseditor.model.UserManuScriptStep;

import java.util.ArrayList;

public class ManuScriptAdapter_Old extends RecyclerView.Adapter<ManuScriptAdapter_Old.ManuscriptViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder and used in onBindViewHolder to resolve color
     * resources; it stays null until the first row is created.
     */
    private Context mContext;
    /**
     * Shared with the caller: setData stores the given list itself, so later changes to it appear
     * at the next bind.
     */
    private ArrayList<UserManuScriptStep> mUserManuScriptSteps;

    /**
     * Only swaps the reference and does not notify the adapter, so the caller must call
     * notifyDataSetChanged for rows to redraw; passing null makes getItemCount report zero.
     */
    public void setData(ArrayList<UserManuScriptStep> data){
        this.mUserManuScriptSteps = data;
    }

    @Override
    public ManuscriptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because onBindViewHolder needs resources but only receives a holder; every
        // bind follows a create, so the field is set by then.
        mContext = parent.getContext();
        return new ManuscriptViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manuscript_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ManuscriptViewHolder holder, final int position) {
        UserManuScriptStep userManuScriptStep = mUserManuScriptSteps.get(position);
        long createTime = userManuScriptStep.data.optLong("createTime");
        holder.times.setText(StringUtils.swapDateToStrgangHHMM(createTime));
        holder.title.setText(userManuScriptStep.data.optString("title"));
        // The counts go to the views as the strings data holds, with no number formatting.
        holder.tx_read_num.setText(userManuScriptStep.data.optString("hitCount"));
        holder.tx_fabulous_num.setText(userManuScriptStep.data.optString("favorCount"));
        holder.tx_comment_num.setText(userManuScriptStep.data.optString("commentCount"));

        // A new listener is attached on every bind and keeps the position from that bind;
        // mOnItemClickListener is read only at tap time, so it can be assigned after the adapter
        // is attached.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(position);
            }
        });

        // The switch below sets step1_one again, and its color is the one left on screen.
        if (userManuScriptStep.step == 0){
            holder.step1_one.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
        }

        // Status 30 is the only value shown as published (已发布, blue outline); any other value
        // shows unpublished (未发布, yellow outline). Both branches set background, text and color,
        // so a recycled row never keeps the other state.
        int status = userManuScriptStep.data.optInt("status");
        if (status == 30){
            holder.tx_state.setBackgroundResource(R.drawable.stroke_blue_style);
            holder.tx_state.setText("已发布");
            holder.tx_state.setTextColor(0xFF4ca9f7);
        }else {
            holder.tx_state.setBackgroundResource(R.drawable.stroke_yellow_style);
            holder.tx_state.setText("未发布");
            holder.tx_state.setTextColor(0xFFffb657);
        }

        // the step display is fixed to the last stage
        switch (3){
            // Stage 0 paints every connector in line_color and shows the numbers 1 to 3 in gray
            // circles, with all three labels gray.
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
            // Stage 1 replaces the first number with the step_complete image, clearing its text so
            // only the image shows, and turns the first connector and the edit label blue.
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
            // Stage 2 completes the first two circles and colors three of the four connectors,
            // leaving step2_two and the last circle gray.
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
            // Stage 3 completes all three circles and colors every connector and label blue.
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
        // A null list, as before setData is first called, counts as empty, so nothing is bound.
        return null == mUserManuScriptSteps ? 0 : mUserManuScriptSteps.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only has to set values.
     */
    class ManuscriptViewHolder extends RecyclerView.ViewHolder {
        TextView title,times,tx_step1,tx_step2,tx_step3,tx_step_edit,tx_step_send_examine,tx_step_pass,tx_state,
            tx_read_num,tx_fabulous_num,tx_comment_num;
        /**
         * This itemView holds the same root view passed to super, the same one as the inherited
         * field of that name.
         */
        View itemView,step1_one,step1_two,step2_one,step2_two;

        public ManuscriptViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            times = (TextView) itemView.findViewById(R.id.times);
            tx_step1 = (TextView) itemView.findViewById(R.id.tx_step1);
            tx_step2 = (TextView) itemView.findViewById(R.id.tx_step2);
            tx_step3 = (TextView) itemView.findViewById(R.id.tx_step3);
            tx_step_edit = (TextView) itemView.findViewById(R.id.tx_step_edit);
            this.tx_step_send_examine = (TextView) itemView.findViewById(R.id.tx_step_send_examine);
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

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    /**
     * Package-private and unset by default; it has to be assigned before any row is tapped,
     * because the row's click handler calls it directly.
     */
    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l){
        this.mOnItemClickListener = l;
    }

}
