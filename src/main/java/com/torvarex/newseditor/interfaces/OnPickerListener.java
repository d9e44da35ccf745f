/*
 * Picker callback with no-argument notices for cancel and select.
 */
package com.torvarex.newseditor.interfaces;

public interface OnPickerListener {
    public  void onCancel();
    public  void onSelect();
}
