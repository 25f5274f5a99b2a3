package stubs.backend;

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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend stand-in: one HTTP server on 127.0.0.1 that answers the endpoints the app
 * calls, with state held in memory and seeded from stubs/backend/seed.json.
 * Envelope endpoints answer HTTP 200 with {code, msg, data} ("00" = success, errors carry the
 * app's error codes); "raw" endpoints (the app's restful ones) answer the bare object.
 */
public final class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static HttpServer server;
    private static ExecutorService pool;
    static volatile Db db;
    static volatile boolean running;
    private static final List<Route> ROUTES = new ArrayList<>();

    private BackendServer() {
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in listening on " + baseUrl());
    }

    /** Starts the server (port 0 = a free one), seeded afresh; returns the port. */
    public static synchronized int start(int port) {
        if (server != null) return port();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            db = new Db(Db.loadSeed());
            if (ROUTES.isEmpty()) {
                Account.routes();
                Catalog.routes();
                Enquiry.routes();
                Community.routes();
                Trade.routes();
                Ai.routes();
            }
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(pool);
            server.createContext("/", BackendServer::serve);
            running = true;
            server.start();
            return port();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        running = false;
        synchronized (db) {
            db.notifyAll();
        }
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    public static boolean isRunning() {
        return server != null;
    }

    public static int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** Base URL with the trailing slash the app's Retrofit needs, e.g. http://127.0.0.1:8765/ */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code issued to a phone number ("86-138..." or "138...") or e-mail address. */
    public static String lastSmsCode(String principal) {
        synchronized (db) {
            return db.codes.get(Db.principal(principal));
        }
    }

    /** Drops what callers stored and starts again from the seed. */
    public static synchronized void reseed() {
        try {
            db = new Db(Db.loadSeed());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The current state, for tests that look at what the app stored. */
    public static Db db() {
        return db;
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req q) throws Exception;
    }

    static final class Route {
        final String method;
        final String[] segs;
        final boolean raw;
        final boolean locked;
        final Handler h;

        Route(String method, String path, boolean raw, boolean locked, Handler h) {
            this.method = method;
            this.segs = path.split("/");
            this.raw = raw;
            this.locked = locked;
            this.h = h;
        }

        Map<String, String> match(String m, String[] p) {
            boolean rest = segs[segs.length - 1].equals("**");
            int n = rest ? segs.length - 1 : segs.length;
            if (!method.equals(m) || (rest ? p.length <= n : p.length != n)) return null;
            Map<String, String> vars = new HashMap<>();
            if (rest) vars.put("**", String.join("/", Arrays.copyOfRange(p, n, p.length)));
            for (int i = 0; i < n; i++) {
                if (segs[i].startsWith("{")) vars.put(segs[i].substring(1, segs[i].length() - 1), p[i]);
                else if (!segs[i].equals(p[i])) return null;
            }
            return vars;
        }
    }

    /** Envelope endpoint: the handler's result goes into data. */
    static void on(String method, String path, Handler h) {
        ROUTES.add(new Route(method, path, false, true, h));
    }

    /** Restful endpoint: the handler's result is the whole body. */
    static void raw(String method, String path, Handler h) {
        ROUTES.add(new Route(method, path, true, true, h));
    }

    /** Endpoint that writes its own long answer (server-sent events), run outside the state lock. */
    static void stream(String method, String path, Handler h) {
        ROUTES.add(new Route(method, path, true, false, h));
    }

    /** A business error: HTTP 200 with a non-success code (restful endpoints: an HTTP status). */
    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static ApiError err(String code, String msg) {
        return new ApiError(code, msg);
    }

    /** Bytes with a content type, answered as they are. */
    static final class Bytes {
        final String type;
        final byte[] data;

        Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** Answer that the handler wrote itself (server-sent events). */
    static final Object HANDLED = new Object();

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("^[/ ]+|/+$", "").replace("%20", "");
        String method = ex.getRequestMethod();
        String[] p = path.split("/");
        for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], "UTF-8");
        Route route = null;
        Map<String, String> vars = null;
        for (Route r : ROUTES) {
            Map<String, String> v = r.match(method, p);
            // a literal segment wins over a variable: app/goods-brand/my-follow before app/goods-brand/{id}
            if (v != null && (route == null || v.size() < vars.size())) {
                route = r;
                vars = v;
            }
        }
        try {
            if (route == null) {
                System.err.println("backend: no endpoint " + method + " /" + path);
                send(ex, 404, "application/json", envelope("04", "no such endpoint: " + method + " /" + path, null));
                return;
            }
            Req q = new Req(ex, path, vars);
            Object out;
            try {
                if (!route.locked) {
                    out = route.h.handle(q);
                } else {
                    synchronized (db) {
                        out = route.h.handle(q);
                    }
                }
            } catch (ApiError e) {
                if (route.raw) {
                    int st = "E10001".equals(e.code) ? 401 : "04".equals(e.code) ? 404 : 400;
                    send(ex, st, "application/json", bytes(J.o("status", st, "code", e.code, "message", e.getMessage())));
                } else {
                    send(ex, 200, "application/json", envelope(e.code, e.getMessage(), null));
                }
                return;
            }
            if (out == HANDLED) return;
            if (out instanceof Bytes) {
                send(ex, 200, ((Bytes) out).type, ((Bytes) out).data);
            } else if (route.raw) {
                send(ex, 200, "application/json", bytes(GSON.toJsonTree(out)));
            } else {
                send(ex, 200, "application/json", envelope("00", "success", out));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", envelope("01", String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private static byte[] envelope(String code, String msg, Object data) {
        JsonObject o = J.o("code", code, "msg", msg);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return bytes(o);
    }

    static byte[] bytes(JsonElement e) {
        return GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("application/json") ? "application/json; charset=utf-8" : type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- request

    /** One request: path variables, query, form or JSON body, and the caller's session. */
    static final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> vars;
        final Map<String, String> query = new HashMap<>();
        final byte[] raw;
        JsonObject body = new JsonObject();
        JsonElement json;

        Req(HttpExchange ex, String path, Map<String, String> vars) throws IOException {
            this.ex = ex;
            this.path = path;
            this.vars = vars;
            parseForm(ex.getRequestURI().getRawQuery(), query);
            raw = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (type.contains("x-www-form-urlencoded")) {
                Map<String, String> f = new HashMap<>();
                parseForm(text, f);
                for (Map.Entry<String, String> e : f.entrySet()) body.addProperty(e.getKey(), e.getValue());
            } else if (text.startsWith("{") || text.startsWith("[")) {
                json = new JsonParser().parse(text);
                if (json.isJsonObject()) body = json.getAsJsonObject();
            }
        }

        /** The session token as the app sends it: Authorization (raw, "Bearer x" or "token=x"), or a token header. */
        String token() {
            String a = ex.getRequestHeaders().getFirst("Authorization");
            if (a == null || a.trim().isEmpty() || "null".equals(a)) a = ex.getRequestHeaders().getFirst("token");
            if (a == null) return null;
            a = a.trim();
            if (a.regionMatches(true, 0, "Bearer ", 0, 7)) a = a.substring(7).trim();
            int i = a.indexOf("token=");
            if (i >= 0) a = a.substring(i + 6).split(";")[0];
            return a.isEmpty() ? null : a;
        }

        /** The logged-in user, or null. */
        JsonObject user() {
            String t = token();
            String id = t == null ? null : db.sessions.get(t);
            return id == null ? null : db.find("users", id);
        }

        /** The logged-in user; "E10001" (the app logs out) when there is none. */
        JsonObject me() {
            JsonObject u = user();
            if (u == null) throw err("E10001", "请先登录");
            return u;
        }

        String uid() {
            JsonObject u = user();
            return u == null ? "" : J.s(u, "id");
        }

        /** A parameter by name from the path, the query or the body; "" when absent. */
        String s(String name) {
            String v = vars.get(name);
            if (v == null) v = query.get(name);
            if (v == null && body.has(name)) {
                JsonElement e = body.get(name);
                v = e.isJsonPrimitive() ? e.getAsString() : e.isJsonNull() ? null : e.toString();
            }
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        String s(String name, String def) {
            String v = s(name);
            return v.isEmpty() ? def : v;
        }

        int i(String name, int def) {
            try {
                return (int) Double.parseDouble(s(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean b(String name) {
            String v = s(name);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        int page() {
            return Math.max(1, i("page", i("pageNum", 1)));
        }

        int size() {
            return Math.max(1, i("size", i("pageSize", 10)));
        }

        /** A list parameter: a JSON array, or a comma-separated value. */
        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            JsonElement e = body.get(name);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            } else {
                for (String x : s(name).split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
            }
            return out;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
                // a malformed pair is left out
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- JSON helpers

    static final class J {
        private J() {
        }

        /** An object from key, value pairs (values: String, Number, Boolean, JsonElement, List, null). */
        static JsonObject o(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
            return o;
        }

        static JsonElement el(Object v) {
            if (v == null) return JsonNull.INSTANCE;
            if (v instanceof JsonElement) return (JsonElement) v;
            if (v instanceof String) return new JsonPrimitive((String) v);
            if (v instanceof Number) return new JsonPrimitive((Number) v);
            if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
            if (v instanceof Iterable) {
                JsonArray a = new JsonArray();
                for (Object x : (Iterable<?>) v) a.add(el(x));
                return a;
            }
            return GSON.toJsonTree(v);
        }

        static JsonArray arr(Object... items) {
            return (JsonArray) el(Arrays.asList(items));
        }

        static String s(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        static double d(JsonObject o, String k) {
            try {
                return Double.parseDouble(s(o, k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        static long l(JsonObject o, String k) {
            return (long) d(o, k);
        }

        static JsonObject obj(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        static JsonArray a(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        static List<String> strs(JsonObject o, String k) {
            List<String> out = new ArrayList<>();
            for (JsonElement e : a(o, k)) out.add(e.getAsString());
            return out;
        }

        /** A copy of o with the given fields picked (all when none given) and more pairs added. */
        static JsonObject pick(JsonObject o, String[] keys, Object... kv) {
            JsonObject c = new JsonObject();
            if (keys == null) {
                for (Map.Entry<String, JsonElement> e : o.entrySet()) c.add(e.getKey(), e.getValue().deepCopy());
            } else {
                for (String k : keys) if (o.has(k)) c.add(k, o.get(k).deepCopy());
            }
            JsonObject more = o(kv);
            for (Map.Entry<String, JsonElement> e : more.entrySet()) c.add(e.getKey(), e.getValue());
            return c;
        }

        static JsonObject copy(JsonObject o, Object... kv) {
            return pick(o, null, kv);
        }

        static JsonArray list(List<? extends JsonElement> l) {
            JsonArray a = new JsonArray();
            for (JsonElement e : l) a.add(e);
            return a;
        }

        static <T> List<T> page(List<T> l, int page, int size) {
            int from = (page - 1) * size;
            if (from >= l.size() || from < 0) return Collections.emptyList();
            return l.subList(from, Math.min(l.size(), from + size));
        }

        /** A MyBatis PageInfo of one page of l. */
        static JsonObject pageInfo(List<? extends JsonElement> l, int page, int size) {
            List<? extends JsonElement> p = page(l, page, size);
            int pages = (l.size() + size - 1) / size;
            // The page navigation is not computed in this stub: navigatepageNums is always an
            // empty array, and navigateFirstPage and navigateLastPage are fixed at 1 and pages.
            // MyBatis PageHelper's PageInfo is different: it fills navigatepageNums with up to
            // navigatePages page numbers around the current page, and takes navigateFirstPage and
            // navigateLastPage from the first and last entries of that list.
            return o("pageNum", page, "pageSize", size, "size", p.size(), "total", l.size(), "pages", pages,
                    "startRow", (page - 1) * size + 1, "endRow", (page - 1) * size + p.size(),
                    "prePage", Math.max(0, page - 1), "nextPage", page < pages ? page + 1 : 0,
                    "isFirstPage", page == 1, "isLastPage", page >= pages, "firstPage", 1, "lastPage", pages,
                    "hasPreviousPage", page > 1, "hasNextPage", page < pages, "navigatePages", 8,
                    "navigateFirstPage", 1, "navigateLastPage", pages, "navigatepageNums", arr(), "list", list(p));
        }
    }
}
