/*
 * Bean for one row of the audit list: the article id, its current workflow step and status names,
 * title, author and time added, all kept as strings.
 */
package com.torvarex.newseditor.model.article_exam;

/**
 * An article waiting for this user's audit.
 */
public class ArticleNews {
    private String id;
    private String stepName;
    private String statusName;
    private String title;
    private String addUser;
    /**
     * A string rather than a date, so times must be parsed before they are ordered or compared.
     */
    private String addTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
