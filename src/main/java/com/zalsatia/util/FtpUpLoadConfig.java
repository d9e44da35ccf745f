/*
 * A mutable settings holder: each setter stores one value and returns the same object, so calls
 * chain, and plain getters read the values back.
 */
package com.zalsatia.util;

/**
 * Settings of one FTP upload, built with chained setters and read by FTP.upLoadFile.
 */
public class FtpUpLoadConfig {
    /**
     * Every string starts null, the port at 0 and resume at false until its setter runs; nothing
     * here checks the values.
     */
    private String host;
    private int port;
    private String user;
    private String pwd;
    private String uploadId;
    private boolean resume;
    private String local;
    private String remote;

    /**
     * Setters return this rather than a copy, so a chain changes one object and a later set
     * overwrites an earlier one.
     */
    public FtpUpLoadConfig setHost(String host) {
        this.host = host;
        return this;
    }

    public FtpUpLoadConfig setPort(int port) {
        this.port = port;
        return this;
    }

    public FtpUpLoadConfig setUser(String user) {
        this.user = user;
        return this;
    }

    public FtpUpLoadConfig setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public FtpUpLoadConfig setUploadId(String uploadId) {
        this.uploadId = uploadId;
        return this;
    }

    public FtpUpLoadConfig setResume(boolean resume) {
        this.resume = resume;
        return this;
    }

    public FtpUpLoadConfig setLocal(String local) {
        this.local = local;
        return this;
    }

    public FtpUpLoadConfig setRemote(String remote) {
        this.remote = remote;
        return this;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUploadId() {
        return uploadId;
    }

    public boolean isResume() {
        return resume;
    }

    public String getLocal() {
        return local;
    }

    public String getRemote() {
        return remote;
    }
}
