/*
 * Serializable container pairing a MediaInfo list with a times string.
 */
package com.torvarex.newseditor.model;

import com.torvarex.chinamcloudlibrary.model.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class Pickers implements Serializable {
    public ArrayList<MediaInfo> mediaInfos;
    public String times;

    public Pickers() {
        // The list starts empty rather than null.
        this.mediaInfos = new ArrayList<MediaInfo>();
    }
}
