package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.backend.BackendServer.J;
import static stubs.backend.BackendServer.Req;
import static stubs.backend.BackendServer.err;
import static stubs.backend.BackendServer.on;

/**
 * Watch model detail, tracking, enquiries and merchants' offers, merchants' goods sources,
 * and the watches that users publish for sale with the merchants' quotes on them.
 * Enquiry status: "0" open, "1" ended (SkuDetail.myEnquiryFlag: "0" never, "1" open, "2" ended).
 * Offers: isInterest "1" once the user marked it "not interested"; sourceStatus "3" when accepted.
 * Listing status: 1 on sale, 2 revoked.
 */
final class Enquiry {
    private Enquiry() {
    }

    static Db db() {
        return BackendServer.db;
    }

    static void routes() {
        on("POST", "app/sku/skuDetail", Enquiry::sku);
        on("POST", "app/follow/onFollowGoods", q -> db().toggle("tracks", true, "userId", J.s(q.me(), "id"), "goodsId", db().need("goods", q.s("goodsId")).get("id").getAsString()));
        on("POST", "app/follow/cancelFollowGoods", q -> db().toggle("tracks", false, "userId", J.s(q.me(), "id"), "goodsId", q.s("goodsId")));
        on("POST", "app/follow/getFollowGoods", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : db().by("tracks", "userId", J.s(q.me(), "id"))) {
                JsonObject g = db().find("goods", J.s(t, "goodsId"));
                JsonObject gi = Catalog.goodInfo(g);
                l.add(J.o("goodsId", J.s(g, "id"), "goodName", J.s(gi, "goodNameNative"), "brandNameNative", J.s(gi, "brandNameNative"),
                        "imageDefault", J.s(g, "imageDefault"), "price", J.s(g, "secondHandPrice"), "conjuncturePrice", J.s(g, "officialPrice"), "traced", true));
            }
            return J.list(J.page(l, q.page(), q.size()));
        });

        // ---- enquiries
        on("POST", "app/userEnquiry/openEnquiry", q -> {
            JsonObject me = q.me();
            JsonObject g = db().need("goods", q.s("goodsId"));
            if (open(me, q.s("goodsId")) != null) throw err("E20001", "该表款已在询价中");
            if (db().count("enquiries", "userId", J.s(me, "id"), "status", "0") >= Integer.parseInt(db().conf("enquiryLimit"))) {
                throw err("E20003", "同时询价的表款已达上限");
            }
            JsonObject e = db().add("enquiries", J.o("userId", J.s(me, "id"), "goodsId", J.s(g, "id"), "status", "0",
                    "refreshTime", Db.now(), "lookTime", 0, "refreshCount", 0));
            e.addProperty("openTime", J.l(e, "createTime"));
            offers(e);
            return J.o("userEnquiryId", J.s(e, "id"));
        });
        on("POST", "app/userEnquiry/refreshEnquiry", q -> {
            JsonObject me = q.me();
            JsonObject e = open(me, q.s("goodsId"));
            if (e == null) throw err("E20002", "该表款未开启询价");
            long interval = Long.parseLong(db().conf("refreshIntervalSeconds"));
            if (Db.now() - J.l(e, "refreshTime") < interval * 1000) throw err("E20004", "刷新太频繁，请稍后再试");
            long tickets = me.has("skuTicket") ? J.l(me, "skuTicket") : Long.parseLong(db().conf("skuTickets"));
            if (tickets <= 0) throw err("E20005", "刷新券不足");
            me.addProperty("skuTicket", tickets - 1);
            e.addProperty("refreshTime", Db.now());
            e.addProperty("refreshCount", J.l(e, "refreshCount") + 1);
            offers(e);
            return J.o("intervalTime", String.valueOf(interval), "rewardValue", "0", "goodsId", J.s(e, "goodsId"),
                    "refreshCount", J.s(e, "refreshCount"), "skuTicket", String.valueOf(tickets - 1), "refreshTime", J.s(e, "refreshTime"));
        });
        on("POST", "app/userEnquiry/endEnquiryPrice", q -> {
            JsonObject e = mine(q, q.s("userEnquiryId"));
            if (!"0".equals(J.s(e, "status"))) throw err("E20002", "该询价已结束");
            e.addProperty("status", "1");
            e.addProperty("endTime", Db.now());
            return null;
        });
        on("POST", "app/userEnquiry/getMyEnquiryList", q -> enquiryList(q, "0"));
        on("POST", "app/userEnquiry/getMyEndEnquiryList", q -> J.list(J.page(enquiryList(q, "1"), q.page(), q.size())));
        on("POST", "app/userEnquiry/getHistoryEnquiryList", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : db().where("offers", o -> J.s(o, "userId").equals(J.s(q.me(), "id")) && J.s(o, "goodsId").equals(q.s("goodsId")))) {
                l.add(offer(o));
            }
            return J.list(J.page(l, q.page(), q.size()));
        });
        on("POST", "app/userEnquiry/acceptGoodsPrice", q -> {
            JsonObject o = db().need("offers", q.s("priceId", q.s("id")));
            if (!J.s(o, "userId").equals(J.s(q.me(), "id"))) throw err("E10002", "无权操作");
            o.addProperty("accepted", "1");
            o.addProperty("acceptTime", Db.now());
            return null;
        });
        on("POST", "app/userEnquiry/remindBizSourcePrice", q -> {
            db().need("goodsSources", q.s("goodsSourceId"));
            if (db().first("reminders", "userId", J.s(q.me(), "id"), "goodsSourceId", q.s("goodsSourceId")) != null) {
                throw err("E20006", "已提醒过商家");
            }
            return db().toggle("reminders", true, "userId", J.s(q.me(), "id"), "goodsSourceId", q.s("goodsSourceId"));
        });
        on("POST", "app/bizPrice/getBizPriceInfoList", q -> offerList(q, o -> J.s(o, "isInterest").equals(q.s("isInterest", "0"))));
        on("POST", "app/bizPrice/getAcceptPriceList", q -> offerList(q, o -> "1".equals(J.s(o, "accepted"))));
        on("POST", "app/bizPrice/checkNewBizPriceInfo", q -> {
            JsonObject e = open(q.me(), q.s("goodsId"));
            long look = e == null ? 0 : J.l(e, "lookTime");
            Object out = offerList(q, o -> J.l(o, "createTime") > look);
            if (e != null) e.addProperty("lookTime", Db.now());
            return out;
        });
        on("POST", "app/bizPrice/noInterestPrice", q -> {
            JsonObject o = db().need("offers", q.s("id"));
            if (!J.s(o, "userId").equals(J.s(q.me(), "id"))) throw err("E10002", "无权操作");
            o.addProperty("isInterest", "1");
            return null;
        });
        on("POST", "app/GoodsSource/getOpenGoodsSourceInfo", q -> sources(q, 0));
        on("POST", "app/GoodsSource/getNewOpenGoodsSourceInfo", q -> sources(q, parseTime(q.s("lookTime"))));

        // ---- watches users publish for sale, and merchants' quotes on them
        on("GET", "app/user-goods-source/count-by-goods-id", q -> String.valueOf(db().where("listings",
                l -> J.s(l, "goodsId").equals(q.s("goodsId")) && J.s(l, "userId").equals(q.uid()) && "1".equals(J.s(l, "status"))).size()));
        on("POST", "app/user-goods-source", q -> {
            JsonObject me = q.me();
            JsonObject info = J.obj(q.body, "userGoodsSourceInfo");
            JsonObject g = db().find("goods", J.s(info, "goodsId"));
            JsonObject gi = Catalog.goodInfo(g);
            JsonObject l = db().add("listings", J.copy(info, "userId", J.s(me, "id"), "status", "1",
                    "goodsName", J.s(info, "goodsName").isEmpty() ? J.s(gi, "goodNameNative") : J.s(info, "goodsName"),
                    "brandId", J.s(info, "brandId").isEmpty() ? J.s(g, "brandId") : J.s(info, "brandId"),
                    "seriesId", J.s(info, "seriesId").isEmpty() ? J.s(g, "seriesId") : J.s(info, "seriesId"),
                    "attributes", J.a(q.body, "userGoodsSourceAttributes"), "offerPriceCount", J.s(q.body, "offerPriceCount")));
            l.addProperty("currentPublishId", l.get("id").getAsString());
            l.addProperty("refurbishTime", Db.now());
            quotes(l);
            return J.o("userGoodsSourceId", J.s(l, "id"));
        });
        on("POST", "app/user-goods-source-publish/my", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : db().where("listings", x -> J.s(x, "userId").equals(J.s(q.me(), "id"))
                    && (q.s("status").isEmpty() || J.s(x, "status").equals(q.s("status"))))) {
                l.add(listing(x));
            }
            return J.pageInfo(l, q.page(), q.size());
        });
        on("POST", "app/user-goods-source-publish/my-count", q -> {
            String me = J.s(q.me(), "id");
            return J.o("selling", String.valueOf(db().count("listings", "userId", me, "status", "1")),
                    "revoked", String.valueOf(db().count("listings", "userId", me, "status", "2")),
                    "total", String.valueOf(db().count("listings", "userId", me)));
        });
        on("GET", "app/user-goods-source-publish/{id}/current-publish", q -> listing(myListing(q)));
        on("PUT", "app/user-goods-source-publish/{id}/refurbish", q -> {
            myListing(q).addProperty("refurbishTime", Db.now());
            return null;
        });
        on("PUT", "app/user-goods-source-publish/{id}/revoke", q -> {
            JsonObject l = myListing(q);
            l.addProperty("status", "2");
            l.addProperty("revokeReason", q.s("reason"));
            return null;
        });
        on("POST", "app/user-goods-source-publish/{id}/pre-price", q -> {
            // the listing is one publication (a bump keeps it): status 1 asks for it with the merchants contacted about it, 2 for earlier ones
            JsonObject l = myListing(q);
            List<JsonObject> out = new ArrayList<>();
            if (!"2".equals(q.s("status"))) {
                JsonArray bizs = new JsonArray();
                for (JsonObject p : db().by("quotes", "listingId", J.s(l, "id"), "contacted", "1")) {
                    JsonObject price = J.o("createTime", J.s(p, "createTime"), "price", J.s(p, "price"), "status", J.s(p, "status"));
                    bizs.add(J.o("bizInfo", bizUser(db().find("merchants", J.s(p, "bizId"))), "bizPrePriceInfo", price, "bizPrePriceInfoLogs", J.arr(price)));
                }
                out.add(J.o("userGoodsSourcePublish", J.o("status", J.s(l, "status"), "createTime", J.s(l, "createTime")), "bizList", bizs));
            }
            return J.pageInfo(out, q.page(), q.size());
        });
        on("POST", "app/user-goods-source/{id}/pre-price", q -> quoteList(q));
        on("POST", "app/biz/bizUser/my-contact-biz", q -> {
            List<JsonObject> l = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject p : db().by("quotes", "userId", J.s(q.me(), "id"), "contacted", "1")) {
                if (seen.contains(J.s(p, "bizId"))) continue;
                seen.add(J.s(p, "bizId"));
                JsonObject m = db().find("merchants", J.s(p, "bizId"));
                l.add(J.copy(m, "bizId", J.s(m, "id"), "userId", J.s(m, "id"), "quoting", "1", "isImportantCust", "0", "fileList", J.a(m, "pics")));
            }
            return J.pageInfo(l, q.page(), q.size());
        });
        on("POST", "app/biz/shop/{bizId}", q -> {
            JsonObject m = db().need("merchants", q.s("bizId"));
            JsonObject out = J.o("bizInfo", bizUser(m), "pgc", null);
            JsonObject p = db().find("quotes", q.s("bizPrePriceInfoId"));
            if (p != null && J.s(p, "userId").equals(q.uid())) {
                p.addProperty("readed", "1");
                p.addProperty("contacted", "1");
                out.add("userGoodsSourcePrePriceResponse", quote(p));
                out.add("userGoodsSourceDetail", listing(db().find("listings", J.s(p, "listingId"))));
            }
            for (JsonObject a : db().t("pgc")) if (J.s(a, "bizId").equals(J.s(m, "id"))) out.add("pgc", Community.pgcView(a, q.uid()));
            return out;
        });
        on("GET", "app/user-goods-source/statistics", q -> {
            String me = J.s(q.me(), "id");
            JsonArray selling = new JsonArray();
            for (JsonObject l : db().by("listings", "userId", me, "status", "1")) {
                selling.add(J.o("frontImg", J.s(l, "frontImg"), "offerPriceCount", String.valueOf(db().count("quotes", "listingId", J.s(l, "id")))));
            }
            JsonArray bizs = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject p : db().by("quotes", "userId", me)) {
                JsonObject m = db().find("merchants", J.s(p, "bizId"));
                if (m == null || seen.contains(J.s(m, "id"))) continue;
                seen.add(J.s(m, "id"));
                bizs.add(J.o("userId", J.s(m, "id"), "nickName", J.s(m, "nickName"), "userName", J.s(m, "shopName"), "avatar", J.s(m, "avatar"),
                        "phone", J.s(m, "phone"), "isImportantCust", "0", "firstPriceTime", J.s(p, "createTime"), "currentTime", Db.now()));
            }
            return J.o("sellingGoodsSourceCount", String.valueOf(selling.size()), "mySellingResponses", selling,
                    "contactBizCount", String.valueOf(db().count("quotes", "userId", me, "contacted", "1")), "bizUserInfos", bizs);
        });
    }

    // ---------------------------------------------------------------- enquiries and offers

    private static JsonObject open(JsonObject me, String goodsId) {
        return db().first("enquiries", "userId", J.s(me, "id"), "goodsId", goodsId, "status", "0");
    }

    private static JsonObject mine(Req q, String enquiryId) {
        JsonObject e = db().need("enquiries", enquiryId);
        if (!J.s(e, "userId").equals(J.s(q.me(), "id"))) throw err("E10002", "无权操作");
        return e;
    }

    /** Merchants holding the watch answer an enquiry: one offer per goods source not yet offered. */
    private static void offers(JsonObject e) {
        int n = 0;
        for (JsonObject s : db().by("goodsSources", "goodsId", J.s(e, "goodsId"))) {
            if (db().first("offers", "enquiryId", J.s(e, "id"), "goodsSourceId", J.s(s, "id")) != null) continue;
            db().add("offers", J.o("enquiryId", J.s(e, "id"), "userId", J.s(e, "userId"), "goodsId", J.s(e, "goodsId"),
                    "bizId", J.s(s, "bizId"), "goodsSourceId", J.s(s, "id"), "price", J.s(s, "price"), "isInterest", "0", "accepted", "0"));
            n++;
        }
        if (n > 0) {
            JsonObject g = db().find("goods", J.s(e, "goodsId"));
            db().message(J.s(e, "userId"), "BIZ_PRICE", "ENQUIRY", J.s(e, "id"), n + "位商家对" + J.s(g, "goodNameNative") + "报价了", null);
            db().event(J.s(e, "userId"), "NEW_BIZ_QUOTATION", "ENQUIRY", J.s(g, "goodNameNative"), 0);
        }
    }

    private static Object offerList(Req q, java.util.function.Predicate<JsonObject> p) {
        String me = J.s(q.me(), "id");
        String eid = q.s("userEnquiryId");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : db().where("offers", o -> J.s(o, "userId").equals(me) && (eid.isEmpty() ? J.s(o, "goodsId").equals(q.s("goodsId"))
                : J.s(o, "enquiryId").equals(eid)) && p.test(o))) {
            l.add(offer(o));
        }
        return J.list(J.page(l, q.page(), q.size()));
    }

    /** OfferedPrice / HistoryEnquiry: the offer, its goods source and the merchant. */
    static JsonObject offer(JsonObject o) {
        JsonObject s = db().find("goodsSources", J.s(o, "goodsSourceId"));
        JsonObject e = db().find("enquiries", J.s(o, "enquiryId"));
        JsonObject v = J.copy(biz(db().find("merchants", J.s(o, "bizId"))), "id", J.s(o, "id"), "userId", J.s(o, "userId"),
                "goodsId", J.s(o, "goodsId"), "goodsSourceId", J.s(o, "goodsSourceId"), "userEnquiryId", J.s(o, "enquiryId"),
                "goodsSourcePrice", J.s(o, "price"), "goodSourcePrice", J.s(o, "price"), "isInterest", J.s(o, "isInterest"),
                "sourcePriceStatus", "1".equals(J.s(o, "accepted")) ? "3" : "0", "sourceStatus", "1".equals(J.s(o, "accepted")) ? "3" : "0", "isOpen", "0".equals(J.s(e, "status")) ? "1" : "0",
                "openTime", J.s(e, "openTime"), "createTime", J.s(o, "createTime"));
        v.add("sourceDesc", J.el(J.s(s, "sourceDesc")));
        v.add("fileList", J.a(s, "fileList"));
        v.add("bizGoodsSourceAttributes", attrs(s));
        return v;
    }

    /** The merchant fields that offers and sources carry. */
    static JsonObject biz(JsonObject m) {
        return J.o("bizId", J.s(m, "id"), "bizNickName", J.s(m, "nickName"), "bizPhone", J.s(m, "phone"), "bizPortrait", J.s(m, "avatar"),
                "bizWechat", J.s(m, "wechat"), "bizAddr", J.s(m, "bizAddr"), "bizAddrMap", J.s(m, "bizAddr"), "bizStatus", "1",
                "shopName", J.s(m, "shopName"), "province", J.s(m, "province"), "city", J.s(m, "city"), "area", J.s(m, "area"),
                "latitude", J.s(m, "latitude"), "longitude", J.s(m, "longitude"));
    }

    /** A merchant as a user with shop details (BizInfoBeanX). */
    static JsonObject bizUser(JsonObject m) {
        JsonArray pics = new JsonArray();
        for (String p : J.strs(m, "pics")) pics.add(J.o("filePath", p));
        return J.o("userId", J.s(m, "id"), "nickName", J.s(m, "nickName"), "avatar", J.s(m, "avatar"), "phone", J.s(m, "phone"),
                "userType", "1", "userName", J.s(m, "shopName"), "province", J.s(m, "province"), "city", J.s(m, "city"), "bizInfo", J.copy(m, "userId", J.s(m, "id"), "contact", J.s(m, "nickName"),
                        "auditStatus", "1", "enable", "1", "bizAddrMap", J.s(m, "bizAddr"), "picList", pics, "bizIdentityPhoto", J.o("userId", J.s(m, "id"))));
    }

    private static JsonArray attrs(JsonObject s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : J.a(s, "attributes")) {
            JsonObject a = e.getAsJsonObject();
            out.add(J.copy(a, "id", J.s(s, "id") + "-" + J.s(a, "itemKey"), "goodsSourceId", J.s(s, "id"), "activeStatus", "1",
                    "needShow", true, "showText", J.s(a, "itemKey") + ":" + J.s(a, "itemValue")));
        }
        return out;
    }

    private static Object sources(Req q, long since) {
        String uid = q.uid();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : db().by("goodsSources", "goodsId", q.s("goodsId"))) {
            if (J.l(s, "createTime") <= since) continue;
            JsonObject gi = Catalog.goodInfo(db().find("goods", J.s(s, "goodsId")));
            JsonObject v = J.copy(biz(db().find("merchants", J.s(s, "bizId"))), "goodsSourceId", J.s(s, "id"), "goodsId", J.s(s, "goodsId"),
                    "goodsSourcePrice", J.s(s, "price"), "goodNameNative", J.s(gi, "goodNameNative"), "brandNameNative", J.s(gi, "brandNameNative"),
                    "seriesNameNative", J.s(gi, "seriesNameNative"), "reminded", db().first("reminders", "userId", uid, "goodsSourceId", J.s(s, "id")) != null,
                    "createTime", J.s(s, "createTime"));
            v.add("sourceDesc", J.el(J.s(s, "sourceDesc")));
            v.add("fileList", J.a(s, "fileList"));
            v.add("bizGoodsSourceAttributes", attrs(s));
            l.add(v);
        }
        return J.list(J.page(l, q.page(), q.size()));
    }

    private static long parseTime(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** EnquiryPrice rows of the caller's enquiries with the given status. */
    private static List<JsonObject> enquiryList(Req q, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : db().by("enquiries", "userId", J.s(q.me(), "id"), "status", status)) {
            String id = J.s(e, "id");
            JsonObject gi = Catalog.goodInfo(db().find("goods", J.s(e, "goodsId")));
            List<JsonObject> offers = db().by("offers", "enquiryId", id);
            JsonArray bizs = new JsonArray();
            for (JsonObject o : offers) bizs.add(J.copy(biz(db().find("merchants", J.s(o, "bizId"))), "price", J.s(o, "price")));
            int fresh = db().where("offers", o -> J.s(o, "enquiryId").equals(id) && J.l(o, "createTime") > J.l(e, "lookTime")).size();
            JsonObject info = J.o("userEnquiryId", id, "id", id, "goodsId", J.s(e, "goodsId"), "userId", J.s(e, "userId"),
                    "enquiryStatus", status, "refreshTime", J.s(e, "refreshTime"), "lookTime", J.s(e, "lookTime"),
                    "openTime", J.s(e, "openTime"), "refreshCount", J.s(e, "refreshCount"));
            out.add(J.o("id", id, "userEnquiryId", id, "goodsId", J.s(e, "goodsId"), "goodName", J.s(gi, "goodNameNative"),
                    "imageDefault", J.s(gi, "imageDefault"), "brandNameNative", J.s(gi, "brandNameNative"), "seriesNameNative", J.s(gi, "seriesNameNative"),
                    "enquiryStatus", status, "priceCount", String.valueOf(offers.size()), "freshPriceCount", String.valueOf(fresh),
                    "acceptPriceCount", String.valueOf(db().count("offers", "enquiryId", id, "accepted", "1")),
                    "openSourceCount", String.valueOf(db().count("goodsSources", "goodsId", J.s(e, "goodsId"))),
                    "finishedCount", String.valueOf(db().count("enquiries", "goodsId", J.s(e, "goodsId"), "status", "1")),
                    "bizInfoList", bizs, "userEnquiryInfo", info));
        }
        return out;
    }

    /** SkuDetail: the watch, its prices and the caller's enquiry and tracking state. */
    private static Object sku(Req q) {
        JsonObject g = db().need("goods", q.s("goodsId"));
        String id = J.s(g, "id");
        g.addProperty("searchCount", J.l(g, "searchCount") + 1);
        JsonObject gi = Catalog.goodInfo(g);
        JsonObject me = q.user();
        JsonObject e = me == null ? null : open(me, id);
        if (e == null && me != null) {
            List<JsonObject> ended = db().by("enquiries", "userId", J.s(me, "id"), "goodsId", id);
            if (!ended.isEmpty()) e = ended.get(0);
        }
        String eid = J.s(e, "id");
        List<JsonObject> offers = db().by("offers", "enquiryId", eid);
        JsonObject best = null, accepted = null;
        for (JsonObject o : offers) {
            if (best == null || J.d(o, "price") < J.d(best, "price")) best = o;
            if ("1".equals(J.s(o, "accepted"))) accepted = o;
        }
        JsonArray attributes = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> a : J.obj(g, "attrs").entrySet()) {
            String v = a.getValue().isJsonArray() ? String.join("、", J.strs(J.obj(g, "attrs"), a.getKey())) : a.getValue().getAsString();
            attributes.add(J.o("categoryName", Catalog.filterName(a.getKey()), "categoryValue",
                    J.arr(J.o("attributeName", Catalog.filterName(a.getKey()), "attributeValue", v))));
        }
        JsonArray users = new JsonArray();
        for (JsonObject x : db().by("enquiries", "goodsId", id)) users.add(J.s(db().find("users", J.s(x, "userId")), "avatar"));
        JsonArray portraits = new JsonArray();
        for (JsonObject s : db().by("goodsSources", "goodsId", id)) portraits.add(J.s(db().find("merchants", J.s(s, "bizId")), "avatar"));
        JsonObject bs = best == null ? null : db().find("goodsSources", J.s(best, "goodsSourceId"));
        JsonObject as = accepted == null ? null : db().find("goodsSources", J.s(accepted, "goodsSourceId"));
        JsonObject bm = best == null ? null : db().find("merchants", J.s(best, "bizId"));
        JsonObject am = accepted == null ? null : db().find("merchants", J.s(accepted, "bizId"));
        long tickets = me == null ? 0 : me.has("skuTicket") ? J.l(me, "skuTicket") : Long.parseLong(db().conf("skuTickets"));
        JsonArray official = new JsonArray();
        for (JsonElement p : J.a(g, "prices")) official.add(J.pick(p.getAsJsonObject(), new String[]{"code", "name", "price"}));
        return J.o("goodsId", id, "goodName", J.s(g, "goodName"), "goodNameNative", J.s(g, "goodNameNative"), "alias", J.s(g, "alias"),
                "imageDefault", J.s(g, "imageDefault"), "fileList", J.a(g, "images"), "brandId", J.s(g, "brandId"),
                "brandName", J.s(gi, "brandName"), "brandNameNative", J.s(gi, "brandNameNative"), "seriesId", J.s(g, "seriesId"),
                "seriesName", J.s(gi, "seriesName"), "seriesNameNative", J.s(gi, "seriesNameNative"), "price", J.s(g, "secondHandPrice"),
                "priceMax", J.s(g, "secondHandPriceMax"), "conjuncturePrice", J.s(g, "officialPrice"), "officialPrices", official,
                "historyPrices", J.a(g, "history"), "attributes", attributes, "traced", me != null && db().first("tracks", "userId", J.s(me, "id"), "goodsId", id) != null,
                "enquiryCount", String.valueOf(db().count("enquiries", "goodsId", id)), "userAvatarList", users, "bizPortraitList", portraits,
                "enquiryStatus", e == null ? "" : J.s(e, "status"), "myEnquiryFlag", e == null ? "0" : "0".equals(J.s(e, "status")) ? "1" : "2",
                "userEnquiryId", eid, "openEnquiryTime", J.s(e, "openTime"), "refreshTime", J.s(e, "refreshTime"), "currentDateTime", String.valueOf(Db.now()),
                "skuTicket", String.valueOf(tickets), "skuTicketReward", "0", "offerCount", String.valueOf(offers.size()),
                "openSourceCount", String.valueOf(db().count("goodsSources", "goodsId", id)),
                "receivePriceCount", String.valueOf(offers.size()), "receivePrice", J.s(best, "price"), "receiveFileList", J.a(bs, "fileList"),
                "receiveSourceDesc", J.s(bs, "sourceDesc"), "acceptPriceCount", String.valueOf(db().count("offers", "enquiryId", eid, "accepted", "1")),
                "acceptPrice", J.s(accepted, "price"), "acceptBizNickName", J.s(am, "nickName"), "acceptBizPortrait", J.s(am, "avatar"),
                "acceptFileList", J.a(as, "fileList"), "acceptSourceDesc", J.s(as, "sourceDesc"), "sourceDesc", J.s(bs, "sourceDesc"),
                "bizGoodsSourceAttributes", bs == null ? new JsonArray() : attrs(bs),
                "latitude", J.s(bm == null ? am : bm, "latitude"), "longitude", J.s(bm == null ? am : bm, "longitude"));
    }

    // ---------------------------------------------------------------- listings and quotes

    private static JsonObject myListing(Req q) {
        JsonObject l = db().need("listings", q.s("id"));
        if (!J.s(l, "userId").equals(J.s(q.me(), "id"))) throw err("E10002", "无权操作");
        return l;
    }

    /** Merchants quote on a new listing, each a little under the watch's used price. */
    private static void quotes(JsonObject l) {
        JsonObject g = db().find("goods", J.s(l, "goodsId"));
        double base = g == null ? 0 : J.d(g, "secondHandPrice");
        int i = 0;
        for (JsonObject m : db().t("merchants")) {
            if (base <= 0) break;
            db().add("quotes", J.o("listingId", J.s(l, "id"), "userId", J.s(l, "userId"), "goodsId", J.s(l, "goodsId"), "bizId", J.s(m, "id"),
                    "price", String.valueOf(Math.round(base * (0.95 - 0.03 * i++))), "readed", "0", "contacted", "0", "status", "1",
                    "inspection", "0", "inspectionNames", ""));
        }
        if (i > 0) db().message(J.s(l, "userId"), "PRE_PRICE", "USER_GOODS_SOURCE", J.s(l, "id"), i + "位商家对你发布的腕表出价了", null);
    }

    static JsonObject quote(JsonObject p) {
        JsonObject m = db().find("merchants", J.s(p, "bizId"));
        return J.copy(p, "userGoodsSourcePublishId", J.s(p, "listingId"), "userGoodsSourceInfoId", J.s(p, "listingId"),
                "compareLastTime", "0", "bizInfo", bizUser(m), "nickName", J.s(m, "nickName"), "avatar", J.s(m, "avatar"),
                "phone", J.s(m, "phone"), "shopName", J.s(m, "shopName"), "city", J.s(m, "city"));
    }

    private static Object quoteList(Req q) {
        JsonObject l = myListing(q);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : db().by("quotes", "listingId", J.s(l, "id"))) {
            if (q.s("status").isEmpty() || "0".equals(q.s("status")) || J.s(p, "status").equals(q.s("status"))) out.add(quote(p));
        }
        if ("1".equals(q.s("sort"))) out = Catalog.sorted(out, "price", true);
        return J.pageInfo(out, q.page(), q.size());
    }

    /** A listing as the publish screens parse it (userGoodsSourceInfo plus attributes and counts). */
    static JsonObject listing(JsonObject l) {
        if (l == null) return new JsonObject();
        JsonObject gi = Catalog.goodInfo(db().find("goods", J.s(l, "goodsId")));
        JsonArray pics = new JsonArray();
        for (String k : new String[]{"frontImg", "backImg", "sideImg1", "sideImg2", "claspImg", "attachmentImg"}) if (!J.s(l, k).isEmpty()) pics.add(J.s(l, k));
        JsonObject info = J.copy(l, "goodsSourceId", J.s(l, "id"), "userGoodsSourceId", J.s(l, "id"), "brandName", J.s(gi, "brandNameNative"),
                "seriesName", J.s(gi, "seriesNameNative"), "brandLogo", J.s(J.obj(gi, "brandInfo"), "brandLogo"), "pics", pics);
        info.remove("attributes");
        return J.o("id", J.s(l, "id"), "goodsSourceId", J.s(l, "id"), "currentPublishId", J.s(l, "id"), "status", J.s(l, "status"),
                "goodsName", J.s(info, "goodsName"), "brandName", J.s(info, "brandName"), "seriesName", J.s(info, "seriesName"),
                "frontImg", J.s(l, "frontImg"), "userGoodsSourceInfo", info, "attributes", J.a(l, "attributes"),
                "userGoodsSourceAttributes", J.a(l, "attributes"), "offerPriceCount", String.valueOf(db().count("quotes", "listingId", J.s(l, "id"))),
                "refurbishTime", J.s(l, "refurbishTime"), "createTime", J.s(l, "createTime"));
    }
}
