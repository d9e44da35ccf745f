/*
 * Holds the one room id that the reply names; callers can also set it themselves.
 */
package com.obnotia.livinglibrary.beans;

/** Reply of createLiveRoom / liveRoomDel: the room concerned. */
public class RoomCreate {
    private String room_id;

    public String getRoom_id() { return room_id; }
    public void setRoom_id(String room_id) { this.room_id = room_id; }
}
