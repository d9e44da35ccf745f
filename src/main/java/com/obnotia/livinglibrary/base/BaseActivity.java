/*
 * Base for MVP screens: onCreate runs a fixed order of steps, and subclasses fill in the layout
 * id, injection and optional hooks. That order is status-bar hook, bundle check, content view,
 * injection, toolbar wiring, presenter attach, loading dialog, initWidget, then initData. It also
 * implements BaseView, with a loading dialog and AppMsg tips at the bottom of the screen, and
 * offers toTarget helpers for starting activities. onDestroy detaches the presenter that onCreate
 * attached.
 */
package com.obnotia.livinglibrary.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.RequestManager;
import com.devspark.appmsg.AppMsg;
import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.http.RetrofitHelper;
import com.obnotia.livinglibrary.widget.CustomProcessDialog;
import com.obnotia.livinglibrary.widget.CustomToolbar;

public abstract class BaseActivity<T extends BasePresenter>  extends AppCompatActivity implements BaseView {

    /**
     * Passed as the duration to AppMsg.Style by both tips methods.
     */
    public final int TOST_TIME = 2000;

    protected Activity mContext;
    public CustomProcessDialog mProcessDialog;
    /**
     * A field initializer, so it runs while the activity is being constructed, before onCreate.
     */
    protected RetrofitHelper mRetrofitHelper = RetrofitHelper.getInstance(this);
    protected RequestManager mImageLoader;
    public CustomToolbar toolbar;
    private boolean mIsDestroy;
    protected T mPresenter;
    protected AppMsg appMsg;

    /**
     * Called first in onCreate, before any layout exists; empty by default.
     */
    protected void SetStatusBarColor(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetStatusBarColor();
        // If initBundle returns false, the activity finishes and skips every later step, so
        // toolbar, mContext and mProcessDialog stay null. onDestroy still runs but only touches
        // mPresenter.
        if (!initBundle(getIntent().getExtras())) {
            finish();
        } else {
            setContentView(getContentViewId());
            // Runs after setContentView and before attachView, so the injection must assign
            // mPresenter for it to be attached. mContext is still null at this point.
            initInject();
            mContext=this;
            // The toolbar is optional: a layout without R.id.tool_bar skips initActionBar and the
            // listener.
            toolbar = (CustomToolbar) findViewById(R.id.tool_bar);
            if (toolbar != null) {
                initActionBar();
                // Toolbar events map to overridable hooks: back goes to backActivity, which
                // finishes by default; left goes to onLeftClick; right goes to right(view).
                toolbar.setListener(new CustomToolbar.TopListener() {
                    @Override
                    public void back() {
                        backActivity();
                    }

                    @Override
                    public void leftClick() {
                        onLeftClick();
                    }

                    @Override
                    public void rightClick(View view) {
                        right(view);
                    }
                });
            }
            if(mPresenter!=null) {
                mPresenter.attachView(this);
            }

            // showLoading and hideLoading use this dialog, so they work only from initWidget
            // onward and not during initInject or attachView.
            mProcessDialog = new CustomProcessDialog(this);
            initWidget();
            initData();
        }
    }

    protected void onLeftClick(){

    }

    protected void right(View view){

    }

    protected void initActionBar(){

    }

    protected void backActivity(){
        finish();
    }


    /**
     * 获取需要setContentView的布局
     */
    protected abstract @LayoutRes int getContentViewId();

    protected void addFlagswindow(Bundle savedInstanceState){

    }

    /**
     * 初始化依赖注入的Component
     */
    protected abstract void initInject();

    /**
     * 沉浸式状态栏(透明状态栏)
     */
    protected void transparentStatusBar() {
        // On API 21 and above this clears the translucent flags, lays content out behind the
        // status and navigation bars, and paints the status bar transparent. Below 21 it does
        // nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * 初始化Bundle参数
     */
    protected boolean initBundle(Bundle bundle) {
        // Accepting everything by default, including a null bundle when the intent has no extras.
        return true;
    }

    /**
     * 初始化控件
     */
    protected void initWidget() {
        //界面其他,加载组件等
    }

    /**
     * 数据操作
     */
    protected void initData() {
        //默认加载
    }


    /**
     * ********************************** 以上都是初始化操作,下面是生命周期或网络请求 ****************************************
     */
    /**
     * 设置状态栏是否透明
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the FLAG_TRANSLUCENT_STATUS bit is set or cleared, so other window flags are kept.
        // setAttributes applies the changed copy.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestroy=true;
        // The presenter is detached after the framework's onDestroy; this runs even when
        // initBundle rejected the start.
        if(mPresenter!=null){
            mPresenter.detachView();
        }
    }

    @Override
    public String getSessionId() {
        // Returns an empty session id here, whereas BaseFragment reads one from AppContext.
        return "";
    }


    @Override
    public void showLoading() {
        mProcessDialog.show();
    }

    @Override
    public void hideLoading() {
        mProcessDialog.hide();
    }

    @Override
    public void tips(String tips) {
        // A tip still on screen is cancelled first, so a new tip replaces it rather than waiting
        // behind it.
        if (appMsg!=null&&appMsg.isShowing()){
            appMsg.cancel();
        }

        appMsg = AppMsg.makeText(this, tips, new AppMsg.Style(TOST_TIME, R.color.colorPrimary));
        appMsg.setLayoutGravity( Gravity.BOTTOM);
        appMsg.setAnimation(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        appMsg.show();

    }

    @Override
    public void tips(int tips) {
        if (appMsg!=null&&appMsg.isShowing()){
            appMsg.cancel();
        }

        // Same as tips(String), but takes a string resource id.
        appMsg = AppMsg.makeText(this, tips, new AppMsg.Style(TOST_TIME, R.color.colorPrimary));
        appMsg.setLayoutGravity( Gravity.BOTTOM);
        appMsg.setAnimation(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        appMsg.show();
    }

    protected void toTarget(Class<?> cla) {
        // The intent is built on the base context and names the target class explicitly.
        Intent intent = new Intent(getBaseContext(), cla);
        startActivity(intent);
    }

    protected void toTarget(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(getBaseContext(), cla);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void toTarget(Class<?> cla, int requestCode) {
        Intent intent = new Intent(getBaseContext(), cla);
        // The result comes back to this activity's onActivityResult with requestCode.
        startActivityForResult(intent,requestCode);
    }

    protected void toTarget(Class<?> cla, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getBaseContext(), cla);
        intent.putExtras(bundle);
        startActivityForResult(intent,requestCode);
    }
}
