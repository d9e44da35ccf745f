/*
 * Carries one article's fields between screens as a Parcelable. writeToParcel writes the strings,
 * the int type and the video in a fixed order. The Parcel constructor, reached through CREATOR,
 * reads them back in exactly that order, while Video goes through Java serialization instead of
 * parceling. A field added later must be written and read at the same position in both methods, or
 * every field after it reads the wrong value.
 */
package com.torvarex.newseditor.model.article_mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article under audit; image holds the raw JSON array of {image, note}.
 */
public class ArticleDetailRetrunData implements Parcelable {
    private String author;
    private String catalogname;
    private String description;
    private String id;
    private String keyword;
    private String shortTitle;
    private String source;
    private String title;
    private int type;
    private String content;
    /**
     * Stored unparsed, so it crosses the parcel as a single string.
     */
    private String image;
    private Video video;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCatalogname() {
        return catalogname;
    }

    public void setCatalogname(String catalogname) {
        this.catalogname = catalogname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public ArticleDetailRetrunData() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: eight strings, then type, content, image
     * and the serialized video. Swapping two reads would, for example, put the title into source
     * without any error.
     */
    protected ArticleDetailRetrunData(Parcel in) {
        author = in.readString();
        catalogname = in.readString();
        description = in.readString();
        id = in.readString();
        keyword = in.readString();
        shortTitle = in.readString();
        source = in.readString();
        title = in.readString();
        type = in.readInt();
        content = in.readString();
        image = in.readString();
        // readSerializable gives back null when null was written, so an article without a video
        // survives the round trip.
        video = (Video) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author);
        dest.writeString(catalogname);
        dest.writeString(description);
        dest.writeString(id);
        dest.writeString(keyword);
        dest.writeString(shortTitle);
        dest.writeString(source);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(image);
        // Video is written with Java serialization, so every object it references must be
        // Serializable too, or the write throws.
        dest.writeSerializable(video);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<ArticleDetailRetrunData> CREATOR = new Creator<ArticleDetailRetrunData>() {
        @Override
        public ArticleDetailRetrunData createFromParcel(Parcel in) {
            return new ArticleDetailRetrunData(in);
        }

        @Override
        public ArticleDetailRetrunData[] newArray(int size) {
            // The framework uses this to build arrays when it unparcels a list of these.
            return new ArticleDetailRetrunData[size];
        }
    };
}
