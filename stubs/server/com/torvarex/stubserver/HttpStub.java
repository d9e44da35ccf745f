/*
 * Stand-in for the app's HTTP servers (config, auth, CMS, CRMS, VMS, workflow, task/RTC command API,
 * Fly live API): one in-process JDK HttpServer; each area's *Endpoints file adds its routes here.
 * The routes keep what the app sends in `seed` (loaded from seed.json) and answer from it.
 */
package com.torvarex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class HttpStub {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public static final class Req {
        public String method, path, body;
        public Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
        public Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /** multipart file parts: field name -> bytes (the file name goes into form) */
        public Map<String, byte[]> files = new LinkedHashMap<>();

        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }

        public JSONObject json(String name) {
            String v = param(name);
            return v == null || v.isEmpty() ? null : JSON.parseObject(v);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + " " + form + (body != null && form.isEmpty() ? " " + body : "");
        }
    }

    public final JSONObject seed;
    public final String base;
    /** every request received, oldest first (tests check what the app sent) */
    public final List<Req> requests = Collections.synchronizedList(new ArrayList<Req>());
    private final Map<String, Handler> routes = new TreeMap<>();
    private final HttpServer server;

    HttpStub(int port, File seedFile) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        // the app's one loopj client keeps connections for the whole run and sends a POST only once: an idle
        // connection that the server closed just as the client took it again would lose that POST
        System.setProperty("sun.net.httpserver.idleInterval", "3600");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "http-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    void stop() {
        server.stop(0);
    }

    /** how many of the requests so far match */
    public int count(java.util.function.Predicate<Req> which) {
        synchronized (requests) {
            return (int) requests.stream().filter(which).count();
        }
    }

    /** longest matching prefix wins; a later route with the same prefix replaces the earlier one */
    public synchronized void route(String pathPrefix, Handler h) {
        routes.put(pathPrefix, h);
    }

    private synchronized Handler find(String path) {
        String best = null;
        for (String p : routes.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req r = read(ex);
            Handler h = find(r.path);
            Object res;
            synchronized (seed) {
                try {
                    res = h == null ? null : h.handle(r);
                } finally {
                    requests.add(r);   // listed once the seed shows its effect
                }
            }
            if (res == null) {
                status = 404;
                out = ("no route for " + r.path).getBytes(StandardCharsets.UTF_8);
            } else if (res instanceof byte[]) {
                type = "image/jpeg";
                out = (byte[]) res;
            } else {
                String s = res instanceof String ? (String) res : JSON.toJSONString(res);
                if (!s.startsWith("{") && !s.startsWith("[")) type = "text/plain; charset=utf-8";
                out = s.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            r.headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        byte[] raw = readAll(ex.getRequestBody());
        String ct = r.headers.getOrDefault("Content-Type", "");
        if (ct.startsWith("multipart/")) {
            parseMultipart(raw, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
            r.body = "";
        } else {
            r.body = new String(raw, StandardCharsets.UTF_8);
            if (ct.contains("x-www-form-urlencoded")) parseForm(r.body, r.form);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), decode(v));
        }
    }

    // values the app does not encode (TaskStringBuffer) may hold a bare '%'
    private static String decode(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    private static void parseMultipart(byte[] raw, String boundary, Req r) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            String file = attr(head, "filename");
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                r.files.put(name, bytes);
                r.form.put(name, file);
            } else {
                r.form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        return bo.toByteArray();
    }
}
