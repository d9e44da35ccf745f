package com.torvarex.newseditor.interfaces;

/**
 * Notifies that the upload at the given position changed.
 */
public interface OnUploadsChangeListener {

    public void onChange(int mPosition);

}
