/*
 * Request callback matching the xUtils CommonCallback outcomes, with the success result delivered
 * as a String.
 */
package com.torvarex.newseditor.interfaces;

import org.xutils.common.Callback;

public interface OnXProcessListener {

    public void onSuccess(String result);
    public void onError(Throwable ex, boolean isOnCallback);
    public void onCancelled(Callback.CancelledException cex);
    public void onFinished();
}
