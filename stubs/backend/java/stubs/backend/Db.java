package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubs.backend.BackendServer.J;

/**
 * The stand-in's state: tables of JSON records (each with a string "id"), seeded from seed.json,
 * plus sessions, issued SMS codes, pending WeChat logins, uploaded files and push events.
 * Callers hold the monitor of this object while they read or write.
 */
public final class Db {
    final JsonObject seed;
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> wxPending = new HashMap<>();
    final Map<String, BackendServer.Bytes> files = new HashMap<>();
    final long started = now();
    private long seq = 1000;

    Db(JsonObject seed) {
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> l = t(e.getKey());
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                JsonObject o = x.getAsJsonObject().deepCopy();
                l.add(o);
                try {
                    seq = Math.max(seq, Long.parseLong(J.s(o, "id")) + 1);
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers take no part in the sequence
                }
            }
        }
        for (JsonObject u : t("users")) if (!J.s(u, "token").isEmpty()) sessions.put(J.s(u, "token"), J.s(u, "id"));
    }

    /** seed.json ("{base}" stands for this server's base URL): -Dbackend.seed, else stubs/backend/seed.json from the working folder or above the classes. */
    static JsonObject loadSeed() throws IOException {
        List<File> tries = new ArrayList<>();
        if (System.getProperty("backend.seed") != null) tries.add(new File(System.getProperty("backend.seed")));
        tries.add(new File("stubs/backend/seed.json"));
        try {
            File dir = new File(Db.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) tries.add(new File(dir, "stubs/backend/seed.json"));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no class location: the other places are tried
        }
        for (File f : tries) {
            if (f.isFile()) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                return new JsonParser().parse(text.replace("{base}", BackendServer.baseUrl())).getAsJsonObject();
            }
        }
        throw new IOException("seed.json not found (tried " + tries + ")");
    }

    /** A setting or fixed list of the seed ("config" object), copied. */
    JsonElement blob(String name) {
        JsonElement e = J.obj(seed, "config").get(name);
        return e == null ? new JsonObject() : e.deepCopy();
    }

    String conf(String name) {
        JsonElement e = J.obj(seed, "config").get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    public List<JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public JsonObject find(String table, String id) {
        for (JsonObject o : t(table)) if (J.s(o, "id").equals(id)) return o;
        return null;
    }

    JsonObject need(String table, String id) {
        JsonObject o = find(table, id);
        if (o == null) throw BackendServer.err("04", "not found: " + table + " " + id);
        return o;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) if (p.test(o)) out.add(o);
        return out;
    }

    /** Records whose fields equal the given key, value pairs. */
    List<JsonObject> by(String table, String... kv) {
        return where(table, o -> {
            for (int i = 0; i + 1 < kv.length; i += 2) if (!J.s(o, kv[i]).equals(kv[i + 1])) return false;
            return true;
        });
    }

    JsonObject first(String table, String... kv) {
        List<JsonObject> l = by(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    int count(String table, String... kv) {
        return by(table, kv).size();
    }

    /** Adds a record (new id and createTime unless given); newest records go first. */
    JsonObject add(String table, JsonObject o) {
        if (J.s(o, "id").isEmpty()) o.addProperty("id", String.valueOf(seq++));
        if (!o.has("createTime")) o.addProperty("createTime", now());
        t(table).add(0, o);
        return o;
    }

    int remove(String table, Predicate<JsonObject> p) {
        List<JsonObject> l = t(table);
        int n = l.size();
        l.removeIf(p);
        return n - l.size();
    }

    /** A relation record (follow, laud, ...) on or off; true when it is on afterwards. */
    boolean toggle(String table, boolean on, String... kv) {
        JsonObject o = first(table, kv);
        if (on && o == null) add(table, J.o((Object[]) kv));
        if (!on && o != null) t(table).remove(o);
        return on;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** "86-13800000000", "+86 138..." and "138..." are one principal; other area codes stay ("852-61234567"); e-mail addresses are lower-cased. */
    static String principal(String p) {
        if (p == null) return "";
        p = p.trim().toLowerCase();
        if (p.contains("@")) return p;
        int i = Math.max(p.lastIndexOf('-'), p.startsWith("+") ? p.indexOf(' ') : -1);
        String area = i < 0 ? "" : p.substring(0, i).replaceAll("[^0-9]", "");
        p = p.substring(i + 1).replaceAll("[^0-9]", "");
        return area.isEmpty() || area.equals("86") ? p : area + "-" + p;
    }

    /** A message to a user (comment, laud, follow, offer, system), also pushed as a server-sent event. */
    void message(String toUser, String msgType, String relType, String relId, String content, JsonObject from) {
        if (toUser.isEmpty() || from != null && J.s(from, "id").equals(toUser)) return;
        // the app's message types: "1" a like, "2" a comment; others show as system messages
        String type = "LAUD".equals(msgType) ? "1" : "COMMENT".equals(msgType) ? "2" : msgType;
        add("messages", J.o("userId", toUser, "msgType", type, "relType", relType, "relId", relId,
                "content", content, "contentType", "0", "msg", content, "msgStatus", "0",
                "sendUserId", from == null ? "" : J.s(from, "id"),
                "sendNickName", from == null ? "系统消息" : J.s(from, "nickName"),
                "sendAvatar", from == null ? "" : J.s(from, "avatar")));
        event(toUser, "NEW_MESSAGE", msgType, content, 0);
    }

    /** A server-sent event for a user (TRENDS, NEW_MESSAGE, NEW_BIZ_QUOTATION). */
    void event(String toUser, String code, String type, String title, int coin) {
        add("events", J.o("userId", toUser, "messageCode", code, "acked", false,
                "payload", J.o("type", type, "title", title, "describe", title, "image", "", "coin", coin)));
        notifyAll();
    }
}
