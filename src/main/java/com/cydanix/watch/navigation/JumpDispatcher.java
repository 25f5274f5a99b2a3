/*
 * Turns server-supplied jump descriptions into screen launches inside the app. dispatchJumpAction
 * routes on a JumpAction's name and reads its Params, while dispatchBanner routes on a
 * HomeBannerModel's type and its parsed detail. Both paths share the same opener helpers. Plain
 * pages go through ActivityNavigator2, PageLauncher or IntentBuilder. Sale and share requests call
 * into MarchMainActivity only when the given activity is one, and do nothing otherwise. Sale-like
 * requests choose their target with SourceTypeHelper's discount, quote and online-shopping checks,
 * and the class keeps no state between calls.
 */
package com.cydanix.watch.navigation;

import android.app.Activity;
import android.text.TextUtils;

import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.model.layout.JumpAction;
import com.cydanix.watch.data.model.layout.Params;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.ui.home.dongbiaodi.goodcollection.GoodsCollectionActivity;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.social.subject.SocialAllSubjectActivity;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;
import com.google.gson.Gson;

/**
 * Handle jump operation.
 */
public class JumpDispatcher {

    /**
     * The TYPE_ values are compared with String.equals, so matching is exact and case-sensitive; a
     * name that matches none of the branches below is dropped with no effect.
     */
    public static final String TYPE_NONE = "NONE";
    public static final String TYPE_URL = "URL";
    public static final String TYPE_SPECIAL_SALE = "SPECIAL_SALE";
    public static final String TYPE_PGC = "PGC";
    public static final String TYPE_UGC = "UGC";
    public static final String TYPE_SHARE = "SHARE";
    public static final String TYPE_TOPIC_INDEX = "TOPIC_INDEX";
    public static final String TYPE_TOPIC_DETAIL = "TOPIC_DETAIL";

    // Tab
    public static final String TYPE_TAB_FOLLOW = "TAB_FOLLOW";
    public static final String TYPE_TAB_INDEX = "TAB_INDEX";
    public static final String TYPE_TAB_SPECIAL = "TAB_SPECIAL";
    public static final String TYPE_TAB_SHOP = "TAB_SHOP";
    public static final String TYPE_TAB_VIDEO = "TAB_VIDEO";

    public static final String TYPE_MINE = "MINE";
    public static final String TYPE_FORUM = "FORUM";
    public static final String TYPE_AI_PAGE = "AI_PAGE";
    public static final String TYPE_AI_LEARN = "AI_LEARN";
    public static final String TYPE_MY_OFFLINE_COUPON = "MY_OFFLINE_COUPON";
    public static final String TYPE_MY_ONLINE_COUPON = "MY_ONLINE_COUPON";
    public static final String TYPE_SPECIAL_VIDEO = "SPECIAL_VIDEO";

    public static final String TYPE_GOODS_DETAIL = "GOODS_DETAIL";
    public static final String TYPE_GOODS_GROUP = "GOODS_GROUP";
    public static final String TYPE_MY_COIN = "MY_COIN";

    private static final String LOG_TAG = "Jumper";

    /**
     * Null counts as NONE here, while isShare returns false for null.
     */
    public static boolean isNone(String tab) {
        return (tab == null || tab.equals(TYPE_NONE));
    }

    public static boolean isShare(String tab) {
        return tab != null && tab.equals(TYPE_SHARE);
    }

