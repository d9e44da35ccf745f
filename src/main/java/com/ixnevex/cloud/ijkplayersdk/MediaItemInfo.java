/*
 * Audio playlist entry for MusicPlayer; only the address reaches the player, and the name sits in
 * a public field for callers.
 */
package com.ixnevex.cloud.ijkplayersdk;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaMusicItem;

/**
 * A named audio address.
 */
public class MediaItemInfo implements MediaMusicItem {
    public String name;
    public String address;

    public MediaItemInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    @Override
    public String getAddress() {
        return address;
    }
}
