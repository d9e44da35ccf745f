package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * An entry of the video playlist.
 */
public interface MediaVideoItem {
    String getAddress();
}