    /**
     * Returns silently when the action, its name or its params are null, or when the name is NONE.
     * Params must be non-null even for types that never read them; for example, TAB_SHOP with null
     * params opens nothing, but with any params it reaches JumpTabHelper.jumpToTab(activity,
     * "TAB_SHOP").
     */
    public static void dispatchJumpAction(Activity activity, JumpAction jumpAction) {
        if (jumpAction == null) {
            return;
        }

        String tab = jumpAction.getName();
        if (tab == null) {
            return;
        }
        if (tab.equals(TYPE_NONE)) {
            return;
        }

        Params params = jumpAction.getParams();
        if (params == null) {
            return;
        }

        XLog.infoTagged("WatchDa", "--------------- jumpAction begin ");

        // Logs the whole action serialized by Gson at debug level, between the begin and end
        // markers.
        XLog.debug(new Gson().toJson(jumpAction));
        XLog.infoTagged("WatchDa", "--------------- jumpAction end ");

        if (tab.equals(TYPE_URL)) {
            String url = params.getValue();
            openMarketPage(activity, url, "");

        } else if (tab.equals(TYPE_PGC)) {
            // A PGC action must carry a non-null pgc property, since getPgc() is dereferenced
            // directly; the same holds for ugc below.
            String id = params.getPgc().getId();
            openPgcDetail(activity, id);
        } else if (tab.equals(TYPE_UGC)) {
            String id = params.getUgc().getId();
            openUgcPage(activity, id);
        } else if (tab.equals(TYPE_SPECIAL_SALE)) {
            // Brand may be null, which means no brand filter; sale must be non-null because
            // jumpSale reads its type first.
            Params.JumpProperty sale = params.getSale();
            Params.JumpProperty brand = params.getBrand();
            jumpSale(activity, sale, brand);
        }

        else if (tab.equals(TYPE_SHARE)) {
            // A null share property is ignored inside showPropertyInMarch.
            Params.JumpProperty share = params.getShare();
            showPropertyInMarch(activity, share);
        } else if (tab.equals(TYPE_TOPIC_INDEX)) {
            openAllSubjects(activity);
        } else if (tab.equals(TYPE_TOPIC_DETAIL)) {
            String id = params.getValue();
            openTopicDetail(activity, id);
        }

        // Mine
        else if (tab.equals(TYPE_MINE)) {
            // MINE, AI_PAGE and FORUM go to jumpToTabByAction, whereas the TAB_ names below go to
            // jumpToTab.
            JumpTabHelper.jumpToTabByAction(activity, tab);
        } else if (tab.equals(TYPE_AI_PAGE)) {
            JumpTabHelper.jumpToTabByAction(activity, tab);
        } else if (tab.equals(TYPE_FORUM)) {
            JumpTabHelper.jumpToTabByAction(activity, tab);
        }

        // Tab
        else if (tab.equals(TYPE_TAB_FOLLOW)
                || tab.equals(TYPE_TAB_INDEX)
                || tab.equals(TYPE_TAB_VIDEO)
                || tab.equals(TYPE_TAB_SPECIAL)
                || tab.equals(TYPE_TAB_SHOP)) {

            JumpTabHelper.jumpToTab(activity, tab);
        }
        // 特卖视频
        else if (tab.equals(TYPE_SPECIAL_VIDEO)) {
            Params.JumpProperty video = params.getVideo();
            openPropertyPage(activity, video);
        } else if (tab.equals(TYPE_GOODS_DETAIL)) {
            Params.JumpProperty goods = params.getGoods();
            jumpGoodsDetail(activity, goods);
        } else if (tab.equals(TYPE_GOODS_GROUP)) {
            Params.JumpProperty goodsGroup = params.getGoodsGroup();
            openGoodsCollection(activity, goodsGroup);
        } else if (tab.equals(TYPE_MY_COIN)) {

            // The coin and coupon targets go through PageLauncher, which puts a login check in
            // front of each launch.
            PageLauncher.openMyCoin(activity);

        } else if (tab.equals(TYPE_AI_LEARN)) {
            ActivityNavigator.openAssistantMark(activity);
        } else if (tab.equals(TYPE_MY_OFFLINE_COUPON)) {
            PageLauncher.openOfflineCoupons(activity);
        } else if (tab.equals(TYPE_MY_ONLINE_COUPON)) {
            PageLauncher.openNetByFavor(activity);
        } else if (tab.equals("APPSTORE")) {
            String url = params.getValue();
            if (TextUtils.isEmpty(url)) {
                ActivityNavigator2.openAppInMarket(activity);
            } else {
                ActivityNavigator2.openAppStoreDetails(activity, url);
            }
        }
    }

    /**
     * Sale type picks the target. A discount with brand id "B1" calls openMarchFilter(activity,
     * saleId, "B1"), and with no brand it calls clearMarchFilter. Online shopping opens the March
     * home, with the brand when one is present. Quote and any unrecognized type both open the
     * outlet goods list for the sale id. Only a null brand id counts as "no brand" here, so ""
     * still takes the filtered path.
     */
    private static void jumpSale(Activity activity, Params.JumpProperty sale, Params.JumpProperty brand) {
        String brandId = null;

        String type = sale.getType();
        if (brand != null) {
            brandId = brand.getId();
        }

        if (SourceTypeHelper.isDiscount(type)) {
            if (brandId != null) {
                openMarchFilter(activity, sale.getId(), brandId);
            } else {
                clearMarchFilter(activity, sale.getId());
            }

        } else if (SourceTypeHelper.isQuote(type)) {
            openPageById(activity, sale.getId());
        } else if (SourceTypeHelper.isOnlineShopping(type)) {
            if (brandId != null) {
                openMarchHomeWith(activity, brandId);
            } else {
                openMarchHome(activity);
            }
        } else {

            openPageById(activity, sale.getId());
        }
    }

