/*
 * Shows a popup with four filter labels, "all" plus three task statuses, each with a count,
 * anchored below a view. setNumb fills the counts from status codes 1, 2 and 3, and the first
 * label shows their sum. A click highlights the tapped label, resets the other three and passes
 * the tapped label's position to the listener.
 */
package com.torvarex.newseditor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvarex.newseditor.task.util.modle.list.TaskStatusCountData;
import com.torvarex.newseditor.task.view.OnItemClickListener;

public class TaskFilter extends PopupWindow implements View.OnClickListener{
    private Context context;
    private LayoutInflater layoutInflater;
    private View view;
    /**
     * The order sets the position passed to the listener: 0 is all, 1 is status 1, 2 is status 2,
     * 3 is status 3.
     */
    private TextView[] textViews;
    private OnItemClickListener listener;

    public TaskFilter(Context context,OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener=listener;
        initView();
    }

    private void initView(){
        layoutInflater= LayoutInflater.from(context);
        view=layoutInflater.inflate(R.layout.task_filter_layout,null);
        textViews=new TextView[4];
        textViews[0]=(TextView)view.findViewById(R.id.all);
        textViews[1]=(TextView)view.findViewById(R.id.confirm);
        textViews[2]=(TextView)view.findViewById(R.id.accepted);
        textViews[3]=(TextView)view.findViewById(R.id.completed);
        for(int i=0;i<textViews.length;i++){
            textViews[i].setOnClickListener(this);
        }
        setContentView(view);
        // Full width, with height fitted to the inflated layout.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // An empty ColorDrawable gives the popup a background; together with focusable and
        // outside-touchable, a touch outside dismisses it.
        setBackgroundDrawable(new ColorDrawable());
    }

    public void show(View view){
        showAsDropDown(view, 0, 0, Gravity.CENTER);
    }

    /**
     * A status missing from the items stays 0, a repeated status keeps its last count, and null
     * items leave every count at 0. For example, items {1:2, 3:5} show all 7, 2, 0 and 5.
     */
    public void setNumb(TaskStatusCountData taskStatusCountData){
        int confirm=0;
        int accepted=0;
        int completed=0;
        if(taskStatusCountData.getItems()!=null){
            for(int i=0;i<taskStatusCountData.getItems().size();i++){
                int status=taskStatusCountData.getItems().get(i).getStatus();
                if(status==1){
                    confirm=taskStatusCountData.getItems().get(i).getCount();
                }
                if(status==2){
                    accepted=taskStatusCountData.getItems().get(i).getCount();
                }
                if(status==3){
                    completed=taskStatusCountData.getItems().get(i).getCount();
                }
            }
        }
        textViews[0].setText("全部("+(confirm+accepted+completed)+")");
        textViews[1].setText("待确认("+confirm+")");
        textViews[2].setText("已接受("+accepted+")");
        textViews[3].setText("已完成("+completed+")");
    }

    @Override
    public void onClick(View view) {
        for(int i=0;i<textViews.length;i++){
            if(view==textViews[i]){
                // The first and last labels get shaped background drawables, while the middle two
                // get a flat grey fill.
                if(i==0){
                    textViews[i].setBackgroundResource(R.drawable.task_filter_start_shape);
                }else if(i==3){
                    textViews[i].setBackgroundResource(R.drawable.task_filter_end_shape);
                }else
                {
                    textViews[i].setBackgroundColor(0xfff7f7f7);
                }
                textViews[i].setTextColor(0xff4ca9f7);
                // The listener runs inside the loop, so labels after the tapped one still show
                // their old colours while it runs.
                listener.onItemClick(view,i);
            }else{
                textViews[i].setTextColor(0xff666666);
                // Clearing the background also removes the shape drawables the end labels got when
                // selected.
                textViews[i].setBackground(null);
            }
        }
    }
}
