/*
 * Backend stand-in. The app's own server can't be had, so this small HTTP server (JDK HttpServer +
 * Gson) takes its place for the README's start command and the tests: it keeps real data in
 * memory, seeded from backend-seed.json, and answers every endpoint the app calls with the app's
 * envelope {"code":0,"msg":"...","data":...} (code 0 = success, 201003 = login expired).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** The code the app reads as "login expired": it clears its session and shows the login. */
    static final int CODE_EXPIRED = 201003;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** One endpoint: returns the envelope's data (or a {@link Reply}), or throws {@link ApiError}. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A failed call: answered as HTTP 200 with this code and message, as the app expects. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Data with a message of its own (the app shows some messages as toasts). */
    static final class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Set<String> failNext = new HashSet<>();

    private BackendServer(int port) throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/doctor/", this::serve);
        store.setBase(baseUrl());
        AccountApi.register(this);
        PatientApi.register(this);
        HealthApi.register(this);
        ConsultApi.register(this);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The base every app path is relative to, ending in /doctor/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/doctor/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued to this phone (the stand-in of the SMS gateway), or null. */
    public String lastCodeFor(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** Puts the seed's data back, for runs that change it (sessions and uploads stay). */
    public void reset() throws IOException {
        Store seed = Store.load();
        seed.setBase(baseUrl());
        synchronized (store) {
            for (Map.Entry<String, JsonElement> e : seed.root.entrySet()) {
                store.root.add(e.getKey(), e.getValue());
            }
        }
    }

    /** The stored rows of a table (e.g. "feedback"), as JSON. */
    public String rows(String table) {
        synchronized (store) {
            return GSON.toJson(store.all(table));
        }
    }

    /** Sets the version that api/common/checkApp offers (the seed's is not above the app's). */
    public void setAppVersion(int versionCode, String version, boolean force) {
        synchronized (store) {
            JsonObject v = store.root.getAsJsonObject("appVersion");
            v.addProperty("versionCode", versionCode);
            v.addProperty("version", version);
            v.addProperty("isForce", force);
        }
    }

    /** Turns the consultation feature that api/common/app/control reports on (1) or off (0). */
    public void setOpenConsult(int open) {
        synchronized (store) {
            store.root.getAsJsonObject("appControl").addProperty("isOpenConsult", open);
        }
    }

    /** The next call of this endpoint (e.g. "GET api/doctorInfo/getDoctorInfo") fails as a server error. */
    public void failNext(String verbAndPath) {
        synchronized (store) {
            failNext.add(verbAndPath);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
    }

    /** An endpoint that needs a logged-in doctor (token header). */
    void on(String verbAndPath, Route route) {
        routes.put(verbAndPath, route);
    }

    /** An endpoint open without login. */
    void open(String verbAndPath, Route route) {
        routes.put(verbAndPath, route);
        open.add(verbAndPath);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/doctor/".length());
            if (path.startsWith("static/") || path.startsWith("files/")) {
                serveFile(ex, path);
                return;
            }
            String key = ex.getRequestMethod() + " " + path;
            Route route = routes.get(key);
            if (route == null) {
                send(ex, 404, envelope(404, "接口不存在: " + key, null));
                return;
            }
            Req r = new Req(ex, path);
            Object data;
            synchronized (store) {
                if (failNext.remove(key)) {
                    throw new ApiError(500, "服务器繁忙，请稍后再试");
                }
                r.doctor = store.doctorByToken(r.header("token"));
                if (r.doctor == null && !open.contains(key)) {
                    throw new ApiError(CODE_EXPIRED, "登录已过期，请重新登录");
                }
                data = route.handle(r);
            }
            String msg = "success";
            if (data instanceof Reply) {
                msg = ((Reply) data).msg;
                data = ((Reply) data).data;
            }
            send(ex, 200, envelope(0, msg, data));
        } catch (ApiError e) {
            send(ex, 200, envelope(e.code, e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private static String envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Uploaded files (files/...) and the static pages (static/...). */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        String type;
        synchronized (store) {
            Store.Upload u = store.uploads.get(path.substring(path.indexOf('/') + 1));
            bytes = u == null ? null : u.bytes;
            type = u == null ? null : u.type;
        }
        if (path.startsWith("static/")) {
            try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("backend-" + path)) {
                bytes = in == null ? null : readAll(in);
                type = "text/html; charset=utf-8";
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: query, JSON body or multipart parts, headers, and the doctor of its token. */
    static final class Req {
        final String path;
        final Map<String, String> query = new HashMap<>();
        final byte[] raw;
        final String contentType;
        private final HttpExchange ex;
        private JsonElement body;
        JsonObject doctor;

        Req(HttpExchange ex, String path) throws IOException {
            this.ex = ex;
            this.path = path;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            raw = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The body as JSON (JsonNull when empty or not JSON). */
        JsonElement body() {
            if (body == null) {
                try {
                    String s = new String(raw, StandardCharsets.UTF_8).trim();
                    body = s.isEmpty() || contentType.startsWith("multipart/") ? JsonNull.INSTANCE : JsonParser.parseString(s);
                } catch (RuntimeException e) {
                    throw new ApiError(400, "请求格式错误");
                }
            }
            return body;
        }

        /** A parameter from the query, else from the JSON body object; null when absent. */
        JsonElement param(String name) {
            if (query.containsKey(name)) {
                return new JsonPrimitive(query.get(name));
            }
            JsonElement b = body();
            JsonElement v = b.isJsonObject() ? b.getAsJsonObject().get(name) : null;
            return v == null || v.isJsonNull() ? null : v;
        }

        /** A parameter as text ("" when absent). */
        String str(String name) {
            JsonElement v = param(name);
            return v == null ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
        }

        /** A required parameter as text. */
        String need(String name) {
            String v = str(name).trim();
            if (v.isEmpty()) {
                throw new ApiError(400, "缺少参数: " + name);
            }
            return v;
        }

        int num(String name, int def) {
            String v = str(name).trim();
            try {
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误: " + name);
            }
        }

        /** A parameter that may be one value, a JSON array or a comma-separated list. */
        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            JsonElement v = param(name);
            if (v != null && v.isJsonArray()) {
                for (JsonElement e : v.getAsJsonArray()) {
                    out.add(e.getAsString());
                }
            } else if (v != null) {
                for (String s : v.getAsString().replace("[", "").replace("]", "").split(",")) {
                    if (!s.trim().isEmpty()) {
                        out.add(s.trim());
                    }
                }
            }
            return out;
        }

        int doctorId() {
            return doctor.get("id").getAsInt();
        }

        /** The parts of a multipart/form-data body: each has a name, a file name and bytes. */
        List<Part> parts() {
            List<Part> parts = new ArrayList<>();
            int b = contentType.indexOf("boundary=");
            if (b < 0) {
                return parts;
            }
            String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length + 2;
                int next = indexOf(raw, sep, start);
                if (next < 0 || start >= raw.length) {
                    break;
                }
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                    Part p = new Part();
                    p.name = attr(head, "name");
                    p.fileName = attr(head, "filename");
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            p.type = line.substring(13).trim();
                        }
                    }
                    p.bytes = Arrays.copyOfRange(raw, headEnd + 4, next - 2);
                    parts.add(p);
                }
                pos = next;
            }
            return parts;
        }

        private static String attr(String head, String name) {
            int i = head.indexOf("; " + name + "=\"");
            if (i < 0) {
                return null;
            }
            int s = i + name.length() + 4;
            return head.substring(s, head.indexOf('"', s));
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) {
                    if (data[i + j] != pat[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    static final class Part {
        String name;
        String fileName;
        String type = "application/octet-stream";
        byte[] bytes;
    }

    /** A page of rows in the app's list shape: {follow_list, paginate_info}. */
    static JsonObject page(List<? extends JsonElement> rows, int pageNum, int pageSize) {
        int per = pageSize > 0 ? pageSize : 10;
        int total = rows.size();
        int last = Math.max(1, (total + per - 1) / per);
        int current = Math.max(1, pageNum);
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * per; i < Math.min(total, current * per); i++) {
            list.add(rows.get(i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("current", current);
        info.addProperty("last", last);
        info.addProperty("next", Math.min(current + 1, last));
        info.addProperty("per", per);
        info.addProperty("prev", Math.max(current - 1, 1));
        info.addProperty("total", total);
        JsonObject o = new JsonObject();
        o.add("follow_list", list);
        o.add("paginate_info", info);
        return o;
    }

    /** A page from a request's pageNum / pageSize. */
    static JsonObject page(List<? extends JsonElement> rows, Req r, int defaultSize) {
        return page(rows, r.num("pageNum", 1), r.num("pageSize", defaultSize));
    }
}
