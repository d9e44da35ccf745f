package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * An entry of the audio playlist.
 */
public interface MediaMusicItem {
    String getAddress();
}
