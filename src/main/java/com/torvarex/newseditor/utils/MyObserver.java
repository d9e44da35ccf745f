/*
 * RxJava Observer base that drops the subscription handle and logs errors under the tag
 * MyObserver. onNext and onComplete are left for subclasses.
 */
package com.torvarex.newseditor.utils;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose users handle only onNext and onComplete; an error is logged.
 */
public abstract class MyObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("MyObserver", String.valueOf(e));
    }
}
