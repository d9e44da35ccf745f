/*
 * Sends a request that sets the talk-back toggle to 0 for the room id stored in AppContext and
 * reports the outcome to one registered listener. Through RxUtil, the request runs on an io thread
 * and the callbacks arrive on the main thread.
 */
package com.obnotia.livinglibrary.utils;

import android.content.Context;

import com.obnotia.livinglibrary.base.AppContext;
import com.obnotia.livinglibrary.beans.UserInfo;
import com.obnotia.livinglibrary.http.RetrofitHelper;

import rx.Subscriber;

/** Turns off the director talk-back held by another room (AppContext.room_id), then tells the listener. */
public class StopTalkUtil {
    private static StopTalkUtil instance;
    /**
     * Every caller of the singleton shares one listener, and setting a new one replaces the
     * previous one. All three callbacks skip silently when none is set.
     */
    private StopTalkListener mListener;

    public interface StopTalkListener {
        void onSuccess();

        void onError();

        void onCompleted();
    }

    /**
     * Synchronized so that two threads calling at the same moment still end up with one instance.
     */
    public static synchronized StopTalkUtil getInstance() {
        if (instance == null) {
            instance = new StopTalkUtil();
        }
        return instance;
    }

    public void setStopTalkListener(StopTalkListener listener) {
        mListener = listener;
    }

    public void stopTalk(Context context) {
        UserInfo info = AppContext.getInstance().getUserInfo(context);
        RetrofitHelper.getInstance(context).talkSoundToggle(context, AppContext.getInstance().room_id, 0, info.getLogin_name(), info.getUser_pic())
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleResult())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // On success this follows onNext, so the listener hears onSuccess and then
                        // onCompleted.
                        if (mListener != null) mListener.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request or any code other than 10000 lands here, and only
                        // onError is called, never onCompleted.
                        if (mListener != null) mListener.onError();
                    }

                    @Override
                    public void onNext(String s) {
                        // Runs only when the reply code was 10000. The room id is cleared before
                        // the listener hears onSuccess, so the listener already sees "0".
                        AppContext.getInstance().room_id = "0";
                        if (mListener != null) mListener.onSuccess();
                    }
                });
    }
}
