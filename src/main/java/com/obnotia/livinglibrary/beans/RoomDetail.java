package com.obnotia.livinglibrary.beans;

/** Reply of liveRoomDetail (the call is declared but not made). */
public class RoomDetail {
    private String room_id, room_name;

    public String getRoom_id() { return room_id; }
    public String getRoom_name() { return room_name; }
}
