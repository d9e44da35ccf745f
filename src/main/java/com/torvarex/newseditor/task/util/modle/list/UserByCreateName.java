/*
 * Parcelable holder of the assigning user's nickname, so it survives being passed along with the
 * task item.
 */
package com.torvarex.newseditor.task.util.modle.list;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user who assigned the task; only the nickname is shown.
 */
public class UserByCreateName implements Parcelable {
    private String user_nick;

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public UserByCreateName() {
    }

    protected UserByCreateName(Parcel in) {
        // Reads exactly the one string that writeToParcel writes. A null nickname written by
        // writeString is read back as null.
        user_nick = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_nick);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserByCreateName> CREATOR = new Creator<UserByCreateName>() {
        @Override
        public UserByCreateName createFromParcel(Parcel in) {
            return new UserByCreateName(in);
        }

        @Override
        public UserByCreateName[] newArray(int size) {
            return new UserByCreateName[size];
        }
    };
}
