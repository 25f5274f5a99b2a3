/*
 * Serves the photo-recognition, watch-video and mark routes and the push channel from the shared
 * Db. Each recognition request adds a videos row, even when no watch is near. A mark is refused if
 * the user already marked that video; otherwise it adds markCoin coins to the user and logs an
 * event when that amount is above zero. subscribe streams the user's unacknowledged events as
 * server-sent events, and writes a ping comment whenever a pass finds nothing new after waiting up
 * to 15 seconds.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

import static stubs.backend.BackendServer.J;
import static stubs.backend.BackendServer.Req;
import static stubs.backend.BackendServer.err;
import static stubs.backend.BackendServer.on;
import static stubs.backend.BackendServer.raw;
import static stubs.backend.BackendServer.stream;

/**
 * Photo recognition, the AI mentor's watch videos and the users' marks (which watch a video
 * shows), and the push channel (server-sent events). Video auditFeedback: "0" waiting,
 * "1" passed, "2" failed.
 */
final class Ai {
    private Ai() {
    }

    static Db db() {
        return BackendServer.db;
    }

    static void routes() {
        for (String p : new String[]{"app/imgRecognition/v1", "app/imgRecognition"}) {
            on("POST", p, q -> {
                String url = q.s("imageUrl", q.s("url", q.s("accessUrl", q.s("filePath"))));
                if (url.isEmpty()) throw err("02", "缺少图片");
                List<JsonObject> hits = recognize(url);
                JsonObject top = hits.isEmpty() ? null : hits.get(0);
                JsonObject v = db().add("videos", J.o("userId", q.uid(), "imageUrl", url, "imageDefault", url, "source", "PHOTO",
                        "status", "1", "auditFeedback", "0", "aiResult", top == null ? "" : J.s(top, "id"),
                        "brandId", J.s(top, "brandId"), "goodId", J.s(top, "id"), "seriesId", J.s(top, "seriesId")));
                JsonArray list = new JsonArray();
                for (JsonObject g : hits) list.add(Catalog.goodVO(g, q.uid()));
                if (p.endsWith("v1")) return J.o("list", list, "watchVideoId", J.s(v, "id"));
                return list;
            });
        }
        on("POST", "app/watch-video/save", q -> {
            JsonObject me = q.me();
            // without an id: the caller's record of that uploaded video, else a new one
            JsonObject v = !q.s("id").isEmpty() ? db().need("videos", q.s("id")) : q.s("videoId").isEmpty() ? null
                    : db().first("videos", "videoId", q.s("videoId"), "userId", J.s(me, "id"));
            if (v == null) v = db().add("videos", J.o("userId", J.s(me, "id"), "source", "VIDEO", "status", "1", "auditFeedback", "0"));
            for (String k : new String[]{"videoId", "brandId", "seriesId", "goodId"}) if (!q.s(k).isEmpty()) v.addProperty(k, q.s(k));
            if (!q.s("videoId").isEmpty() && J.s(v, "videoUrl").isEmpty()) v.addProperty("videoUrl", BackendServer.baseUrl() + "cos/" + q.s("videoId"));
            return J.o("id", J.s(v, "id"));
        });
        on("POST", "app/ai/brand-statistics/{brandId}", q -> {
            JsonObject b = db().need("brands", q.s("brandId"));
            b.addProperty("aiCount", J.l(b, "aiCount") + 1);
            return J.s(b, "aiCount");
        });
        on("GET", "app/sys-statistics/ai-use-count", q -> String.valueOf(db().count("videos", "source", "PHOTO") + J.l(J.obj(db().seed, "config"), "aiUseBase")));

        raw("GET", "aiteacher/index/dashboard", q -> {
            String me = q.uid();
            long today = Db.now() - Db.now() % 86400000L;
            Predicate<Long> yesterday = t -> t >= today - 86400000L && t < today;
            List<JsonObject> todayMarks = db().where("marks", m -> J.l(m, "createTime") >= today);
            // the mentors (users who marked), who taught the most learned videos first, then who marked the most
            List<JsonObject> mentors = db().where("users", u -> db().count("marks", "userId", J.s(u, "id")) > 0);
            mentors.sort(Comparator.comparingInt((JsonObject u) -> -db().where("videos", v -> taught(v, J.s(u, "id"))).size()).thenComparingInt(u -> -db().count("marks", "userId", J.s(u, "id"))));
            JsonArray teachers = new JsonArray();
            int newMentors = 0;
            for (JsonObject u : mentors) {
                teachers.add(teacher(u));
                if (yesterday.test(db().by("marks", "userId", J.s(u, "id")).stream().mapToLong(m -> J.l(m, "createTime")).min().getAsLong())) newMentors++;
            }
            long coins = 0, myCoins = 0;
            for (JsonObject e : db().where("events", e -> yesterday.test(J.l(e, "createTime")))) {
                coins += J.l(J.obj(e, "payload"), "coin");
                if (J.s(e, "userId").equals(me)) myCoins += J.l(J.obj(e, "payload"), "coin");
            }
            JsonArray videos = new JsonArray();
            for (JsonObject v : J.page(newest(q), 1, 6)) videos.add(v);
            int passed = db().count("videos", "auditFeedback", "1");
            return J.o("todayStudyCurrent", todayMarks.size(), "todayStudyTotal", db().count("videos", "auditFeedback", "0"),
                    "maturityCurrent", passed, "maturityTotal", Math.max(passed, db().t("goods").size()),
                    "yesterdayCoinAmout", coins, "yesterdayAiAmout", db().where("videos", v -> yesterday.test(J.l(v, "createTime"))).size(),
                    "yesterdayTeacherAmout", newMentors,
                    "myYesterdayCoinAmout", myCoins, "myLaudAmout", db().count("marks", "userId", me), "myTeachAmout", db().count("marks", "userId", me),
                    "myUploadAmout", db().count("videos", "userId", me), "teacherList", teachers, "watchVideoList", videos);
        });
        raw("GET", "aiteacher/rankings/brands", q -> {
            // per brand: its learned videos, the watches learned from them and the three mentors who taught it most
            List<JsonObject> l = new ArrayList<>();
            Set<String> learned = new HashSet<>();
            for (JsonObject b : db().t("brands")) {
                List<JsonObject> vs = db().by("videos", "auditFeedback", "1", "brandId", J.s(b, "id"));
                if (vs.isEmpty()) continue;
                Set<String> goods = new HashSet<>();
                for (JsonObject v : vs) goods.add(J.s(v, "goodId"));
                learned.addAll(goods);
                List<JsonObject> mentors = db().where("users", u -> vs.stream().anyMatch(v -> taught(v, J.s(u, "id"))));
                mentors.sort(Comparator.comparingLong(u -> -vs.stream().filter(v -> taught(v, J.s(u, "id"))).count()));
                JsonArray top = new JsonArray();
                for (JsonObject u : J.page(mentors, 1, 3)) top.add(teacher(u));
                l.add(J.o("brandId", J.s(b, "id"), "brandName", J.s(b, "brandNameNative"), "logo", J.s(b, "brandLogo"),
                        "num", vs.size(), "amount", goods.size(), "top3RevenueAiteacherList", top));
            }
            l.sort(Comparator.comparingDouble((JsonObject r) -> -J.d(r, "amount")).thenComparingDouble(r -> -J.d(r, "num")));
            return J.o("auditPassTopBrandResponseList", J.list(l), "learnCount", learned.size());
        });
        raw("GET", "aiteacher/watch-videos/newest/top2", q -> J.list(J.page(newest(q), 1, 2)));
        raw("GET", "aiteacher/watch-videos/newest", q -> {
            String lauded = q.s("lauded");
            return wrap(q, videos(q, v -> (q.s("brandId").isEmpty() || J.s(v, "brandId").equals(q.s("brandId")))
                    && (lauded.isEmpty() || Boolean.parseBoolean(lauded) == (db().first("marks", "watchVideoId", J.s(v, "id"), "userId", q.uid()) != null))));
        });
        raw("GET", "aiteacher/watch-videos/users/{userId}/upload", q -> wrap(q, videos(q, v -> J.s(v, "userId").equals(q.s("userId")))));
        raw("GET", "aiteacher/watch-videos/users/{userId}/attend", q -> wrap(q, videos(q, v -> db().first("marks", "watchVideoId", J.s(v, "id"), "userId", q.s("userId")) != null
                && (q.s("auditFeedback").isEmpty() || q.s("auditFeedback").equals(J.s(v, "auditFeedback"))))));
        raw("GET", "aiteacher/watch-videos/goods/users/{userId}", q -> wrap(q, videos(q, v -> taught(v, q.s("userId")))));
        raw("GET", "aiteacher/watch-videos/{id}", q -> video(db().need("videos", q.s("id")), q.uid()));
        raw("GET", "aiteacher/watch-videos/{vid}/watch-video-goods", q -> {
            JsonObject o = J.o("content", J.list(J.page(candidates(q.s("vid"), q.uid()), q.page(), q.size())), "totalElements", candidates(q.s("vid"), q.uid()).size());
            return o;
        });
        raw("GET", "aiteacher/watch-videos/{vid}/watch-video-goods/users/{userId}", q -> {
            JsonObject m = db().first("marks", "watchVideoId", q.s("vid"), "userId", q.s("userId"));
            if (m == null) throw err("04", "未标记");
            return candidate(q.s("vid"), J.s(m, "goodsId"), q.uid());
        });
        raw("GET", "aiteacher/watch-videos/{vid}/watch-video-goods/true", q -> {
            JsonObject v = db().need("videos", q.s("vid"));
            return "1".equals(J.s(v, "auditFeedback")) ? J.copy(candidate(J.s(v, "id"), J.s(v, "goodId"), q.uid()), "correct", "1") : new JsonObject();
        });
        raw("GET", "aiteacher/watch-videos/{vid}/goods/{gid}", q -> {
            JsonObject m = db().first("marks", "watchVideoId", q.s("vid"), "goodsId", q.s("gid"), "userId", q.uid());
            return J.o("status", m != null, "content", m == null ? "" : "已标记");
        });
        raw("POST", "aiteacher/watch-videos/{vid}/goods/{gid}", q -> {
            JsonObject me = q.me();
            JsonObject v = db().need("videos", q.s("vid"));
            db().need("goods", q.s("gid"));
            // one mark per user and video: a second one is refused (HTTP 400)
            if (db().first("marks", "watchVideoId", J.s(v, "id"), "userId", J.s(me, "id")) != null) throw err("07", "你已标记过这个视频");
            JsonObject m = db().add("marks", J.o("watchVideoId", J.s(v, "id"), "goodsId", q.s("gid"), "userId", J.s(me, "id")));
            int coin = Integer.parseInt(db().conf("markCoin"));
            me.addProperty("coin", J.l(me, "coin") + coin);
            if (coin > 0) db().event(J.s(me, "id"), "TRENDS", "AI_MARK", "标记腕表获得" + coin + "金币", coin);
            return J.o("id", J.s(m, "id"), "coin", String.valueOf(coin), "isFirstTime", "1", "goodsId", q.s("gid"),
                    "watchVideoId", J.s(v, "id"), "watchVideoGoodsId", J.s(m, "id"), "userId", J.s(me, "id"), "createTime", J.s(m, "createTime"));
        });
        raw("POST", "aiteacher/watch-videos", q -> created(db().add("videos", J.o("userId", J.s(q.me(), "id"), "source", q.s("source", "VIDEO"),
                "videoId", q.s("videoId"), "videoUrl", q.s("videoUrl"), "brandId", q.s("brandId"), "brandName", q.s("brandName"),
                "status", "1", "auditFeedback", "0"))));
        raw("PUT", "aiteacher/watch-videos/{id}", q -> {
            JsonObject v = db().need("videos", q.s("id"));
            for (String k : new String[]{"aiResult", "brandId", "brandName", "imageUrl", "source"}) if (!q.s(k).isEmpty()) v.addProperty(k, q.s(k));
            return created(v);
        });

        // ---- push channel: every event of the user, as it comes, until the client goes away
        stream("POST", "pusher/events/{userId}/subscriptions", Ai::subscribe);
        raw("POST", "pusher/events/ack/{id}", q -> {
            JsonObject e = db().need("events", q.s("id"));
            e.addProperty("acked", true);
            return sse(e);
        });
    }

