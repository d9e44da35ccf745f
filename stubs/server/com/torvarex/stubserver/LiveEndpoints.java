/*
 * Stand-in routes for the Fly ("飞流") field-live API, replacing the Fly server at the config reply's
 * FeiliuApi: POST {FeiliuApi}/api?method=NAME&time=T with the form field "params" (JSON), answered
 * {"code":10000,"message":..,"params":..}. Methods: login, myLiveRoomList, playControl, createLiveRoom,
 * prepareTask, createTask, stopTask, checkTask (heartbeat), talkSoundToggle; plus the
 * comment page {FeiliuApi}/comment?room_id=. Accounts, rooms, channels, definitions, tasks and
 * heartbeats live in the seed's "live" block. The config reply's FeiliuSocket points at the tally
 * socket.io server of StubServers.
 */
package com.torvarex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

final class LiveEndpoints {

    static void register(HttpStub s) {
        JSONObject live = s.seed.getJSONObject("live");
        // the signal server's port is known only once the servers run
        live.getJSONObject("config").put("FeiliuSocket",
                (JSONAware) () -> JSON.toJSONString("http://127.0.0.1:" + StubServers.get().signalPort));
        s.route("/fly/api", r -> api(live, r.param("method"), r.json("params")));
        s.route("/fly/comment", r -> comments(live, r.param("room_id")));
    }

