/*
 * Holds one entry of the room list: its name, owner, planned start, status, picture and channel.
 * Gson fills it, and afterwards only the id, name, owner and channel can be changed.
 */
package com.obnotia.livinglibrary.beans;

/** A Fly live room as myLiveRoomList lists it; plan_start_time is epoch seconds. */
public class Room {
    /**
     * Every value except operat_status stays a string, and nothing is parsed here.
     */
    private String room_id, room_name, user_name, login_name, plan_start_time, room_status, room_pic, channel_no;
    private boolean operat_status;

    public String getRoom_id() { return room_id; }
    public void setRoom_id(String room_id) { this.room_id = room_id; }
    public String getRoom_name() { return room_name; }
    public void setRoom_name(String room_name) { this.room_name = room_name; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public String getLogin_name() { return login_name; }
    public void setLogin_name(String login_name) { this.login_name = login_name; }
    public String getPlan_start_time() { return plan_start_time; }
    public boolean getOperat_status() { return operat_status; }
    public String getRoom_status() { return room_status; }
    public String getRoom_pic() { return room_pic; }
    public String getChannel_no() { return channel_no; }
    public void setChannel_no(String channel_no) { this.channel_no = channel_no; }
}
