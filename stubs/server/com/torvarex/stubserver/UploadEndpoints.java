/*
 * Stand-in routes for the upload back ends: the CRMS catalogs, the CMS image upload,
 * the VMS call after an FTP upload and the workflow server chain (create, begin,
 * success). What the app sends is kept in seed "upload"; a finished workflow of a video or audio
 * joins the CRMS review list (seed review.auditMaterials), a VMS upload the VMS video list
 * (seed editing.videos).
 */
package com.torvarex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class UploadEndpoints {

    static void register(HttpStub s) {
        JSONObject up = s.seed.getJSONObject("upload");
        s.route("/crms/product/api/getCatalogs", r -> catalogs(s, up, r));
        s.route("/cmsjieko/api/ueditor/image/uploadImages", r -> image(s, up, r));
        s.route("/vms/MakingTranscodeFtpUploadServlet", r -> vms(s, up, r));
        s.route("/workflowapi/workflow/", r -> workflow(s, up, r));
    }

    /** the catalog trees whose resourcetype was asked for, to a holder of an app token */
    private static Object catalogs(HttpStub s, JSONObject up, HttpStub.Req r) {
        JSONObject o = new JSONObject();
        if (CoreEndpoints.userByToken(s, r.param("token")) == null) {
            o.put("code", "0001");
            o.put("description", "token无效");
            return o;
        }
        JSONObject p = r.json("params");
        JSONArray types = p == null ? null : p.getJSONArray("resourcetype");
        JSONArray data = new JSONArray();
        for (Object c : up.getJSONArray("crmsCatalogs")) {
            JSONObject col = (JSONObject) c;
            if (types != null && types.contains(col.getString("resourcetype"))) data.add(col);
        }
        o.put("code", "0000");
        o.put("description", "成功");
        o.put("data", data);
        return o;
    }

    /** a multipart image with its catalog, name, site and user */
    private static Object image(HttpStub s, JSONObject up, HttpStub.Req r) {
        JSONObject o = new JSONObject();
        byte[] file = r.files.get("imageFile");
        if (file == null || isEmpty(r.param("catalogID")) || isEmpty(r.param("imageName"))) {
            o.put("returnCode", "FAIL");
            o.put("returnDesc", "缺少图片或参数");
            return o;
        }
        JSONObject img = new JSONObject();
        img.put("id", String.valueOf(up.getJSONArray("images").size() + 1));
        img.put("name", r.param("imageName"));
        img.put("catalogId", r.param("catalogID"));
        img.put("siteId", r.param("siteId"));
        img.put("userName", r.param("userName"));
        img.put("fileName", r.param("imageFile"));
        // Only the byte count of the uploaded image is kept; its content is dropped, so nothing
        // served later can return the image itself.
        img.put("size", file.length);
        up.getJSONArray("images").add(img);
        o.put("returnCode", "SUCCESS");
        o.put("returnData", img);
        return o;
    }

    /** videos put on the VMS FTP server join the VMS video list of their catalog */
    private static Object vms(HttpStub s, JSONObject up, HttpStub.Req r) {
        JSONObject o = new JSONObject();
        String token = s.seed.getJSONObject("core").getJSONObject("config").getString("VMSpartnerToken");
        if (!"ftpUploadVideo".equals(r.param("method")) || !token.equals(r.param("partnerToken"))) {
            o.put("result", "fail");
            return o;
        }
        JSONObject lists = s.seed.getJSONObject("editing").getJSONObject("videos");
        for (Object c : JSON.parseArray(r.param("contentinfo"))) {
            JSONObject info = (JSONObject) c;
            JSONArray list = lists.getJSONArray(info.getString("catalogId"));
            if (list == null) {
                list = new JSONArray();
                lists.put(info.getString("catalogId"), list);
            }
            JSONObject clip = new JSONObject();
            clip.put("urls", new JSONArray(java.util.Collections.<Object>singletonList(info.getString("videourl"))));
            JSONObject address = new JSONObject();
            // The host and, below, imagePath are always empty strings, so the only address a
            // client gets for the clip is the videourl it sent.
            address.put("host", "");
            address.put("clips", new JSONArray(java.util.Collections.<Object>singletonList(clip)));
            JSONObject v = new JSONObject();
            v.put("id", "up" + (up.getIntValue("vmsCount") + 1));
            up.put("vmsCount", up.getIntValue("vmsCount") + 1);
            v.put("title", info.getString("title"));
            v.put("imagePath", "");
            v.put("createTime", now());
            v.put("transcodeGroup", info.getString("transcodeGroup"));
            v.put("vodAddress", address);
            list.add(0, v);
        }
        o.put("result", "success");
        return o;
    }

    /** create makes a workflow and answers its id; begin and success post the steps of /workflow/{id} */
    private static Object workflow(HttpStub s, JSONObject up, HttpStub.Req r) {
        JSONObject flows = up.getJSONObject("workflows");
        String id = r.path.substring(r.path.indexOf("/workflow/") + "/workflow/".length());
        JSONObject data = r.json("data");
        if (data == null || !s.seed.getJSONObject("core").getJSONObject("config").getString("workflowTemplate").equals(r.param("code"))) {
            throw new IllegalArgumentException("workflow: no template code or data");
        }
        if (id.isEmpty()) {
            id = "wf" + (flows.size() + 1);
            JSONObject flow = new JSONObject();
            flow.put("data", data);
            flow.put("steps", new JSONArray());
            flows.put(id, flow);
            JSONObject o = new JSONObject();
            o.put("workflowid", id);
            return o;
        }
        JSONObject flow = flows.getJSONObject(id);
        if (flow == null) {
            throw new IllegalArgumentException("no workflow " + id);
        }
        String step = r.param("stepName") + ":" + r.param("actionType");
        flow.getJSONArray("steps").add(step);
        // Only upload:success changes other seed data; every other step is just appended to the
        // workflow's steps list, in the order the requests arrive.
        if ("upload:success".equals(step)) {
            JSONObject param = data.getJSONObject("ROOT").getJSONObject("Data").getJSONArray("TaskInfo")
                    .getJSONObject(0).getJSONObject("Data").getJSONObject("TranscodeParam");
            String type = param.getString("type");
            // the review list holds videos (1) and audio (2)
            if ("1".equals(type) || "2".equals(type)) {
                JSONObject m = new JSONObject();
                m.put("id", id);
                m.put("title", param.getString("title"));
                m.put("adduser", data.getString("USERNAME"));
                m.put("addtime", now());
                m.put("type", Integer.parseInt(type));
                s.seed.getJSONObject("review").getJSONArray("auditMaterials").add(m);
            }
        }
        JSONObject o = new JSONObject();
        o.put("workflowid", id);
        o.put("result", "success");
        return o;
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
