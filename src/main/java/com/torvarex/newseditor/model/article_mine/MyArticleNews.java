/*
 * Bean for one row of the my-manuscripts list, filled through its setters. It carries the id,
 * title, source name, creation time, three counters, and the step and status integers.
 */
package com.torvarex.newseditor.model.article_mine;

/**
 * One row of my manuscripts; the counts are text, status is 0/10/20/30/40/50/60.
 */
public class MyArticleNews {
    private String id;
    private String referName;
    private long createTime;
    private String title;
    /**
     * The three counters arrive as strings, so a caller that sums or compares them must parse them
     * first and handle an empty or non-numeric value.
     */
    private String hitCount;
    private String favorCount;
    private String commentCount;
    /**
     * step and status are plain ints with no range check here. A key missing from the reply leaves
     * 0, which is also one of the listed status values.
     */
    private int step;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReferName() {
        return referName;
    }

    public void setReferName(String referName) {
        this.referName = referName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHitCount() {
        return hitCount;
    }

    public void setHitCount(String hitCount) {
        this.hitCount = hitCount;
    }

    public String getFavorCount() {
        return favorCount;
    }

    public void setFavorCount(String favorCount) {
        this.favorCount = favorCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
