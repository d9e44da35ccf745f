package com.torvarex.newseditor.model.article_mine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The video of a video article: poster and its formats.
 */
public class Video implements Parcelable {
    private String poster;
    private String type;
    private List<Format> formats;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Format> getFormats() {
        return formats;
    }

    public void setFormats(List<Format> formats) {
        this.formats = formats;
    }

    public Video() {
    }

    protected Video(Parcel in) {
        poster = in.readString();
        type = in.readString();
        formats = in.createTypedArrayList(Format.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poster);
        dest.writeString(type);
        dest.writeTypedList(formats);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
