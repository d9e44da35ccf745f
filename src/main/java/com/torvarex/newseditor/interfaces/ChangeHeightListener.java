/*
 * Callback that hands a listener an item position and its view.
 */
package com.torvarex.newseditor.interfaces;

import android.view.View;

public interface ChangeHeightListener {

    public void changeData(int position, View view);
}
