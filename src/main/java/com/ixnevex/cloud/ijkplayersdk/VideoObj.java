/*
 * Wraps the item list that VideoPlayer.addMediaObjs appends; a null object or a null list adds
 * nothing.
 */
package com.ixnevex.cloud.ijkplayersdk;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;

import java.util.List;

/**
 * The playlist handed to VideoPlayer.
 */
public class VideoObj {
    public List<MediaVideoItem> list;
}
