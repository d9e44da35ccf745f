/*
 * Groups a hardware filter with its strip label, colour, picture resource and selection flag. All
 * fields are public and are set by the constructor in parameter order.
 */
package com.obnotia.livinglibrary.beans;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

/** A video filter of the filter strip with its label colour and picture. */
public class FilterItem {
    public String name;
    public BaseHardVideoFilter filter;
    public int color;
    public int img;
    public boolean select;

    public FilterItem(String name, BaseHardVideoFilter filter, int color, int img, boolean select) {
        this.name = name;
        this.filter = filter;
        this.color = color;
        this.img = img;
        this.select = select;
    }
}
