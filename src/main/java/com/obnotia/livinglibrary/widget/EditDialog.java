/*
 * Shows a dialog with a title, an optional text field, two action buttons, a close image and an
 * extra image view. Callers set it up through the setters, register an OnDialogClick through
 * either setClickListener overload, and then call show, which raises the soft keyboard when the
 * field is visible. Both buttons hand the field's current text to the listener, and getContent
 * reads that text directly. setEditLength attaches a watcher that trims input beyond a given
 * length.
 */
package com.obnotia.livinglibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotia.livinglibrary.R;

public class EditDialog extends Dialog {
    private EditText edit;
    private Button btn_sure;
    private Button btn_cancle;
    private TextView title;
    private OnDialogClick onListener;
    private ImageView imag;
    private ImageView view;
    public EditDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_edit);
        title = (TextView) findViewById(R.id.tv_title);
        edit = (EditText) findViewById(R.id.edit);
        btn_sure = (Button) findViewById(R.id.sure);
        btn_cancle = (Button) findViewById(R.id.cancle);
        imag = (ImageView) findViewById(R.id.miss);
        view = (ImageView) findViewById(R.id.view);
        imag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Shows the confirm button in its pressed state from the start; setOkBtnPress repeats the
        // same call later.
        btn_sure.setPressed(true);
    }

    public void setEditTextVisibility(boolean editvisible) {
        if (editvisible) {
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
    }

    public void setOkBtnPress() {
        btn_sure.setPressed(true);
    }

    public void setViewVisibility(boolean viewVisible) {
        if (viewVisible)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

    public void setImgVisibility(boolean imageVisible) {
        // INVISIBLE keeps the close image's space, unlike the other visibility setters here, which
        // use GONE.
        if (imageVisible)
            imag.setVisibility(View.VISIBLE);
        else
            imag.setVisibility(View.INVISIBLE);
    }

    public void setTitle(String s) {
        title.setText(s);
    }

    /**
     * Each call registers another watcher, so limits from earlier calls keep applying alongside
     * the new one.
     */
    public void setEditLength(final int length) {
        edit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The changed text is kept so that afterTextChanged can compare its length with
                // the limit.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 记录光标的位置
                selectionStart = edit.getSelectionStart();
                selectionEnd = edit.getSelectionEnd();
                // With the cursor after the new character, the character just before the cursor is
                // removed. For example, with a limit of 5, typing a sixth character at the end
                // gives selectionStart 6, so delete(5, 6) restores five characters.
                if (temp.length() > length) {
                    // 删除多余输入的字（不会显示出来）
                    if (selectionStart > 0) {
                        s.delete(selectionStart - 1, selectionEnd);
                    } else {
                        // With the cursor at the very start, everything past the limit is cut
                        // instead.
                        s.delete(length, s.length());
                    }
                    // Resetting the text re-enters this watcher, but after a single extra
                    // character is trimmed the text is within the limit, so the nested call
                    // changes nothing; the cursor is then moved to the end.
                    edit.setText(s);
                    edit.setSelection(edit.getText().length());// 设置光标在最后
                }
            }
        });

    }


    /**
     * The cursor is placed after the new text so that typing continues at the end.
     */
    public void setContent(String s) {
        edit.setText(s);
        Editable txt = edit.getText();
        Selection.setSelection(txt, txt.length());
    }

    public void setHint(String hint) {
        edit.setHint(hint);
    }

    public void setButtonBackgroud(int btn1Backgroud, int btn2Backgroud) {
        btn_sure.setBackgroundResource(btn1Backgroud);
        btn_cancle.setBackgroundResource(btn2Backgroud);
    }

    /**
     * The button labels are set here, while the other overload keeps the layout's labels. btn_sure
     * reports through OnNegativeButtonOnClick and btn_cancle through OnPositiveButtonOnClick, so
     * handlers must follow this wiring.
     */
    public void setClickListener(String btn1Name, String btn2Name,
                                 OnDialogClick click) {
        onListener = click;
        btn_sure.setText(btn1Name);
        btn_cancle.setText(btn2Name);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onListener.OnNegativeButtonOnClick(v, edit.getText().toString());
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onListener.OnPositiveButtonOnClick(v, edit.getText().toString());
            }
        });

    }
    public String getContent(){
        return edit.getText().toString();
    }

    /**
     * This has the same wiring as the overload above but leaves the labels alone; both overloads
     * replace the shared onListener field.
     */
    public void setClickListener(OnDialogClick click) {
        onListener = click;
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onListener.OnNegativeButtonOnClick(v, edit.getText().toString());
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onListener.OnPositiveButtonOnClick(v, edit.getText().toString());
            }
        });

    }

    /**
     * The dialog is shown first so that its window exists before the soft input mode is set. When
     * the field is hidden, no keyboard is requested.
     */
    @Override
    public void show() {
        super.show();
        if (edit.getVisibility() == View.VISIBLE) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager imm = (InputMethodManager) edit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // 得到InputMethodManager的实例
            imm.showSoftInput(edit, 0);
            // 这个方法是切换开启与关闭状态的
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }
    /**
     * Both callbacks receive the clicked button and the field's text at the moment of the click.
     */
    public interface OnDialogClick {
        void OnNegativeButtonOnClick(View v, String str);

        void OnPositiveButtonOnClick(View v, String str);
    }
}
