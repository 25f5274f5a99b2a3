/*
 * Turns an action name and a JSON parameter string into a page launch. dispatch logs the request
 * and pulls the id field from the JSON once. It then compares the action against a fixed set of
 * names in order and hands the id, or the raw JSON, to ActivityNavigator2, PageLauncher,
 * JumpTabHelper or ActivityNavigator. An empty action returns early, and an action that matches no
 * branch opens nothing.
 */
package com.cydanix.watch.navigation;

import android.app.Activity;
import android.text.TextUtils;

import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.StringUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the page named by a deep link or push action.
 */
public class DeepLinkRouter {

    /**
     * Actions are compared with equals, so the incoming act must match these values exactly, case
     * included.
     */
    private static final String TYPE_MARKET_HONGKONG = "MARKET_HONGKONG";
    private static final String TYPE_MARKET_MAIN_LAND = "MARKET_MAIN_LAND";
    private static final String TYPE_SUBJECT_DETAIL = "SUBJECT_DETAIL";
    public static final String TYPE_AI_DISCERN = "AI_DICERN";
    private static final String TYPE_SKU_DETAIL = "SKU_DETAIL";
    private static final String TYPE_CUSTOM_SERVICE = "CUSTOM_SERVICE";
    private static final String TYPE_PUBLISH_UGC = "PUBLISH_UGC";

    private static final String TYPE_UGC_DETAIL = "UGC_DETAIL";

    private static final String TYPE_PGC_DETAIL = "PGC_DETAIL";

    private static final String TYPE_HONGKONG_SOURCE_DETAIL = "HONGKONG_SOURCE_DETAIL";

    private static final String TYPE_MAIN_LAND_SOURCE_DETAIL = "MAIN_LAND_SOURCE_DETAIL";

    private static final String TYPE_DISCOUNT_LICENSE = "DISCOUNT_LICENSE";

    /**
     * Field names read from the JSON parameter string.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TYPE = "type";

    public static final String TYPE_APPSTORE = "APPSTORE";


    /**
     * from must be non-null, because its class name is read for the log before anything else.
     */
    public static void dispatch(Activity from, String act, String param) {
        XLog.warnTagged("WatchDa", "fromActivity:" + from.getClass().getSimpleName() +
                " act:" + act + "   json:" + param);

        if (StringUtils.isEmpty(act)) {
            return;
        }

        // Stays empty when the JSON cannot be parsed or has no id field, since getString throws
        // JSONException for a missing key. For {"id":"42"} it becomes "42".
        String paramId = "";

        try {
            JSONObject jsonObject = new JSONObject(param);
            paramId = jsonObject.getString(KEY_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (act.equals(TYPE_UGC_DETAIL)) {
            ActivityNavigator2.openUgcDetail(from, paramId);
        } else if (act.equals(TYPE_PGC_DETAIL)) {
            ActivityNavigator2.openPgcDetail(from, paramId);
        } else if (act.equals(TYPE_MARKET_HONGKONG)) {
            ActivityNavigator2.openFengHkGoodList(from, paramId);
        } else if (act.equals(TYPE_MARKET_MAIN_LAND)) {
            ActivityNavigator2.openOutletGoodList(from,paramId);
        } else if (act.equals(TYPE_HONGKONG_SOURCE_DETAIL)) {
            ActivityNavigator2.openHkGoodDetail(from,paramId);
        } else if (act.equals(TYPE_MAIN_LAND_SOURCE_DETAIL)) {
            // no page is opened for this action
        } else if (act.equals(TYPE_DISCOUNT_LICENSE)) {
            ActivityNavigator2.openLicenseDetail(from,paramId);
        } else if (act.equals(TYPE_SKU_DETAIL)) {
            ActivityNavigator2.openSkuById(from,paramId);
        } else if (act.equals(TYPE_CUSTOM_SERVICE)) {
            // The service dialog needs an RxAppCompatActivity; any other caller only gets a
            // warning in the log.
            if (from instanceof RxAppCompatActivity) {
                ActivityNavigator2.showCallServiceDialog((RxAppCompatActivity)from);
            } else {
                XLog.warnTagged("WatchDa", "Warning: Param " + from.getClass().getSimpleName() + " must be RxAppCompatActivity");
            }
        } else if (act.equals(TYPE_SUBJECT_DETAIL)) {
            ActivityNavigator2.openSubjectDetail(from, paramId);
        } else if (act.equals(TYPE_PUBLISH_UGC)) {
            // The raw JSON is passed on here, since publishing reads title and type as well as id.
            openPublishUgc(from, param);
        } else if (act.equals(TYPE_AI_DISCERN)) {
            ActivityNavigator2.openSearchByPhoto(from);
        } else if (act.equals("MY_COIN")) {
            openMyCoin(from);
        } else if (act.equals("MINE") || act.equals("AI_PAGE") || act.equals("FORUM")) {
            // MINE, AI_PAGE and FORUM pick a main tab directly, while the TAB_ names below go
            // through jumpToTab, which selects the home tab first.
            JumpTabHelper.jumpToTabByAction(from, act);
        } else if (act.equals("TAB_FOLLOW") || act.equals("TAB_INDEX")
                || act.equals("TAB_VIDEO") || act.equals("TAB_SPECIAL")
                || act.equals("TAB_SHOP")) {
            JumpTabHelper.jumpToTab(from, act);
        } else if (act.equals("MY_OFFLINE_COUPON")) {
            PageLauncher.openOfflineCoupons(from);
        } else if (act.equals("MY_ONLINE_COUPON")) {
            PageLauncher.openNetByFavor(from);
        } else if (act.equals("AI_LEARN")) {
            ActivityNavigator.openAssistantMark(from);
        } else if (act.equals(TYPE_APPSTORE)) {
            // openAppInMarket is used when paramId is empty, openAppStoreDetails otherwise.
            if (TextUtils.isEmpty(paramId)) {
                ActivityNavigator2.openAppInMarket(from);
            } else {
                ActivityNavigator2.openAppStoreDetails(from, paramId);
            }
        }
    }

    private static void openMyCoin(Activity from) {
        PageLauncher.openMyCoin(from);
    }



    /**
     * Opens the UGC publish page with the id, title and type of the JSON param; asks for login first if needed.
     */
    private static void openPublishUgc(Activity from, String json) {
        // Without a login token the user is sent to log in, and this call ends without opening the
        // publish page.
        if(UserInfoManager.getInstance().isTokenEmpty()) {
            PageLauncher.requireLogin(from);
            return;
        }

        String id = "";
        String title = null;
        String type = null;

        // Fields are read in the order id, title, type, and the first missing one throws, so the
        // later ones keep their defaults. For example, {"id":"7"} yields id "7" with title and
        // type null, and a parse failure leaves id "" with both null.
        try {
            JSONObject jsonObject = new JSONObject(json);
            id = jsonObject.getString(KEY_ID);
            title = jsonObject.getString(KEY_TITLE);
            type = jsonObject.getString(KEY_TYPE);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when parsing failed, using whatever values were read before the exception.
        ActivityNavigator2.openPublishWithSubject(from, id, title, type);


    }

}
