/*
 * Stand-in routes for the RTC part of the command API (GET /v1/client-rtcs/config and /rooms): the
 * RTC user ("rtc_" and the user id) and signature of a signed-in user's name, and the meeting rooms
 * of the group that the user is a member of, from the seed's "rtc" key. Replies carry code 10000
 * and data.
 */
package com.torvarex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class RtcEndpoints {
    static void register(HttpStub s) {
        JSONObject rtc = s.seed.getJSONObject("rtc");
        s.route("/command/v1/client-rtcs/config", r -> {
            String userId = rtcUser(s, rtc, r);
            if (userId == null) return reply(40004, null);
            JSONObject data = new JSONObject();
            data.put("userId", "rtc_" + userId);
            // The userSig is only the hex of a Java hashCode of the user id and group, with no key
            // or expiry, so it is not a signature that any RTC service would accept.
            data.put("userSig", Integer.toHexString((userId + rtc.getString("group")).hashCode()));
            return reply(10000, data);
        });
        s.route("/command/v1/client-rtcs/rooms", r -> {
            String userId = rtcUser(s, rtc, r);
            if (userId == null) return reply(40004, null);
            JSONArray rooms = new JSONArray();
            for (Object o : rtc.getJSONArray("rooms")) {
                if (((JSONObject) o).getJSONArray("members").contains(userId)) rooms.add(o);
            }
            JSONObject data = new JSONObject();
            data.put("rooms", rooms);
            return reply(10000, data);
        });
    }

    /** the id of the seeded user named login_name, when the group is this server's */
    private static String rtcUser(HttpStub s, JSONObject rtc, HttpStub.Req r) {
        if (!rtc.getString("group").equals(r.param("group_id"))) return null;
        for (Object u : s.seed.getJSONObject("core").getJSONArray("users")) {
            if (((JSONObject) u).getString("userName").equals(r.param("login_name"))) return ((JSONObject) u).getString("userID");
        }
        return null;
    }

    private static JSONObject reply(int code, JSONObject data) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("message", code == 10000 ? "ok" : "无权访问");
        o.put("data", data);
        return o;
    }
}
