/*
 * Stand-in routes for the editing screens' servers: the old CMS (article list, article
 * detail, image library, catalogs), the new CMS article save (addArticle), the VMS
 * catalog/video queries and the pictures under /media/. Articles saved by addArticle are kept
 * in the seed's "editing.articles" and answered from there by the article list, the detail and the preview page; "{base}"
 * in seed strings becomes the stub's base URL.
 */
package com.torvarex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

final class EditingEndpoints {

    static void register(HttpStub s) {
        JSONObject ed = s.seed.getJSONObject("editing");
        s.route("/cms/api/catalogs/getCatalogList", r -> {
            String key = "4".equals(r.param("types")) ? "imageCatalogs" : "docCatalogs";
            JSONObject d = new JSONObject();
            d.put("catalogList", ed.getJSONArray(key));
            return cms("0000", d);
        });
        s.route("/cms/api/images", r -> {
            JSONArray all = ed.getJSONObject("images").getJSONArray(r.param("catalogId"));
            if (all == null) all = new JSONArray();
            int offset = CoreEndpoints.num(r.param("offset"), 0), limit = CoreEndpoints.num(r.param("limit"), 20);
            JSONObject d = new JSONObject();
            d.put("total", all.size());
            d.put("imageInfos", fill(s, slice(all, offset, limit)));
            return cms("SUCCESS", d);
        });
        s.route("/cms/api/articles/getArticleList", r -> {
            List<String> types = Arrays.asList(String.valueOf(r.param("type")).split(","));
            String states = r.param("articleState");
            JSONArray mine = new JSONArray();
            JSONArray all = ed.getJSONArray("articles");
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject a = all.getJSONObject(i);
                if (a.getString("username").equals(r.param("userName")) && types.contains(a.getString("type"))
                        && (states == null || Arrays.asList(states.split(",")).contains(a.getString("status")))) {
                    mine.add(a);
                }
            }
            int page = CoreEndpoints.num(r.param("page"), 1), size = CoreEndpoints.num(r.param("pageSize"), 20);
            JSONObject d = new JSONObject();
            d.put("page", page);
            d.put("pages", Math.max(1, (mine.size() + size - 1) / size));
            d.put("newsList", slice(mine, (page - 1) * size, size));
            return cms("0000", d);
        });
        s.route("/cms/api/articles/getArticleDetail", r -> {
            JSONObject a = article(ed, r.param("id"));
            return a == null ? cms("0001", null) : cms("0000", JSON.parseObject(a.toJSONString().replace("{base}", s.base)));
        });
        s.route("/cmsjieko/api/article/addArticle", r -> save(s, ed, JSON.parseObject(r.body)));
        s.route("/vms/APIServiceReceiver", r -> {
            if ("getCatalogList".equals(r.param("method"))) return ed.getJSONArray("vmsCatalogs");
            JSONArray all = ed.getJSONObject("videos").getJSONArray(r.param("catalogPath"));
            if (all == null) all = new JSONArray();
            int page = CoreEndpoints.num(r.param("pageNum"), 1), size = 10;
            JSONObject o = new JSONObject();
            o.put("pageNum", page);
            o.put("pageTotal", Math.max(1, (all.size() + size - 1) / size));
            o.put("video", fill(s, slice(all, (page - 1) * size, size)));
            return o;
        });
        // the seed's library pictures, thumbnails and posters: a small one-colour JPEG a name
        s.route("/media/", r -> r.path.endsWith(".jpg") ? picture(r.path) : null);
        s.route("/preview/", r -> {
            JSONObject a = article(ed, r.path.substring("/preview/".length()));
            return a == null ? null : "<html><body><h1>" + a.getString("title") + "</h1>" + a.getString("content") + "</body></html>";
        });
    }

    /** a new article (no or unknown articleId) or an update of a saved one; the row is what the article list and detail give back */
    private static Object save(HttpStub s, JSONObject ed, JSONObject in) {
        JSONObject a = article(ed, in.getString("articleId"));
        if (a == null) {
            a = new JSONObject();
            a.put("id", String.valueOf(ed.getIntValue("nextId")));
            ed.put("nextId", ed.getIntValue("nextId") + 1);
            a.put("status", 0);
            a.put("createTime", System.currentTimeMillis());
            a.put("hitCount", "0");
            a.put("favorCount", "0");
            a.put("commentCount", "0");
            a.put("step", 1);
            ed.getJSONArray("articles").add(a);
        }
        for (String k : new String[]{"type", "username", "title", "author", "listTitle", "keyword", "summary", "content",
                "catalogId", "catalogName", "videoId", "logo", "sourceSystem"}) {
            a.put(k, in.get(k));
        }
        a.put("referName", in.getString("source"));
        a.put("preViewPath", s.base + "/preview/" + a.getString("id"));
        JSONArray images = new JSONArray();
        for (Object o : in.getJSONArray("images")) {
            JSONObject img = new JSONObject();
            img.put("url", ((JSONObject) o).getString("image"));
            img.put("info", ((JSONObject) o).getString("note"));
            images.add(img);
        }
        a.put("imageSimpleList", images);
        JSONArray videos = new JSONArray();
        if (in.getString("videoUrl") != null && !in.getString("videoUrl").isEmpty()) {
            videos.add(JSON.parseObject("{\"formats\":[{\"url\":" + JSON.toJSONString(in.getString("videoUrl")) + "}]}"));
        }
        a.put("videoSimpleList", videos);
        JSONObject d = new JSONObject();
        d.put("id", a.getString("id"));
        d.put("preViewPath", a.getString("preViewPath"));
        JSONObject art = new JSONObject();
        art.put("title", a.getString("title"));
        d.put("article", art);
        JSONObject o = new JSONObject();
        o.put("code", "0000");
        o.put("data", d);
        return o;
    }

    private static byte[] picture(String name) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private static JSONObject article(JSONObject ed, String id) {
        for (Object o : ed.getJSONArray("articles")) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private static JSONArray slice(JSONArray all, int from, int size) {
        return new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static JSONArray fill(HttpStub s, JSONArray a) {
        return JSON.parseArray(a.toJSONString().replace("{base}", s.base));
    }

    private static JSONObject cms(String code, Object data) {
        JSONObject o = new JSONObject();
        o.put("returnCode", code);
        o.put("returnDesc", "0000".equals(code) || "SUCCESS".equals(code) ? "成功" : "无此数据");
        o.put("returnData", data);
        return o;
    }
}
