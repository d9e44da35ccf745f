package com.torvarex.chinamcloudlibrary.model;

import java.io.Serializable;

/**
 * One local media file (image, video or audio) as the pickers, the upload queue and its records
 * handle it. ymd is the day key the pickers group by (yyyy-MM-dd of addTime); length is in ms;
 * ftpInfo is the account an editor upload goes to.
 */
public class MediaInfo implements Serializable {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    public FtpInfo ftpInfo;
    private String id;
    private String name;
    private long size;
    private String keyWord;
    private String describe;
    private long length;
    private long addTime;
    private String path;
    private String ymd;
    private int state;
    private int type;
    private String remotePath;
    private String fileName;
    private String guidePath;
    private String materialName;
    private String columAbsolutePath;
    private String upLoadColumnId;
    private String upLoadColumnName;
    private TaskInfo taskInfo;
    private boolean choice;
    private boolean selectAll;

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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getGuidePath() {
        return guidePath;
    }

    public void setGuidePath(String guidePath) {
        this.guidePath = guidePath;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getColumAbsolutePath() {
        return columAbsolutePath;
    }

    public void setColumAbsolutePath(String columAbsolutePath) {
        this.columAbsolutePath = columAbsolutePath;
    }

    public String getUpLoadColumnId() {
        return upLoadColumnId;
    }

    public void setUpLoadColumnId(String upLoadColumnId) {
        this.upLoadColumnId = upLoadColumnId;
    }

    public String getUpLoadColumnName() {
        return upLoadColumnName;
    }

    public void setUpLoadColumnName(String upLoadColumnName) {
        this.upLoadColumnName = upLoadColumnName;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
