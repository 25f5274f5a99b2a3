package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static stubs.backend.BackendServer.J;
import static stubs.backend.BackendServer.Req;
import static stubs.backend.BackendServer.err;
import static stubs.backend.BackendServer.on;
import static stubs.backend.BackendServer.raw;

/**
 * Posts (UGC, relType "1") and articles/videos (PGC, relType "2"), comments, likes ("lauds"),
 * topics (subjects), follows, blocks, reports and messages.
 */
final class Community {
    private Community() {
    }

    static Db db() {
        return BackendServer.db;
    }

    static void routes() {
        // ---- feeds (ContentData: list, pageNum, pages)
        for (String p : new String[]{"app/create/coverCreateList/v2", "app/create/coverCreateList", "app/create/mainCreateList"}) {
            on("POST", p, q -> feed(q, mixed(q, x -> q.s("who").isEmpty() || J.s(x, "userId").equals(q.s("who"))), q.s("type")));
        }
        on("POST", "app/create/mySelfFollowCreateList", q -> {
            Set<String> f = following(J.s(q.me(), "id"));
            return feed(q, mixed(q, x -> f.contains(J.s(x, "userId"))), "LATEST");
        });
        on("POST", "app/create/recommend-creation", q -> feed(q, ugc(q, x -> true), "RECOMMEND"));
        on("POST", "app/create/auto-recommend-creation", q -> feed(q, "2".equals(q.s("type")) ? dated(pgc(q, x -> true)) : ugc(q, x -> true), "RECOMMEND"));
        on("POST", "app/create/laudCreateList", q -> {
            String me = J.s(q.me(), "id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject la : db().by("lauds", "userId", me)) {
                if (!q.s("relType").isEmpty() && !q.s("relType").equals(J.s(la, "relType"))) continue;
                JsonObject c = db().find("1".equals(J.s(la, "relType")) ? "ugc" : "pgc", J.s(la, "relId"));
                if (c != null) l.add(content(c, me));
            }
            return feed(q, l, "");
        });
        on("POST", "app/ugc/userUgcList", q -> feed(q, ugc(q, x -> q.s("who").isEmpty() || J.s(x, "userId").equals(q.s("who"))), q.s("type")));
        on("POST", "app/ugc/myselfUgcList", q -> feed(q, ugc(q, x -> J.s(x, "userId").equals(J.s(q.me(), "id"))), "LATEST"));
        on("POST", "app/pgc/page", q -> {
            Predicate<JsonObject> p = x -> (q.s("video").isEmpty() || !J.s(x, "videoUrl").isEmpty())
                    && (q.s("brandId").isEmpty() || J.s(x, "brandId").equals(q.s("brandId")))
                    && (q.s("tagName").isEmpty() && q.s("tagId").isEmpty() || hasTag(x, q.s("tagName")) || hasTag(x, q.s("tagId")));
            List<JsonObject> l = pgc(q, p);
            if ("random".equals(q.s("video"))) java.util.Collections.shuffle(l);
            JsonObject o = feed(q, l, "");
            o.addProperty("total", l.size());
            return o;
        });
        on("POST", "app/pgc/list-by-tag", q -> J.pageInfo(pgc(q, x -> q.s("tagName").isEmpty() || hasTag(x, q.s("tagName"))), q.page(), q.size()));
        on("POST", "app/goods-brand/brand-pgc", q -> J.pageInfo(pgc(q, x -> J.s(x, "brandId").equals(q.s("brandId"))), q.page(), q.size()));
        on("POST", "app/pgc/userPgcList", q -> J.o("list", J.list(J.page(pgc(q, x -> true), q.page(), q.size()))));
        on("GET", "app/pgc/{pgcId}", q -> content(db().need("pgc", q.s("pgcId")), q.uid()));
        on("POST", "app/pgc/userPgcDetail", q -> {
            JsonObject a = db().need("pgc", q.s("pgcId"));
            if (!q.b("ignoreCount")) a.addProperty("readingCount", J.l(a, "readingCount") + 1);
            JsonArray goods = new JsonArray();
            for (String id : J.strs(a, "goodsIds")) {
                JsonObject gi = Catalog.goodInfo(db().find("goods", id));
                goods.add(J.o("type", "1", "goodsId", id, "brandId", J.s(gi, "brandId"), "brandName", J.s(gi, "brandName"),
                        "brandNameNative", J.s(gi, "brandNameNative"), "seriesId", J.s(gi, "seriesId"), "seriesNameNative", J.s(gi, "seriesNameNative"),
                        "goodNameNative", J.s(gi, "goodNameNative"), "imageDefault", J.s(gi, "imageDefault")));
            }
            List<JsonObject> comments = comments("2", J.s(a, "id"));
            return J.o("userPgc", pgcView(a, q.uid()), "tags", J.a(a, "tags"), "goodsList", goods, "laudUserList", lauders("2", J.s(a, "id")),
                    "documentType", J.s(a, "documentType"), "list", J.list(J.page(comments, 1, 10)), "total", String.valueOf(comments.size()));
        });
        on("POST", "app/ugc/userUgcDetail", q -> {
            JsonObject u = db().need("ugc", q.s("ugcId"));
            return J.o("userUgc", content(u, q.uid()), "laudUserList", lauders("1", J.s(u, "id")));
        });
        on("POST", "app/create/mainUserInfo", q -> communityUser(db().need("users", q.s("mainUserId", q.s("userId"))), q.uid()));

        // ---- posts and likes
        on("POST", "app/ugc/addUserUgc", q -> {
            JsonObject me = q.me();
            String text = q.s("ugcContent");
            List<String> files = q.list("fileList");
            if (text.isEmpty() && files.isEmpty()) throw err("02", "内容不能为空");
            String subject = q.s("userSubjectId");
            if (subject.isEmpty() && !q.s("userSubjectTitle").isEmpty()) {
                JsonObject s = db().first("subjects", "title", q.s("userSubjectTitle"));
                if (s == null) {
                    s = db().add("subjects", J.o("title", q.s("userSubjectTitle"), "note", "", "type", "1", "expiredStatus", "0",
                            "recommendStatus", "0", "weight", "0", "createUserId", J.s(me, "id"), "images", new JsonArray(), "tags", new JsonArray()));
                }
                subject = J.s(s, "id");
            }
            JsonArray urls = new JsonArray();
            for (String f : files) urls.add(Account.fileUrl(f));
            JsonObject u = db().add("ugc", J.o("userId", J.s(me, "id"), "ugcContent", text, "fileList", urls, "userSubjectId", subject,
                    "brandId", q.s("brandId"), "isEssence", "0"));
            for (String f : following(null, J.s(me, "id"))) db().event(f, "TRENDS", "UGC", J.s(me, "nickName") + "发布了新动态", 0);
            return J.o("ugcId", J.s(u, "id"));
        });
        on("POST", "app/ugc/delUserUgc", q -> {
            JsonObject u = db().need("ugc", q.s("ugcId"));
            if (!J.s(u, "userId").equals(J.s(q.me(), "id"))) throw err("E10002", "只能删除自己的动态");
            db().t("ugc").remove(u);
            db().remove("comments", c -> "1".equals(J.s(c, "relType")) && J.s(c, "relId").equals(J.s(u, "id")));
            db().remove("lauds", c -> "1".equals(J.s(c, "relType")) && J.s(c, "relId").equals(J.s(u, "id")));
            return null;
        });
        on("POST", "app/ugc/updateUgcLaud", q -> laud(q, "1", q.s("ugcId")));
        on("POST", "app/ugc/updatePgcLaud", q -> laud(q, "2", q.s("pgcId", q.s("ugcId"))));

        // ---- comments
        on("POST", "app/ugc/userCommentList", q -> {
            List<JsonObject> l = comments(q.s("relType", "1"), q.s("relId"));
            return J.o("list", J.list(J.page(l, q.page(), q.size())), "total", String.valueOf(l.size()));
        });
        on("POST", "app/ugc/addUserComment", q -> comment(q, "", ""));
        on("POST", "app/ugc/addSonComment", q -> comment(q, q.s("commentMasterId"), q.s("commentParentId")));
        on("POST", "app/ugc/delUserComment", q -> {
            JsonObject c = db().need("comments", q.s("commentId"));
            JsonObject rel = target(J.s(c, "relType"), J.s(c, "relId"));
            String me = J.s(q.me(), "id");
            if (!J.s(c, "userId").equals(me) && !J.s(rel, "userId").equals(me)) throw err("E10002", "无权删除该评论");
            db().remove("comments", x -> x == c || J.s(x, "commentMasterId").equals(J.s(c, "id")));
            return null;
        });

        // ---- topics
        on("POST", "app/user-subjects/page", q -> subjects(q, s -> !expired(s)));
        on("POST", "app/user-subjects/page/recommend", q -> subjects(q, s -> !expired(s) && "1".equals(J.s(s, "recommendStatus"))));
        on("POST", "app/user-subjects/page/expired", q -> subjects(q, Community::expired));
        on("POST", "app/user-subjects", q -> subjects(q, s -> !expired(s)));
        on("POST", "app/user-subjects/all", q -> subjects(q, s -> true));
        on("GET", "app/user-subjects/query", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : db().t("subjects")) if (J.s(s, "title").contains(q.s("title"))) out.add(subject(s));
            return out;
        });
        on("GET", "app/user-subjects/default-subject", q -> subject(db().t("subjects").stream().filter(s -> !expired(s))
                .max(Comparator.comparingDouble(s -> J.d(s, "weight"))).orElseThrow(() -> err("04", "暂无话题"))));
        on("GET", "app/user-subjects/buy-introduction", q -> subjectDetail(db().need("subjects", db().conf("buyIntroductionSubjectId"))));
        on("GET", "app/user-subjects/today-usercount", q -> String.valueOf(db().where("ugc", u -> J.l(u, "createTime") > Db.now() - 86400000L).stream()
                .map(u -> J.s(u, "userId")).distinct().count() + db().sessions.size()));
        on("GET", "app/user-subjects/count-by-tag/{tag}", q -> String.valueOf(db().where("subjects", s -> hasTag(s, q.s("tag"))).size()));
        on("GET", "app/user-subjects/{id}", q -> subjectDetail(db().need("subjects", q.s("id"))));
        on("POST", "app/ugc/list-by-user-subjectid", q -> {
            List<JsonObject> l = ugc(q, u -> J.s(u, "userSubjectId").equals(q.s("userSubjectId")));
            if ("2".equals(q.s("sort")) || "HOT".equalsIgnoreCase(q.s("sort"))) l.sort(Comparator.comparingDouble(o -> -J.d(o, "laudCount")));
            return J.pageInfo(l, q.page(), q.size());
        });
        on("GET", "app/goods-brand/{brandId}/brand-ugc", q -> {
            List<JsonObject> l = ugc(q, u -> J.s(u, "brandId").equals(q.s("brandId")));
            return J.o("userSubjectCount", String.valueOf(db().count("subjects", "brandId", q.s("brandId"))),
                    "userUgcCount", String.valueOf(l.size()), "userUgc", l.isEmpty() ? null : l.get(0));
        });

        // ---- follows, blocks, reports, messages
        on("POST", "app/user/addUserFollow", q -> follow(q, true));
        on("POST", "app/user/cancelUserFollow", q -> follow(q, false));
        on("POST", "app/user/getFollowMeList", q -> {
            String me = J.s(q.me(), "id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : db().by("follows", "followUserId", me)) l.add(communityUser(db().find("users", J.s(f, "userId")), me));
            return J.o("list", J.list(J.page(l, q.page(), q.size())));
        });
        on("POST", "app/user/getMyselfFollowList", q -> {
            String me = J.s(q.me(), "id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : db().by("follows", "userId", me)) l.add(communityUser(db().find("users", J.s(f, "followUserId")), me));
            return J.o("list", J.list(J.page(l, q.page(), q.size())));
        });
        on("POST", "app/user-repel/add", q -> {
            String me = J.s(q.me(), "id");
            db().need("users", q.s("repelId"));
            if (me.equals(q.s("repelId"))) throw err("02", "不能拉黑自己");
            return db().toggle("blocks", true, "userId", me, "repelId", q.s("repelId"));
        });
        on("POST", "app/user-repel/page", q -> {
            String me = J.s(q.me(), "id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : db().by("blocks", "userId", me)) {
                JsonObject u = db().find("users", J.s(b, "repelId"));
                l.add(J.o("id", J.s(b, "id"), "userId", me, "repelId", J.s(b, "repelId"), "repelNickName", J.s(u, "nickName"),
                        "repelAvatar", J.s(u, "avatar"), "follow", following(me).contains(J.s(b, "repelId")) ? "1" : "0", "createTime", J.s(b, "createTime")));
            }
            JsonObject o = J.pageInfo(l, q.page(), q.size());
            o.addProperty("page", q.page());
            return o;
        });
        on("DELETE", "app/user-repel/delete/{repelId}", q -> {
            String me = J.s(q.me(), "id");
            String id = q.s("repelId");
            if (db().remove("blocks", b -> J.s(b, "userId").equals(me) && (J.s(b, "repelId").equals(id) || J.s(b, "id").equals(id))) == 0) {
                throw err("04", "不在黑名单中");
            }
            return null;
        });
        on("POST", "app/user/user-tip-off", q -> db().add("tipOffs", J.o("userId", J.s(q.me(), "id"), "sourceId", q.s("sourceId"),
                "type", q.s("type"), "category", q.s("category"))).get("id"));
        on("POST", "app/user/getUserMsgList", q -> {
            String me = J.s(q.me(), "id");
            List<JsonObject> l = db().by("messages", "userId", me);
            JsonArray out = new JsonArray();
            for (JsonObject m : J.page(l, q.page(), q.size())) {
                // delStatus "1": the content the message is about still exists
                boolean live = J.s(m, "relType").matches("[12]") && target(J.s(m, "relType"), J.s(m, "relId")) != null;
                out.add(J.copy(m, "delStatus", live ? "1" : "0"));
                m.addProperty("msgStatus", "1");
            }
            return J.o("list", out);
        });

        // ---- search and the mixed block under AI results
        on("GET", "app/search/pgc", q -> {
            List<JsonObject> l = pgc(q, x -> matches(x, q.s("keyword"), "pgcTitle", "pgcContent")
                    && (!"video".equalsIgnoreCase(q.s("type")) || !J.s(x, "videoUrl").isEmpty()));
            JsonArray data = new JsonArray();
            for (JsonObject c : J.page(dated(l), q.page(), q.size())) data.add(J.copy(c, "userInfo", Account.author(J.s(c, "userId"))));
            return J.o("page", q.page(), "size", q.size(), "total", l.size(), "data", data);
        });
        on("GET", "app/search/ugc", q -> {
            List<JsonObject> l = ugc(q, x -> matches(x, q.s("keyword"), "ugcContent"));
            JsonArray data = new JsonArray();
            for (JsonObject c : J.page(l, q.page(), q.size())) {
                JsonObject s = db().find("subjects", J.s(c, "userSubjectId"));
                data.add(J.copy(c, "userInfo", Account.author(J.s(c, "userId")), "images", J.a(c, "fileList"), "laud", J.s(c, "laudStatus"),
                        "createTime", J.s(c, "createTime"), "userSubject", s == null ? null : subject(s)));
            }
            return J.o("page", q.page(), "size", q.size(), "total", l.size(), "data", data);
        });
        raw("GET", "gateway/mix/banner-pgc-ugc-video", q -> {
            List<JsonObject> videos = pgc(q, x -> !J.s(x, "videoUrl").isEmpty());
            return J.o("banner", Catalog.banners("DISTINGUISH_RESULT"), "video", J.o("list", J.list(J.page(videos, 1, 4)), "pageNum", 1, "pages", 1),
                    "pgc", J.o("list", J.list(J.page(pgc(q, x -> J.s(x, "videoUrl").isEmpty()), 1, 4)), "pageNum", 1, "pages", 1),
                    "ugc", J.o("list", J.list(J.page(ugc(q, x -> true), 1, 4))), "user-subject", subjects(q, s -> !expired(s)));
        });
    }

    // ---------------------------------------------------------------- content

    private static Set<String> blocked(String me) {
        Set<String> out = new HashSet<>();
        for (JsonObject b : db().by("blocks", "userId", me)) out.add(J.s(b, "repelId"));
        return out;
    }

    static Set<String> following(String me) {
        Set<String> out = new HashSet<>();
        for (JsonObject f : db().by("follows", "userId", me)) out.add(J.s(f, "followUserId"));
        return out;
    }

    private static Set<String> following(String unused, String userId) {
        Set<String> out = new HashSet<>();
        for (JsonObject f : db().by("follows", "followUserId", userId)) out.add(J.s(f, "userId"));
        return out;
    }

    static List<JsonObject> ugc(Req q, Predicate<JsonObject> p) {
        Set<String> bl = blocked(q.uid());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : db().t("ugc")) if (!bl.contains(J.s(u, "userId")) && p.test(u)) out.add(content(u, q.uid()));
        return out;
    }

    static List<JsonObject> pgc(Req q, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : db().t("pgc")) if (p.test(a)) out.add(content(a, q.uid()));
        return out;
    }

    /** Articles for the search's article rows (SearchPGC), which show createTime as it comes (a JSON number becomes a Double there, never shown): a date. */
    private static List<JsonObject> dated(List<JsonObject> l) {
        for (JsonObject c : l) c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(J.l(c, "createTime"))));
        return l;
    }

    private static List<JsonObject> mixed(Req q, Predicate<JsonObject> p) {
        List<JsonObject> l = ugc(q, p);
        l.addAll(pgc(q, p));
        l.sort(Comparator.comparingDouble(o -> -J.d(o, "createTime")));
        return l;
    }

    /** One page of contents, ordered by type: LATEST (new first), HOT (most liked), else essence first. */
    private static JsonObject feed(Req q, List<JsonObject> l, String type) {
        if ("HOT".equalsIgnoreCase(type)) l.sort(Comparator.comparingDouble(o -> -J.d(o, "laudCount")));
        else if (!"LATEST".equalsIgnoreCase(type) && !type.isEmpty()) l.sort(Comparator.comparing(o -> "1".equals(J.s(o, "isEssence")) ? 0 : 1));
        int pages = (l.size() + q.size() - 1) / q.size();
        return J.o("list", J.list(J.page(l, q.page(), q.size())), "pageNum", q.page(), "pages", pages);
    }

    private static boolean hasTag(JsonObject x, String tag) {
        if (tag.isEmpty()) return false;
        for (JsonElement t : J.a(x, "tags")) {
            JsonObject o = t.getAsJsonObject();
            if (tag.equals(J.s(o, "tagName")) || tag.equals(J.s(o, "tagValue"))) return true;
        }
        return false;
    }

    private static boolean matches(JsonObject x, String kw, String... keys) {
        if (kw.isEmpty()) return true;
        for (String k : keys) if (J.s(x, k).toLowerCase().contains(kw.toLowerCase())) return true;
        return false;
    }

    private static JsonObject target(String relType, String relId) {
        return db().find("1".equals(relType) ? "ugc" : "pgc", relId);
    }

    /** UserProContent of a post or an article, with the caller's like and follow state. */
    static JsonObject content(JsonObject c, String uid) {
        boolean isUgc = !c.has("pgcTitle");
        String rel = isUgc ? "1" : "2";
        String id = J.s(c, "id");
        JsonObject a = Account.author(J.s(c, "userId"));
        JsonObject s = db().find("subjects", J.s(c, "userSubjectId"));
        JsonObject o = J.copy(c, "relType", rel, "relId", id, isUgc ? "ugcId" : "pgcId", id, "nickName", J.s(a, "nickName"),
                "avatar", J.s(a, "avatar"), "userTypeDetail", J.s(a, "userTypeDetail"), "userType", J.s(a, "userTypeDetail"),
                "laudCount", String.valueOf(db().count("lauds", "relType", rel, "relId", id)),
                "commentCount", String.valueOf(db().count("comments", "relType", rel, "relId", id)),
                "laudStatus", db().first("lauds", "relType", rel, "relId", id, "userId", uid) == null ? "0" : "1",
                "follow", following(uid).contains(J.s(c, "userId")) ? "1" : "0",
                "content", isUgc ? J.s(c, "ugcContent") : J.s(c, "pgcTitle"), "userSubjectTitle", J.s(s, "title"), "userSubjectNote", J.s(s, "note"),
                "correlationUserCount", String.valueOf(db().by("ugc", "userSubjectId", J.s(c, "userSubjectId")).stream().map(p -> J.s(p, "userId")).distinct().count()),
                "showPGCDate", !isUgc, "isFlowAd", false, "defaultPic", J.s(c, "coverImg"), "releaseTime", J.s(c, "createTime"));
        if (isUgc) {
            o.add("ugcFileList", J.a(c, "fileList"));
            // the lists that mix posts with articles (the 专题 tab) show a post in an article's row: its text as the title, its first photo as the cover
            o.addProperty("pgcTitle", J.s(c, "ugcContent"));
            o.addProperty("coverImg", J.strs(c, "fileList").isEmpty() ? "" : J.strs(c, "fileList").get(0));
        }
        return o;
    }

    static JsonObject pgcView(JsonObject a, String uid) {
        return content(a, uid);
    }

    private static JsonArray lauders(String relType, String relId) {
        JsonArray out = new JsonArray();
        for (JsonObject l : db().by("lauds", "relType", relType, "relId", relId)) {
            JsonObject u = Account.author(J.s(l, "userId"));
            out.add(J.copy(u, "laudId", J.s(l, "id")));
        }
        return out;
    }

    private static Object laud(Req q, String relType, String relId) {
        JsonObject me = q.me();
        JsonObject c = target(relType, relId);
        if (c == null) throw err("04", "内容不存在");
        boolean on = !"2".equals(q.s("laudType"));
        boolean was = db().first("lauds", "relType", relType, "relId", relId, "userId", J.s(me, "id")) != null;
        db().toggle("lauds", on, "relType", relType, "relId", relId, "userId", J.s(me, "id"));
        if (on && !was) db().message(J.s(c, "userId"), "LAUD", relType, relId, J.s(me, "nickName") + "赞了你的" + ("1".equals(relType) ? "动态" : "文章"), me);
        return J.o("laudStatus", on ? "1" : "0", "laudCount", String.valueOf(db().count("lauds", "relType", relType, "relId", relId)));
    }

    // ---------------------------------------------------------------- comments

    /** Top-level comments, newest first, each with its replies (oldest first). */
    private static List<JsonObject> comments(String relType, String relId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db().by("comments", "relType", relType, "relId", relId, "commentMasterId", "")) {
            JsonObject v = commentView(c);
            JsonArray sons = new JsonArray();
            List<JsonObject> replies = db().by("comments", "commentMasterId", J.s(c, "id"));
            for (int i = replies.size() - 1; i >= 0; i--) {
                JsonObject r = commentView(replies.get(i));
                r.add("masterComment", commentView(c));
                sons.add(r);
            }
            v.add("sonCommentList", sons);
            out.add(v);
        }
        return out;
    }

    private static JsonObject commentView(JsonObject c) {
        JsonObject a = Account.author(J.s(c, "userId"));
        JsonObject r = Account.author(J.s(c, "replyUserId"));
        return J.copy(c, "commentId", J.s(c, "id"), "nickName", J.s(a, "nickName"), "avatar", J.s(a, "avatar"),
                "userTypeDetail", J.s(a, "userTypeDetail"), "replyNickName", J.s(r, "nickName"), "ugcId", J.s(c, "relId"));
    }

    private static Object comment(Req q, String master, String parent) {
        JsonObject me = q.me();
        String relType = q.s("relType", "1");
        JsonObject rel = target(relType, q.s("relId"));
        if (rel == null) throw err("04", "内容不存在");
        String text = q.s("commentContent");
        if (text.isEmpty()) throw err("02", "评论不能为空");
        if (!master.isEmpty()) db().need("comments", master);
        String replyTo = q.s("replyUserId");
        JsonObject c = db().add("comments", J.o("relType", relType, "relId", J.s(rel, "id"), "userId", J.s(me, "id"), "commentContent", text,
                "commentMasterId", master, "commentParentId", parent, "replyUserId", replyTo));
        String to = !replyTo.isEmpty() ? replyTo : J.s(rel, "userId");
        db().message(to, "COMMENT", relType, J.s(rel, "id"), J.s(me, "nickName") + (master.isEmpty() ? "评论了你：" : "回复了你：") + text, me);
        return J.o("commentId", J.s(c, "id"));
    }

    // ---------------------------------------------------------------- topics

    private static boolean expired(JsonObject s) {
        return "1".equals(J.s(s, "expiredStatus")) || J.l(s, "expiredTime") > 0 && J.l(s, "expiredTime") < Db.now();
    }

    static JsonObject subject(JsonObject s) {
        String id = J.s(s, "id");
        List<JsonObject> posts = db().by("ugc", "userSubjectId", id);
        JsonArray images = new JsonArray();
        List<String> urls = J.strs(s, "images");
        // a topic without pictures of its own shows its cover
        if (urls.isEmpty() && !J.s(s, "image").isEmpty()) urls.add(J.s(s, "image"));
        for (String u : urls) images.add(J.o("id", id, "url", u, "userSubjectId", id));
        JsonObject o = J.copy(s, "correlationUgcCount", String.valueOf(posts.size()),
                "correlationUserCount", String.valueOf(posts.stream().map(p -> J.s(p, "userId")).distinct().count()),
                "expiredStatus", expired(s) ? "1" : "0", "image", J.s(s, "image").isEmpty() && images.size() > 0 ? J.strs(s, "images").get(0) : J.s(s, "image"),
                "userSubjectImages", images, "deleted", "0", "isSelected", false,
                "userUgc", posts.isEmpty() ? null : content(posts.get(0), ""));
        o.remove("images");
        return o;
    }

    private static JsonObject subjectDetail(JsonObject s) {
        JsonObject o = subject(s);
        JsonArray goods = new JsonArray();
        for (String g : J.strs(s, "goodsIds")) {
            goods.add(J.o("id", g, "goodsId", g, "type", "1", "userSubjectId", J.s(s, "id"), "object", Catalog.goodInfo(db().find("goods", g))));
        }
        o.add("userSubjectGoods", goods);
        o.add("tagVos", J.a(s, "tags"));
        o.add("expiredTime", J.el(J.l(s, "expiredTime")));
        return o;
    }

    private static JsonObject subjects(Req q, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : db().t("subjects")) {
            if (!p.test(s) || !q.s("brandId").isEmpty() && !J.s(s, "brandId").equals(q.s("brandId"))
                    || !q.s("tagName").isEmpty() && !hasTag(s, q.s("tagName"))) continue;
            l.add(subject(s));
        }
        String sort = q.s("sort");
        if ("4".equals(sort) || "HOT".equalsIgnoreCase(sort)) l.sort(Comparator.comparingDouble(o -> -J.d(o, "correlationUgcCount")));
        else if (sort.isEmpty()) l.sort(Comparator.comparingDouble(o -> -J.d(o, "weight")));
        return J.pageInfo(l, q.page(), q.size());
    }

    // ---------------------------------------------------------------- users

    static JsonObject communityUser(JsonObject u, String me) {
        String id = J.s(u, "id");
        boolean iFollow = following(me).contains(id);
        boolean followsMe = following(id).contains(me);
        return J.o("userId", id, "followUserId", id, "nickName", J.s(u, "nickName"), "avatar", J.s(u, "avatar"),
                "introduction", J.s(u, "introduction"), "userTypeDetail", J.s(u, "userTypeDetail"),
                "followStatus", iFollow ? "1" : "0", "iFollowed", iFollow, "followedMe", followsMe,
                "laudCount", String.valueOf(db().where("lauds", l -> J.s(target(J.s(l, "relType"), J.s(l, "relId")), "userId").equals(id)).size()),
                "followCount", String.valueOf(db().count("follows", "userId", id)), "fansCount", String.valueOf(db().count("follows", "followUserId", id)),
                "ugcCount", String.valueOf(db().count("ugc", "userId", id)), "createTime", J.s(u, "createTime"));
    }

    private static Object follow(Req q, boolean on) {
        JsonObject me = q.me();
        String other = q.s("followUserId");
        db().need("users", other);
        if (other.equals(J.s(me, "id"))) throw err("02", "不能关注自己");
        boolean was = following(J.s(me, "id")).contains(other);
        db().toggle("follows", on, "userId", J.s(me, "id"), "followUserId", other);
        if (on && !was) db().message(other, "FOLLOW", "USER", J.s(me, "id"), J.s(me, "nickName") + "关注了你", me);
        return J.o("followStatus", on ? "1" : "0");
    }
}
