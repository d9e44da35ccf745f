package com.torvarex.newseditor.model;

/**
 * Pairs an image string with a note string; both start null.
 */
public class ImageNew {
    public String image;
    public String note;
}
