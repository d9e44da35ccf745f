/*
 * Bottom action sheet: a full-width popup that shows an optional title, a vertical list of strings
 * with dividers, and a cancel button. The constructor stores its inputs and builds everything at
 * once, so the list and the listener must be ready before construction; callers then call
 * showSheet. Tapping a row reports its position to the OnItemClickListener and closes the sheet,
 * while cancel or an outside touch only closes it.
 */
package com.torvarex.newseditor.task.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvarex.newseditor.R;

import java.util.List;

public class ActionSheet extends PopupWindow implements View.OnClickListener{
    private Context context;
    private LayoutInflater layoutInflater;
    private View view;
    private AppCompatTextView title;
    private AppCompatTextView cancel;
    private RecyclerView recyclerView;
    private String titleString;

    private List<String> list;

    /**
     * May be null; the rows are then shown but are not clickable.
     */
    private OnItemClickListener listener;
    public ActionSheet(Context context,String titleString,List<String> list,OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.titleString = titleString;
        this.list = list;
        this.listener = listener;
        initView();
    }

    private void initView(){
        layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.action_sheet_layout,null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        title = (AppCompatTextView) view.findViewById(R.id.sheetTitle);
        cancel = (AppCompatTextView) view.findViewById(R.id.sheetCancel);
        cancel.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.sheetRecyclerView);
        setTitle();
        initRecyclerView();

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Even an empty ColorDrawable as background lets an outside touch dismiss the popup on
        // older Android versions.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.take_photo_anim);
    }

    private void setTitle(){
        // With a null or empty title, the layout's own text stays in place.
        if ((!TextUtils.isEmpty(titleString))){
            title.setText(titleString);
        }
    }

    private void initRecyclerView(){
        // A null or empty list leaves the RecyclerView with no layout manager and no adapter, so
        // only the title and cancel show; this also keeps getItemCount from ever seeing a null
        // list.
        if (null == list || 0 == list.size())
            return;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new MyAdapter());
    }

    public void showSheet(View view){
        // The anchor view only supplies the window; the sheet sits at its bottom edge, centred
        // horizontally, with no offset.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is wired to this listener; rows get their own listeners in
        // onBindViewHolder.
        if (v == cancel){
            dismiss();
        }
    }

    public class MyAdapter extends RecyclerView.Adapter<MyHolder>{

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.sheet_item,parent,false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            String item = list.get(position);
            holder.textView.setText(item);
            if (listener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured at bind time; the listener runs before
                        // dismiss, so it runs while the sheet is still showing.
                        listener.onItemClick(holder.itemView,position);
                        dismiss();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Only reached once the adapter is set, which needs a non-empty list.
            return list.size();
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        AppCompatTextView textView;
        public MyHolder(View itemView) {
            super(itemView);
            textView = (AppCompatTextView) itemView.findViewById(R.id.sheetItemText);
        }
    }

}
