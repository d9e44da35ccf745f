/*
 * A Parcelable bean of six room fields. It is written to and read from a Parcel in a fixed order,
 * so it can travel in an Intent.
 */
package com.torvarex.zalsatia.tencentlivesdk.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A meeting room as an invitation or the room list hands it to the answer and room screens.
 */
public class MsgRoom implements Parcelable {
    private int room_id;
    private String room_name;
    private String nick_name;
    private String face_url;
    private String created_at;
    private String create_user_id;

    /**
     * Empty constructor for building an instance field by field; room_id starts at 0 and the
     * strings at null.
     */
    public MsgRoom() {
    }

    /**
     * Reads in the same order writeToParcel writes: the int id, then the five strings as declared.
     * Adding a field means changing both methods in step.
     */
    protected MsgRoom(Parcel in) {
        room_id = in.readInt();
        room_name = in.readString();
        nick_name = in.readString();
        face_url = in.readString();
        created_at = in.readString();
        create_user_id = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild instances and to create typed arrays.
     */
    public static final Creator<MsgRoom> CREATOR = new Creator<MsgRoom>() {
        @Override
        public MsgRoom createFromParcel(Parcel in) {
            return new MsgRoom(in);
        }

        @Override
        public MsgRoom[] newArray(int size) {
            return new MsgRoom[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel string writes accept null and read back as null, so unset fields survive the
        // round trip.
        dest.writeInt(room_id);
        dest.writeString(room_name);
        dest.writeString(nick_name);
        dest.writeString(face_url);
        dest.writeString(created_at);
        dest.writeString(create_user_id);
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }
}
