/*
 * Static helpers that take a caller Activity plus a few values and start a screen. Most build an
 * explicit intent through the IntentBuilder chain (of, putExtra, forResult, setAction, start), and
 * the extra keys they use are the contract each target Activity reads back. Others build a raw
 * Intent, a deep-link URI from string resources or a format string, or a system intent for
 * dialing, SMS or a store page. A method that passes a request code through forResult relies on
 * the caller's result handling to match that number, and some numbers are shared by two screens.
 * The class keeps no state, and each customer-service method builds a new CustomerServiceHelper
 * for its single call.
 */
package com.cydanix.watch.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.UriParamHelper;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.SearchTag;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.debug.AppConfig;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.module.community.generate.PublishTestActivity;
import com.cydanix.watch.module.community.generate.pgctip.PublishPgcActivity;
import com.cydanix.watch.module.community.homepage.UserHomeActivity;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.module.community.recommend.topicdetial2.SubjectDetailActivity;
import com.cydanix.watch.module.community.ugcnew.UgcDetailSwipeActivity;
import com.cydanix.watch.module.douyin.DouyinPlayerActivity;
import com.cydanix.watch.module.douyinOrigin.DouyinPlayerOriginActivity;
import com.cydanix.watch.module.watchfilter.entry.WatchFilterActivity2;
import com.cydanix.watch.module.watchfilter.fast.FastFilterResultActivity;
import com.cydanix.watch.module.watchfilter.result.FilterLists;
import com.cydanix.watch.module.watchfilter.result.SearchFilterResultActivity;
import com.cydanix.watch.ui.ai.entry.AIEntryActivity;
import com.cydanix.watch.ui.common.customer.CustomerServiceHelper;
import com.cydanix.watch.ui.common.watch.enquiry.bizinfo.BizInfoActivity;
import com.cydanix.watch.ui.common.watch.sku.SkuDetailActivity;
import com.cydanix.watch.ui.home.dongbiaodi.secondhand.SecondPriceWatchActivity;
import com.cydanix.watch.ui.home.dongbiaodi.stuff.WatchStuffActivity;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.main.splash.Splash;
import com.cydanix.watch.ui.my.active.SimpleWebActivity;
import com.cydanix.watch.ui.my.active.SimpleWebFullActivity;
import com.cydanix.watch.ui.my.box.follow.MyFollowActivity;
import com.cydanix.watch.ui.my.box.liked.FengMyLikeActivity;
import com.cydanix.watch.ui.my.box.watch.TrackWatchActivity;
import com.cydanix.watch.ui.my.faq.DisclaimerActivity;
import com.cydanix.watch.ui.my.head.MyHeadPhotoActivity;
import com.cydanix.watch.ui.my.info.ChangeNickNameActivity;
import com.cydanix.watch.ui.my.loginmmm.common.FuckForgetPasswordActivity;
import com.cydanix.watch.ui.my.loginmmm.login.fast.FuckLoginFastActivity;
import com.cydanix.watch.ui.my.loginmmm.register.FuckRegisteActivity;
import com.cydanix.watch.ui.my.slide.SlideActivity;
import com.cydanix.watch.ui.my.sysavatar.SysAvatarActivity;
import com.cydanix.watch.ui.search.condition.brand.SearchBrandActivity;
import com.cydanix.watch.ui.search.condition.brand.subject.FengTagActivity;
import com.cydanix.watch.ui.search.condition.brand.topic.BrandTopicActivity;
import com.cydanix.watch.ui.search.condition.photo.SearchByPhotoActivity;
import com.cydanix.watch.ui.search.condition.tag.choose.ChooseBrandActivity;
import com.cydanix.watch.ui.search.condition.tag.choose.ChoosePriceActivity;
import com.cydanix.watch.ui.search.condition.tag.choose.ChooseSeriesActivity;
import com.cydanix.watch.ui.search.condition.tag.choose.ChooseTagValueActivity;
import com.cydanix.watch.ui.search.condition.word.SearchByWordActivity;
import com.cydanix.watch.ui.search.filter.ui.SearchFilterActivity;
import com.cydanix.watch.ui.search.myEnquiry.newReceive.NewReceivePriceActivity;
import com.cydanix.watch.ui.search.myEnquiry.newSource.NewGoodSourceActivity;
import com.cydanix.watch.ui.search.result.byword.WordResultActivity;
import com.cydanix.watch.ui.search.result.common.CommonSearchResultActivity;
import com.cydanix.watch.ui.search.result.common.InputWordActivity;
import com.cydanix.watch.ui.search.video.fillinfo.ChooseWatchVideoInfoActivityOld;
import com.cydanix.watch.ui.search.video.fillinfo.brand.SelectBrandActivity;
import com.cydanix.watch.ui.search.video.fillinfo.commit.CommitFinishActivity;
import com.cydanix.watch.ui.search.video.fillinfo.model.SelectModelActivity;
import com.cydanix.watch.ui.search.video.fillinfo.series.SelectSeriesActivity;
import com.cydanix.watch.ui.social.discovery.DiscoveryActivity;
import com.cydanix.watch.ui.transaction.busyness.BusynessInfoActivity;
import com.cydanix.watch.ui.transaction.hk.detail.HKGoodDetailActivity;
import com.cydanix.watch.ui.transaction.hk.market.FengHKGoodListActivity;
import com.cydanix.watch.ui.transaction.license.feng.FengLicenseDetailActivity;
import com.cydanix.watch.ui.transaction.license.feng.MyLicensesActivity;
import com.cydanix.watch.ui.transaction.online.detail.BuyOnlineGoodDetailActivity;
import com.cydanix.watch.ui.transaction.online.my.MyNetByFavorActivity;
import com.cydanix.watch.ui.transaction.outlet.OutletGoodListActivity;
import com.cydanix.watch.ui.transaction.outlet.detail.SangOutletDetailActivity;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * Every member is public static and nothing is stored between calls, so each call depends only on
 * its arguments and on app-wide singletons such as AppConfig, ZiApp and UserInfoManager.
 */
