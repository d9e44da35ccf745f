/*
 * Shows a centred loading popup with an optional line of text. The popup and its view are built by
 * the first onLoading call and reused, so later calls just show it again. showLoadText changes the
 * text afterwards, while dissmiss and setOnDismissListener act only once the popup exists.
 */
package com.torvarex.newseditor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvarex.newseditor.R;

/**
 * loading
 */

public class Loading {
    PopupWindow popupWindow;
    View view;
    TextView tx_process;

    public void onLoading(Context context) {
        showPop(context, null);
    }

    public void onLoading(Context context, String info) {
        showPop(context, info);
    }

    private void showPop(Context context, String info) {
        // The popup is built only on the first call, so the info passed to a later call is ignored
        // here; use showLoadText to change the text of an existing popup.
        if (popupWindow == null || view == null) {
            popupWindow = new PopupWindow();
            view = LayoutInflater.from(context).inflate(R.layout.pop_loading, null);
            tx_process = (TextView) view.findViewById(R.id.tx_process);
            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            if (info != null && !info.equals("")) {
                tx_process.setVisibility(View.VISIBLE);
                tx_process.setText(info);
            } else {
                tx_process.setVisibility(View.GONE);
            }
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // An Activity's decor view anchors the popup; for any other Context the popup's own
        // content view is passed as the parent.
        View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : view;
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void showLoadText(String info) {
        // Does nothing before the popup exists, or for null or empty text, so text can be changed
        // but never cleared this way.
        if (tx_process != null && info != null && !info.equals("")) {
            if (!tx_process.isShown())
                tx_process.setVisibility(View.VISIBLE);
            tx_process.setText(info);
        }
    }

    public void dissmiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if (popupWindow != null)
            popupWindow.setOnDismissListener(listener);
    }
}
