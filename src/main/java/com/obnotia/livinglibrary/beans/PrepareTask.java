/*
 * Carries the prepared room, channel and definition list between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, or values land in the
 * wrong fields.
 */
package com.obnotia.livinglibrary.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** Reply of prepareTask: the room and channel to push to and the definitions offered. */
public class PrepareTask implements Parcelable {
    private String room_id, channel_id;
    private int dePostion;
    /**
     * Starts empty rather than null, including for objects made by either constructor.
     */
    private List<ClarityEntity> clarity = new ArrayList<>();

    public PrepareTask() {
    }

    public String getRoom_id() { return room_id; }
    public void setRoom_id(String room_id) { this.room_id = room_id; }
    public String getChannel_id() { return channel_id; }
    public void setChannel_id(String channel_id) { this.channel_id = channel_id; }
    public void setDePostion(int dePostion) { this.dePostion = dePostion; }
    public List<ClarityEntity> getClarity() { return clarity; }
    public void setClarity(List<ClarityEntity> clarity) { this.clarity = clarity; }

    /** A definition: rate in kbps and fps as numeric strings. */
    public static class ClarityEntity {
        private String title, rate, resolution, fps;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getRate() { return rate; }
        public void setRate(String rate) { this.rate = rate; }
        public String getResolution() { return resolution; }
        public void setResolution(String resolution) { this.resolution = resolution; }
        public String getFps() { return fps; }
        public void setFps(String fps) { this.fps = fps; }
    }

    protected PrepareTask(Parcel in) {
        room_id = in.readString();
        channel_id = in.readString();
        dePostion = in.readInt();
        // The count written first decides how many groups of four strings follow; e.g. a count of
        // 2 reads title, rate, resolution and fps twice.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            ClarityEntity c = new ClarityEntity();
            // The fields are set directly because the outer class may reach the nested class's
            // private fields.
            c.title = in.readString();
            c.rate = in.readString();
            c.resolution = in.readString();
            c.fps = in.readString();
            clarity.add(c);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(room_id);
        dest.writeString(channel_id);
        dest.writeInt(dePostion);
        // A null list is written as a count of 0, so it comes back as an empty list, never as
        // null.
        dest.writeInt(clarity == null ? 0 : clarity.size());
        if (clarity != null) {
            // Only the four base fields are written, so a DefinitionItem in the list comes back as
            // a plain ClarityEntity, without its label or chosen flag.
            for (ClarityEntity c : clarity) {
                dest.writeString(c.title);
                dest.writeString(c.rate);
                dest.writeString(c.resolution);
                dest.writeString(c.fps);
            }
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Android rebuilds a PrepareTask from a parcel through this CREATOR.
     */
    public static final Creator<PrepareTask> CREATOR = new Creator<PrepareTask>() {
        @Override
        public PrepareTask createFromParcel(Parcel in) {
            return new PrepareTask(in);
        }

        @Override
        public PrepareTask[] newArray(int size) {
            return new PrepareTask[size];
        }
    };
}