    /**
     * Passes only the property's id on to the player launcher; the property must be non-null.
     */
    private static void openPropertyPage(Activity activity, Params.JumpProperty property) {
        ActivityNavigator2.openDouyinPlayer(activity, property.getId());
    }

    private static void openGoodsCollection(Activity activity, Params.JumpProperty goodsGroup) {

        // Here goodsGroup must be non-null, since it is serialized for the log and then read for
        // the extras.
        XLog.debug(new Gson().toJson(goodsGroup));

        // The group's title and id go to GoodsCollectionActivity as the "TITLE" and "ID_COMMON"
        // extras.
        IntentBuilder.of(activity, GoodsCollectionActivity.class)
                .putExtra("TITLE", goodsGroup.getTitle())
                .putExtra("ID_COMMON", goodsGroup.getId())
                .start();
    }

    /**
     * Hands only the action's name to MarchMainActivity.handleJump; any other activity type is
     * left untouched.
     */
    private static void forwardActionToMarch(Activity activity, JumpAction jumpAction) {
        if (activity instanceof MarchMainActivity) {
            ((MarchMainActivity) activity).handleJump(jumpAction.getName());
        }
    }

    private static void sendActionToMarch(Activity activity, JumpAction jumpAction) {
        if (activity instanceof MarchMainActivity) {
            ((MarchMainActivity) activity).handleJump(jumpAction.getName());
        }
    }

    private static void sendActionToMarchMain(Activity activity, JumpAction jumpAction) {
        if (activity instanceof MarchMainActivity) {
            ((MarchMainActivity) activity).handleJump(jumpAction.getName());
        }
    }

    /**
     * Both a null property and an activity that isn't a MarchMainActivity lead to no action.
     */
    private static void showPropertyInMarch(Activity activity, Params.JumpProperty jumpProperty) {
        if (jumpProperty == null) {
            return;
        }

        if (activity instanceof MarchMainActivity) {
            ((MarchMainActivity) activity).showShare(jumpProperty);
        }
    }

    private static void showMarchMainTab(Activity activity, Params params) {
        if (activity instanceof MarchMainActivity) {
            ((MarchMainActivity) activity).showMainTab();
        }
    }

    /**
     * A null type logs a warning and stops. Online shopping, quote and discount each open their
     * own detail screen, with quote getting a null OutletMarket. Any other type falls back to the
     * same detail screen as discount.
     */
    private static void jumpGoodsDetail(Activity activity, Params.JumpProperty jumpProperty) {
        String type = jumpProperty.getType();
        if (type == null) {
            XLog.warnTagged("WatchDa", "jumpGoodsDetail fail: type is NULL.");
            return;
        }

        if (SourceTypeHelper.isOnlineShopping(type)) {
            ActivityNavigator2.openBuyOnlineGoodDetail(activity, jumpProperty.getId());
        } else if (SourceTypeHelper.isQuote(type)) {
            ActivityNavigator2.openOutletDetail(activity, jumpProperty.getId(), (OutletMarket) null);
        } else if (SourceTypeHelper.isDiscount(type)) {
            ActivityNavigator2.openHkGoodDetail(activity, jumpProperty.getId());
        } else {
            // Discount 香港
            XLog.warnTagged("WatchDa", "未知场次, 默认跳转香港");
            ActivityNavigator2.openHkGoodDetail(activity, jumpProperty.getId());
        }
    }

