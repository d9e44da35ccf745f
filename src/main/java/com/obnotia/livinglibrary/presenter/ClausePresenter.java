/*
 * Presenter for the clause view. It stores the RetrofitHelper it is given, defines no requests of
 * its own, and inherits everything else from RxPresenter.
 */
package com.obnotia.livinglibrary.presenter;

import com.obnotia.livinglibrary.base.RxPresenter;
import com.obnotia.livinglibrary.http.RetrofitHelper;

public class ClausePresenter extends RxPresenter<ClauseContract.View> implements ClauseContract.Presenter {

    private RetrofitHelper mRetrofitHelper;

    public ClausePresenter(RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
    }

}
