package com.torvarex.newseditor.task.util.modle.rtc;

/**
 * "data" of the RTC config reply; the same bean the Tencent module reads.
 */
public class RTCData extends com.torvarex.zalsatia.tencentlivesdk.http.mode.RTCData {
}
