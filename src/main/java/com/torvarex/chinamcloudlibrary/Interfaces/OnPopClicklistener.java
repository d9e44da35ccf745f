/*
 * Declares the cancel and confirm callbacks of a popup dialog.
 */
package com.torvarex.chinamcloudlibrary.Interfaces;

/**
 * Buttons of a popup: OnMakeSure gets the text the popup holds (or the text it confirms).
 */
public interface OnPopClicklistener {

    void onCancel();

    void OnMakeSure(String text);
}
