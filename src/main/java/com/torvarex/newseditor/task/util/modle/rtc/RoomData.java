package com.torvarex.newseditor.task.util.modle.rtc;

/**
 * "data" of the RTC room list reply; the same bean the Tencent module reads.
 */
public class RoomData extends com.torvarex.zalsatia.tencentlivesdk.http.mode.RoomData {
}
