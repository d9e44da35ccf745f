package com.drabenor;

import android.text.SpannableStringBuilder;

/**
 * Receives the full transcript each time it is rebuilt.
 */
public interface OnNlsListener {
    /***
     * 在这个回调函数中处理返回的显示内容(SpannableStringBuilder)
     * @param ssb text to display
     */
    void onNlsListener(SpannableStringBuilder ssb);
}
