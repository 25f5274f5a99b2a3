package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubs.backend.BackendServer.J;
import static stubs.backend.BackendServer.Req;
import static stubs.backend.BackendServer.err;
import static stubs.backend.BackendServer.on;

/**
 * The markets ("special sales": DISCOUNT in Hong Kong, QUOTE auctions on the mainland,
 * ONLINE_SHOPPING), their sessions (scenes), the goods for sale, bids, favourites and
 * discount vouchers (status OBTAIN, USE, ABANDON) with their QR codes.
 */
final class Trade {
    private Trade() {
    }

    static Db db() {
        return BackendServer.db;
    }

    static void routes() {
        on("GET", "app/special-sale/status/{status}/recommend-goods", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : db().t("markets")) if (q.s("status").equals(J.s(m, "status"))) out.add(market(m, q.uid()));
            return out;
        });
        on("GET", "app/special-sale/id/{id}", q -> market(db().need("markets", q.s("id")), q.uid()));
        on("GET", "app/special-sale-scene/special-sale-id/{id}/ordinal/{ordinal}", q -> {
            JsonObject s = db().first("scenes", "specialSaleId", q.s("id"), "ordinal", q.s("ordinal"));
            if (s == null) throw err("04", "没有这一场");
            return scene(s);
        });
        on("GET", "app/special-sale-goods/id/{id}", q -> goods(db().need("saleGoods", q.s("id")), q.uid()));
        on("GET", "app/special-sale-goods/special-sale-scene-id/{sid}/sell/page/{page}/size/{size}", q -> {
            String me = q.uid();
            List<JsonObject> l = list(q, g -> J.s(g, "specialSaleSceneId").equals(q.s("sid"))
                    && (!q.b("own") || db().first("bids", "userId", me, "specialSaleGoodsId", J.s(g, "id")) != null)
                    && (!q.b("sellout") || "SELLOUT".equals(J.s(g, "status"))));
            if (!q.s("orderByPrice").isEmpty()) l = Catalog.sorted(l, "priceBiz", "desc".equalsIgnoreCase(q.s("orderByPrice")) || "1".equals(q.s("orderByPrice")));
            return J.o("id", q.s("sid"), "list", J.list(J.page(l, q.page(), q.size())), "total", l.size());
        });
        on("POST", "app/special-sale-goods/page", q -> {
            List<JsonObject> l = list(q, g -> q.s("sceneId").isEmpty() || J.s(g, "specialSaleSceneId").equals(q.s("sceneId")));
            String sort = q.s("sort");
            if (sort.startsWith("PRICE")) l = Catalog.sorted(l, "priceBiz", sort.endsWith("DESC"));
            else if ("HOT".equals(sort)) l = Catalog.sorted(l, "obtainVolumeNum", true);
            else if ("THRIFT".equals(sort)) l.sort(Comparator.comparingDouble(g -> J.d(g, "priceBiz") - J.d(g, "priceOfficial")));
            JsonArray page = J.list(J.page(l, q.page(), q.size()));
            return J.o("id", q.s("sceneId"), "list", page, "data", page, "page", q.page(), "size", q.size(), "total", l.size());
        });
        on("GET", "app/search/special-sale-goods", q -> {
            String kw = q.s("keyword").toLowerCase();
            List<JsonObject> l = list(q, g -> (J.s(g, "title") + J.s(g, "goodsNativeName") + J.s(g, "brandName") + J.s(g, "seriesName")).toLowerCase().contains(kw)
                    && (q.s("type").isEmpty() || J.s(market(g), "type").equals(q.s("type"))));
            return J.o("page", q.page(), "size", q.size(), "total", l.size(), "data", J.list(J.page(l, q.page(), q.size())));
        });
        on("GET", "app/search/special-sale-goods/random/{count}", q -> {
            List<JsonObject> l = list(q, g -> "JOIN".equals(J.s(g, "status")));
            java.util.Collections.shuffle(l);
            return J.list(J.page(l, 1, q.i("count", 4)));
        });
        on("GET", "app/sys-banner/sys-page-creator/goodssource-groupids/{groupId}", q -> {
            JsonObject grp = db().need("goodsGroups", q.s("groupId"));
            return J.list(list(q, g -> J.strs(grp, "goodsIds").contains(J.s(g, "id"))));
        });

        // ---- filter tags of one session
        on("GET", "app/special-sale-goods/brand-list/special-sale-scene-id/{sid}", q -> tags(q, "brandId", "brandName", "brand", g -> true));
        on("GET", "app/special-sale-goods/movement-list/special-sale-scene-id/{sid}", q -> tags(q, "movementId", "movementName", "movement", g -> true));
        on("GET", "app/special-sale-goods/sex-list/special-sale-scene-id/{sid}", q -> tags(q, "attrSexId", "attrSexName", "sex", g -> true));
        on("GET", "app/special-sale-goods/series-list/special-sale-scene-id/{sid}/brand-id/{brandId}",
                q -> tags(q, "seriesId", "seriesName", "series", g -> J.s(g, "brandId").equals(q.s("brandId"))));
        on("GET", "app/special-sale-brand/recommend/size/{size}", q -> {
            Map<String, JsonObject> by = new LinkedHashMap<>();
            for (JsonObject g : db().t("saleGoods")) {
                JsonObject m = market(g);
                if (!q.s("type").isEmpty() && !("2".equals(q.s("type")) ? "ONLINE_SHOPPING" : q.s("type")).equals(J.s(m, "type"))) continue;
                JsonObject b = db().find("brands", J.s(g, "brandId"));
                JsonObject cur = by.get(J.s(g, "brandId"));
                if (b == null || cur != null && J.d(cur, "basePrice") <= J.d(g, "priceBiz")) continue;
                by.put(J.s(g, "brandId"), J.o("brandId", J.s(b, "id"), "title", J.s(b, "brandNameNative"), "subTitle", J.s(b, "brandName"),
                        "adPic", J.s(g, "cover"), "basePrice", J.s(g, "priceBiz"), "cutMoney", String.valueOf(Math.round(J.d(g, "priceOfficial") - J.d(g, "priceBiz")))));
            }
            return J.list(J.page(new ArrayList<>(by.values()), 1, q.i("size", 10)));
        });

        // ---- bids and favourites
        on("POST", "app/special-sale-goods-quote", q -> {
            JsonObject me = q.me();
            JsonObject g = db().need("saleGoods", q.s("specialSaleGoodsId"));
            if (!"OPEN".equals(J.s(scene(db().find("scenes", J.s(g, "specialSaleSceneId"))), "status"))) throw err("07", "本场未开始或已结束");
            if (q.i("price", 0) <= 0) throw err("02", "请填写报价");
            JsonObject b = db().first("bids", "userId", J.s(me, "id"), "specialSaleGoodsId", J.s(g, "id"));
            if (b == null) b = db().add("bids", J.o("userId", J.s(me, "id"), "specialSaleGoodsId", J.s(g, "id")));
            b.addProperty("price", q.s("price"));
            b.addProperty("province", q.s("province"));
            b.addProperty("city", q.s("city"));
            b.addProperty("updateTime", Db.now());
            return null;
        });
        on("POST", "app/special-sale-collect/clear", q -> db().remove("collects", c -> J.s(c, "userId").equals(J.s(q.me(), "id"))
                && !"JOIN".equals(J.s(db().find("saleGoods", J.s(c, "goodsId")), "status"))));
        on("POST", "app/special-sale-collect/{id}", q -> db().toggle("collects", true, "userId", J.s(q.me(), "id"), "goodsId", db().need("saleGoods", q.s("id")).get("id").getAsString()));
        on("DELETE", "app/special-sale-collect/{id}", q -> db().toggle("collects", false, "userId", J.s(q.me(), "id"), "goodsId", q.s("id")));
        on("GET", "app/special-sale-collect/page/{page}/size/{size}", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : db().by("collects", "userId", J.s(q.me(), "id"))) l.add(goods(db().find("saleGoods", J.s(c, "goodsId")), q.uid()));
            return J.list(J.page(l, q.page(), q.size()));
        });

        // ---- vouchers
        on("GET", "app/special-sale-volume/obtain/special-sale-goods-id/{gid}", q -> {
            JsonObject me = q.me();
            JsonObject g = db().need("saleGoods", q.s("gid"));
            JsonObject v = db().first("licenses", "userId", J.s(me, "id"), "specialSaleGoodsId", J.s(g, "id"), "status", "OBTAIN");
            if (v == null) {
                v = db().add("licenses", J.o("userId", J.s(me, "id"), "specialSaleGoodsId", J.s(g, "id"), "status", "OBTAIN",
                        "market", "DISCOUNT".equals(J.s(market(g), "type")) ? "HK" : J.s(market(g), "type"),
                        "expireTime", Db.now() + 7L * 86400000L, "code", String.format("%08d", Math.abs((J.s(me, "id") + J.s(g, "id") + Db.now()).hashCode()) % 100000000)));
                v.addProperty("obtainTime", J.l(v, "createTime"));
            }
            return license(v);
        });
        on("GET", "app/special-sale-volume/amount/special-sale-goods-id/{gid}", q -> J.o("amount", db().count("licenses", "specialSaleGoodsId", q.s("gid")),
                "connected", db().first("licenses", "specialSaleGoodsId", q.s("gid"), "userId", q.uid()) != null));
        on("PUT", "app/special-sale-volume/abandon/id/{id}", q -> {
            JsonObject v = myLicense(q);
            if (!"OBTAIN".equals(J.s(v, "status"))) throw err("07", "该交易券不能放弃");
            v.addProperty("status", "ABANDON");
            return null;
        });
        on("GET", "app/special-sale-volume/page/{page}/size/{size}", q -> {
            String me = J.s(q.me(), "id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : db().by("licenses", "userId", me)) {
                JsonObject x = license(v);
                boolean current = "OBTAIN".equals(J.s(x, "status"));
                if (q.b("history") == current) continue;
                if (!q.s("bizUserId").isEmpty() && !q.s("bizUserId").equals(J.s(x, "bizUserId"))) continue;
                x.addProperty("fromMyList", true);
                l.add(x);
            }
            return J.pageInfo(l, q.page(), q.size());
        });
        on("GET", "app/special-sale-volume/id/{id}", q -> license(myLicense(q)));
        on("GET", "app/special-sale-volume/qr-code/id/{id}/weight/{w}/height/{h}", q -> {
            JsonObject v = myLicense(q);
            return new BackendServer.Bytes("image/png", Qr.png("LICENSE:" + J.s(v, "id") + ":" + J.s(v, "code"), q.i("w", 300), q.i("h", 300)));
        });
        on("GET", "app/special-sale-volume/{id}/defail-for-share", q -> {
            JsonObject v = db().need("licenses", q.s("id"));
            JsonObject x = license(v);
            JsonObject u = db().find("users", J.s(v, "userId"));
            JsonArray logs = new JsonArray();
            for (com.google.gson.JsonElement e : J.a(v, "lauds")) logs.add(e);
            // Each laud up to laudMax takes an equal share of the way from discountDefault down to discountLow.
            double price = J.d(x, "priceBiz"), base = J.d(x, "discountDefault"), max = Math.max(1, J.d(x, "laudMax"));
            double laud = Math.round((base - J.d(x, "discountLow")) * Math.min(logs.size(), max) / max * 10000) / 10000.0;
            return J.copy(x, "laud", String.valueOf(logs.size()), "discountLaud", String.valueOf(laud), "discount", String.valueOf(Math.round((base - laud) * 10000) / 10000.0),
                    "discountLaudMoney", String.valueOf(Math.round(price * laud)), "discountTotalMoney", String.valueOf(Math.round(price * (1 - base + laud))), "ssSpecialSaleVolumeLaudLogs", logs,
                    "userInfoBase", J.o("userId", J.s(u, "id"), "nickName", J.s(u, "nickName"), "avatar", J.s(u, "avatar"), "phone", J.s(u, "phone")));
        });
        on("GET", "app/special-sale-volume/shop/page/{page}/size/{size}", q -> {
            Map<String, JsonObject> by = new LinkedHashMap<>();
            for (JsonObject v : db().by("licenses", "userId", J.s(q.me(), "id"), "status", "OBTAIN")) {
                JsonObject x = license(v);
                by.put(J.s(x, "bizUserId"), J.pick(x, new String[]{"bizUserId", "bizName", "bizAvatar", "province", "city", "bizAddress", "latitude", "longitude"}));
            }
            return J.o("list", J.list(J.page(new ArrayList<>(by.values()), q.page(), q.size())));
        });
        on("GET", "app/special-sale-volume/laud-non-count", q -> String.valueOf(db().where("licenses",
                v -> J.s(v, "userId").equals(J.s(q.me(), "id")) && "OBTAIN".equals(J.s(v, "status")) && J.a(v, "lauds").size() == 0).size()));
    }

    // ---------------------------------------------------------------- views

    private static JsonObject myLicense(Req q) {
        JsonObject v = db().need("licenses", q.s("id"));
        if (!J.s(v, "userId").equals(J.s(q.me(), "id"))) throw err("E10002", "无权查看");
        return v;
    }

    static JsonObject market(JsonObject saleGoods) {
        JsonObject s = db().find("scenes", J.s(saleGoods, "specialSaleSceneId"));
        return db().find("markets", J.s(s, "specialSaleId"));
    }

    /** A session with times from the seed's hour offsets (relative to the start) and its status. */
    static JsonObject scene(JsonObject s) {
        if (s == null) return null;
        long base = db().started;
        JsonObject o = J.copy(s);
        for (String k : new String[]{"registrationTime", "forecastTime", "openTime", "closeTime"}) {
            String in = k.replace("Time", "In");
            if (s.has(in)) o.addProperty(k, base + (long) (J.d(s, in) * 3600000L));
            o.remove(in);
        }
        long now = Db.now();
        o.addProperty("status", now < J.l(o, "forecastTime") ? "REGISTRATION" : now < J.l(o, "openTime") ? "FORECAST" : now < J.l(o, "closeTime") ? "OPEN" : "CLOSE");
        List<JsonObject> goods = db().by("saleGoods", "specialSaleSceneId", J.s(s, "id"));
        o.addProperty("sourceNumTotal", goods.size());
        o.addProperty("sourceNumDown", goods.stream().filter(g -> "SELLOUT".equals(J.s(g, "status"))).count());
        o.addProperty("sourceNumUp", goods.stream().filter(g -> !"SELLOUT".equals(J.s(g, "status"))).count());
        return o;
    }

    private static JsonObject market(JsonObject m, String uid) {
        List<JsonObject> scenes = db().by("scenes", "specialSaleId", J.s(m, "id"));
        scenes.sort(Comparator.comparingDouble(s -> J.d(s, "ordinal")));
        JsonObject current = null, next = null;
        for (JsonObject s : scenes) {
            JsonObject v = scene(s);
            if (current == null && !"CLOSE".equals(J.s(v, "status"))) current = v;
            else if (current != null && next == null) next = v;
        }
        if (current == null && !scenes.isEmpty()) current = scene(scenes.get(scenes.size() - 1));
        JsonArray goods = new JsonArray();
        for (JsonObject g : db().by("saleGoods", "specialSaleSceneId", J.s(current, "id"))) if (goods.size() < 6) goods.add(goods(g, uid));
        long remaining = current == null ? 0 : Math.max(0, J.l(current, "OPEN".equals(J.s(current, "status")) ? "closeTime" : "openTime") - Db.now());
        return J.copy(m, "annotation", J.o("currentOrdinal", J.s(current, "ordinal"), "newOrdinal", J.s(next == null ? current : next, "ordinal"),
                "currentSceneId", J.s(current, "id"), "goodsSourceNum", String.valueOf(db().count("saleGoods", "specialSaleSceneId", J.s(current, "id"))),
                "currentScene", current, "nextScene", next, "remainingTime", String.valueOf(remaining / 1000), "goods", goods));
    }

    /** SpecialSource: the goods, its merchant, the session, and the caller's favourite/bid/voucher state. */
    static JsonObject goods(JsonObject g, String uid) {
        if (g == null) return new JsonObject();
        String id = J.s(g, "id");
        JsonObject m = db().find("merchants", J.s(g, "bizId"));
        JsonObject sc = scene(db().find("scenes", J.s(g, "specialSaleSceneId")));
        List<JsonObject> bids = db().by("bids", "specialSaleGoodsId", id);
        JsonObject mine = db().first("bids", "specialSaleGoodsId", id, "userId", uid);
        double rate = 1;
        for (com.google.gson.JsonElement e : (JsonArray) db().blob("exchangeRates")) if ("HKD".equals(J.s(e.getAsJsonObject(), "code"))) rate = J.d(e.getAsJsonObject(), "rateToLocal");
        return J.copy(g, "type", J.s(market(g), "type"), "collected", String.valueOf(db().first("collects", "userId", uid, "goodsId", id) != null),
                "collectNum", String.valueOf(db().count("collects", "goodsId", id)), "quoteNum", String.valueOf(bids.size()),
                "obtainVolumeNum", String.valueOf(db().count("licenses", "specialSaleGoodsId", id)),
                "orderNum", String.valueOf(db().count("licenses", "specialSaleGoodsId", id, "status", "USE")),
                "latestPrice", mine == null ? "" : J.s(mine, "price"), "bizContacted", db().first("licenses", "specialSaleGoodsId", id, "userId", uid) == null ? "0" : "1",
                "userId", J.s(m, "id"), "userNick", J.s(m, "nickName"), "userAvatar", J.s(m, "avatar"), "shopName", J.s(m, "shopName"),
                "address", J.s(m, "bizAddr"), "latitude", J.s(m, "latitude"), "longitude", J.s(m, "longitude"),
                "province", J.s(g, "province").isEmpty() ? J.s(m, "province") : J.s(g, "province"), "city", J.s(g, "city").isEmpty() ? J.s(m, "city") : J.s(g, "city"),
                "scene", sc, "sceneStatus", J.s(sc, "status"), "registrationTime", J.l(sc, "registrationTime"), "hongKongExchangeRate", String.valueOf(rate));
    }

    private static List<JsonObject> list(Req q, Predicate<JsonObject> p) {
        String st = q.s("status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : db().t("saleGoods")) {
            if (!p.test(g) || !st.isEmpty() && !st.equals(J.s(g, "status"))) continue;
            boolean ok = true;
            for (String k : new String[]{"brandId", "seriesId", "sexId", "movementId"}) {
                String want = q.s(k);
                String have = J.s(g, "sexId".equals(k) ? "attrSexId" : k);
                ok &= want.isEmpty() || "0".equals(want) || want.equals(have);
            }
            double price = J.d(g, "priceBiz");
            if (!q.s("priceRangeGte").isEmpty() && price < q.i("priceRangeGte", 0)) ok = false;
            if (!q.s("priceRangeLte").isEmpty() && price > q.i("priceRangeLte", Integer.MAX_VALUE)) ok = false;
            if (ok) out.add(goods(g, q.uid()));
        }
        return out;
    }

    private static JsonArray tags(Req q, String idKey, String nameKey, String type, Predicate<JsonObject> p) {
        Map<String, JsonObject> by = new LinkedHashMap<>();
        for (JsonObject g : db().by("saleGoods", "specialSaleSceneId", q.s("sid"))) {
            if (p.test(g) && !J.s(g, idKey).isEmpty()) by.put(J.s(g, idKey), J.o("id", J.s(g, idKey), "name", J.s(g, nameKey), "type", type, "selected", false));
        }
        return J.list(new ArrayList<>(by.values()));
    }

    /** TransactionLicense: the voucher, the goods and the merchant where it is used. */
    static JsonObject license(JsonObject v) {
        JsonObject g = db().find("saleGoods", J.s(v, "specialSaleGoodsId"));
        JsonObject m = db().find("merchants", J.s(g, "bizId"));
        JsonObject u = db().find("users", J.s(v, "userId"));
        String status = J.s(v, "status");
        if ("OBTAIN".equals(status) && J.l(v, "expireTime") < Db.now()) status = "EXPIRE";
        return J.o("id", J.s(v, "id"), "code", J.s(v, "code"), "status", status, "specialSaleGoodsId", J.s(g, "id"), "title", J.s(g, "title"),
                "goodsName", J.s(g, "goodsNativeName"), "brandName", J.s(g, "brandName"), "seriesName", J.s(g, "seriesName"), "cover", J.s(g, "cover"),
                "sex", J.s(g, "attrSexName"), "priceBiz", J.s(g, "priceBiz"), "discount", J.s(g, "discount"), "discountDefault", J.s(g, "discountDefault"),
                "discountLow", J.s(g, "discountLow"), "laudMax", J.s(g, "laudMax"), "notice", J.s(g, "notice"), "secondHand", J.s(market(g), "secondHand"),
                "bizUserId", J.s(m, "id"), "bizName", J.s(m, "shopName"), "bizNick", J.s(m, "nickName"), "bizAvatar", J.s(m, "avatar"),
                "bizAddress", J.s(m, "bizAddr"), "province", J.s(m, "province"), "city", J.s(m, "city"), "latitude", J.s(m, "latitude"),
                "longitude", J.s(m, "longitude"), "userId", J.s(u, "id"), "userNick", J.s(u, "nickName"), "userAvatar", J.s(u, "avatar"),
                "userPhone", J.s(u, "phone"), "obtainTime", J.l(v, "obtainTime"), "expireTime", J.l(v, "expireTime"),
                "verificationTime", J.l(v, "verificationTime"), "errorMsg", "", "fromMyList", false);
    }
}
