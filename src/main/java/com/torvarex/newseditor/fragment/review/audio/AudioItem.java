package com.torvarex.newseditor.fragment.review.audio;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaMusicItem;

/**
 * An audio address queued in the panel's player.
 */
public class AudioItem implements MediaMusicItem {
    private String address;

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getAddress() {
        return address;
    }
}
