/*
 * Holds one video encoding's title and its absolute and relative addresses; Serializable so it can
 * be written with Java serialization, e.g. inside a parcel.
 */
package com.torvarex.newseditor.model.article_mine;

import java.io.Serializable;

/**
 * One encoding of an article video: its label and address.
 */
public class Format implements Serializable {
    private String title;
    private String relativeUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
