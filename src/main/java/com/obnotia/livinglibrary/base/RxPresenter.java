/*
 * Tracks the requests a presenter starts, so detaching the view cancels them all at once.
 */
package com.obnotia.livinglibrary.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** Presenter base: holds the attached view and cancels the requests still running when it is detached. */
public abstract class RxPresenter<T extends BaseView> implements BasePresenter<T> {
    protected T mView;
    protected CompositeSubscription mCompositeSubscription;

    protected void addSubscrebe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            // Created lazily, so a presenter that never starts a request never allocates one.
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(T view) {
        mView = view;
    }

    @Override
    public void detachView() {
        if (mCompositeSubscription != null) {
            // Unsubscribing stops pending replies from reaching a screen that is going away. mView
            // is cleared afterwards, so any later callbacks see null.
            mCompositeSubscription.unsubscribe();
        }
        mView = null;
    }
}
