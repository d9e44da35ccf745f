package com.torvarex.newseditor.interfaces;

/**
 * Notifies that the upload queue changed, passing its new size.
 */
public interface OnUploadsChangeListener {

    public void onChange(int size);

}
