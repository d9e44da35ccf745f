/*
 * Stand-in routes for the review servers: the task command API (status counts, claim,
 * end, end of a step, user place), the CMS article audit (detail, options, audit) and the CRMS
 * material audit (detail, audit history, commit). The lists of article audits, material audits and
 * tasks are answered by CoreEndpoints from the same "review" seed. Everything is kept in the
 * seed in memory: a claimed task turns to status 2, an audited article or material leaves its
 * to-do list (moved to "auditedArticles" / "auditedMaterials") and the audit is recorded.
 */
package com.torvarex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

final class ReviewEndpoints {

    static void register(HttpStub s) {
        final JSONObject review = s.seed.getJSONObject("review");
        s.route("/command/v1/client-tasks/status-count", r -> {
            JSONArray items = new JSONArray();
            for (int st = 1; st <= 3; st++) {
                int n = 0;
                for (Object t : arr(review, "tasks")) if (((JSONObject) t).getIntValue("status") == st) n++;
                JSONObject c = new JSONObject();
                c.put("status", st);
                c.put("count", n);
                items.add(c);
            }
            JSONObject d = new JSONObject();
            d.put("items", items);
            return task(10000, d);
        });
        s.route("/command/v1/client-tasks/claim/", r -> {
            JSONObject t = find(arr(review, "tasks"), "id", tail(r.path));
            if (t == null || !"PUT".equals(r.method)) return task(40400, null);
            if (t.getIntValue("status") != 1) return task(40001, null);
            t.put("status", 2);
            t.put("exec_name", r.param("login_name"));
            JSONArray steps = t.getJSONObject("steps") == null ? null : t.getJSONObject("steps").getJSONArray("items");
            if (steps != null && !steps.isEmpty()) t.put("current_step_id", steps.getJSONObject(0).getString("id"));
            return task(10000, t);
        });
        s.route("/command/v1/client-tasks/end/", r -> {
            JSONObject t = find(arr(review, "tasks"), "id", tail(r.path));
            if (t == null || !"PUT".equals(r.method)) return task(40400, null);
            if (t.getIntValue("status") != 2) return task(40001, null);
            t.put("status", 3);
            t.put("ended_at", System.currentTimeMillis() / 1000);
            return task(10000, t);
        });
        s.route("/command/v1/client-task-steps/end/", r -> {
            JSONObject t = find(arr(review, "tasks"), "id", r.param("task_id"));
            if (t == null || t.getIntValue("status") != 2) return task(40400, null);
            JSONArray steps = t.getJSONObject("steps").getJSONArray("items");
            JSONObject step = find(steps, "id", tail(r.path));
            if (step == null) return task(40400, null);
            step.put("status", 3);
            t.put("current_step_id", null);
            for (Object o : steps) {
                if (((JSONObject) o).getIntValue("status") != 3) {
                    t.put("current_step_id", ((JSONObject) o).getString("id"));
                    break;
                }
            }
            return task(10000, step);
        });
        s.route("/command/v1/client-user-places", r -> {
            JSONObject place = new JSONObject();
            place.putAll(r.form);
            arr(review, "places").add(place);
            JSONObject t = find(arr(review, "tasks"), "id", r.param("task_id"));
            if (t != null) t.put("place", r.param("place"));
            return task(10000, place);
        });
        s.route("/cmsjieko/api/com/article/getArticleDetail", r -> {
            JSONObject a = article(review, r.param("id"));
            JSONObject o = new JSONObject();
            o.put("returnCode", a == null ? "1001" : "0000");
            o.put("returnDesc", a == null ? "稿件不存在" : "成功");
            if (a != null) o.put("returnData", JSON.parseObject(a.toJSONString().replace("{base}", s.base)));
            return o;
        });
        s.route("/cmsjieko/api/article/getAuditOption", r -> {
            JSONObject a = find(arr(review, "auditArticles"), "id", r.param("id"));
            if (!cmsToken(s, r) || a == null) return state(404, "无审核权限");
            JSONObject o = state(200, "成功");
            o.put("data", a.getJSONArray("options"));
            return o;
        });
        s.route("/cmsjieko/api/article/auditArticle", r -> {
            JSONObject a = find(arr(review, "auditArticles"), "id", r.param("id"));
            if (!cmsToken(s, r) || a == null || !"POST".equals(r.method)) return state(404, "稿件不在待审列表");
            JSONObject audit = new JSONObject();
            for (String k : new String[]{"uid", "method", "actionId", "memo"}) audit.put(k, r.param(k));
            a.put("audit", audit);
            arr(review, "auditArticles").remove(a);
            arr(review, "auditedArticles").add(a);
            return state(200, "成功");
        });
        s.route("/crms/product/api/getResourceDetail", r -> {
            JSONObject p = r.json("params");
            JSONObject m = p == null ? null : material(review, p.getString("id"));
            if (m == null) return CoreEndpoints.crms("0001", "素材不存在", null);
            m.put("exmaintoken", UUID.randomUUID().toString());
            String core = s.seed.getJSONObject("core").getJSONObject("config").getString("CRMSIntranet");
            JSONObject d = new JSONObject();
            d.put("preurl", URLEncoder.encode(core + m.getString("path"), "UTF-8"));
            d.put("exmaintoken", m.getString("exmaintoken"));
            d.put("keyframe", m.getString("keyframe").replace("{base}", s.base));
            d.put("extendcolumns", m.containsKey("extendcolumns") ? m.get("extendcolumns") : "");
            return CoreEndpoints.crms("0000", "成功", d);
        });
        s.route("/crmsshenhe/api/getAuditInfo", r -> {
            JSONObject p = r.json("params");
            JSONObject m = p == null ? null : material(review, p.getString("taskid"));
            if (CoreEndpoints.userByToken(s, r.param("token")) == null) return CoreEndpoints.crms("0001", "token无效", null);
            if (m == null) return CoreEndpoints.crms("0001", "素材不存在", null);
            JSONObject o = CoreEndpoints.crms("0000", "成功", null);
            o.put("data", m.getJSONArray("history") == null ? new JSONArray() : m.getJSONArray("history"));
            return o;
        });
        s.route("/crmsshenhe/api/commitAuditInfo", r -> {
            JSONObject user = CoreEndpoints.userByToken(s, r.param("token"));
            JSONObject p = r.json("params");
            if (user == null || p == null || !"POST".equals(r.method)) return CoreEndpoints.crms("0001", "token无效", null);
            JSONObject m = find(arr(review, "auditMaterials"), "id", p.getString("taskid"));
            if (m == null) return CoreEndpoints.crms("0003", "素材不在待审列表", null);
            if (!p.getString("exmaintoken").equals(m.getString("exmaintoken"))) return CoreEndpoints.crms("0002", "审核令牌已失效", null);
            JSONArray history = m.getJSONArray("history");
            if (history == null) m.put("history", history = new JSONArray());
            JSONObject h = new JSONObject();
            h.put("level", history.size() + 1);
            h.put("username", user.getString("userName"));
            h.put("status", p.getIntValue("state"));
            h.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            h.put("note", p.getJSONArray("note"));
            history.add(h);
            arr(review, "auditMaterials").remove(m);
            arr(review, "auditedMaterials").add(m);
            return CoreEndpoints.crms("0000", "成功", null);
        });
    }

    private static JSONArray arr(JSONObject review, String key) {
        JSONArray a = review.getJSONArray(key);
        if (a == null) review.put(key, a = new JSONArray());
        return a;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) if (value != null && value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        return null;
    }

    private static JSONObject article(JSONObject review, String id) {
        JSONObject a = find(arr(review, "auditArticles"), "id", id);
        return a != null ? a : find(arr(review, "auditedArticles"), "id", id);
    }

    private static JSONObject material(JSONObject review, String id) {
        JSONObject m = find(arr(review, "auditMaterials"), "id", id);
        return m != null ? m : find(arr(review, "auditedMaterials"), "id", id);
    }

    private static String tail(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static boolean cmsToken(HttpStub s, HttpStub.Req r) {
        return s.seed.getJSONObject("core").getJSONObject("config").getString("CMSToken").equals(r.param("token"));
    }

    private static JSONObject task(int code, Object data) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("data", data);
        return o;
    }

    private static JSONObject state(int state, String message) {
        JSONObject o = new JSONObject();
        o.put("state", state);
        o.put("message", message);
        return o;
    }
}
