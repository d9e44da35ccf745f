package com.torvarex.chinamcloudlibrary.model;

import java.io.Serializable;

/**
 * The FTP account of one backend, parsed from a config URL of the form
 * ftp://user:password@host:port/path (scheme, user, password, port and path optional; port 21
 * when absent). An empty or missing URL leaves host, user and password empty.
 */
public class FtpInfo implements Serializable {

    public static final int FtpCms = 1;
    public static final int FtpCrms = 2;
    public static final int FtpVms = 3;

    public int type;
    public String ftpServer = "";
    public String loginName = "";
    public String password = "";
    public int port = 21;

    public FtpInfo(String url, int type) {
        this.type = type;
        if (url == null) return;
        String rest = url.trim();
        int scheme = rest.indexOf("://");
        if (scheme >= 0) rest = rest.substring(scheme + 3);
        int slash = rest.indexOf('/');
        if (slash >= 0) rest = rest.substring(0, slash);
        int at = rest.lastIndexOf('@');
        if (at >= 0) {
            String user = rest.substring(0, at);
            rest = rest.substring(at + 1);
            int colon = user.indexOf(':');
            loginName = colon >= 0 ? user.substring(0, colon) : user;
            password = colon >= 0 ? user.substring(colon + 1) : "";
        }
        int colon = rest.lastIndexOf(':');
        if (colon >= 0) {
            try {
                port = Integer.parseInt(rest.substring(colon + 1).trim());
            } catch (NumberFormatException e) {
                port = 21;
            }
            rest = rest.substring(0, colon);
        }
        ftpServer = rest;
    }
}