    /**
     * Handles only URL, PGC, UGC and SPECIAL_SALE; any other banner type is ignored. The banner's
     * detail is parsed first, and a null result ends the call before anything opens.
     */
    public static void dispatchBanner(Activity activity, HomeBannerModel homeBanner) {
        if (homeBanner == null) {
            return;
        }

        XLog.debugTagged(LOG_TAG, "Jumper jump : " + homeBanner.getType());

        String type = homeBanner.getType();

        HomeBannerModel.DetailModel detailModel = SourceTypeHelper.parseDetail(homeBanner.getDetail());

        if (detailModel == null) {
            return;
        }

        XLog.debugTagged(LOG_TAG, "Jumper jump : " + homeBanner.getDetailModel().getTitle());
        XLog.debugTagged(LOG_TAG, "Jumper jump : " + homeBanner.getDetailModel().getDesc());
        XLog.debugTagged(LOG_TAG, "Jumper jump : " + homeBanner.getDetailModel().getSaleType());

        // The banner type must be non-null at this point, since equals is called on it.
        if (type.equals(TYPE_URL)) {
            String url = detailModel.getUrl();
            // Unlike the URL jump in dispatchJumpAction, the detail's title is forwarded, though
            // openMarketPage opens only the URL.
            openMarketPage(activity, url, detailModel.getTitle());

        } else if (type.equals(TYPE_PGC)) {
            String id = detailModel.getId();
            openPgcDetail(activity, id);
        } else if (type.equals(TYPE_UGC)) {
            String id = detailModel.getId();
            openUgcPage(activity, id);
        } else if (type.equals(TYPE_SPECIAL_SALE)) {

            // StringUtils.isEmpty makes an empty brand id count as no brand here. For example,
            // brandId "" with a discount sale type clears the filter instead of filtering by "".
            if (SourceTypeHelper.isDiscount(detailModel.getSaleType())) {
                if (StringUtils.isEmpty(detailModel.getBrandId())) {
                    clearMarchFilter(activity, homeBanner.getDetailModel().getSpecialSaleId());
                } else {
                    openMarchFilter(activity, homeBanner.getDetailModel().getSpecialSaleId(), detailModel.getBrandId());
                }
            } else if (SourceTypeHelper.isQuote(detailModel.getSaleType())) {
                String id = homeBanner.getDetailModel().getSpecialSaleId();
                openPageById(activity, id);
            } else if (SourceTypeHelper.isOnlineShopping(detailModel.getSaleType())) {

                XLog.debugTagged(LOG_TAG, "Jumper ONLINE_SHOPPING : " + detailModel.getBrandId());

                if (StringUtils.isEmpty(detailModel.getBrandId())) {
                    openMarchHome(activity);
                } else {
                    openMarchHomeWith(activity, detailModel.getBrandId());
                }
            } else {
                String id = homeBanner.getDetailModel().getSpecialSaleId();
                openPageById(activity, id);
            }
        }
    }

    /**
     * Only brandId reaches showDiscountSale; saleId is accepted but not passed on.
     */
    public static void openMarchFilter(Activity activity, String saleId, String brandId) {
        if (activity instanceof MarchMainActivity) {
            ((MarchMainActivity) activity).showDiscountSale(brandId);
        }
    }

    /**
     * Passing null to showDiscountSale shows the discount sale without a brand filter.
     */
    public static void clearMarchFilter(Activity activity, String saleId) {
        if (activity instanceof MarchMainActivity) {
            ((MarchMainActivity) activity).showDiscountSale(null);
        }
    }

    /**
     * Passing null to showOnlineShopping shows online shopping without a brand.
     */
    public static void openMarchHome(Activity activity) {
        if (activity instanceof MarchMainActivity) {
            ((MarchMainActivity) activity).showOnlineShopping(null);
        }
    }

    public static void openMarchHomeWith(Activity activity, String brandId) {

        if (activity instanceof MarchMainActivity) {
            ((MarchMainActivity) activity).showOnlineShopping(brandId);
        }
    }

    private static void openAllSubjects(Activity activity) {
        IntentBuilder.of(activity, SocialAllSubjectActivity.class).start();
    }

    private static void openTopicDetail(Activity activity, String id) {
        ActivityNavigator2.openSubjectDetail(activity, id);
    }

    public static void openPgcDetail(Activity activity, String id) {
        PGCDetailActivity.startPgcDetail(activity, id);
    }

    /**
     * Opens the UGC detail at position 0.
     */
    public static void openUgcPage(Activity activity, String id) {
        ActivityNavigator2.openUgcDetailAt(activity, id, 0);
    }

    /**
     * Opens the outlet goods list for the id; both quote sales and unrecognized sale types end up
     * here.
     */
    public static void openPageById(Activity activity, String id) {
        ActivityNavigator2.openOutletGoodList(activity, id);
    }

    // The title is not passed on; only the URL is opened.
    public static void openMarketPage(Activity activity, String id, String title) {
        ActivityNavigator2.openWebUrl(activity, id);
    }
}
