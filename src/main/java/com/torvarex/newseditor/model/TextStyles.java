/*
 * Holds one set of text formatting values: bold, italic, underline and strike-through flags, font
 * and background colors, font size, row spacing and align.
 */
package com.torvarex.newseditor.model;

public class TextStyles {
    public boolean isBold;  //粗体
    public boolean isItalic; //斜体
    public boolean isUnderline; //下划线
    public boolean isDeleteline; //删除线
    public int fontColor;//字体颜色
    public int textBackGroundColor;//文字背景色
    public int fontSize;// 字体大小
    public float rowSpace;  //行间距
    public int align = -1;

    /**
     * Two styles are equal when both colors, font size, row spacing and all four flags match;
     * align is not compared, and null gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        TextStyles target = (TextStyles) obj;
        return fontColor == target.fontColor
                && textBackGroundColor == target.textBackGroundColor
                && fontSize == target.fontSize
                && rowSpace == target.rowSpace
                && isBold == target.isBold
                && isItalic == target.isItalic
                && isUnderline == target.isUnderline
                && isDeleteline == target.isDeleteline;
    }
}
