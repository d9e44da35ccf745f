/*
 * Full-width popup, inflated from confirm_dialog, that shows a title, a message and a confirm text
 * centred over the window of a given view. Both constructors run init once to inflate the layout,
 * configure the window and look up the three text views. Each show call then refills the texts and
 * sets the confirm click listener before displaying the popup.
 */
package com.torvarex.zalsatia.tencentlivesdk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvarex.zalsatia.tencentlivesdk.R;

/**
 * 确认提示弹出窗口
 */
public class ConfirmPop extends PopupWindow {

    private Context context;
    private TextView tx_make_sure;
    private TextView tx_content;
    private TextView tx_title;

    public ConfirmPop(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ConfirmPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // 布局填充
        View contentView = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus makes the popup take input ahead of the window beneath it, and outside
        // touchability lets it also receive touches outside its bounds.
        setFocusable(true);// 获取焦点
        setOutsideTouchable(true);
        update();
        // 设置背景透明
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // These three look-ups must succeed in init, because show writes to all three views
        // without checking them.
        tx_make_sure = contentView.findViewById(R.id.tx_make_sure);
        tx_content = contentView.findViewById(R.id.tx_content);
        tx_title = contentView.findViewById(R.id.tx_title);
    }

    public void show(View view, String title, String msg, View.OnClickListener listener) {
        tx_title.setText(title);
        tx_content.setText(msg);
        // Nothing here closes the popup after a click, so the passed listener has to call
        // dismiss() if the window should close.
        tx_make_sure.setOnClickListener(listener);
        // 居中显示
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

}
