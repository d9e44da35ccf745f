/*
 * An immutable pair of a display name and an int value; neither field changes after construction.
 */
package com.torvarex.newseditor.views.style_controller;

/**
 * A named font size of the style panel, e.g. "四号" = 18.
 */
public class FontSize {
    private String name;
    private int vaule;

    public FontSize(String name, int vaule) {
        this.name = name;
        this.vaule = vaule;
    }

    public String getName() {
        return name;
    }

    public int getVaule() {
        return vaule;
    }
}
