/*
 * Fragment counterpart of BaseActivity: it reads its arguments in onCreate and keeps its root view
 * across view re-creation. The first onCreateView inflates the root and runs injection, presenter
 * attach, initWidget and initData. Later calls reuse the same root and only re-bind ButterKnife.
 * It implements BaseView with a LiveLoading dialog, AppMsg tips and a session id taken from
 * AppContext user info. The presenter is detached in onDestroy, not onDestroyView, so it outlives
 * the fragment's view while the fragment is kept.
 */
package com.obnotia.livinglibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.RequestManager;
import com.devspark.appmsg.AppMsg;
import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.http.RetrofitHelper;
import com.obnotia.livinglibrary.widget.LiveLoading;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {

    //扩展
    protected Activity mContext;
    /**
     * Set in onCreate from the host activity, so it is null before that call.
     */
    protected RetrofitHelper mRetrofitHelper;
    protected RequestManager mImageLoader;
    public LiveLoading mProcessDialog;

    private boolean mIsDestroy;
    protected T mPresenter;
    /**
     * Non-null after the first onCreateView and never cleared here, which is what marks later
     * calls as re-use.
     */
    protected View mRoot;  //用于判断是否是第一次调用，避免抖动
    protected Bundle mBundle;
    private Unbinder mUnBinder;

    protected AppMsg appMsg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRetrofitHelper = RetrofitHelper.getInstance(getActivity());
        // getArguments is null when no arguments were set, and initBundle then receives null.
        this.mBundle = this.getArguments();
        initBundle(mBundle);
    }

    /**
     * Set true by the first onDestroyView and never reset here, so unbind runs only on this
     * instance's first onDestroyView.
     */
    boolean isUnBind = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mRoot!=null){
            // A reused root may still sit in its old container, and a view with a parent cannot be
            // added again, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
            mUnBinder = ButterKnife.bind(this, mRoot);
        }else{
            // Inflated without attaching, since the framework attaches the returned view. The init
            // steps below run once per fragment instance, not again when the view is re-created.
            mRoot = inflater.inflate(getContentViewId(), container, false);
            mUnBinder = ButterKnife.bind(this, mRoot);
            //初始化其他组件
            mProcessDialog = new LiveLoading();
            initInject();
            if(mPresenter!=null) {
                mPresenter.attachView(this);
            }
            initWidget(mRoot);
            initData();
        }

        return mRoot;
    }

    protected abstract @LayoutRes
    int getContentViewId();
    protected abstract void initInject();

    /**
     * 初始化Bundle参数
     */
    protected void initBundle(Bundle bundle) {
        //需要从Bundle获取数据的时候
    }

    /**
     * 初始化控件
     */
    protected void initWidget(View mRoot) {
        //界面其他,加载组件等
    }

    /**
     * 数据操作
     */
    protected void initData() {
        //默认加载
    }

    @Override
    public void onDestroyView() {
        //使用Butterknife需要释放UnBinder资源
        if(!isUnBind){
            // Releases the ButterKnife bindings before the view goes away.
            mUnBinder.unbind();
        }
        isUnBind=true;
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPresenter!=null){
            mPresenter.detachView();
        }
    }


    /**
     * 以下都是实现的BaseView 里面的接口方法
     */
    @Override
    public void showLoading() {
        // Shows the loading view over the host activity with a fixed text.
        mProcessDialog.onLoading(getActivity(),"加载中。。。");
        Log.e("test","showLoading:");
    }

    @Override
    public void hideLoading() {
        mProcessDialog.dissmiss();
    }

    @Override
    public void tips(String tips) {
        if (appMsg!=null&&appMsg.isShowing()){
            appMsg.cancel();
        }

        // 2000 matches BaseActivity.TOST_TIME; a tip still showing is cancelled first, so the new
        // one replaces it.
        appMsg = AppMsg.makeText(getActivity(), tips, new AppMsg.Style(2000, R.color.colorPrimary));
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
        appMsg = AppMsg.makeText(getActivity(), tips, new AppMsg.Style(2000, R.color.colorPrimary));
        appMsg.setLayoutGravity( Gravity.BOTTOM);
        appMsg.setAnimation(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        appMsg.show();
    }

    @Override
    public String getSessionId() {
        // Looked up on each call from the user info held by AppContext.
        return AppContext.getInstance().getUserInfo(getContext()).getSession_id();
    }

    protected void toTarget(Class<?> cla) {
        // Intents are built on the host activity, and results for the request-code variants come
        // back to this fragment.
        Intent intent = new Intent(getActivity(), cla);
        startActivity(intent);
    }

    protected void toTarget(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cla);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void toTarget(Class<?> cla, int requestCode) {
        Intent intent = new Intent(getActivity(), cla);
        startActivityForResult(intent,requestCode);
    }

    protected void toTarget(Class<?> cla, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), cla);
        intent.putExtras(bundle);
        startActivityForResult(intent,requestCode);
    }


}
