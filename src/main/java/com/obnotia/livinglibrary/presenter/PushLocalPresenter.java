/*
 * Local push presenter that makes no network request. createTask hands the view a newly
 * constructed CreateTask, and stopTask only tells the view to stop. Both do nothing when mView is
 * null. isLandScape reads the orientation from the given Activity's resources.
 */
package com.obnotia.livinglibrary.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.obnotia.livinglibrary.base.RxPresenter;
import com.obnotia.livinglibrary.beans.CreateTask;
import com.obnotia.livinglibrary.http.RetrofitHelper;

public class PushLocalPresenter extends RxPresenter<PushLocalContract.View> implements PushLocalContract.Presenter {

    private RetrofitHelper mRetrofitHelper;

    public PushLocalPresenter(RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
    }

    @Override
    public void createTask(Context mContext, boolean isChecked) {
        CreateTask roomCreate = new CreateTask();
        Log.e("", "mView===========" + mView);
        // When mView is null the call does nothing.
        if (mView != null) {
            mView.showContent(roomCreate);
        }
    }

    @Override
    public void stopTask(Context mContext) {
        if (mView != null) {
            mView.stopTask();
        }
    }

    /**
     * 判断是横屏还是竖屏
     */
    public boolean isLandScape(Activity context) {
        // The result starts false, so any orientation other than landscape returns false,
        // including an undefined one.
        boolean is = false;
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            is = true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            is = false;
        }
        return is;
    }

}
