/*
 * Serializable so picked results can be passed in an intent; local tells whether url is a file
 * path on the device or a library address.
 */
package com.torvarex.newseditor.model;

import java.io.Serializable;

/**
 * One picked image handed back by the image picker: a local path or a library URL.
 */
public class PickerBack implements Serializable {
    private String url;
    private boolean local;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
