/*
 * Holds a room id and its list of director channels as Gson fills them; both are read-only here.
 */
package com.obnotia.livinglibrary.beans;

import java.util.List;

/** Reply of playControl: the director's channels of a room. */
public class Dircetor {
    private String room_id;
    private List<DircetorChanneInfo> channel_info;

    public String getRoom_id() { return room_id; }
    public List<DircetorChanneInfo> getChannel_info() { return channel_info; }
}
