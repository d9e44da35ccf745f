/*
 * Fixes an icon or colour and a title at construction. Only the check flag can change, and the
 * grids flip it to mark the chosen entry.
 */
package com.obnotia.livinglibrary.beans;

/** An icon (or colour) with a title, for the more, logo and colour grids. */
public class MoreItem {
    private int imgResId;
    private String title;
    private boolean check;

    public MoreItem(int imgResId, String title, boolean check) {
        this.imgResId = imgResId;
        this.title = title;
        this.check = check;
    }

    public int getImgResId() { return imgResId; }
    public String getTitle() { return title; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