    // ---------------------------------------------------------------- videos

    /**
     * A stand-in recognizer that looks at the uploaded photo: the three watches whose catalogue picture is nearest
     * in colour (the middle of the picture), nearest first; none when no picture is near the photo.
     */
    private static List<JsonObject> recognize(String url) {
        int[] photo = middle(picture(url));
        List<JsonObject> out = new ArrayList<>();
        if (photo == null) return out;
        Map<JsonObject, Integer> far = new java.util.HashMap<>();
        for (JsonObject g : db().t("goods")) {
            int[] c = middle(picture(J.s(g, "imageDefault")));
            if (c != null) far.put(g, Math.abs(c[0] - photo[0]) + Math.abs(c[1] - photo[1]) + Math.abs(c[2] - photo[2]));
        }
        List<JsonObject> near = new ArrayList<>(far.keySet());
        near.sort(Comparator.comparingInt(far::get));
        // the catalogue pictures lie 40 or more apart; a JPEG of one of them stays within a few
        if (near.isEmpty() || far.get(near.get(0)) > 20) return out;
        return near.subList(0, Math.min(3, near.size()));
    }

    /** The bytes of a picture this server holds: an uploaded file (cos/) or a catalogue picture (img/); null for any other. */
    private static byte[] picture(String url) {
        String path = url.replaceAll("\\?.*", "");
        if (path.contains("/cos/")) {
            BackendServer.Bytes f = db().files.get(path.substring(path.indexOf("/cos/") + 5));
            return f == null ? null : f.data;
        }
        return path.contains("/img/") ? Qr.picture(path.substring(path.indexOf("/img/") + 5)) : null;
    }

