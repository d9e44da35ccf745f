/*
 * Parcelable holder of a task's StepTaskData list, so the steps travel inside the task item
 * between screens.
 */
package com.torvarex.newseditor.task.util.modle.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvarex.newseditor.task.util.modle.steps.StepTaskData;

import java.util.List;

/**
 * The task's steps in order; each one is ended through the step-end call.
 */
public class Steps implements Parcelable {
    private List<StepTaskData> items;

    public List<StepTaskData> getItems() {
        return items;
    }

    public void setItems(List<StepTaskData> items) {
        this.items = items;
    }

    public Steps() {
    }

    protected Steps(Parcel in) {
        // Must mirror writeTypedList below. A null list is written as -1 and read back as null,
        // and each entry is rebuilt through StepTaskData.CREATOR in its original order.
        items = in.createTypedArrayList(StepTaskData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Steps> CREATOR = new Creator<Steps>() {
        @Override
        public Steps createFromParcel(Parcel in) {
            return new Steps(in);
        }

        @Override
        public Steps[] newArray(int size) {
            return new Steps[size];
        }
    };
}
