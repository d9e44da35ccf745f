/*
 * Serializable bean for the video part of an article, so it can be put into an Intent extra or a
 * Bundle. It keeps the poster, a type that has only a setter, and the list of Format entries.
 */
package com.torvarex.newseditor.model.article_mine;

import java.io.Serializable;
import java.util.List;

/**
 * The video of a video article: poster and its formats.
 */
public class Video implements Serializable {
    private String poster;
    private String type;
    private List<Format> formats;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Format> getFormats() {
        return formats;
    }

    public void setFormats(List<Format> formats) {
        this.formats = formats;
    }
}
