/*
 * Video playlist entry; VideoPlayer reads only the address, and Quality is a public label left for
 * callers.
 */
package com.ixnevex.cloud.ijkplayersdk;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;

/**
 * A video address with its quality label.
 */
public class VideoM implements MediaVideoItem {
    public String address;
    public String Quality;

    @Override
    public String getAddress() {
        return address;
    }
}