    /** The mean colour {r, g, b} of the middle quarter of a picture; null when it cannot be read as one. */
    private static int[] middle(byte[] data) {
        java.awt.image.BufferedImage img;
        try {
            img = data == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
        } catch (IOException e) {
            img = null;
        }
        if (img == null) return null;
        long[] sum = new long[3];
        int n = 0;
        for (int y = img.getHeight() / 4; y < img.getHeight() * 3 / 4; y++) {
            for (int x = img.getWidth() / 4; x < img.getWidth() * 3 / 4; x++, n++) {
                int rgb = img.getRGB(x, y);
                sum[0] += rgb >> 16 & 0xff;
                sum[1] += rgb >> 8 & 0xff;
                sum[2] += rgb & 0xff;
            }
        }
        return n == 0 ? null : new int[]{(int) (sum[0] / n), (int) (sum[1] / n), (int) (sum[2] / n)};
    }

    /** Whether the user taught the AI the video: it passed the audit and the user uploaded it or marked the watch it shows. */
    static boolean taught(JsonObject v, String uid) {
        return "1".equals(J.s(v, "auditFeedback")) && (J.s(v, "userId").equals(uid)
                || db().first("marks", "watchVideoId", J.s(v, "id"), "goodsId", J.s(v, "goodId"), "userId", uid) != null);
    }

