/*
 * Adds a toolbar, a back button, a title and a right-hand "done" menu to BaseActivity pages, and
 * can ask for confirmation before leaving. Unless isOther is already true, onCreate wires the
 * toolbar and the back and done buttons found in the layout, and skips any view the layout lacks.
 * The toolbar back button and the system back key both check isNeedBack. When it is false they
 * just close the page. When it is true they call otherBack, which closes at once if notice()
 * returns null, and otherwise shows a prompt and closes only if the user confirms.
 */
package com.torvarex.newseditor;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Interfaces.OnPopClicklistener;
import com.torvarex.chinamcloudlibrary.Views.PopFactroy;

/**
 * 需要返回键的页面
 */

public class BaseBackActivity extends BaseActivity {
    //弹窗工厂
    public PopFactroy pop = new PopFactroy();
    //是否自定义
    public boolean isOther = false;
    //是否需要二次返回确认框
    public boolean isNeedBack = false;
    //提示框默认标题
    private String noticeTitle = "提示";
    //提示狂默认内容
    private String noticeContent = "当前文稿未保存!是否放弃保存";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isOther must already be true when this runs, for example from a subclass field
        // initializer, because the check happens right after BaseActivity.onCreate has set the
        // layout. When it is true, the toolbar and buttons are left unwired.
        if (!isOther) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setBacks();
            setEndMenu();
        }
    }

    /**
     * 设置完成菜单按钮
     */
    private void setEndMenu() {
        TextView end = (TextView) findViewById(R.id.endMenu);
        if (end != null) {
            end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The base endClickListener does nothing, so a subclass overrides it to react
                    // to the done button.
                    endClickListener();
                }
            });
        }
    }

    /**
     * 完成菜单点击事件
     */
    public void endClickListener() {

    }

    /**
     * 回退按钮
     */
    protected void setBacks() {
        ImageView back = (ImageView) findViewById(R.id.btn_backs);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isNeedBack) {
                        finish();
                        return;
                    }
                    // This is the same path the system back key takes, so both buttons honour the
                    // confirmation setting.
                    otherBack();
                }
            });
        }
    }

    /**
     * 隐藏右边按钮
     */
    public void setHideEndMenu() {
        // The image menu button and the text menu are hidden separately, and each only if the
        // current layout has it.
        ImageView end = (ImageView) findViewById(R.id.btn_menus);
        if (end != null) {
            end.setVisibility(View.GONE);
        }

        TextView ends = (TextView) findViewById(R.id.endMenu);
        if (ends != null) {
            ends.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected void setTitles(String title) {
        TextView titles = (TextView) findViewById(R.id.title);
        if (titles != null) {
            titles.setText(title);
        }
    }

    /**
     * 是否需要提示返回框
     */
    public void setNeedBack(boolean back) {
        this.isNeedBack = back;
    }

    @Override
    public void onBackPressed() {
        if (!isNeedBack) {
            super.onBackPressed();
        } else {
            otherBack();
        }
    }

    /**
     * 子类设置提示返回框
     */
    protected String notice() {
        return null;
    }

    /**
     * 需要这返回提示框的返回键
     */
    public void otherBack() {
        // notice() is called twice. With the base null result the page just closes. Text returned
        // by a subclass replaces noticeContent and is shown under the default title.
        if (notice() == null) {
            finish();
        } else {
            noticeContent = notice();
            showNotice(noticeTitle, noticeContent);
        }
    }

    /**
     * 提示后复写直接回退返回键
     *
     * @param title
     * @param content
     */
    public void showNotice(String title, String content) {
        // Cancel leaves the page open, and only confirming finishes it. The string passed to
        // OnMakeSure is not used.
        pop.showPrompt(this, new OnPopClicklistener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void OnMakeSure(String obj) {
                finish();
            }
        }, title, content);
    }
}
