/*
 * Registers the account routes on the shared Db. A code issued into db().codes must match in check
 * before byCode finds the user or creates one. session then stores a random token in
 * db().sessions, adds today to loginDays and returns the view. The upload routes keep each file
 * sent to cos/ in db().files under its path and serve it back from there.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import static stubs.backend.BackendServer.J;
import static stubs.backend.BackendServer.Req;
import static stubs.backend.BackendServer.err;
import static stubs.backend.BackendServer.on;
import static stubs.backend.BackendServer.raw;

/** Sessions, SMS codes, login variants, WeChat binding, profile, coins, clock-in, config and uploads. */
final class Account {
    private static final Random RND = new Random();

    private Account() {
    }

    static Db db() {
        return BackendServer.db;
    }

    static void routes() {
        // ---- SMS codes: every variant issues a code that the logins check
        on("POST", "logon/sendMessageCode", q -> issue(q.s("phone", q.s("mobile", q.s("principal")))));
        on("POST", "app/sendSms", q -> issue(q.s("phone", q.s("mobile", q.s("principal")))));
        on("POST", "app/account/sendCode", q -> issue(q.s("principal", q.s("phone"))));
        on("POST", "app/account/sendCodeForBack", q -> issue(q.s("principal", q.s("phone"))));

        // ---- logins
        on("POST", "app/userLogin", q -> session(byCode(q.s("phone"), q.s("phoneCode"), true)));
        on("POST", "app/account/phone-login-registry", q -> session(byCode(q.s("phone"), q.s("code"), true)));
        on("POST", "app/account/login", q -> {
            String p = q.s("principal");
            if ("SMS_CODE".equals(q.s("authMethod"))) return session(byCode(p, q.s("credential"), true));
            JsonObject u = byPrincipal(p);
            if (u == null || J.s(u, "password").isEmpty() || !J.s(u, "password").equals(q.s("credential"))) {
                throw err("E10003", "账号或密码错误");
            }
            return session(u);
        });
        on("POST", "app/account/registry", q -> {
            String p = q.s("principal");
            check(p, q.s("credential"));
            if (byPrincipal(p) != null) throw err("07", "该账号已注册");
            JsonObject u = create(p);
            u.addProperty("password", q.s("password"));
            // a new account gets the registration cash reward
            if (!db().conf("registerReward").isEmpty()) u.addProperty("accumulateMoney", db().conf("registerReward"));
            return session(u);
        });
        on("POST", "app/account/forget", q -> {
            String p = q.s("principal");
            check(p, q.s("credential"));
            JsonObject u = byPrincipal(p);
            if (u == null) throw err("E10003", "账号不存在");
            u.addProperty("password", q.s("password"));
            return session(u);
        });
        on("POST", "app/social/wechat/{terminal}/{code}", q -> {
            // The code from the path is used as the openId itself, whereas WeChat's OAuth login
            // exchanges such a code for an openId through WeChat's API.
            String openId = q.s("code");
            JsonObject u = db().first("users", "wxOpenId", openId);
            if (u != null) return session(u);
            String hex = Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
            db().wxPending.put(hex, openId);
            throw err("E10003", hex);
        });
        on("POST", "app/social/wechat/registry", q -> {
            String openId = db().wxPending.get(q.s("hex"));
            if (openId == null) throw err("E10003", "微信授权已失效");
            String phone = q.s("phone");
            JsonObject u = byPrincipal(phone);
            if (u != null && !J.s(u, "wxOpenId").isEmpty() && !J.s(u, "wxOpenId").equals(openId)) {
                throw err("E10010", "该手机号已绑定其他微信");
            }
            u = byCode(phone, q.s("code"), true);
            u.addProperty("wxOpenId", openId);
            db().wxPending.remove(q.s("hex"));
            return session(u);
        });
        on("POST", "app/account/update", q -> {
            JsonObject me = q.me();
            String phone = Db.principal(q.s("phone"));
            check(phone, q.s("code"));
            JsonObject other = byPrincipal(phone);
            if (other != null && other != me) throw err("E10010", "该手机号已被其他账号使用");
            me.addProperty("phone", phone);
            return null;
        });
        on("GET", "app/account/check-phone", q -> String.valueOf(!J.s(q.me(), "phone").isEmpty()));
        on("GET", "app/account/shop-certificate", q -> {
            JsonObject me = q.me();
            return J.o("certificate", certificate(me), "total", db().count("licenses", "userId", J.s(me, "id")));
        });
        on("GET", "common/area/area-list", q -> db().blob("areas"));
        on("DELETE", "app/userLoginOut", q -> {
            String t = q.token() == null ? q.s("token") : q.token();
            if (db().sessions.remove(t) == null) throw err("E10011", "退出登录失败");
            return null;
        });
        on("GET", "api/tokens", q -> {
            String id = db().sessions.get(q.s("token"));
            if (id == null) throw err("E10001", "登录已失效");
            return view(db().find("users", id), q.s("token"));
        });

        // ---- profile
        on("POST", "app/user/getUserInfo", q -> view(q.me(), q.token()));
        on("POST", "app/user/saveUserInfo", q -> {
            String name = q.s("nickName");
            if (name.isEmpty()) throw err("02", "昵称不能为空");
            q.me().addProperty("nickName", name);
            return null;
        });
        on("POST", "app/user/saveUserAvatar", q -> {
            q.me().addProperty("avatar", fileUrl(q.s("filePath", q.s("avatar"))));
            return null;
        });
        on("POST", "app/user/getSystemAvatar", q -> db().blob("systemAvatars"));
        on("GET", "app/user/account-info", q -> {
            JsonObject u = q.s("userId").isEmpty() ? q.me() : db().need("users", q.s("userId"));
            String children = String.valueOf(db().count("users", "fromUserId", J.s(u, "id")));
            return J.o("nickName", J.s(u, "nickName"), "avatar", J.s(u, "avatar"), "phone", J.s(u, "phone"),
                    "email", J.s(u, "email"), "phoneOrEmail", J.s(u, "phone").isEmpty() ? J.s(u, "email") : J.s(u, "phone"),
                    "accumulateMoney", J.s(u, "accumulateMoney"), "balanceMoney", J.s(u, "accumulateMoney"),
                    "extractMoney", "0", "stars", "0", "lastCount", children, "preCount", children);
        });
        on("GET", "app/user/task-detail", q -> {
            JsonObject me = q.me();
            int days = J.a(me, "loginDays").size();
            return J.o("id", "task-" + J.s(me, "id"), "userId", J.s(me, "id"), "userTaskId", "LOGIN_7_DAYS",
                    "step", String.valueOf(Math.min(7, days)), "totalStepCount", "7", "money", db().conf("loginReward"),
                    "done", days >= 7 ? "1" : "0", "isShow", J.s(me, "rewardShown").isEmpty() ? "0" : "1",
                    "createTime", J.s(me, "createTime"));
        });
        on("POST", "app/user-task-detail/update-show-red-package", q -> {
            q.me().addProperty("rewardShown", "1");
            return null;
        });
        on("GET", "app/user/recommend-user/{size}", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : db().t("users")) {
                if (out.size() < q.i("size", 10) && !J.s(u, "id").equals(q.uid())) out.add(view(u, null));
            }
            return out;
        });

        // ---- coins, clock-in, gifts
        on("POST", "app/user/clock-in", q -> {
            JsonObject me = q.me();
            if (J.strs(me, "clockIns").contains(today())) throw err("07", "今天已经打过卡了");
            J.a(me, "clockIns").add(today());
            if (!me.has("clockIns")) me.add("clockIns", J.arr(today()));
            int score = Integer.parseInt(db().conf("clockInCoin"));
            me.addProperty("coin", J.l(me, "coin") + score);
            return J.o("score", String.valueOf(score));
        });
        on("GET", "app/user/clock-in-status", q -> J.strs(q.me(), "clockIns").contains(today()) ? "0" : "1");
        on("GET", "app/user/clock-info", q -> {
            JsonObject me = q.me();
            int n = J.a(me, "clockIns").size();
            JsonArray steps = new JsonArray();
            for (JsonElement e : (JsonArray) db().blob("clockGifts")) {
                JsonObject g = e.getAsJsonObject();
                int need = (int) J.d(g, "dayCount");
                g.addProperty("obtainStatus", n >= need ? "1" : "0");
                g.addProperty("surplusDayCount", String.valueOf(Math.max(0, need - n)));
                steps.add(g);
            }
            return J.o("clockInCount", String.valueOf(n), "clockInStatus", J.strs(me, "clockIns").contains(today()) ? "0" : "1",
                    "userCumulativeClockVos", steps);
        });
        on("GET", "app/prize/list", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : db().t("prizes")) {
                out.add(J.copy(p, "laudCount", String.valueOf(db().count("prizeLauds", "prizeId", J.s(p, "id"))),
                        "laudStatus", db().first("prizeLauds", "prizeId", J.s(p, "id"), "userId", q.uid()) == null ? "0" : "1"));
            }
            return out;
        });
        on("POST", "app/prize/{id}/laud", q -> {
            db().need("prizes", q.s("id"));
            return db().toggle("prizeLauds", true, "prizeId", q.s("id"), "userId", J.s(q.me(), "id"));
        });

        // ---- config and shell
        on("POST", "app/getSysParam", q -> db().blob("version"));
        on("GET", "app/share/config/android", q -> db().blob("shareKey"));
        for (String s : new String[]{"lively", "quit"}) {
            on("GET", "app/easemob/session-" + s, q -> {
                // the user's chat session: lively once opened, until quit
                JsonObject me = q.me();
                me.addProperty("lively", "lively".equals(s));
                return J.o("userName", "u" + J.s(me, "id"), "lively", me.get("lively"));
            });
        }

        // ---- uploads: signatures and the file store that the COS stand-in writes to
        raw("GET", "common/cos/secret/{code}", q -> {
            String code = q.s("code").split("[?.]")[0].toLowerCase();
            String prefix = code + "/" + new SimpleDateFormat("yyyyMM").format(new Date()) + "/" + q.uid() + "/*";
            long now = Db.now() / 1000;
            // The secretId, secretKey and sessionToken are fresh random UUIDs, not temporary
            // credentials from Tencent Cloud's STS, and uploadUrl points at this server's own cos/
            // routes, whose store reads none of them.
            return J.o("allowPrefix", prefix, "appId", db().conf("cosAppId"), "bucket", db().conf("cosBucket"),
                    "region", db().conf("cosRegion"), "secretId", "local-" + UUID.randomUUID(), "secretKey", UUID.randomUUID().toString(),
                    "sessionToken", UUID.randomUUID().toString(), "startTime", String.valueOf(now),
                    "expiredTime", String.valueOf(now + 1800), "requestId", UUID.randomUUID().toString(),
                    "uploadUrl", BackendServer.baseUrl() + "cos/");
        });
        on("POST", "app/user/getSign", q -> {
            String path = q.s("path", "/other/");
            // The sign is a random hex number that store never checks, unlike a real COS upload
            // signature, which is computed from the request and a secret key.
            return J.o("sign", Long.toHexString(RND.nextLong() & Long.MAX_VALUE), "allowPrefix", path.replaceAll("^/+", "") + "*");
        });
        raw("GET", "img/{name}", q -> new BackendServer.Bytes("image/png", Qr.picture(q.s("name"))));
        raw("PUT", "cos/**", Account::store);
        raw("POST", "cos/**", Account::store);
        raw("GET", "cos/**", q -> {
            BackendServer.Bytes b = db().files.get(q.vars.get("**"));
            if (b == null) throw err("04", "no such file");
            return b;
        });
    }

    private static Object store(Req q) {
        String key = q.vars.get("**");
        String type = q.header("Content-Type");
        db().files.put(key, new BackendServer.Bytes(type == null ? "application/octet-stream" : type, q.raw));
        String url = BackendServer.baseUrl() + "cos/" + key;
        q.ex.getResponseHeaders().set("Location", url);
        q.ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(q.raw)) + "\"");
        return J.o("key", key, "url", url, "accessUrl", url, "size", q.raw.length);
    }

    // ---------------------------------------------------------------- helpers

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static Object issue(String principal) {
        String p = Db.principal(principal);
        if (p.isEmpty() || !p.contains("@") && p.length() < 6) throw err("E10010", "手机号不合法");
        String code = String.format("%04d", RND.nextInt(10000));
        db().codes.put(p, code);
        // The code is only printed to standard output, whereas a real SMS endpoint would text it
        // to the phone.
        System.out.println("backend: SMS code for " + p + ": " + code);
        return null;
    }

    /** Checks an issued code (used once); the seed's testCode, if set, passes too (test server). */
    private static void check(String principal, String code) {
        String p = Db.principal(principal);
        if (p.isEmpty()) throw err("E10004", "手机号不能为空");
        if (code.isEmpty()) throw err("E10005", "验证码不能为空");
        String test = db().conf("testCode");
        if (!test.isEmpty() && test.equals(code)) return;
        String issued = db().codes.get(p);
        if (issued == null) throw err("E10008", "验证码已过期");
        if (!issued.equals(code)) throw err("E10007", "验证码错误");
        db().codes.remove(p);
    }

    static JsonObject byPrincipal(String principal) {
        String p = Db.principal(principal);
        if (p.isEmpty()) return null;
        for (JsonObject u : db().t("users")) {
            if (p.equals(J.s(u, "phone")) || p.equalsIgnoreCase(J.s(u, "email")) || p.equals(J.s(u, "userName"))) return u;
        }
        return null;
    }

    /** The user of a checked SMS code; a new account when there is none and create is set. */
    private static JsonObject byCode(String principal, String code, boolean create) {
        check(principal, code);
        JsonObject u = byPrincipal(principal);
        if (u == null && create) u = create(principal);
        if (u == null) throw err("E10003", "账号不存在");
        return u;
    }

    private static JsonObject create(String principal) {
        String p = Db.principal(principal);
        boolean mail = p.contains("@");
        String tail = mail ? p.substring(0, p.indexOf('@')) : p.substring(Math.max(0, p.length() - 4));
        JsonObject u = J.o("phone", mail ? "" : p, "email", mail ? p : "", "userName", p, "nickName", "表友" + tail,
                "avatar", db().conf("defaultAvatar"), "userTypeDetail", "0", "coin", 0, "accumulateMoney", "0",
                "introduction", "", "password", "");
        db().add("users", u);
        u.addProperty("aiCode", "AI" + J.s(u, "id"));
        return u;
    }

    private static JsonObject session(JsonObject u) {
        if (J.s(u, "disabled").equals("1")) throw err("E10009", "账号已被禁用");
        String token = UUID.randomUUID().toString().replace("-", "");
        db().sessions.put(token, J.s(u, "id"));
        if (!J.strs(u, "loginDays").contains(today())) {
            if (!u.has("loginDays")) u.add("loginDays", new JsonArray());
            J.a(u, "loginDays").add(today());
        }
        return view(u, token);
    }

    /** UserInfo as the app parses it, with counts taken from the state. */
    static JsonObject view(JsonObject u, String token) {
        String id = J.s(u, "id");
        Db d = db();
        return J.o("userId", id, "token", token, "nickName", J.s(u, "nickName"), "avatar", J.s(u, "avatar"),
                "phone", J.s(u, "phone"), "email", J.s(u, "email"), "userName", J.s(u, "userName"),
                "introduction", J.s(u, "introduction"), "userTypeDetail", J.s(u, "userTypeDetail"),
                "coin", J.s(u, "coin"), "accumulateMoney", J.s(u, "accumulateMoney"), "aiCode", J.s(u, "aiCode"),
                "certificate", certificate(u), "easemobUserPassword", "em" + Integer.toHexString(id.hashCode()),
                "enquiryCount", String.valueOf(d.by("enquiries", "userId", id, "status", "1").size()),
                "newMsgCount", String.valueOf(d.by("messages", "userId", id, "msgStatus", "0").size()),
                "hkCouponCount", String.valueOf(d.where("licenses", o -> J.s(o, "userId").equals(id) && "HK".equals(J.s(o, "market"))).size()),
                "webCouponCount", String.valueOf(d.where("licenses", o -> J.s(o, "userId").equals(id) && !"HK".equals(J.s(o, "market"))).size()),
                "childCount", String.valueOf(d.count("users", "fromUserId", id)),
                "total", String.valueOf(d.count("licenses", "userId", id)),
                "uploadWatchVideoCount", String.valueOf(d.count("videos", "userId", id)),
                "attendWatchVideoGoodsCount", String.valueOf(d.where("videos", v -> Ai.taught(v, id)).size()),
                "laudWatchVideoCount", String.valueOf(d.count("marks", "userId", id)),
                "hasPassword", !J.s(u, "password").isEmpty());
    }

    /** An uploaded object's URL: full URLs stay, COS keys point into this server's file store. */
    static String fileUrl(String f) {
        return f.isEmpty() || f.matches("^[a-z]+://.*") ? f : BackendServer.baseUrl() + "cos/" + f.replaceAll("^/+", "");
    }

    /** The user's certificate for the shop pages (stable per user). */
    static String certificate(JsonObject u) {
        return "SC-" + J.s(u, "id") + "-" + Long.toHexString(J.s(u, "id").hashCode() & 0xffffL);
    }

    /** The short author fields that lists carry. */
    static JsonObject author(String userId) {
        JsonObject u = db().find("users", userId);
        return J.o("userId", userId, "nickName", J.s(u, "nickName"), "avatar", J.s(u, "avatar"),
                "userTypeDetail", J.s(u, "userTypeDetail"), "phone", J.s(u, "phone"));
    }
}
