/*
 * Plain data holder for one room as it is read from JSON. The getter and setter names keep the
 * snake_case field names, so fastjson matches them to keys such as room_id and room_name. Any key
 * missing from the JSON leaves its field unset: null for object fields and 0 for room_id.
 */
package com.torvarex.zalsatia.tencentlivesdk.http.mode;

public class Room {
    private String create_user_id;
    private String created_at;
    /**
     * Nested object, filled only when the JSON has a user object.
     */
    private RoomUser user;
    private int room_id;
    private String room_name;

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public RoomUser getUser() {
        return user;
    }

    public void setUser(RoomUser user) {
        this.user = user;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }
}
