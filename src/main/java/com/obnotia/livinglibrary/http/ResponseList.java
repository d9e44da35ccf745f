/*
 * The caller chooses the list type, e.g. List<Room> for myLiveRoomList, and total stays the
 * server's string.
 */
package com.obnotia.livinglibrary.http;

/** A page of a list: the items and the total count on the server (a numeric string). */
public class ResponseList<T> {
    private T list;
    private String total;

    public T getList() { return list; }
    public String getTotal() { return total; }
}
