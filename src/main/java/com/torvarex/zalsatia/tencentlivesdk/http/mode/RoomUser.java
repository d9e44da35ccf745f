package com.torvarex.zalsatia.tencentlivesdk.http.mode;

/**
 * The creator of a room as the server lists it.
 */
public class RoomUser {
    private String nick_name;
    private String face_url;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getFace_url() {
        return face_url;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }
}
