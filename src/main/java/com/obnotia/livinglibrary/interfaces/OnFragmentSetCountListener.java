/*
 * Single-method callback that hands an int count from a fragment to its listener.
 */
package com.obnotia.livinglibrary.interfaces;

/**
 * 碎片中设置数量的回调接口
 */

public interface OnFragmentSetCountListener {

    void onSetCount(int count);

}
