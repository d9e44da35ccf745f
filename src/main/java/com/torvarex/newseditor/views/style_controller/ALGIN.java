/*
 * Alignment choices; UNDEFINED is the default held by RichTextStyle.
 */
package com.torvarex.newseditor.views.style_controller;

public enum ALGIN {
    LEFT, CENTER, RIGHT, UNDEFINED
}
