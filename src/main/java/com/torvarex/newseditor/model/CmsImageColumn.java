/*
 * Selectable image column entry with an id, a name and two image URLs; isChoice starts false.
 */
package com.torvarex.newseditor.model;

public class CmsImageColumn {

    public boolean isChoice = false;
    public String id;
    public String name;
    public String originalURL;
    public String thumbnailURL;
}
