/*
 * Row of the review task list, filled through its setters. Every field is kept as sent: addtime
 * stays text, and an absent type stays 0, which matches neither listed kind.
 */
package com.torvarex.newseditor.model.review;

/**
 * A material waiting for review: type 1 video, 2 audio.
 */
public class ListInnerData {
    private String id;
    private int type;
    private String title;
    private String adduser;
    private String addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdduser() {
        return adduser;
    }

    public void setAdduser(String adduser) {
        this.adduser = adduser;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
