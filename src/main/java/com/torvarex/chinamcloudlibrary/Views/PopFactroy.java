/*
 * Both public methods fill an AlertDialog.Builder with their own content and hand it to show,
 * which adds the same two buttons and the same cancel handling. The optional EditText is the only
 * difference between them. Every call creates and shows a new dialog, so it must run on the main
 * thread.
 */
package com.torvarex.chinamcloudlibrary.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.torvarex.chinamcloudlibrary.Interfaces.OnPopClicklistener;

/**
 * Prompt and input popups. Confirm calls OnMakeSure (with the typed text for the input popup,
 * "" for the prompt); cancel, the back key or a tap outside call onCancel.
 */
public class PopFactroy {

    public PopFactroy() {
    }

    /** A title, a message and the buttons 取消 / 确定. */
    public void showPrompt(Context context, final OnPopClicklistener listener, String title, String content) {
        // A null input tells show to pass an empty text on confirm.
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(content), listener, null);
    }

    /** A title and a text field showing the hint; confirm hands the text to OnMakeSure. */
    public void showInputPop(Context context, final OnPopClicklistener listener, String title, String hint) {
        EditText input = new EditText(context);
        input.setHint(hint);
        // At least three lines tall, so longer text stays visible while typing.
        input.setMinLines(3);
        show(new AlertDialog.Builder(context).setTitle(title).setView(input), listener, input);
    }

    private void show(AlertDialog.Builder builder, final OnPopClicklistener listener, final EditText input) {
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read when 确定 is pressed, so it is whatever the field holds at that
                // moment.
                if (listener != null) listener.OnMakeSure(input == null ? "" : input.getText().toString());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onCancel();
            }
        });
        // Fires only on the back key or a tap outside; the buttons dismiss without cancelling, so
        // each close reaches the listener once.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) listener.onCancel();
            }
        });
        builder.create().show();
    }
}
