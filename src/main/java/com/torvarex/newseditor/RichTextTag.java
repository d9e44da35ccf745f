/*
 * Plain mutable holder pairing a RichTextStyle with two int positions and a flag, with no
 * behaviour.
 */
package com.torvarex.newseditor;

import com.torvarex.newseditor.views.style_controller.RichTextStyle;

public class RichTextTag {
    public int index = 0;
    public int lastIndex = 0;
    public RichTextStyle richTextStyle = new RichTextStyle();
    //是否为包含
    public boolean _continue;
}
