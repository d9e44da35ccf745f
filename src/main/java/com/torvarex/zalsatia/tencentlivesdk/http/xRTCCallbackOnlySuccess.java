/*
 * Leaves only onSuccess abstract; onCancelled and onFinished do nothing.
 */
package com.torvarex.zalsatia.tencentlivesdk.http;

import org.xutils.common.Callback;

/**
 * xUtils callback for the RTC command API where callers only handle a successful result;
 * errors are logged and may be extended by overriding onError.
 */
public abstract class xRTCCallbackOnlySuccess<T> implements Callback.CommonCallback<T> {
    @Override
    public abstract void onSuccess(T result);

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The error is only printed and no caller is told, so a subclass must override this to
        // react.
        ex.printStackTrace();
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
