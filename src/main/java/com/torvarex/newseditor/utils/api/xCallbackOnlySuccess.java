/*
 * xUtils callback base where only onSuccess must be written. Error, cancellation and finish are
 * dropped, so a failed request gives the caller no signal at all.
 */
package com.torvarex.newseditor.utils.api;

import org.xutils.common.Callback;

/**
 * xUtils 回调，只回调成功，不关心失败、取消和结束（同 LoadNetworkBackOnlySuccess）
 * @param <T>
 */
public abstract class xCallbackOnlySuccess<T> implements Callback.CommonCallback<T> {

    @Override
    public abstract void onSuccess(T result);

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