    private static JSONObject api(JSONObject live, String method, JSONObject p) {
        if (p == null) return reply(10002, "缺少参数", null);
        if ("login".equals(method)) return login(live, p);
        JSONObject user = session(live, p);
        if (user == null) return reply(10003, "登录已失效，请重新登录", null);
        String roomId = p.getString("room_id");
        switch (method) {
            case "myLiveRoomList": {
                JSONArray mine = new JSONArray();
                for (Object o : live.getJSONArray("rooms")) {
                    if (user.getString("login_name").equals(((JSONObject) o).getString("login_name"))) mine.add(0, o);
                }
                int page = Math.max(1, p.getIntValue("page")), size = Math.max(1, p.getIntValue("page_size"));
                JSONObject list = new JSONObject();
                list.put("list", new JSONArray(mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))));
                list.put("total", String.valueOf(mine.size()));
                return reply(10000, "成功", list);
            }
            case "createLiveRoom": {
                String name = p.getString("room_name");
                if (name == null || name.trim().isEmpty()) return reply(10004, "直播间名称不能为空", null);
                JSONObject room = new JSONObject(true);
                room.put("room_id", String.valueOf(live.getIntValue("nextRoomId")));
                live.put("nextRoomId", live.getIntValue("nextRoomId") + 1);
                room.put("room_name", name);
                room.put("user_name", user.getString("user_name"));
                room.put("login_name", user.getString("login_name"));
                room.put("plan_start_time", "0");
                room.put("operat_status", true);
                room.put("room_status", "ready");
                room.put("room_pic", "");
                live.getJSONArray("rooms").add(room);
                return reply(10000, "创建成功", obj("room_id", room.getString("room_id")));
            }
        }
        JSONObject room = room(live, roomId);
        if (room == null) return reply(10005, "直播间不存在", null);
        switch (method) {
            case "playControl": {
                JSONObject d = obj("room_id", roomId);
                JSONArray channels = live.getJSONObject("channels").getJSONArray(roomId);
                d.put("channel_info", channels == null ? new JSONArray() : channels);
                return reply(10000, "成功", d);
            }
            case "prepareTask": {
                JSONObject d = obj("room_id", roomId);
                d.put("channel_id", channelOf(live, roomId, user));
                d.put("clarity", live.getJSONArray("clarity"));
                return reply(10000, "成功", d);
            }
            case "createTask": {
                String channel = p.getString("channel_id");
                JSONObject task = liveTask(live, roomId, channel);
                if (task == null) {
                    task = new JSONObject(true);
                    task.put("task_id", "t" + UUID.randomUUID().toString().substring(0, 8));
                    task.put("room_id", roomId);
                    task.put("channel_id", channel);
                    task.put("input", "rtmp://127.0.0.1:1935/live/" + roomId + "_" + channel);
                    task.put("cid", num(channel));
                    task.put("login_name", user.getString("login_name"));
                    task.put("status", "live");
                    task.put("checks", 0);
                    live.getJSONArray("tasks").add(task);
                }
                room.put("room_status", "live");
                JSONObject d = obj("task_id", task.getString("task_id"));
                d.put("input", task.getString("input"));
                d.put("cid", task.getIntValue("cid"));
                return reply(10000, "成功", d);
            }
            case "stopTask":
            case "checkTask": {
                JSONObject task = liveTask(live, roomId, p.getString("channel_id"));
                if (task == null) return reply(10006, "任务不存在或已结束", null);
                if ("stopTask".equals(method)) {
                    task.put("status", "stopped");
                    if (liveTask(live, roomId, null) == null) room.put("room_status", "ready");
                } else {
                    task.put("checks", task.getIntValue("checks") + 1);
                    task.put("lastCheck", System.currentTimeMillis());
                }
                return reply(10000, "成功", obj("task_id", task.getString("task_id")));
            }
            case "talkSoundToggle": {
                int status = p.getIntValue("status");
                room.put("talk", status == 1 ? user.getString("login_name") : null);
                return reply(10000, "成功", String.valueOf(status));
            }
            default:
                return reply(10002, "未知方法 " + method, null);
        }
    }

    private static JSONObject login(JSONObject live, JSONObject p) {
        for (Object o : live.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("group_code").equals(p.getString("group_code")) && u.getString("login_name").equals(p.getString("login_name"))
                    && u.getString("password").equals(p.getString("password"))) {
                String session = UUID.randomUUID().toString();
                u.put("session_id", session);
                JSONObject d = new JSONObject(true);
                for (String k : new String[]{"login_name", "password", "user_name", "group_code", "group_name", "user_pic", "user_role", "session_id"}) {
                    d.put(k, u.getString(k));
                }
                d.put("device_id", p.getString("device_id"));
                d.put("is_has_face", 0);
                return reply(10000, "登录成功", d);
            }
        }
        return reply(10001, "用户名或密码错误", null);
    }

    private static String comments(JSONObject live, String roomId) {
        StringBuilder html = new StringBuilder("<html><body style=\"color:#fff\">");
        JSONArray list = live.getJSONObject("comments").getJSONArray(roomId);
        for (int i = 0; list != null && i < list.size(); i++) {
            html.append("<p>").append(list.getString(i)).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static JSONObject session(JSONObject live, JSONObject p) {
        for (Object o : live.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("login_name").equals(p.getString("login_name")) && u.getString("group_code").equals(p.getString("group_code"))
                    && u.getString("session_id") != null && u.getString("session_id").equals(p.getString("session_id"))) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject room(JSONObject live, String roomId) {
        for (Object o : live.getJSONArray("rooms")) {
            if (((JSONObject) o).getString("room_id").equals(roomId)) return (JSONObject) o;
        }
        return null;
    }

    /** the number of the user's seat in the room's director channels (1 when none is theirs) */
    private static String channelOf(JSONObject live, String roomId, JSONObject user) {
        JSONArray channels = live.getJSONObject("channels").getJSONArray(roomId);
        for (int i = 0; channels != null && i < channels.size(); i++) {
            JSONObject du = channels.getJSONObject(i).getJSONObject("device_user");
            if (du != null && user.getString("login_name").equals(du.getString("login_name"))) return String.valueOf(i + 1);
        }
        return "1";
    }

    /** the room's live task on the channel (on any channel when channel is null) */
    private static JSONObject liveTask(JSONObject live, String roomId, String channel) {
        for (Object o : live.getJSONArray("tasks")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("room_id").equals(roomId) && (channel == null || t.getString("channel_id").equals(channel))
                    && "live".equals(t.getString("status"))) return t;
        }
        return null;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static JSONObject obj(String k, Object v) {
        JSONObject o = new JSONObject(true);
        o.put(k, v);
        return o;
    }

    private static JSONObject reply(int code, String message, Object params) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("params", params);
        return o;
    }
}