public class ActivityNavigator2 {
    public static void openSearchByPhoto(Activity activity) {
        IntentBuilder.of(activity, SearchByPhotoActivity.class).start();
    }

    public static void openSearchByPhotoNewTask(Activity activity) {
        // SINGLE_TOP together with CLEAR_TOP means that if SearchByPhotoActivity is already in the
        // task, the activities above it are finished and that instance is brought to the front,
        // instead of a second copy being stacked.
        IntentBuilder.of(activity, SearchByPhotoActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    public static void openSetPassword(Activity from) {
        // Request code 6003 and FuckForgetPasswordActivity are also used by openFindPassword, so
        // the action string ("SET_PASSWORD" here, "FIND_PASSWORD" there) is the only thing that
        // tells the two entries apart, both in the target and in the caller's result handling.
        IntentBuilder.of(from, FuckForgetPasswordActivity.class).forResult(6003)
                .setAction("SET_PASSWORD").start();
    }

    /**
     * The caller's flags are added unchanged, so this method alone decides nothing about task
     * behaviour; openMain and openMainNewTask are the fixed-flag variants for the same screen.
     */
    public static void openMainWithFlags(Activity fromActivity, int intFlags) {
        IntentBuilder.of(fromActivity, MarchMainActivity.class).addFlags(intFlags).start();
    }


    public static void openSkuDetail(Activity from, String goods_id, boolean isAcGood) {
        // "FROM" holds a boolean here, while openBusynessInfo and openForResult store a class-name
        // String under the same key; each target must read it with the type its sender used.
        // openSkuById reaches the same screen without this extra.
        IntentBuilder.of(from, SkuDetailActivity.class)
                .putExtra("GOODS_ID", goods_id)
                .putExtra("FROM", isAcGood).start();
    }


    public static void openBizInfo(Activity from, String goods_id, String user_enquiry_id) {
        // The same two keys, GOODS_ID and USER_ENQUIRY_ID, are used by openNewGoodSource, which
        // also adds LOOK_TIME.
        IntentBuilder.of(from, BizInfoActivity.class)
                .putExtra("GOODS_ID", goods_id)
                .putExtra("USER_ENQUIRY_ID", user_enquiry_id).start();
    }

    public static void openDisclaimer(Activity from, String title, String url) {
        IntentBuilder.of(from, DisclaimerActivity.class)
                .putExtra("TITLE", title)
                .putExtra("URL", url).start();
    }

    public static void openHeadPhoto(Activity activity, String headUrl, String headNickname) {
        // The nickname travels under TITLE and the image under URL, the same keys
        // DisclaimerActivity gets. The result comes back with request code 2011.
        IntentBuilder.of(activity, MyHeadPhotoActivity.class)
                .putExtra("TITLE", headNickname)
                .putExtra("URL", headUrl)
                .forResult(2011)
                .start();
    }

    public static void openPublishTest(Activity activity, String brand_id, String brandName) {
        IntentBuilder.of(activity, PublishTestActivity.class)
                .putExtra("BRAND_ID", brand_id)
                .putExtra("BRAND_NAME", brandName).start();
    }

    public static void openSelectModel(Activity activity, String brand_id, String series_id) {
        // Both ids are needed to narrow the model list. The chosen model comes back with request
        // code 5001.
        IntentBuilder.of(activity, SelectModelActivity.class)
                .putExtra("BRAND_ID", brand_id)
                .putExtra("SERIES_ID", series_id)
                .forResult(5001)
                .start();
    }

    public static void openMyNetByFavor(Activity activety) {
        IntentBuilder.of(activety, MyNetByFavorActivity.class).start();
    }


    public static void openOutletGoodList(Activity activity, String outletId) {
        // "ID_COMMON" is the general id key. Outlet lists, HK lists and details, business info,
        // licenses, online goods and the video players all read their main id from it.
        IntentBuilder.of(activity, OutletGoodListActivity.class).putExtra("ID_COMMON", outletId).start();
    }

    public static void openSubjectDetail(Activity activity, String id) {
        IntentBuilder.of(activity, SubjectDetailActivity.class).putExtra("SUBJECT_ID", id).start();
    }

    public static void dialPhone(Activity activity, String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call. Nothing
        // is caught here, so a device with no dialer lets ActivityNotFoundException reach the
        // caller.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is added to "tel:" as given. Spaces or other characters are not removed
        // first.
        Uri uri = Uri.parse("tel:" + phoneNum);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public static void openMyFollow(Activity activity) {
        IntentBuilder.of(activity, MyFollowActivity.class).start();
    }

    public static void openMyLike(Activity activity) {
        IntentBuilder.of(activity, FengMyLikeActivity.class).start();
    }

    public static void openTrackWatch(Activity activity) {
        IntentBuilder.of(activity, TrackWatchActivity.class).start();
    }


    /**
     * 尝试唤起微信
     */
    public static boolean launchWeChat(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // An explicit ComponentName targets another app's launcher activity directly. Only
            // ActivityNotFoundException is caught, and it turns into a false result when that
            // package or activity is not installed.
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the other app in its own task rather than on top of this app's back
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }


    public static void openChooseWatchVideoInfo(Activity activity, String videoId) {
        IntentBuilder.of(activity, ChooseWatchVideoInfoActivityOld.class)
                .putExtra("VIDEO_ID", videoId).start();
    }


    public static void openNewReceivePrice(Activity activity, String goods_id) {
        IntentBuilder.of(activity, NewReceivePriceActivity.class).putExtra("GOODS_ID", goods_id).start();
    }

    public static void openMain(Activity activity) {
        IntentBuilder.of(activity, MarchMainActivity.class).start();
    }

    public static void openMainNewTask(Activity activity) {
        IntentBuilder.of(activity, MarchMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    public static void openSkuById(Activity from, String goods_id) {
        IntentBuilder.of(from, SkuDetailActivity.class).putExtra("GOODS_ID", goods_id).start();
    }

    public static void openPublishPgc(Activity activity) {
        IntentBuilder.of(activity, PublishPgcActivity.class).start();
    }

    public static void openPgcDetail(Activity activity, String id) {
        PGCDetailActivity.startPgcDetail(activity, id);
    }

    public static void openSelectBrand(Activity activity) {
        IntentBuilder.of(activity, SelectBrandActivity.class).forResult(1013).start();
    }

    public static void openDouyinPlayer(Activity from, String common_id) {
        // The player class is chosen at call time from AppConfig.isUseQqPlayer(). Both classes get
        // the same ID_COMMON extra, so each of them must read that key; openDouyinPlayerWithUser
        // and openDouyinVideoList make the same choice.
        IntentBuilder.of(from, AppConfig.isUseQqPlayer() ? DouyinPlayerActivity.class : DouyinPlayerOriginActivity.class)
                .putExtra("ID_COMMON", common_id).start();
    }

    public static void openSplash(Activity from) {
        IntentBuilder.of(from, Splash.class).start();
    }

    public static void openSearchByWord(Activity from, String keyword) {
        IntentBuilder.of(from, SearchByWordActivity.class).putExtra("SEARCH_WORD", keyword).start();
    }

    public static void openCommonSearchResult(Activity from) {
        // This is a plain explicit intent with no extras, flags or action, so
        // CommonSearchResultActivity starts with only its own defaults.
        from.startActivity(new Intent(from, CommonSearchResultActivity.class));
    }

    public static void openChooseSeries(Activity from, String brandId) {
        // Request code 5002 is shared with openSelectSeries, so a caller that uses both must tell
        // the replies apart some other way.
        IntentBuilder.of(from, ChooseSeriesActivity.class).putExtra("BRAND_ID", brandId).forResult(5002).start();
    }

    public static void openLoginFast(Activity activity) {
        IntentBuilder.of(activity, FuckLoginFastActivity.class).forResult(6002).start();
    }

    public static void openUgcDetail(Activity activity, String common_id) {
        // This overload goes through the deep-link URI of openUgcDetailAt with position 0, not to
        // an explicit class. The list overload further down opens UgcDetailSwipeActivity instead.
        openUgcDetailAt(activity, common_id, 0);
    }

    public static void openRegister(Activity activity) {
        IntentBuilder.of(activity, FuckRegisteActivity.class).forResult(6001).start();
    }

    public static void openWordResult(Activity from, String keyword) {
        Intent intent = new Intent(from, WordResultActivity.class);
        // The fixed action "SEARCH_BY_WORD" marks this entry. openWordResultForResult starts the
        // same activity with an action the caller picks.
        intent.setAction("SEARCH_BY_WORD");
        intent.putExtra("SEARCH_WORD", keyword);
        from.startActivity(intent);
    }

    public static void openFengTag(Activity from, String keyword) {
        IntentBuilder.of(from, FengTagActivity.class).putExtra("TAG_NAME", keyword).start();
    }

    public static void openWebUrl(Activity from, String url) {
        // The query of the page URL itself is parsed into a map, and the title, toolbar colour,
        // text colour and full-screen flag are read from that map, each with a default.
        Map queryMap = UriParamHelper.parseQuery(url);

        // These log lines and the System.out call below are diagnostics only and change neither
        // the extras nor the target.
        XLog.debugTagged("TTTTTT", "URI:" + url);
        XLog.infoTagged("TTTTTT", "QUERRY:" + UriParamHelper.extractQuery(url));
        XLog.infoTagged("TTTTTT", "QUERRY Map size:" + queryMap.size());
        String keyTitle = "";

        String keyColor = "";
        String keyTextColor = "";
        String keyFull = "";

        String title = UriParamHelper.getParam(queryMap, keyTitle, "");
        String toolBarColor = ViewUtils.valueOrDefault(UriParamHelper.getParam(queryMap, keyColor, ""), "");
        String textColor = ViewUtils.valueOrDefault(UriParamHelper.getParam(queryMap, keyTextColor, ""), "");
        String param = UriParamHelper.getParam(queryMap, keyFull, "0");
        // Transparent mode is on only when the full-screen value is present and not "0". The
        // default "0" gives false, and a value such as "1" gives true.
        boolean isTransparentWeb = !(param != null && param.equals("0"));
        System.out.println("goToLoadURL initWithIntentData toolBarColor:" + toolBarColor + " isFull:" + isTransparentWeb + " ,  url:" + url + "  , title:" + title);
        // Unlike openWeb, this always opens SimpleWebActivity, even when isTransparentWeb is true.
        // That flag only goes along as SHARE_IS_FULL, and SHARE_TEXT_COLOR is sent here but not by
        // openWeb.
        IntentBuilder.of(from, SimpleWebActivity.class)
                .putExtra("TITLE", title)
                .putExtra("URL", url)
                .putExtra("SHARE_IS_FULL", isTransparentWeb)
                .putExtra("SHARE_STATE_COLOR", toolBarColor)
                .putExtra("SHARE_TEXT_COLOR", textColor)
                .putExtra("TOKEN", UserInfoManager.getInstance().reloadToken())
                .start();
    }

    public static void openUgcDetailAt(Activity activity, String common_id, int position) {
        // Resources come from the ZiApp instance rather than the activity, so the scheme, host and
        // path strings come from the application's own resources.
        Resources resources = ZiApp.getInstance().getResources();
        // common_id follows the path string with no separator, and the position is added as
        // "&position=N". For example, id "abc" at position 2 ends the URI with "abc&position=2".
        Uri uri = Uri.parse(resources.getString(R.string.value_scheme_name) + "://"
                +
                resources.getString(R.string.value_scheme_host) + "/"
                +
                resources.getString(R.string.value_scheme_path_ugcdetail)
                + common_id
                + "&position=" + position
        );
        // ACTION_VIEW with no package or class set lets the system pick the activity whose intent
        // filter matches the scheme and host. Nothing is caught if none matches.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * Open UGC details in a swipeable view.
     *
     * @param activity
     * @param idList   A {@link ArrayList} of common id.
     * @param position Position in list.
     */
    public static void openUgcDetail(Activity activity, ArrayList<String> idList, int position, int page) {
        // The whole id list goes in as a String ArrayList, with POSITION for the item to show
        // first and PAGE, which the caller supplies.
        IntentBuilder.of(activity, UgcDetailSwipeActivity.class).putStringArrayListExtra("LIST", idList).putExtra("POSITION", position).putExtra("PAGE", page).start();
    }

    public static void openNewGoodSource(Activity from, String goodsId, String userEnquiryId, String lookTime) {
        IntentBuilder.of(from, NewGoodSourceActivity.class)
                .putExtra("GOODS_ID", goodsId)
                .putExtra("USER_ENQUIRY_ID", userEnquiryId)
                .putExtra("LOOK_TIME", lookTime).start();

    }

    public static void openBusynessInfo(Activity from, String bizId) {
        // "FROM" carries the caller's simple class name. A call from MarchMainActivity, for
        // example, sends "MarchMainActivity", so the target can tell where it was opened from.
        IntentBuilder.of(from, BusynessInfoActivity.class)
                .putExtra("ID_COMMON", bizId)
                .putExtra("FROM", from.getClass().getSimpleName()).start();
    }

    public static void openLicenseDetail(Activity from, String id, boolean isNewTask) {
        IntentBuilder.of(from, FengLicenseDetailActivity.class)
                .putExtra("ID_COMMON", id)
                .putExtra("TITLE", isNewTask).start();
    }

    public static void openSecondPriceWatch(Activity from) {
        IntentBuilder.of(from, SecondPriceWatchActivity.class).start();
    }

    public static void openFengHkGoodList(Activity activity, String outletId) {
        IntentBuilder.of(activity, FengHKGoodListActivity.class).putExtra("ID_COMMON", outletId).start();
    }

    public static void openInputWord(Activity activity) {
        // The entered word comes back to the caller with request code 2012.
        IntentBuilder.of(activity, InputWordActivity.class).forResult(2012).start();
    }

    public static void openCommitFinish(Activity activity) {
        IntentBuilder.of(activity, CommitFinishActivity.class).start();
    }

    public static void openLicenseDetail(Activity activity, String id) {
        // This is the same target and ID_COMMON extra as the three-argument overload, without its
        // boolean extra.
        IntentBuilder.of(activity, FengLicenseDetailActivity.class).putExtra("ID_COMMON", id).start();
    }


    public static void openSelectSeries(Activity activity, String brand_id) {
        // This uses request code 5002, the same code as openChooseSeries.
        IntentBuilder.of(activity, SelectSeriesActivity.class).putExtra("BRAND_ID", brand_id).forResult(5002).start();
    }

    public static void openPublishTestEmpty(Activity activity) {
        IntentBuilder.of(activity, PublishTestActivity.class).start();
    }

    public static void openPublishWithSubject(Activity activity, String subjectId, String subjectName, String subjectType) {
        // PublishTestActivity is opened in four ways: empty, with a brand, with a subject, or with
        // images and text. Each sends only its own set of extras.
        IntentBuilder.of(activity, PublishTestActivity.class)
                .putExtra("SUBJECT_ID", subjectId)
                .putExtra("SUBJECT_NAME", subjectName)
                .putExtra("SUBJECT_TYPE", subjectType).start();
    }

    public static void openChoosePrice(Activity activity, SearchTag tag) {
        // tag.getId() is read before anything starts, so a null tag throws NullPointerException
        // and no screen opens. The chosen price comes back with request code 5003.
        IntentBuilder.of(activity, ChoosePriceActivity.class).putExtra("SEARCH_TAG_ID", tag.getId()).forResult(5003).start();

    }

    public static void openChooseBrand(Activity activity) {
        IntentBuilder.of(activity, ChooseBrandActivity.class).start();
    }


    public static void openBrandTopic(Activity activity, String id) {
        IntentBuilder.of(activity, BrandTopicActivity.class).putExtra("TAG_NAME", id).start();
    }

    public static void openSlide(Activity activity) {
        IntentBuilder.of(activity, SlideActivity.class).start();
    }


    public static void openWatchStuff(Activity activity) {
        IntentBuilder.of(activity, WatchStuffActivity.class).start();
    }


    public static void openDiscovery(Activity activity) {
        IntentBuilder.of(activity, DiscoveryActivity.class).start();
    }

    public static void openCustomerServiceOnline(RxAppCompatActivity activity) {
        // This call, openCustomerServiceChat and openCustomerService all do the same thing: they
        // build a new helper around the activity and call openChatOrLogin on it.
        new CustomerServiceHelper(activity).openChatOrLogin();
    }

    public static void openUserHome(Activity activity, String user_id) {
        IntentBuilder.of(activity, UserHomeActivity.class)
                .putExtra("USER_ID", user_id).start();
    }

    public static void openSearchBrand(Activity activity, String brand_id) {
        // The lower-case key "brand_id" differs from the "BRAND_ID" used elsewhere, and
        // SearchBrandActivity reads this exact spelling.
        IntentBuilder.of(activity, SearchBrandActivity.class)
                .putExtra("brand_id", brand_id).start();
    }

    public static void openFastSearchFilter(Activity activity) {
        IntentBuilder.of(activity, SearchFilterActivity.class)
                .putExtra("FilterType", "fast").start();
        // overridePendingTransition must follow the start call at once to replace the default
        // transition. Here the new screen enters with dialog_enter_top, and 0 means the leaving
        // screen has no exit animation.
        activity.overridePendingTransition(R.anim.dialog_enter_top, 0);
    }

    public static void openPublishWithImages(Activity activity, ArrayList<String> image_list, String text) {
        IntentBuilder
                .of(activity, PublishTestActivity.class)
                .putStringArrayListExtra("LIST", image_list)
                .putExtra("CONTENT", text).start();
    }

    public static void openBrandSearch(Activity activity, String id, String name, String name_en) {
        // The three values are filled into the URI in order. For example, id "12", name "A" and
        // English name "B" give brandId=12&brandName=A&brandNameEn=B on the main/search link.
        Uri uri = Uri.parse(String.format("cztecwatch://main/search?brandId=%s&brandName=%s&brandNameEn=%s", id, name, name_en));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void openMarketDetails(Activity activity, String appPackageName) {
        // The market: URI is handled by whichever store app is installed. If there is none, the
        // exception is only printed and the call ends with no screen and no error for the caller.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openSysAvatar(Activity activity, int requestCode) {
        IntentBuilder.of(activity, SysAvatarActivity.class).forResult(requestCode).start();
    }

    public static void openWatchFilter(Activity activity) {
        IntentBuilder.of(activity, WatchFilterActivity2.class).start();
    }

    public static void openChooseBrandForTag(Activity activity, SearchTag tag) {
        // This uses the same target as openChooseBrand but sends the tag id and waits for a result
        // with request code 1013, which openSelectBrand also uses.
        IntentBuilder.of(activity, ChooseBrandActivity.class)
                .putExtra("SEARCH_TAG_ID", tag.getId())
                .forResult(1013)
                .start();
    }

    public static void openChooseTagValue(Activity activity, SearchTag tag) {
        IntentBuilder.of(activity, ChooseTagValueActivity.class)
                .putExtra("SEARCH_TAG_ID", tag.getId()).forResult(1012).start();

    }

    public static void openHkGoodDetail(Activity activity, String goods_id) {
        IntentBuilder.of(activity, HKGoodDetailActivity.class)
                .putExtra("ID_COMMON", goods_id).start();

    }

    public static void openSeriesSearch(Activity activity, String id, String name, String series_id, String series_name, String name_en) {
        // The arguments are placed in a different order from the URI: series id and series name
        // come first, then brand id, brand name and English brand name. So the second argument
        // (name) fills brandName, not seriesName.
        Uri uri = Uri.parse(String.format("cztecwatch://main/search?seriesId=%s&seriesName=%s&brandId=%s&brandName=%s&brandNameEn=%s", series_id, series_name, id, name, name_en));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void sendSms(Activity activity, String phoneNumber, String text) {
        // A number that isGlobalPhoneNumber rejects makes the method return quietly. Nothing opens
        // and the caller is not told.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            // smsto: with an "sms_body" extra opens a messaging app with the recipient and text
            // already filled in, and the user still sends it.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", text);
            activity.startActivity(intent);
        }
    }

    public static void openCustomerServiceChat(RxAppCompatActivity activity) {
        new CustomerServiceHelper(activity).openChatOrLogin();
    }


    public static void openAppInMarket(Activity activity) {
        // This works like openMarketDetails but always uses this app's own package name from
        // getPackageName().
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openWordResultForResult(Activity from, String keyword, int reqCode, String action) {
        // This is a raw intent, so the caller picks both the action and the request code, and the
        // result comes back to the same Activity.
        Intent intent = new Intent(from, WordResultActivity.class);
        intent.setAction(action);
        intent.putExtra("SEARCH_WORD", keyword);
        from.startActivityForResult(intent, reqCode);
    }


    public static void openSearchByWordForResult(Activity from, String keyword, int reqCode, String action) {
        // The same SEARCH_WORD key as openSearchByWord, but with a result expected under the
        // caller's request code and action.
        IntentBuilder.of(from, SearchByWordActivity.class)
                .putExtra("SEARCH_WORD", keyword)
                .forResult(reqCode)
                .setAction(action)
                .start();
    }

    public static void openChangeNickName(Activity activity, String nickname) {
        Intent intent = new Intent(activity, ChangeNickNameActivity.class);
        intent.putExtra("NICKNAME", nickname);
        // The changed nickname comes back with request code 2010.
        activity.startActivityForResult(intent, 2010);
    }

    public static void openBuyOnlineGoodDetail(Activity activity, String goods_id) {
        IntentBuilder.of(activity, BuyOnlineGoodDetailActivity.class)
                .putExtra("ID_COMMON", goods_id)
                .start();
    }

    public static void openFindPassword(Activity fromActivity) {
        // This is the same class and request code 6003 as openSetPassword, told apart only by the
        // "FIND_PASSWORD" action.
        IntentBuilder.of(fromActivity, FuckForgetPasswordActivity.class)
                .forResult(6003)
                .setAction("FIND_PASSWORD")
                .start();
    }

    public static void showCallServiceDialog(RxAppCompatActivity activity) {
        // One string resource is both shown as the dialog message and dialed on confirm, so it
        // must hold a number the dialer accepts.
        String msg = activity.getResources().getString(R.string.value_my_phone_number);

        AlertDialogs.DialogCallback callback = new AlertDialogs.DialogCallback() {
            @Override
            public void onConfirm(View view) {
                // The callback keeps the activity and number until the user confirms, and confirm
                // goes through dialPhone's ACTION_DIAL, so the user still presses call.
                ActivityNavigator2.dialPhone(activity, msg);
            }

            @Override
            public void onCancel(View view) {

            }
        };
        AlertDialogs.showConfirmDialog(activity, true,
                msg, callback,
                activity.getString(R.string.msg_dialog_btn_go_dial)
        );
    }

    public static void openDouyinPlayerWithUser(Activity from, String common_id, String name, String avatar, String commonType) {
        IntentBuilder.of(from, AppConfig.isUseQqPlayer() ? DouyinPlayerActivity.class : DouyinPlayerOriginActivity.class)
                .putExtra("ID_COMMON", common_id)
                .putExtra("NICKNAME", name)
                .putExtra("AVATAR", avatar)
                .putExtra("COMMON_TYPE", commonType).start();

    }

    public static void openAiEntry(Activity activity) {
        // Among the methods that take a plain Activity, this one checks for null first and returns
        // quietly. The others would fail when they use the activity.
        if (activity == null) return;
        IntentBuilder.of(activity, AIEntryActivity.class).start();
    }

    public static void openDouyinVideoList(Activity activity, LinkedList<UserProContent> userProContentsList, int position, int number) {
        // The whole LinkedList goes in as VIDEO_LIST, with the start item under POSITION and the
        // page under PAGE, the same key names UgcDetailSwipeActivity gets.
        IntentBuilder.of(activity, AppConfig.isUseQqPlayer() ? DouyinPlayerActivity.class : DouyinPlayerOriginActivity.class)
                .putExtra("VIDEO_LIST", userProContentsList)
                .putExtra("POSITION", position)
                .putExtra("PAGE", number)
                .start();
    }

    public static void openFengHkGoodListByBrand(Activity activity, String id, String brand_id) {
        // This is the same screen as openFengHkGoodList, with an extra BRAND_ID to narrow the list
        // to one brand.
        IntentBuilder.of(activity, FengHKGoodListActivity.class)
                .putExtra("ID_COMMON", id)
                .putExtra("BRAND_ID", brand_id)
                .start();
    }

    public static void openOutletDetail(Activity activity, String outId, OutletMarket outletMarket) {
        // Both the id and the OutletMarket object the caller already has are sent, under ID_COMMON
        // and MODEL.
        IntentBuilder.of(activity, SangOutletDetailActivity.class)
                .putExtra("ID_COMMON", outId)
                .putExtra("MODEL", outletMarket)
                .start();
    }

    public static void openWeb(Activity activity, String url, String title, String state_color, boolean isTransparentWeb) {
        // The flag picks the class here: SimpleWebFullActivity when transparent, SimpleWebActivity
        // otherwise. It is also sent as SHARE_IS_FULL.
        Class targetClasss = isTransparentWeb ? SimpleWebFullActivity.class : SimpleWebActivity.class;
        System.out.println("goToLoadURL initWithIntentData color:" + state_color + " isFull:" + isTransparentWeb + " ,  url:" + url + "  , title:" + title);
        IntentBuilder.of(activity, targetClasss)
                .putExtra("TITLE", title)
                .putExtra("URL", url)
                .putExtra("SHARE_IS_FULL", isTransparentWeb)
                .putExtra("SHARE_STATE_COLOR", state_color)
                .putExtra("TOKEN", UserInfoManager.getInstance().reloadToken())
                .start();
    }

    public static void openCustomerService(RxAppCompatActivity activity) {
        new CustomerServiceHelper(activity).openChatOrLogin();
    }

    /**
     * 跳转到我的营业执照
     */
    public static void openMyLicenses(Activity activity, boolean needLogin) {
        if (needLogin) {
            // When login is needed, only PageLauncher.requireLogin runs and the licenses screen is
            // not opened in this call.
            PageLauncher.requireLogin(activity);
        } else {
            IntentBuilder.of(activity, MyLicensesActivity.class).start();
        }
    }

    /**
     * 跳转到结果界面
     */
    public static void openSearchFilterResult(Activity activity, FilterLists filterLists) {
        // The filter model goes under MODEL2, and FastFilterResultActivity reads the same key.
        IntentBuilder.of(activity, SearchFilterResultActivity.class).putExtra("MODEL2", filterLists).start();
    }

    /**
     * 跳转到结果界面 快速品牌
     */
    public static void openFastFilterResult(Activity activity, FilterLists filterLists, String brandName) {
        IntentBuilder.of(activity, FastFilterResultActivity.class).putExtra("MODEL2", filterLists).putExtra("BRAND_NAME", brandName).start();
    }

    public static void openForResult(Activity fromActivity, Class<? extends Activity> targetActivity, int reqCode, String action) {
        // This is the general entry for any target class. It checks both arguments and only logs a
        // warning when one is null.
        if (fromActivity == null || targetActivity == null) {
            Log.w("WatchDa", "Cannot start Activity : fromActivity Or targetActivity is NULL.");
            return;
        }
        // FROM holds the caller's simple class name, as in openBusynessInfo, and the target
        // returns its result under the caller's request code.
        IntentBuilder.of(fromActivity, targetActivity)
                .putExtra("FROM", fromActivity.getClass().getSimpleName())
                .forResult(reqCode)
                .setAction(action)
                .start();
    }

    /**
     * After the main screen's logout: the customer-service chat session of the old account ends
     * too.
     */
    public static void openCustomerServiceMain(RxAppCompatActivity activity) {
        new CustomerServiceHelper(activity).logoutChat();
    }

    /**
     * After a login: the customer-service helper fetches the new account's user info.
     */
    public static void openCustomerServiceOther(RxAppCompatActivity activity) {
        new CustomerServiceHelper(activity).refreshUserInfo();
    }

    /** After the settings screen's logout, as after the main screen's. */
    public static void afterLogout(RxAppCompatActivity activity) {
        // Settings-screen logout goes through openCustomerServiceMain, so any change there also
        // changes the main screen's logout.
        openCustomerServiceMain(activity);
    }

    /**
     * An app-store entry: a full link (scheme://...) opens as it is, anything else is taken as an
     * app package and opens its market page.
     */
    public static void openAppStoreDetails(Activity activity, String target) {
        // A value with no "://", such as an app package name, goes to openMarketDetails. A null
        // target throws at contains before either branch runs.
        if (!target.contains("://")) {
            openMarketDetails(activity, target);
            return;
        }
        try {
            // A full URI is viewed as given. If no app handles its scheme, the exception is
            // printed and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** A goods card of an article that names a watch model: its detail page. */
    public static void openGeneralGoods(Activity activity, String goodsId, String goodsName, String imageUrl) {
        // This goes through openSkuById, so the detail page opens without the FROM extra that
        // openSkuDetail would add.
        openSkuById(activity, goodsId);
    }

    /** A goods card of an article that names an on-sale product: the product's detail page. */
    public static void openProduct(Activity activity, String productId, String imageUrl, String goodsId, String goodsName, String coverUrl) {
        // productId, not goodsId, becomes the ID_COMMON extra of BuyOnlineGoodDetailActivity
        // through openBuyOnlineGoodDetail.
        openBuyOnlineGoodDetail(activity, productId);
    }
}
