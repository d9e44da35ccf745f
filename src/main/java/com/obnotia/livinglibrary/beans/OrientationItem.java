/*
 * Holds one orientation choice's title and whether it is the enabled one; both fields can be
 * changed.
 */
package com.obnotia.livinglibrary.beans;

public class OrientationItem {
    private String title;
    private boolean enable;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
}
