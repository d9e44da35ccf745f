/*
 * Callbacks from a style controller, one per style attribute, each passing that attribute's new
 * value.
 */
package com.torvarex.newseditor.views.style_controller;

public interface OnStyleControllerListener {

    void onBold(boolean bold);

    void onItalic(boolean italic);

    void onUnderline(boolean underline);

    void onStrickout(boolean strickout);

    void onFullColor(boolean fullColor);

    void onFontSize(float fontSize);

    void onFontColor(int fontColor);

    void onAlgin(ALGIN algin);

    void onRowHeight(float rowHeigh);

}
