/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing. A Plan passed in an Intent therefore arrives as an empty object. Any field added must
 * be written and read in the same order.
 */
package com.torvarex.newseditor.task.util.modle.list;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plan the task belongs to; nothing of it is read, it only travels with the item.
 */
public class Plan implements Parcelable {

    public Plan() {
    }

    protected Plan(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Plan> CREATOR = new Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel in) {
            return new Plan(in);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };
}
