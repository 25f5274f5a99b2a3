/*
 * Maps request URLs to readable labels for debug HTTP logging. A static initializer fills one
 * shared map of URL fragments to labels when the class is first initialized. getApiAlias then
 * scans every fragment, keeps each one found anywhere in the given string, and returns the label
 * of the longest, or a fixed fallback label when none match. Matching is by substring, so a short
 * general key labels any URL that has no longer, more specific entry.
 */
package com.cydanix.watch.debug.http;

import com.cydanix.zilib.log.XLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiAliasStore {

    /**
     * Keys are URL fragments and values are display labels. loadAliases fills it and getApiAlias
     * reads it. A second put on the same key would replace the earlier label.
     */
    public static Map<String, String> aliases = new HashMap<>();

    static {
        // Runs once, when the class is initialized, so the map is already full before the first
        // lookup reads it.
        loadAliases();
    }

    /**
     * Returns null only for null input. Otherwise it returns either the label stored for the
     * best-matching key or the fallback label.
     */
    public static String getApiAlias(String api) {
        if (api == null) {
            return null;
        }
        // Collects every key found in the URL, not just the first one. General keys such as
        // app/goods also occur inside longer URLs that have their own, more specific entry.
        List<String> searchKeys = new ArrayList<>();
        XLog.debugTagged("WatchDa", "HttpApiStore getApiAlias:" + api);
        for (String key : aliases.keySet()) {
            // A case-sensitive substring test that matches anywhere in the string. Host, leading
            // slashes and any surrounding query text do not stop a match. A key such as
            // /geocoder?output=json matches only when its query part appears as written.
            if (api.contains(key)) {
                searchKeys.add(key);
            }
        }

        // The longest matching key wins.
        String aliasKey = null;
        if (!searchKeys.isEmpty()) {
            aliasKey = searchKeys.get(0);
            int maxLen = 0;
            // For example, a URL ending in app/user-subjects/page/expired yields four candidates:
            // app/user-subjects (17 chars), app/user-subjects/ (18), app/user-subjects/page (22)
            // and app/user-subjects/page/expired (30). The 30-char key wins. Only a strictly
            // longer key replaces the current choice, so among keys of equal length the first one
            // reached in HashMap iteration order is kept, and that order is unspecified.
            for (int i = 0; i < searchKeys.size(); i++) {
                String key = searchKeys.get(i);
                if (maxLen < key.length()) {
                    maxLen = key.length();
                    aliasKey = key;
                }
            }
        }

        // aliasKey is still null only when no key is contained in api.
        if (aliasKey == null) {
            // Fixed label returned for any URL that contains none of the keys.
            return "未知API";
        } else {
            // The chosen key came from this map's own key set, so the lookup finds its label.
            return aliases.get(aliasKey);
        }
    }

    /**
     * Entries are only ever added here, never removed. Order of insertion does not affect
     * matching, because getApiAlias picks by length. A key ending in a slash matches a path with
     * any id appended, as app/goods-brand/ does for a brand detail URL.
     */
    private static void loadAliases() {
        aliases.put("app/user/getSign", "获取COS签名");
        aliases.put("app/sendSms", "发送短信验证码");
        aliases.put("app/tokens", "用户Token登录");
        aliases.put("app/userLoginOut", "用户退出登录");
        aliases.put("app/getSysParam", "获取版本信息等参数");
        aliases.put("app/user/getUserInfo", "获取用户信息");
        aliases.put("app/goods/searchConditions", "获取所有搜索条件(旧寻表)");
        aliases.put("app/imgRecognition", "图片识别");
        // app/goods is contained in app/goods-count, app/goods/series/ and similar URLs, so it
        // only labels URLs that no longer key covers. For a URL ending in app/goods-count, this
        // 9-char key loses to app/goods-count (15).
        aliases.put("app/goods", "搜索表款列表");
        aliases.put("app/goods-count", "获取表款个数");
        aliases.put("app/user/getSystemAvatar-count", "获取系统默认头像列表");
        aliases.put("app/user/saveUserAvatar", "保存用户头像");
        aliases.put("app/user/saveUserInfo", "保存用户信息");
        aliases.put("app/userEnquiry/getMyEnquiryList", "我的询价列表");
        aliases.put("app/userEnquiry/getMyEndEnquiryList", "我的询价列表(已结束)");
        aliases.put("app/follow/getFollowGoods", "我的关注表款列表");
        aliases.put("app/sku/skuDetail", "SKU详情");
        aliases.put("app/GoodsSource/getOpenGoodsSourceInfo", "公开的货源列表");
        aliases.put("app/GoodsSource/getNewOpenGoodsSourceInfo", "(新)公开的货源列表");
        aliases.put("app/bizPrice/getBizPriceInfoList", "收到的报价列表");
        aliases.put("app/bizPrice/getAcceptPriceList", "接受的报价列表");
        aliases.put("app/bizPrice/checkNewBizPriceInfo", "(新)接受的报价列表");
        aliases.put("app/userEnquiry/acceptGoodsPrice", "接受一个报价");
        aliases.put("app/bizPrice/noInterestPrice", "对报价不感兴趣");
        aliases.put("app/userEnquiry/endEnquiryPrice", "用户结束询价");
        aliases.put("app/userEnquiry/openEnquiry", "用户开启询价");
        aliases.put("app/userEnquiry/getHistoryEnquiryList", "用户询价历史记录");
        aliases.put("app/userEnquiry/refreshEnquiry", "用户刷新询价");
        aliases.put("app/follow/onFollowGoods", "关注一个表款");
        aliases.put("app/follow/cancelFollowGoods", "取消关注一个表款");
        aliases.put("app/userEnquiry/remindBizSourcePrice", "提醒商家报价");

        // 创作中心
        aliases.put("app/ugc/addUserUgc", "发表UGC");
        aliases.put("app/ugc/userUgcList", "获取 UGC列表");
        aliases.put("app/pgc/userPgcList", "获取 PGC列表");
        aliases.put("app/pgc/userPgcDetail", "获取 PGC详情");
        aliases.put("app/create/coverCreateList", "获取封面创作列表(PGC)");
        aliases.put("app/create/mySelfFollowCreateList", "我关注的创作列表");
        aliases.put("app/create/recommend-creation", "推荐的创作列表");
        aliases.put("app/create/auto-recommend-creation", "自动推荐的创作列表");
        aliases.put("app/ugc/myselfUgcList", "我发布的UGC列表");
        aliases.put("app/create/laudCreateList", "我点赞的创作");
        aliases.put("app/ugc/userCommentList", "获取 UGC的评论列表");
        aliases.put("app/ugc/addUserComment", "发表评论");
        aliases.put("app/ugc/addSonComment", "发表 子评论");
        aliases.put("app/ugc/updateUgcLaud", "对UGC 点赞/取消点赞");
        aliases.put("app/ugc/updatePgcLaud", "对PGC 点赞/取消点赞");
        aliases.put("app/ugc/delUserComment", "删除评论");
        aliases.put("app/ugc/delUserUgc", "删除UGC");
        aliases.put("app/ugc/getUserMsgList", "获取我的消息列表");

        aliases.put("app/user/getUserMsgList", "我收到的消息列表");
        aliases.put("app/user/getMyselfFollowList", "我关注的用户列表");
        aliases.put("app/user/getFollowMeList", "关注我的用户列表");
        aliases.put("app/user/addUserFollow", "关注用户");
        aliases.put("app/user/cancelUserFollow", "取消关注用户");
        aliases.put("app/create/mainUserInfo", "获取用户信息");
        aliases.put("app/create/mainCreateList", "获取用户的创作列表");

        // The trailing slash means this key needs a brand id or further segment after series in
        // the URL.
        aliases.put("app/goods/series/", "获取手表系列(根据品牌ID)");
        aliases.put("app/watch-video/save", "(图片识别)提交腕表信息");

        aliases.put("app/user/user-tip-off", "举报(UGCWrapper/PGC/评论)");
        aliases.put("app/user/user-tip-off/category", "获取举报类别列表");
        aliases.put("cms/goods/keyword/list", "获取推荐关键字列表");

        aliases.put("app/huilv/list", "获取对人民币汇率列表");

        aliases.put("app/user/recommend-user", "推荐用户");

        aliases.put("app/account/registry", "注册");
        aliases.put("app/account/update", "更新用户信息");
        aliases.put("app/account/sendCode", "发送短信验证码");
        aliases.put("app/account/login", "登录");

        aliases.put("app/account/forget", "忘记密码");

        aliases.put("app/user-subjects/page", "获取话题列表");
        // Contained in every other app/user-subjects key, so it labels only the bare path or paths
        // that no longer topic key covers.
        aliases.put("app/user-subjects", "获取(简易)话题列表(在发布UGC时)");
        aliases.put("app/user-subjects/page/expired", "获取已过期的话题列表");
        aliases.put("app/user-subjects/page/recommend", "获取推荐的话题列表");
        // Labels a topic detail URL with an id after the slash. The longer /page, /all and
        // /default-subject keys win over it for those paths, because each of them also contains
        // this fragment.
        aliases.put("app/user-subjects/", "获取话题详情");
        aliases.put("app/ugc/list-by-user-subjectid", "获取话题相关的UGC列表");
        aliases.put("app/user-subjects/default-subject", "获取默认的话题");

        aliases.put("app/user/account-info", "获取用户当前总余额（活动）");
        aliases.put("app/user/task-detail", "获取用户登录天数（活动）");
        aliases.put("app/user-task-detail/update-show-red-package", "登录七天已显示通知后端");

        aliases.put("app/share/config/android", "获取android 微信公众平台Key和Value");

        aliases.put("common/ui/search", "获取寻表筛选条件");
        aliases.put("app/goods-brand-tags/list", "获取品牌馆标签");
        aliases.put("app/goods-brand/tags/", "根据标签获取品牌");
        aliases.put("app/goods-brand/", "手表品牌详情");
        // Contains app/goods-brand/ (16 chars), so a follow URL gets this 22-char label instead of
        // the brand detail one.
        aliases.put("app/goods-brand/follow", "关注品牌");
        // contains treats the braces as literal text, not as a pattern, so this key matches only a
        // URL holding those exact characters.
        aliases.put("app/goods-brand/{brandId}/brand-ugc", "表款相关动态");
        aliases.put("app/goods-brand/brand-pgc", "表款相关PGC(精选)");
        aliases.put("app/pgc/list-by-tag", "标签下的pgc");
        aliases.put("app/user-subjects/count-by-tag/", "标签对应的数量");
        aliases.put("app/pgc/page", "(品牌)相关的pgc");
        aliases.put("app/create/hot-label", "热门标签");

        aliases.put("app/goods-brand/my-follow", "关注的品牌");
        aliases.put("app/goods-brand/host-list", "热门品牌列表");

        aliases.put("app/user-goods-source/options", "货源选项(雾)");
        aliases.put("app/user-goods-source", "用户货源新增");
        // Starts with a slash and includes the query string, so the whole fragment must appear in
        // this exact form.
        aliases.put("/geocoder?output=json", "根据经纬度获取城市");
        aliases.put("app/user-goods-source-publish/my", "我的货源(发布中/已撤销)");
        aliases.put("app/user-goods-source-publish/{userGoodsSourcePublishId}/refurbish", "卖表刷新货源");
        aliases.put("app/user-goods-source-publish/{userGoodsSourcePublishId}/revoke", "卖表撤销货源");
        aliases.put("app/user-goods-source/count-by-goods-id", "表款下的货源数量");
        aliases.put("app/user-goods-source/{userGoodsSourceId}/pre-price", "用户货源预报价列表");
        aliases.put("app/user-goods-source-publish/{userGoodsSourceId}/current-publish", "当前发布货源详情");
        aliases.put("app/user-goods-source-publish/{userGoodsSourceId}/pre-price", "对应货源的报价记录(对应原型联系记录)");
        aliases.put("app/biz/shop/", "店铺信息");

        aliases.put("app/account/check-phone", "校验手机不能为空");
        aliases.put("app/account/sendCodeForBack", "后台发送验证码");
        aliases.put("app/address/all", "全部城市");
        aliases.put("app/address/hot", "热门(地区?)");
        aliases.put("app/user-goods-source-publish/my-count", "我的货源数量(发布中/已撤销)");
        aliases.put("app/biz/bizUser/my-contact-biz", "我联系的商家");
        aliases.put("app/user-goods-source/statistics", "我的卖表统计");
        aliases.put("app/user-repel/page", "黑名单");
        aliases.put("app/user-repel/delete/", "删除黑名单");

        aliases.put("app/easemob/session-lively", "环信会话建立");
        aliases.put("app/easemob/session-quit", "环信会话退出");

        aliases.put("app/search/pgc", "搜索PGC");
        aliases.put("app/search/ugc", "搜索UGC");
        aliases.put("app/search/special-sale-goods", "搜索卖场");
        aliases.put("app/search/goods", "搜索WATCH");

        aliases.put("app/social/wechat/android/", "微信登录terminal");
        aliases.put("app/social/wechat/registry", "微信绑定手机");

        aliases.put("common/area/area-list", "国家/地区代码");
        aliases.put("app/account/phone-login-registry", "新版登录注册");

        aliases.put("app/user-subjects/all", "全部话题");
        aliases.put("app/sys-banner/list","开屏广告");
        aliases.put("app/sys-banner/ss-research","赴港攻略");

        aliases.put("app/special-sale-volume/laud-non-count", "没有获得点赞的折扣券数量");
        aliases.put("app/special-sale-volume/shop/page/", "已领取折扣券的店铺列表");

        aliases.put("app/special-sale/status/", "获取特卖场列表");
        aliases.put("app/special-sale-goods/special-sale-scene-id/", "卖场的货源列表");
        // Shares its label with the scene-id key above. The leading slash makes this fragment one
        // character longer than the same path without it.
        aliases.put("/app/special-sale-goods/page", "卖场的货源列表");
        aliases.put("app/special-sale-goods/id/", "货源的详细信息");

        aliases.put("app/special-sale-goods-quote", "对货源出价");
        aliases.put("app/special-sale-goods/brand-list/special-sale-scene-id/", "专场包含的品牌列表");
        aliases.put("app/special-sale-goods/sex-list/special-sale-scene-id/", "专场包含的性别列表");
        aliases.put("app/special-sale-goods/movement-list/special-sale-scene-id/", "专场包含的机芯列表");
        aliases.put("app/special-sale-goods/series-list/special-sale-scene-id/", "专场包含的系列列表");

        aliases.put("app/special-sale-volume/obtain/special-sale-goods-id/", "领取贵宾券");
        aliases.put("app/special-sale-volume/page/", "获取我所有的交易券码");
        aliases.put("app/special-sale-volume/abandon/id/", "放弃交易券码");
        aliases.put("app/special-sale-volume/qr-code/id/", "获取二维码图片");
        aliases.put("app/special-sale-volume/amount/special-sale-goods-id/", "获取可领取的贵宾券数量");
        aliases.put("app/special-sale-volume/id/", "获取贵宾券详情");
        // Matched wherever this segment appears, under any preceding path.
        aliases.put("/defail-for-share", "获取贵宾券分享活动数据");

        aliases.put("app/index", "获取首页数据(banner及其它数据)");
        aliases.put("app/special-sale/id/", "获取特卖专场详情");
        aliases.put("/app/special-sale-brand/recommend/size/", "获取首页推荐品牌列表");
        aliases.put("app/search/special-sale-goods/random/", "推荐货源列表(搜索卖场/货源详情)");
        aliases.put("app/ugc/userUgcDetail", "获取UGC详情");
        aliases.put("app/user-repel/add", "屏蔽用户");

        aliases.put("app/special-sale-collect/", "收藏/删除 网购商品");
        // Both this key and the page key below contain app/special-sale-collect/, so each beats
        // the shorter collect key on its own path.
        aliases.put("app/special-sale-collect/clear", "清理无效网购商品");
        aliases.put("app/special-sale-collect/page/", "获取收藏的网购商品列表");

    }

}
