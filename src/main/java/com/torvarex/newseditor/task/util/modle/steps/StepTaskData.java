/*
 * One step of a task, parceled so the step list travels with the task item between screens. The
 * task screen compares its id with the task's current step, and sets status 3 locally when a step
 * is ended.
 */
package com.torvarex.newseditor.task.util.modle.steps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of a task: status 1 open, 3 ended.
 */
public class StepTaskData implements Parcelable {
    private String id;
    private String name;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StepTaskData() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: id, name, status. Changing one order
     * without the other shifts every value.
     */
    protected StepTaskData(Parcel in) {
        id = in.readString();
        name = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StepTaskData> CREATOR = new Creator<StepTaskData>() {
        @Override
        public StepTaskData createFromParcel(Parcel in) {
            return new StepTaskData(in);
        }

        @Override
        public StepTaskData[] newArray(int size) {
            return new StepTaskData[size];
        }
    };
}
