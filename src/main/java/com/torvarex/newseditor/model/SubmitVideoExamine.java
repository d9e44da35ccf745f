/*
 * Plain data carrier with taskid, note, exmaintoken and an int sate.
 */
package com.torvarex.newseditor.model;

public class SubmitVideoExamine {
    public String taskid;
    public String note;
    public String exmaintoken;
    public int sate;
}
