/*
 * Holds the room list of a reply; getRooms returns the stored list itself, which is null until
 * set.
 */
package com.torvarex.zalsatia.tencentlivesdk.http.mode;

import java.util.List;

public class RoomData {
    private List<Room> rooms;

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }
}
