package com.torvarex.chinamcloudlibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The task a piece of work belongs to (intent extra "taskInfo"): its ids and current step, the
 * text to start from (info) and the xcontent_node JSON; xcontent marks that this JSON names the
 * column. Serializable too, since MediaInfo carries it.
 */
public class TaskInfo implements Parcelable, Serializable {
    private String task_type;
    private String task_id;
    private String task_name;
    private String task_step_id;
    private String current_step_code;
    private String current_step_name;
    private String info;
    private String xcontent_node;
    private boolean xcontent;

    public String getTask_type() {
        return task_type;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTask_step_id() {
        return task_step_id;
    }

    public String getCurrent_step_code() {
        return current_step_code;
    }

    public String getCurrent_step_name() {
        return current_step_name;
    }

    public String getInfo() {
        return info;
    }

    public String getXcontent_node() {
        return xcontent_node;
    }

    public boolean isXcontent() {
        return xcontent;
    }

    public void setXcontent(boolean xcontent) {
        this.xcontent = xcontent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(task_type);
        dest.writeString(task_id);
        dest.writeString(task_name);
        dest.writeString(task_step_id);
        dest.writeString(current_step_code);
        dest.writeString(current_step_name);
        dest.writeString(info);
        dest.writeString(xcontent_node);
        dest.writeByte((byte) (xcontent ? 1 : 0));
    }

    protected TaskInfo(Parcel in) {
        task_type = in.readString();
        task_id = in.readString();
        task_name = in.readString();
        task_step_id = in.readString();
        current_step_code = in.readString();
        current_step_name = in.readString();
        info = in.readString();
        xcontent_node = in.readString();
        xcontent = in.readByte() != 0;
    }

    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
            return new TaskInfo(source);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
}
