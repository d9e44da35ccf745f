package com.obnotia.livinglibrary.beans;

/** Reply of liveRoomDetail (the call is declared but not made). */
public class RoomDetail {
}
