/*
 * Holds one rich-text style as mutable fields with getters and setters. hasStyle, equals and copy
 * all work on the five flags plus font size and font color, and each leaves out alignment and row
 * height. init resets only the five flags.
 */
package com.torvarex.newseditor.views.style_controller;

public class RichTextStyle {
    private boolean bold, italic, underline, strickout, fullColor;

    /**
     * Zero means no size is set; hasStyle treats any nonzero size as a style.
     */
    private float fontSize = 0;

    private ALGIN algin = ALGIN.UNDEFINED;

    private float rowHeigh = 0;

    /**
     * fontColor defaults to 0, which hasStyle reads as no color.
     */
    private int fontColor;

    /**
     * Font size, color, alignment and row height keep their values across init.
     */
    public void init() {
        this.bold = false;
        this.italic = false;
        this.underline = false;
        this.strickout = false;
        this.fullColor = false;
    }

    /**
     * A style with only alignment or row height set returns false; for example, CENTER alignment
     * alone gives false.
     */
    public boolean hasStyle() {
        return bold || italic || underline || strickout || fullColor || fontSize != 0 || fontColor != 0;
    }

    public boolean isFullColor() {
        return fullColor;
    }

    public void setFullColor(boolean fullColor) {
        this.fullColor = fullColor;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isStrickout() {
        return strickout;
    }

    public void setStrickout(boolean strickout) {
        this.strickout = strickout;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public ALGIN getAlgin() {
        return algin;
    }

    public void setAlgin(ALGIN algin) {
        this.algin = algin;
    }

    public float getRowHeigh() {
        return rowHeigh;
    }

    public void setRowHeigh(float rowHeigh) {
        this.rowHeigh = rowHeigh;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * Two styles that differ only in alignment or row height compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null) {
            RichTextStyle t = (RichTextStyle) obj;
            if (
                    t.isBold() == this.bold
                            && t.isItalic() == this.italic
                            && t.isUnderline() == this.underline
                            && t.isStrickout() == this.strickout
                            && t.isFullColor() == this.fullColor
                            && t.getFontSize() == this.fontSize
                            && t.getFontColor() == this.fontColor
                    ) {
                result = true;
            }
        }
        return result;
    }

    /**
     * A null argument leaves this style unchanged; alignment and row height are never copied.
     */
    public void copy(RichTextStyle t) {//DO NOT copy THE MUTABLE FIELD;
        if (t != null) {
            this.bold = t.isBold();
            this.italic = t.isItalic();
            this.underline = t.isUnderline();
            this.strickout = t.isStrickout();
            this.fullColor = t.isFullColor();
            this.fontSize = t.getFontSize();
            this.fontColor = t.getFontColor();
        }
    }
}
