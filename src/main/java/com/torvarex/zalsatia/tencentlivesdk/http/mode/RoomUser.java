package com.torvarex.zalsatia.tencentlivesdk.http.mode;

/**
 * The creator of a room as the server lists it; nothing of it is read.
 */
public class RoomUser {
}
