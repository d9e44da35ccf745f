/*
 * Base activity that inflates the layout chosen by getResID in onCreate and gives subclasses
 * shortcuts for navigation and short toasts. The toTarget overloads start another activity by
 * class, either plain, with a bundle of extras, or with a request code whose answer comes back
 * through onActivityResult. openBrowser hands a URL to a VIEW intent.
 */
package com.torvarex.newseditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * 默认activity
 */

public  class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResID());
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The id returned here is what onCreate passes to setContentView, so a page supplies its
     * layout by overriding this method.
     */
    public int getResID(){
        return 0;
    }

    /**
     * 打开浏览器
     *
     * @param url 路径
     */
    protected void openBrowser(String url) {
        // Which app opens the URI is decided by the system resolving the VIEW action for it.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }
    /**
     * 无参数跳转
     *
     * @param cla 跳转页面
     */
    public void toTarget(Class<?> cla) {
        Intent intent = new Intent(this, cla);
        startActivity(intent);
    }

    /**
     * 带参数跳转
     *
     * @param cla    跳转页面
     * @param bundle 数据包
     */
    public void toTarget(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(this, cla);
        // Adds all of the bundle's entries as extras, which the target reads through
        // getIntent().getExtras().
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 吐司提示
     *
     * @param text 提示内容
     */
    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 吐司提示重载
     *
     * @param textId 提示内容id
     */
    public void toast(int textId) {
        Toast.makeText(this, textId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 需要返回的跳转
     *
     * @param cla  跳转页面
     * @param code 返回code
     */
    public void toTarget(Class<?> cla, int code) {
        Intent intent = new Intent(this, cla);
        // The code comes back in onActivityResult so the caller can tell which launch a result
        // answers.
        startActivityForResult(intent, code);
    }
}
