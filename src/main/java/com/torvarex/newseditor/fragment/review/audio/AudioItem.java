/*
 * Builds the base with an empty string and null; setAddress then writes the inherited address
 * field.
 */
package com.torvarex.newseditor.fragment.review.audio;

import com.ixnevex.cloud.ijkplayersdk.MediaItemInfo;

/**
 * An audio address queued in the panel's player.
 */
public class AudioItem extends MediaItemInfo {
    public AudioItem() {
        super("", null);
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
