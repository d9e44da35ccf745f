/*
 * Holds mutable static endpoint settings and builds the method query that each call appends.
 */
package com.obnotia.livinglibrary.http;

/**
 * Addresses of the Fly live API. BASEURL and SOCKETUrl are not built in: the app sets them from its
 * config reply (keys FeiliuApi and FeiliuSocket) before any Fly call.
 */
public class HttpUtils {
    /** Fly API base, e.g. "http://host:port/fly". */
    public static String BASEURL = "";
    /** Path of the API entry under BASEURL. */
    public static String URL = "/api";
    /** The director's socket.io signal server. */
    public static String SOCKETUrl = "";
    /** Rooms per page of myLiveRoomList. */
    public static int PAGESIZE = 10;

    /** Query selecting the API method, stamped with the caller's time. */
    public static String methodParam(long time, String method) {
        // Neither part is encoded; e.g. time 1234 with method prepareTask gives
        // ?method=prepareTask&time=1234.
        return "?method=" + method + "&time=" + time;
    }
}
