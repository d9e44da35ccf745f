/*
 * Stand-in routes for the config server (at the path of R.string.start_host), the auth server
 * "Quanxian" (user login, app token) and the counts the home screen reads (article audits,
 * material audits, tasks), answered from the seed data of the review area. In the config
 * reply "{base}" stands for the HTTP stub, "{ftp}" for the FTP URL, "{signal}" for the socket.io
 * server. An area may put a "config" object in its seed key: its entries override those of the
 * config reply.
 * An area that registers the same path later replaces these count routes.
 * A user signs in with "login"; the app then names them to every other server by "userName"
 * (login_name of the task, RTC and Fly APIs, ILiveConfig.getLoginName()).
 */
package com.torvarex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

final class CoreEndpoints {

    static void register(HttpStub s) {
        JSONObject core = s.seed.getJSONObject("core");
        s.route("/config", r -> config(s, core, r.json("parameter")));
        s.route("/quanxian", r -> auth(s, core, r.json("parameter")));
        s.route("/cmsjieko/api/article/getAuditList", r -> {
            JSONArray all = list(s, "auditArticles");
            int page = num(r.param("page"), 1), size = num(r.param("size"), 20);
            JSONObject o = new JSONObject();
            o.put("total", all.size());
            o.put("currentPage", page);
            o.put("totalPage", pages(all.size(), size));
            o.put("data", page(all, page, size));
            return o;
        });
        s.route("/crmsshenhe/api/getTask", r -> {
            if (userByToken(s, r.param("token")) == null) return crms("0001", "token无效", null);
            JSONObject p = r.json("params");
            int page = p.getIntValue("currentpage"), size = p.getIntValue("rownum");
            JSONArray all = list(s, "auditMaterials");
            JSONObject d = new JSONObject();
            d.put("currentpage", page);
            d.put("totalpages", pages(all.size(), size));
            d.put("totalrecords", all.size());
            d.put("data", page(all, page, size));
            return crms("0000", "成功", d);
        });
        s.route("/command/v1/client-tasks/list", r -> {
            JSONArray all = new JSONArray();
            for (Object t : list(s, "tasks")) {
                String st = r.param("status");
                if (st == null || st.equals(((JSONObject) t).getString("status"))) all.add(t);
            }
            int page = num(r.param("page"), 1), size = num(r.param("per_page"), 20);
            JSONObject meta = new JSONObject();
            meta.put("totalCount", all.size());
            meta.put("currentPage", page);
            meta.put("pageCount", pages(all.size(), size));
            JSONObject d = new JSONObject();
            d.put("items", page(all, page, size));
            d.put("_meta", meta);
            JSONObject o = new JSONObject();
            o.put("code", 10000);
            o.put("data", d);
            return o;
        });
    }

    /** the seeded user an app token was given to, or null */
    static JSONObject userByToken(HttpStub s, String token) {
        String uid = token == null ? null : s.seed.getJSONObject("core").getJSONObject("tokens").getString(token);
        return uid == null ? null : user(s.seed.getJSONObject("core"), "userID", uid);
    }

    private static JSONObject config(HttpStub s, JSONObject core, JSONObject p) throws Exception {
        if (p == null || !"getAppConfig".equals(p.getString("action"))) return reply(1, "未知操作", null);
        if (!core.getString("tenant").equals(p.getString("tenantid"))
                || !md5(core.getString("secret")).equalsIgnoreCase(p.getString("sign"))) {
            return reply(1, "签名错误", null);
        }
        String ftp = "ftp://" + core.getJSONObject("ftp").getString("user") + ":" + core.getJSONObject("ftp").getString("password")
                + "@127.0.0.1:" + StubServers.get().ftpPort;
        JSONObject c = new JSONObject();
        c.putAll(core.getJSONObject("config"));
        for (String area : s.seed.keySet()) {
            JSONObject over = s.seed.getJSONObject(area).getJSONObject("config");
            if (over != null && !area.equals("core")) c.putAll(over);
        }
        for (String k : c.keySet()) {
            if (c.get(k) instanceof String) c.put(k, c.getString(k).replace("{base}", s.base).replace("{ftp}", ftp)
                    .replace("{signal}", "http://127.0.0.1:" + StubServers.get().signalPort));
        }
        return reply(0, null, c);
    }

    private static JSONObject auth(HttpStub s, JSONObject core, JSONObject p) throws Exception {
        JSONObject cfg = core.getJSONObject("config");
        if (p == null) return reply(1, "缺少参数", null);
        if (!cfg.getString("QuanxianAppkey").equals(p.getString("appKey"))
                || !cfg.getString("WebtvTenantId").equals(p.getString("tenantid"))) {
            return reply(1, "应用未授权", null);
        }
        String action = p.getString("action");
        // sign: MD5 of the signed keys sorted as "k1=v1&k2=v2", then the app secret
        java.util.TreeMap<String, String> signed = new java.util.TreeMap<>();
        for (String k : "userLogin".equals(action) ? new String[]{"passWord", "userLoginName"} : new String[]{"uid"}) {
            signed.put(k, p.getString(k));
        }
        StringBuilder plain = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : signed.entrySet()) {
            plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        if (!md5(plain + cfg.getString("QuanxianAppsecret")).equalsIgnoreCase(p.getString("sign"))) {
            return reply(1, "签名错误", null);
        }
        if ("userLogin".equals(action)) {
            JSONObject u = user(core, "login", p.getString("userLoginName"));
            if (u == null || !u.getString("password").equals(p.getString("passWord"))) {
                return reply(1, "用户名或密码错误", null);
            }
            JSONObject d = new JSONObject();
            d.put("userID", u.getString("userID"));
            d.put("userName", u.getString("userName"));
            d.put("userAvatar", u.getString("userAvatar"));
            d.put("userApp", u.get("userApp"));
            return reply(0, null, d);
        }
        if ("getAppToken".equals(action)) {
            if (user(core, "userID", p.getString("uid")) == null) return reply(1, "用户不存在", null);
            String token = UUID.randomUUID().toString();
            core.getJSONObject("tokens").put(token, p.getString("uid"));
            JSONObject d = new JSONObject();
            d.put("token", token);
            return reply(0, null, d);
        }
        return reply(1, "未知操作", null);
    }

    private static JSONObject user(JSONObject core, String key, String value) {
        for (Object o : core.getJSONArray("users")) {
            if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject reply(int code, String desc, JSONObject data) {
        JSONObject o = new JSONObject();
        o.put("returnCode", code);
        if (desc != null) o.put("returnDesc", desc);
        if (data != null) o.put("returnData", data);
        return o;
    }

    /** the CRMS reply envelope, shared with ReviewEndpoints */
    static JSONObject crms(String code, String desc, Object data) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("description", desc);
        o.put("data", data);
        return o;
    }

    private static JSONArray list(HttpStub s, String key) {
        JSONArray a = s.seed.getJSONObject("review").getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static JSONArray page(JSONArray all, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }

    private static int pages(int total, int size) {
        return size <= 0 ? 0 : (total + size - 1) / size;
    }

    /** a number parameter, or def when absent or not a number; shared with EditingEndpoints */
    static int num(String v, int def) {
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {
            return def;
        }
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
