/*
 * Shows a centred loading indicator in a PopupWindow built from the progress_dialog layout, with
 * an optional message line. The popup and its view are created on the first onLoading call and
 * reused afterwards. showLoadText changes the message while the popup exists, and dissmiss hides
 * the popup without discarding it.
 */
package com.obnotia.livinglibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnotia.livinglibrary.R;

public class LiveLoading {
    View view;
    PopupWindow popupWindow;
    TextView tx_process;
    public LiveLoading(){
    }
    public void onLoading(Context context){
        showPop(context,null);
    }
    public void onLoading(Context context,String info){
        showPop(context,info);
    }

    private void showPop(Context context,String info){
        // The popup is built only once, using the context and info of the first call, so a message
        // passed to a later onLoading is ignored; use showLoadText to change it.
        if(popupWindow==null||view==null){
            popupWindow=new PopupWindow();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.progress_dialog, null);
            tx_process= (TextView) view.findViewById(R.id.txt_wait);
            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Null or empty info hides the message line entirely.
            if(info!=null&&!info.equals("")){
                tx_process.setVisibility(View.VISIBLE);
                tx_process.setText(info);
            }else{
                tx_process.setVisibility(View.GONE);
            }
            popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        }
        // The popup is anchored to the activity's decor view when the context is an Activity;
        // otherwise its own content view is passed as the parent.
        View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : view;
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void showLoadText(String info){
        if(tx_process!=null){
            // Null or empty text leaves the current message unchanged rather than clearing it.
            if(info!=null&&!info.equals("")){
                if(!tx_process.isShown()){
                    tx_process.setVisibility(View.VISIBLE);
                }
                tx_process.setText(info);
            }
        }
    }

    public void dissmiss(){
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }
}
