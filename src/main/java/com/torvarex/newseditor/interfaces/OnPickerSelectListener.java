package com.torvarex.newseditor.interfaces;

/**
 * Picker callback that reports either the chosen object or how many items are selected.
 */
public interface OnPickerSelectListener {
    public void onSelectItem(Object object);
    public void onSelectNumber(int count);
}