    /** AITeacher: a mentor as the rankings show one. */
    private static JsonObject teacher(JsonObject u) {
        return J.o("id", J.s(u, "id"), "userId", J.s(u, "id"), "nickName", J.s(u, "nickName"), "avatar", J.s(u, "avatar"), "aiTeacherCode", J.s(u, "aiCode"));
    }

    private static List<JsonObject> newest(Req q) {
        List<JsonObject> l = videos(q, v -> true);
        l.sort(Comparator.comparingDouble(o -> -J.d(o, "createTime")));
        return l;
    }

    private static List<JsonObject> videos(Req q, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : db().t("videos")) if (!J.s(v, "videoUrl").isEmpty() || "PHOTO".equals(J.s(v, "source"))) if (p.test(v)) out.add(video(v, q.uid()));
        if ("-laudCount".equals(q.s("sort"))) out.sort(Comparator.comparingDouble(o -> -J.d(o, "laudCount")));
        if ("-createTime".equals(q.s("sort"))) out.sort(Comparator.comparingDouble(o -> -J.d(o, "createTime")));
        return out;
    }

    private static JsonObject wrap(Req q, List<JsonObject> l) {
        return J.o("content", J.list(J.page(l, q.page(), q.size())), "totalElements", l.size(), "status", 200);
    }

    /** MarkableVideoModel: the video, its watch (when audited), the marks (once it passed, those on its watch) and the caller's own. */
    static JsonObject video(JsonObject v, String uid) {
        String id = J.s(v, "id");
        JsonObject g = Catalog.goodInfo(db().find("goods", J.s(v, "goodId")));
        JsonObject b = db().find("brands", J.s(v, "brandId"));
        JsonObject u = db().find("users", J.s(v, "userId"));
        List<JsonObject> marks = db().by("marks", "watchVideoId", id);
        List<JsonObject> right = db().by("marks", "watchVideoId", id, "goodsId", J.s(v, "goodId"));
        JsonObject mine = db().first("marks", "watchVideoId", id, "userId", uid);
        JsonArray rels = new JsonArray();
        for (JsonObject c : candidates(id, uid)) rels.add(J.copy(c, "id", id + "-" + J.s(c, "goodsId"), "watchVideoId", id,
                "correct", J.s(c, "goodsId").equals(J.s(v, "goodId")) && "1".equals(J.s(v, "auditFeedback")) ? "1" : "0"));
        String fb = J.s(v, "auditFeedback");
        return J.copy(v, "brandName", J.s(v, "brandName").isEmpty() ? J.s(b, "brandNameNative") : J.s(v, "brandName"),
                "goodName", J.s(g, "goodNameNative"), "goodImage", J.s(g, "imageDefault"), "seriesName", J.s(g, "seriesNameNative"),
                "userName", J.s(u, "nickName"), "aiTeacherCode", J.s(u, "aiCode"), "laudCount", "1".equals(fb) ? right.size() : marks.size(),
                "usersCount", (int) marks.stream().map(m -> J.s(m, "userId")).distinct().count(), "lauded", mine == null ? "0" : "1",
                "myLaudStatus", mine != null && "1".equals(fb) && right.contains(mine) ? "1" : "0", "auditStatus", fb, "shenheResult", fb, "haveResult", "1".equals(fb) ? "1" : "0",
                "auditFeedbackMsg", "1".equals(fb) ? "审核通过" : "2".equals(fb) ? "审核未通过" : "审核中", "laudGoodsCount", String.valueOf(rels.size()),
                "watchVideoGoodsRels", rels, "watchImageMatchQcloudResponses", new JsonArray(), "score", 0);
    }

    private static List<JsonObject> candidates(String vid, String uid) {
        Map<String, JsonObject> by = new LinkedHashMap<>();
        for (JsonObject m : db().by("marks", "watchVideoId", vid)) by.computeIfAbsent(J.s(m, "goodsId"), k -> candidate(vid, k, uid));
        List<JsonObject> l = new ArrayList<>(by.values());
        l.sort(Comparator.comparingDouble(c -> -J.d(c, "laudCount")));
        return l;
    }

    /** VideoWatchModel: a watch that users marked on a video, with its mark count. */
    private static JsonObject candidate(String vid, String goodsId, String uid) {
        JsonObject g = Catalog.goodInfo(db().find("goods", goodsId));
        JsonObject first = null;
        List<JsonObject> ms = db().by("marks", "watchVideoId", vid, "goodsId", goodsId);
        if (!ms.isEmpty()) first = db().find("users", J.s(ms.get(ms.size() - 1), "userId"));
        return J.o("goodsId", goodsId, "goodsName", J.s(g, "goodNameNative"), "goodsImage", J.s(g, "imageDefault"), "brandId", J.s(g, "brandId"),
                "brandName", J.s(g, "brandNameNative"), "seriesId", J.s(g, "seriesId"), "seriesName", J.s(g, "seriesNameNative"),
                "userName", J.s(first, "nickName"), "aiTeacherCode", J.s(first, "aiCode"), "laudCount", ms.size(),
                "lauded", db().first("marks", "watchVideoId", vid, "goodsId", goodsId, "userId", uid) == null ? "0" : "1");
    }

    private static JsonObject created(JsonObject v) {
        return J.pick(v, new String[]{"id", "userId", "videoId", "source", "createTime", "brandId", "brandName", "seriesId", "seriesName", "goodId", "goodName"},
                "status", 1, "handle", 0, "sendedMsgStatus", 0);
    }

    // ---------------------------------------------------------------- server-sent events

    static JsonObject sse(JsonObject e) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return J.o("id", J.s(e, "id"), "messageCode", J.s(e, "messageCode"), "messageTime", iso.format(new Date(J.l(e, "createTime"))),
                "payload", J.obj(e, "payload"));
    }

    private static Object subscribe(Req q) throws IOException, InterruptedException {
        String user = q.s("userId");
        q.ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        q.ex.getResponseHeaders().set("Cache-Control", "no-cache");
        q.ex.sendResponseHeaders(200, 0);
        Db d = BackendServer.db;
        List<String> sent = new ArrayList<>();
        try (OutputStream os = q.ex.getResponseBody()) {
            os.write(": connected\n\n".getBytes(StandardCharsets.UTF_8));
            os.flush();
            while (BackendServer.running && BackendServer.db == d) {
                StringBuilder out = new StringBuilder();
                synchronized (d) {
                    List<JsonObject> events = d.by("events", "userId", user);
                    java.util.Collections.reverse(events);
                    for (JsonObject e : events) {
                        if (Boolean.parseBoolean(J.s(e, "acked")) || sent.contains(J.s(e, "id"))) continue;
                        sent.add(J.s(e, "id"));
                        out.append("id: ").append(J.s(e, "id")).append("\nevent: ").append(J.s(e, "messageCode"))
                                .append("\ndata: ").append(sse(e)).append("\n\n");
                    }
                    if (out.length() == 0) d.wait(15000);
                }
                os.write((out.length() == 0 ? ": ping\n\n" : out.toString()).getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        } catch (IOException ignored) {
            // the client went away
        }
        return BackendServer.HANDLED;
    }
}
