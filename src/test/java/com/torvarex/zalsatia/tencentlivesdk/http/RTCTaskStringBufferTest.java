/*
 * Checks the URL RTCTaskStringBuffer builds: ILiveConfig's command API base, then the route and
 * id, then group_id as the first query parameter, then appended parameters.
 */
package com.torvarex.zalsatia.tencentlivesdk.http;

import static org.junit.Assert.assertEquals;

import com.torvarex.zalsatia.tencentlivesdk.util.ILiveConfig;

import org.junit.Test;

public class RTCTaskStringBufferTest {
    @Test
    public void routeIdAndGroupComeFirstThenAppendedParams() {
        ILiveConfig.setCommandApi("http://127.0.0.1:18765/command");
        ILiveConfig.setCMCGroupId("g1");
        String url = new RTCTaskStringBuffer("/v1/client-rtcs/", "7").append("page", 2).toString();
        assertEquals("http://127.0.0.1:18765/command/v1/client-rtcs/7?group_id=g1&page=2", url);
    }
}
