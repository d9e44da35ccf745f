/*
 * Shows a modal progress dialog built from the progress_dialog layout and MyProgressDialog style,
 * with a message line that callers can change after construction.
 */
package com.obnotia.livinglibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obnotia.livinglibrary.R;

public class CustomProcessDialog extends Dialog {
    private  TextView txt_info;
    public CustomProcessDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.progress_dialog);
        txt_info= (TextView) findViewById(R.id.txt_wait);

    }
    public void setMsg(String msg){
        // If the layout has no txt_wait view, the message is silently dropped.
        if(txt_info!=null){
            txt_info.setText(msg);
        }
    }


}
