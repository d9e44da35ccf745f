/*
 * Holds two Observable transformers for calls that return an HttpResponse envelope. One moves the
 * work to io threads and the results to the main thread; the other unwraps the envelope. Callers
 * compose them in that order, so the unwrapping also runs on the main thread.
 */
package com.obnotia.livinglibrary.utils;

import com.obnotia.livinglibrary.http.ApiException;
import com.obnotia.livinglibrary.http.HttpResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxUtil {

    /** Requests of a Fly reply of T run on the io threads and answer on the main thread. */
    public static <T> Observable.Transformer<HttpResponse<T>, HttpResponse<T>> rxSchedulerHelper() {
        return new Observable.Transformer<HttpResponse<T>, HttpResponse<T>>() {
            @Override
            public Observable<HttpResponse<T>> call(Observable<HttpResponse<T>> observable) {
                // subscribeOn puts the request itself on an io thread. observeOn then delivers
                // every later step on the main thread, including handleResult's check.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** Unwraps the Fly envelope: code 10000 gives its params, any other code an ApiException with the message. */
    public static <T> Observable.Transformer<HttpResponse<T>, T> handleResult() {
        return new Observable.Transformer<HttpResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResponse<T>> observable) {
                return observable.flatMap(new Func1<HttpResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResponse<T> response) {
                        // Only code 10000 passes. For example, code 10000 with params "ok" emits
                        // "ok". Any other code ends the stream with onError carrying that code and
                        // message, and onNext is never called.
                        if (response.getCode() == 10000) {
                            return Observable.just(response.getParams());
                        }
                        return Observable.error(new ApiException(response.getCode(), response.getMessage()));
                    }
                });
            }
        };
    }
}
