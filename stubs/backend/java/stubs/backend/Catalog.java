package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.backend.BackendServer.J;
import static stubs.backend.BackendServer.Req;
import static stubs.backend.BackendServer.on;
import static stubs.backend.BackendServer.raw;

/** Banners and fixed lists, brands, series, watch models (goods), filters and goods search. */
final class Catalog {
    private Catalog() {
    }

    static Db db() {
        return BackendServer.db;
    }

    static void routes() {
        // ---- shell: banners, page layout, fixed lists
        on("GET", "app/sys-banner/list", q -> banners(q.s("position")));
        on("GET", "app/sys-banner/sys-page-creator/index", q -> J.o("jsonString", db().blob("pageConfig").toString()));
        on("GET", "app/sys-banner/ss-research", q -> J.o("tagVo", db().blob("hkTag"),
                "ssResearch1", banners("SS_RESEARCH_1"), "ssResearch2", banners("SS_RESEARCH_2")));
        on("GET", "app/index", q -> {
            JsonObject o = (JsonObject) db().blob("appIndex");
            o.add("index1List", banners("INDEX_1"));
            o.add("index2List", banners("INDEX_2"));
            return o;
        });
        for (String[] fixed : new String[][]{{"app/huilv/list", "exchangeRates"}, {"app/address/all", "addresses"},
                {"app/user/user-tip-off/category", "tipOffCategories"}, {"app/create/hot-label", "hotLabels"},
                {"cms/goods/keyword/list", "keywords"}, {"cms/goods/keyword", "keywords"}, {"app/user-goods-source/options", "publishOptions"},
                {"app/goods-brand-tags/list", "brandTags"}}) {
            on("GET", fixed[0], q -> db().blob(fixed[1]));
        }
        on("GET", "app/address/hot", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : (JsonArray) db().blob("addresses")) if ("1".equals(J.s(e.getAsJsonObject(), "hot"))) out.add(e);
            return out;
        });
        raw("GET", "geocoder", q -> {
            String[] ll = q.s("location").split(",");
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
            JsonObject best = null;
            double bd = Double.MAX_VALUE;
            for (JsonElement e : (JsonArray) db().blob("addresses")) {
                JsonObject c = e.getAsJsonObject();
                double d = Math.pow(J.d(c, "lat") - lat, 2) + Math.pow(J.d(c, "lng") - lng, 2);
                if (c.has("lat") && d < bd) {
                    bd = d;
                    best = c;
                }
            }
            return J.o("status", 0, "result", J.o("location", J.o("lat", lat, "lng", lng),
                    "addressComponent", J.o("province", J.s(best, "province"), "city", J.s(best, "cityName"))));
        });
        raw("GET", "app/search/prefix/{size}", q -> {
            String p = q.s("prefix").toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonObject g : sorted(db().t("goods"), "searchCount", true)) {
                for (String n : new String[]{J.s(g, "goodNameNative"), J.s(g, "goodName"), J.s(g, "alias")}) {
                    if (out.size() < q.i("size", 20) && !n.isEmpty() && n.toLowerCase().contains(p)) {
                        out.add(J.o("prefix", n, "searchCount", J.s(g, "searchCount")));
                        break;
                    }
                }
            }
            return out;
        });

        // ---- brands and series
        on("GET", "app/goods/searchConditions", q -> J.o("brandInfo", brandCollection(), "searchOptionVOS", searchTags()));
        on("GET", "common/ui/search", q -> filtersV1());
        on("GET", "common/ui/search/v2", q -> filtersV2());
        on("GET", "app/goods-brand/tags/{id}", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : db().t("brands")) if (J.strs(b, "tagIds").contains(q.s("id"))) out.add(brand(b, q.uid()));
            return out;
        });
        on("GET", "app/goods-brand/{id}", q -> brand(db().need("brands", q.s("id")), q.uid()));
        on("POST", "app/goods-brand/follow", q -> {
            db().need("brands", q.s("brandId"));
            return db().toggle("brandFollows", "1".equals(q.s("type")), "userId", J.s(q.me(), "id"), "brandId", q.s("brandId"));
        });
        on("GET", "app/goods-brand/my-follow", q -> {
            JsonArray l = new JsonArray();
            for (JsonObject f : db().by("brandFollows", "userId", J.s(q.me(), "id"))) l.add(brand(db().find("brands", J.s(f, "brandId")), q.uid()));
            // without followed brands the hot ones are offered
            if (l.size() == 0) for (JsonObject b : db().by("brands", "hot", "1")) l.add(brand(b, q.uid()));
            return J.o("type", db().count("brandFollows", "userId", q.uid()) > 0 ? "1" : "0", "list", l);
        });
        on("GET", "app/goods-brand/host-list", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : db().by("brands", "hot", "1")) l.add(brand(b, q.uid()));
            return J.pageInfo(l, 1, Math.max(1, l.size()));
        });
        on("GET", "app/goods/series/{id}", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : db().by("series", "brandId", q.s("id"))) out.add(series(s));
            return out;
        });

        // ---- goods search (v1 body, v2 filter groups, count)
        on("POST", "app/goods", q -> {
            JsonObject r = result(q, search(q));
            for (JsonElement e : r.getAsJsonArray("goodVOs")) imagePath(e.getAsJsonObject().getAsJsonObject("goodInfo"));
            return r;
        });
        on("POST", "app/goods/v2", q -> result(q, search(q)));
        on("POST", "app/goods-count", q -> String.valueOf(search(q).size()));
        on("GET", "app/search/goods", q -> {
            List<JsonObject> l = search(q);
            JsonArray data = new JsonArray();
            for (JsonObject g : J.page(l, q.page(), q.size())) data.add(imagePath(goodInfo(g)));
            return J.o("page", q.page(), "size", q.size(), "total", l.size(), "data", data);
        });
    }

    /** The v1 goods search and the search box answer image paths on this server; their lists put the server before them. */
    private static JsonObject imagePath(JsonObject info) {
        info.addProperty("imageDefault", J.s(info, "imageDefault").replace(BackendServer.baseUrl(), ""));
        return info;
    }

    // ---------------------------------------------------------------- views

    static JsonArray banners(String position) {
        JsonArray out = new JsonArray();
        for (JsonObject b : db().t("banners")) {
            if (position.isEmpty() || position.equals(J.s(b, "position"))) {
                JsonObject c = J.copy(b);
                if (c.has("detail") && !c.get("detail").isJsonPrimitive()) c.addProperty("detail", c.get("detail").toString());
                out.add(c);
            }
        }
        return out;
    }

    static JsonObject brand(JsonObject b, String uid) {
        String id = J.s(b, "id");
        return J.copy(b, "logo", J.s(b, "brandLogo"), "follow", db().first("brandFollows", "userId", uid, "brandId", id) == null ? "0" : "1",
                "seriesCount", String.valueOf(db().count("series", "brandId", id)),
                "skuCount", String.valueOf(db().count("goods", "brandId", id)), "seriesInfo", new JsonArray(),
                "goodsBrandTagsRelVos", new JsonArray());
    }

    static JsonObject series(JsonObject s) {
        JsonObject b = db().find("brands", J.s(s, "brandId"));
        return J.copy(s, "brand", b == null ? null : J.pick(b, new String[]{"id", "brandName", "brandNameNative", "brandLogo", "hot"}),
                "brandName", J.s(b, "brandName"), "brandNameNative", J.s(b, "brandNameNative"),
                "skuCount", String.valueOf(db().count("goods", "seriesId", J.s(s, "id"))), "parentId", "0", "childSeries", new JsonArray());
    }

    private static JsonObject brandCollection() {
        Map<String, JsonArray> letters = new LinkedHashMap<>();
        JsonArray all = new JsonArray();
        JsonArray teams = new JsonArray();
        for (JsonObject seed : sorted(db().t("brands"), "letter", false)) {
            // the app reads a brand's hot flag here as "true"/"false"
            JsonObject b = J.copy(seed, "hot", "1".equals(J.s(seed, "hot")) ? "true" : "false");
            all.add(b);
            letters.computeIfAbsent(J.s(b, "letter").toUpperCase(), k -> new JsonArray()).add(b);
        }
        JsonObject o = J.o("brandList", all, "unlimited", J.arr(J.o("id", "", "brandName", "Unlimited", "brandNameNative", "不限")));
        int index = 0;
        for (Map.Entry<String, JsonArray> e : letters.entrySet()) {
            o.add("brands" + e.getKey(), e.getValue());
            teams.add(J.o("keyWord", e.getKey(), "title", e.getKey(), "brandList", e.getValue(), "firstIndexInTotal", index));
            index += e.getValue().size();
        }
        o.add("brandTeamList", teams);
        return o;
    }

    /** The filter attributes of the seed ("filters": key, name, values) in the app's three shapes. */
    private static JsonArray searchTags() {
        JsonArray out = new JsonArray();
        out.add(J.o("id", "price", "title", "价格", "type", "TAG_TYPE_PRICE", "defaultValueName", "不限", "values", values("priceRanges")));
        for (JsonElement e : (JsonArray) db().blob("filters")) {
            JsonObject f = e.getAsJsonObject();
            JsonArray vs = new JsonArray();
            for (String v : J.strs(f, "values")) vs.add(J.o("id", v, "name", v));
            out.add(J.o("id", J.s(f, "key"), "title", J.s(f, "name"), "type", "TAG_TYPE_ATTR", "defaultValueName", "不限", "values", vs));
        }
        return out;
    }

    private static JsonArray values(String blob) {
        JsonArray vs = new JsonArray();
        for (JsonElement e : (JsonArray) db().blob(blob)) vs.add(J.o("id", J.s(e.getAsJsonObject(), "value"), "name", J.s(e.getAsJsonObject(), "name")));
        return vs;
    }

    /** v1 tabs as SearchFilterActivity reads them: a "brand" tab, a "price" tab (groups by price id), attribute groups. */
    private static JsonArray filtersV1() {
        JsonArray tabs = new JsonArray();
        JsonArray price = new JsonArray();
        JsonArray attrs = new JsonArray();
        for (JsonObject g : groups()) {
            String type = J.s(g, "type");
            if (type.equals("series")) continue;
            JsonObject group = v1Group(g, type.equals("officialPrice") ? "public-china-price" : type);
            if (type.equals("brand")) tabs.add(J.o("name", "品牌", "type", "brand", "child", J.arr(group)));
            else if (type.equals("officialPrice")) {
                price.add(group);
                JsonObject second = v1Group(g, "second-hand-price");
                second.addProperty("groupName", "二手价");
                price.add(second);
            } else attrs.add(group);
        }
        tabs.add(J.o("name", "价格", "type", "price", "child", price));
        tabs.add(J.o("name", "筛选", "type", "filter", "child", attrs));
        return tabs;
    }

    private static JsonObject v1Group(JsonObject g, String groupId) {
        JsonArray data = new JsonArray();
        for (JsonElement i : J.a(g, "data")) {
            JsonObject it = i.getAsJsonObject();
            data.add(J.o("labelId", groupId, "labelName", J.s(it, "labelName"), "labelValue", J.a(it, "labelValue")));
        }
        return J.o("groupId", groupId, "groupName", J.s(g, "name"), "spanCount", 3, "hasMore", data.size() > 6, "data", data);
    }

    private static JsonArray filtersV2() {
        JsonArray out = new JsonArray();
        for (JsonObject g : groups()) out.add(g);
        return out;
    }

    private static List<JsonObject> groups() {
        List<JsonObject> out = new ArrayList<>();
        JsonArray brands = new JsonArray();
        for (JsonObject b : db().t("brands")) brands.add(item(J.s(b, "brandNameNative"), J.s(b, "brandNameNative"), "brand"));
        out.add(J.o("name", "品牌", "type", "brand", "spanCount", 3, "data", brands));
        JsonArray series = new JsonArray();
        for (JsonObject s : db().t("series")) series.add(item(J.s(s, "seriesNameNative"), J.s(s, "seriesNameNative"), "series"));
        out.add(J.o("name", "系列", "type", "series", "spanCount", 3, "data", series));
        JsonArray prices = new JsonArray();
        for (JsonElement e : (JsonArray) db().blob("priceRanges")) prices.add(item(J.s(e.getAsJsonObject(), "name"), J.s(e.getAsJsonObject(), "value"), "officialPrice"));
        out.add(J.o("name", "公价", "type", "officialPrice", "spanCount", 3, "data", prices));
        for (JsonElement e : (JsonArray) db().blob("filters")) {
            JsonObject f = e.getAsJsonObject();
            JsonArray data = new JsonArray();
            for (String v : J.strs(f, "values")) data.add(item(v, v, J.s(f, "key")));
            out.add(J.o("name", J.s(f, "name"), "type", J.s(f, "key"), "spanCount", 3, "data", data));
        }
        return out;
    }

    private static JsonObject item(String name, String value, String type) {
        return J.o("labelName", name, "labelValue", J.arr(value), "type", type);
    }

    /** Goods info as the lists parse it: names, prices, brand and series, attributes. */
    static JsonObject goodInfo(JsonObject g) {
        if (g == null) return new JsonObject();
        JsonObject b = db().find("brands", J.s(g, "brandId"));
        JsonObject s = db().find("series", J.s(g, "seriesId"));
        JsonArray attrs = new JsonArray();
        for (Map.Entry<String, JsonElement> e : J.obj(g, "attrs").entrySet()) {
            attrs.add(J.o("id", e.getKey(), "name", filterName(e.getKey()), "labels", J.arr(J.o("id", e.getKey(), "name", filterName(e.getKey()),
                    "value", e.getValue().isJsonArray() ? String.join("、", J.strs(J.obj(g, "attrs"), e.getKey())) : e.getValue().getAsString()))));
        }
        JsonObject bi = b == null ? new JsonObject() : brand(b, "");
        JsonObject si = s == null ? new JsonObject() : series(s);
        return J.copy(g, "goodsId", J.s(g, "id"), "brandInfo", bi, "brand", bi, "seriesInfo", si, "series", si,
                "brandName", J.s(b, "brandName"), "brandNameNative", J.s(b, "brandNameNative"),
                "seriesName", J.s(s, "seriesName"), "seriesNameNative", J.s(s, "seriesNameNative"),
                "sourceCount", String.valueOf(db().count("goodsSources", "goodsId", J.s(g, "id"))),
                "attributes", attrs, "goodPrices", J.a(g, "prices"), "prices", J.a(g, "prices"));
    }

    static String filterName(String key) {
        for (JsonElement e : (JsonArray) db().blob("filters")) if (J.s(e.getAsJsonObject(), "key").equals(key)) return J.s(e.getAsJsonObject(), "name");
        return key;
    }

    /** One row of a goods result (SearchResult / Model GoodVOsBean). */
    static JsonObject goodVO(JsonObject g, String uid) {
        String id = J.s(g, "id");
        List<String> brief = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : J.obj(g, "attrs").entrySet()) if (e.getValue().isJsonPrimitive()) brief.add(e.getValue().getAsString());
        return J.o("id", id, "itemId", id, "type", "GOODS", "officialPrice", J.s(g, "officialPrice"), "predict", J.s(g, "secondHandPrice"),
                "briefAttributes", String.join(" ", brief), "brandEqCount", String.valueOf(db().count("goods", "brandId", J.s(g, "brandId"))),
                "enquiryCount", String.valueOf(db().count("enquiries", "goodsId", id)),
                "trace", db().first("tracks", "userId", uid, "goodsId", id) == null ? "0" : "1", "goodInfo", goodInfo(g));
    }

    private static JsonObject result(Req q, List<JsonObject> l) {
        JsonArray vos = new JsonArray();
        for (JsonObject g : J.page(l, q.page(), q.size())) vos.add(goodVO(g, q.uid()));
        return J.o("goodVOs", vos, "totalCount", String.valueOf(l.size()));
    }

    /** Goods matching a search body: keyword, v1 ids, ranges and attributes, v2 groups; sorted. */
    static List<JsonObject> search(Req q) {
        String kw = q.s("keyword").toLowerCase();
        Set<String> brands = new HashSet<>(q.list("brandIds"));
        brands.addAll(q.list("brand"));
        if (!q.s("brandId").isEmpty()) brands.add(q.s("brandId"));
        Set<String> series = new HashSet<>(q.list("seriesIds"));
        series.addAll(q.list("series"));
        if (!q.s("seriesId").isEmpty()) series.add(q.s("seriesId"));
        Map<String, Set<String>> attrs = new LinkedHashMap<>();
        for (JsonElement e : (JsonArray) db().blob("filters")) {
            String k = J.s(e.getAsJsonObject(), "key");
            if (!q.list(k).isEmpty()) attrs.put(k, new HashSet<>(q.list(k)));
        }
        for (String a : q.list("attributes")) {
            JsonObject o = new JsonParser().parse(a).getAsJsonObject();
            attrs.computeIfAbsent(J.s(o, "labelId"), k -> new HashSet<>()).addAll(J.strs(o, "valueIds"));
        }
        List<String> official = new ArrayList<>(q.list("officialPriceRanges"));
        official.addAll(q.list("officialPrice"));
        List<String> second = q.list("secondhandPriceRanges");
        List<String> rate = q.list("preservationRateRanges");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : db().t("goods")) {
            JsonObject b = db().find("brands", J.s(g, "brandId"));
            JsonObject s = db().find("series", J.s(g, "seriesId"));
            String text = (J.s(g, "goodName") + " " + J.s(g, "goodNameNative") + " " + J.s(g, "alias") + " " + J.s(b, "brandName") + " "
                    + J.s(b, "brandNameNative") + " " + J.s(s, "seriesNameNative") + " " + J.s(s, "seriesName")).toLowerCase();
            if (!kw.isEmpty() && !text.contains(kw)) continue;
            // the used-price tabs: TYPE1 (追踪) the caller's tracked watches, TYPE2 (热门) all, most searched first
            if ("TYPE1".equals(q.s("type")) && db().first("tracks", "userId", q.uid(), "goodsId", J.s(g, "id")) == null) continue;
            // v1 sends ids, the v2 filter groups (and the watch page's links) native names
            if (!brands.isEmpty() && !brands.contains(J.s(g, "brandId")) && !brands.contains(J.s(b, "brandNameNative"))
                    || !series.isEmpty() && !series.contains(J.s(g, "seriesId")) && !series.contains(J.s(s, "seriesNameNative"))) continue;
            if (!inRanges(J.d(g, "officialPrice"), official) || !inRanges(J.d(g, "secondHandPrice"), second)
                    || !inRanges(J.d(g, "preservationRate"), rate)) continue;
            boolean ok = true;
            for (Map.Entry<String, Set<String>> e : attrs.entrySet()) {
                JsonElement v = J.obj(g, "attrs").get(e.getKey());
                List<String> have = new ArrayList<>();
                if (v != null) {
                    if (v.isJsonArray()) have.addAll(J.strs(J.obj(g, "attrs"), e.getKey()));
                    else have.add(v.getAsString());
                }
                boolean any = false;
                for (String want : e.getValue()) {
                    for (String h : have) any |= h.equals(want) || isRange(want) && inRanges(parse(h), java.util.Collections.singletonList(want));
                }
                ok &= any;
            }
            if (ok) out.add(g);
        }
        String sort = q.s("sort").toLowerCase();
        if (sort.contains("price")) return sorted(out, sort.contains("second") ? "secondHandPrice" : "officialPrice", sort.contains("desc"));
        if (sort.startsWith("sourcecount")) {
            Comparator<JsonObject> bySources = Comparator.comparingInt(g -> db().count("goodsSources", "goodsId", J.s(g, "id")));
            out.sort(sort.contains("desc") ? bySources.reversed() : bySources);
            return out;
        }
        return sorted(out, "searchCount", true);
    }

    static List<JsonObject> sorted(List<JsonObject> l, String key, boolean desc) {
        List<JsonObject> c = new ArrayList<>(l);
        Comparator<JsonObject> cmp = key.equals("letter") ? Comparator.comparing(o -> J.s(o, key)) : Comparator.comparingDouble(o -> J.d(o, key));
        c.sort(desc ? cmp.reversed() : cmp);
        return c;
    }

    private static final Pattern NUM = Pattern.compile("(\\d+(?:\\.\\d+)?)(万|w|k)?", Pattern.CASE_INSENSITIVE);

    private static boolean isRange(String s) {
        return s.matches(".*\\d.*") && (s.contains("-") || s.contains(",") || s.contains("以") || s.contains("~"));
    }

    private static double parse(String s) {
        Matcher m = NUM.matcher(s);
        return m.find() ? Double.parseDouble(m.group(1)) : 0;
    }

    /** Ranges as the app writes them: "0-50000", "1万-5万", "5万以下", "50万以上", "10,20". */
    static boolean inRanges(double v, List<String> ranges) {
        if (ranges.isEmpty()) return true;
        for (String r : ranges) {
            List<Double> n = new ArrayList<>();
            Matcher m = NUM.matcher(r);
            while (m.find()) {
                double x = Double.parseDouble(m.group(1));
                if (m.group(2) != null) x *= m.group(2).equals("万") || m.group(2).equalsIgnoreCase("w") ? 10000 : 1000;
                n.add(x);
            }
            if (n.isEmpty()) return true;
            double lo = n.get(0), hi = n.size() > 1 ? n.get(1) : Double.MAX_VALUE;
            if (n.size() == 1 && (r.contains("以下") || r.contains("内"))) {
                hi = lo;
                lo = 0;
            }
            if (v >= lo && v <= hi) return true;
        }
        return false;
    }
}
