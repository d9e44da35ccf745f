package com.torvarex.newseditor.interfaces;

/**
 * Picker callback that reports either the chosen object or its index.
 */
public interface OnPickerSelectListener {
    public void onSelectItem(Object object);
    public void onSelectNumber(int mPosition);
}
