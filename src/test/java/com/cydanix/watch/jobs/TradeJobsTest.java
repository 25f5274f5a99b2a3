/*
 * Robolectric tests drive the app's trading screens against a stub backend. Each test starts the
 * main activity and reaches the trading fragment through tradeHome. It taps views found by their
 * shown text, follows started screens with next, and checks both the UI and the rows kept in
 * BackendServer.db(). The session singleton is reset before every test, and tests that change
 * seeded rows restore them with BackendServer.reseed in a finally block. Order matters: login
 * comes before the main activity starts, and each tap is followed by AppStart.idle so queued work
 * runs before any assertion.
 */
package com.cydanix.watch.jobs;

import static com.cydanix.watch.TestBackend.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import com.cydanix.watch.R;
import com.cydanix.watch.ui.transaction.busyness.BusynessInfoActivity;
import com.cydanix.watch.ui.transaction.license.active.LaudActivity;
import com.cydanix.watch.ui.transaction.license.feng.FengLicenseDetailActivity;
import com.cydanix.watch.ui.transaction.hk.introduce.HKIntroductionActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import com.cydanix.watch.ui.transaction.license.feng.MyLicensesActivity;
import com.cydanix.watch.ui.transaction.outlet.OutletGoodListActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.common.customer.CustomerServiceActivity;
import com.hyphenate.chat.ChatClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

    /** A view showing the text. */
    static View find(View v, String text) {
        // A match needs exact text equality and isShown, so a copy of the same text on a hidden
        // page or an unselected tab is skipped.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return v;
        // The search is depth-first in child index order, so the first shown match in tree order
        // wins; null means nothing shown carries the text.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks the view showing the text, or its nearest clickable parent. */
    static void click(View root, String text) {
        View v = find(root, text);
        // Failing here gives a message naming the missing text instead of a NullPointerException
        // on the next line.
        assertTrue("no view shows " + text, v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs the work posted by the click, such as requests, list updates and started screens,
        // before the caller asserts on it.
        AppStart.idle();
    }

    static View tradeHome(MarchMainActivity main) {
        // Switches to the main tab, then idles so the fragment's views are created before they are
        // read.
        main.showMainTab();
        AppStart.idle();
        // Takes index 1 of the fragment manager's list as the trading fragment, so this depends on
        // the order in which the main activity adds its fragments.
        return main.getSupportFragmentManager().getFragments().get(1).getView();
    }

    static Activity next(Activity from) {
        // The intent of the screen the activity asked to start is read first, so a missing
        // navigation fails with a clear message before anything is started.
        Intent i = AppStart.nextScreen(from);
        assertTrue("no next screen", i != null);
        return AppStart.start(i);
    }

    /** The showing dialog, waiting up to about 10 s for a reply from the backend to open it. */
    static View dialogView() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Polls for up to 20 idle rounds and stops as soon as a dialog is showing, because the
        // dialog only opens once the backend reply has been handled.
        for (int i = 0; i < 20 && (d == null || !d.isShowing()); i++) {
            AppStart.idle();
            d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        assertTrue("no dialog", d != null && d.isShowing());
        // The decor view lets both find and findViewById search the dialog's content.
        return d.getWindow().getDecorView();
    }

    /** The session lives in a singleton that outlasts a test: each test starts logged out. */
    @Before
    public void loggedOut() {
        // Without this, a login made by one test would leak into the next, and the tests that need
        // a login notice would see a session.
        UserInfoManager.getInstance().logout();
    }

    /** The trading home shows the markets and goods; a market's cover opens its session; a pull refresh goes back to the first market. */
    @Test
    public void tradingHomeOpensAQuoteSession() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        View home = tradeHome(main);
        // The first market is selected at start, so its discount goods are on screen.
        assertTrue(find(home, "香港折扣季") != null && find(home, "卡地亚山度士") != null);
        // The online-buy list is checked by adapter count, so rows that are not on screen are
        // counted as well.
        assertEquals(2, ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.rcvBuyOnlineList)).getAdapter().getItemCount());
        click(home, "名表竞价场");
        // Tapping the market swaps the listed goods: the first market's item is gone and the quote
        // item shows.
        assertTrue(find(home, "卡地亚山度士") == null && find(home, "男表海马海马300 蓝盘") != null);
        home.findViewById(R.id.ivOutletAdCover).performClick();
        Activity list = next(main);
        assertTrue(list instanceof OutletGoodListActivity);
        assertEquals("名表竞价场", ((TextView) list.findViewById(R.id.tvOutletName)).getText().toString());

        // The refresh layout of pager page 0 is the one that receives the pull gesture.
        View refresh = ((ViewPager) home.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.xRefreshLayout);
        // A synthetic drag at x 10: down at y 0, moves to 50 and then 1500, up at 1500. This is a
        // long downward pull that passes any pull distance the layout asks for.
        for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 0}, {android.view.MotionEvent.ACTION_MOVE, 50},
                {android.view.MotionEvent.ACTION_MOVE, 1500}, {android.view.MotionEvent.ACTION_UP, 1500}}) {
            // obtain takes downTime 0, eventTime 0, the action, x 10, y from the pair and
            // metaState 0.
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        AppStart.idle();
        // After the refresh the first market's goods are back and the quote item is gone.
        assertTrue(find(home, "卡地亚山度士") != null && find(home, "男表海马海马300 蓝盘") == null);
    }

    /** The Hong Kong tab lists the discount goods of the session. */
    @Test
    public void hongKongTabListsDiscountGoods() {
        View home = tradeHome(AppStart.startTo(MarchMainActivity.class));
        click(home, "香港专场");
        // Page 1 of the pager holds the tab selected by the tap above.
        View tab = ((ViewPager) home.findViewById(R.id.viewPager)).getChildAt(1);
        assertTrue(find(tab, "卡地亚山度士") != null && find(tab, "劳力士潜航者") != null);
        assertEquals("香港折扣季", ((TextView) tab.findViewById(R.id.tvOutletName)).getText().toString());
        // The search is limited to the filter list so that no other view showing the same label is
        // clicked.
        click(tab.findViewById(R.id.rcvFilterList), "价格");
        // The price choices open in a popup window, which is outside the activity's view tree, so
        // they are read from the application shadow.
        View prices = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(prices, "5万-15万");
        click(prices, "确定");
        // The 5万-15万 range keeps only 劳力士潜航者, and the chosen range shows as a label on the tab.
        assertTrue(find(tab, "卡地亚山度士") == null && find(tab, "劳力士潜航者") != null && find(tab, "5万-15万") != null);
    }

    /** A hot brand on 推荐 opens the Hong Kong tab on its goods; a brand tapped after it replaces them. */
    @Test
    public void hotBrandsFilterTheHongKongTab() {
        View home = tradeHome(AppStart.startTo(MarchMainActivity.class));
        ViewPager pager = home.findViewById(R.id.viewPager);
        android.support.v7.widget.RecyclerView brands = home.findViewById(R.id.rcvHomeBrands);
        // The first brand row shown; it moves the pager to the Hong Kong tab.
        brands.getChildAt(0).performClick();
        AppStart.idle();
        View tab = pager.getChildAt(1);
        assertTrue(find(tab, "劳力士潜航者") != null && find(tab, "卡地亚山度士") == null);
        // The test goes back to page 0 so the second brand is tapped from 推荐 again. The same tab
        // view captured earlier is then checked to see that its goods were replaced.
        pager.setCurrentItem(0);
        AppStart.idle();
        brands.getChildAt(1).performClick();
        AppStart.idle();
        assertTrue(find(tab, "劳力士潜航者") == null && find(tab, "卡地亚山度士") != null);
    }

    /** Claim a voucher on an HK item, see it in my vouchers, open the merchant. */
    @Test
    public void claimVoucherThenSeeItAndTheMerchant() {
        // The returned user's id is used to pick this test's rows out of the shared stub tables.
        UserInfo me = login("13811110003");
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        click(tradeHome(main), "卡地亚山度士");
        Activity detail = next(main);
        assertEquals("领券8.5折价", ((TextView) detail.findViewById(R.id.tvPriceLine1)).getText().toString());
        click(detail.getWindow().getDecorView(), "领取贵宾券");
        assertTrue(find(dialogView(), "领取成功") != null);
        // Exactly one license row for this user and goods 852, so a missing claim and a duplicate
        // claim both fail.
        assertEquals(1, BackendServer.db().t("licenses").stream().filter(v -> v.get("userId").getAsString().equals(me.getUserId())
                && v.get("specialSaleGoodsId").getAsString().equals("852")).count());

        detail.findViewById(R.id.ivMyLicense).performClick();
        AppStart.idle();
        Activity mine = next(detail);
        assertTrue(mine instanceof MyLicensesActivity);
        assertTrue(find(mine.getWindow().getDecorView(), "男表山度士 大号") != null);

        // The merchant link is tapped on the detail screen, not on the vouchers list, so next is
        // read from detail again.
        click(detail.getWindow().getDecorView(), "尖沙咀名表行");
        Activity biz = next(detail);
        assertTrue(biz instanceof BusynessInfoActivity);
        assertTrue(find(biz.getWindow().getDecorView(), "店铺: 尖沙咀名表行") != null);
    }

    /** Rule: without a login the voucher is not claimed and a login notice shows. */
    @Test
    public void claimingAVoucherNeedsALogin() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        click(tradeHome(main), "卡地亚山度士");
        Activity detail = next(main);
        // The count is taken before the tap so the check below compares against it.
        int before = BackendServer.db().t("licenses").size();
        // Advances the main looper clock by one second so work the detail screen delayed at start
        // runs before the tap.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(detail.getWindow().getDecorView(), "领取贵宾券");
        // Only the class of the requested screen is checked; the login screen is not started.
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(detail).getComponent().getClassName());
        // No row was added, so the claim was stopped before it reached the backend.
        assertEquals(before, BackendServer.db().t("licenses").size());
    }

    /** Bid on a quote item; the bid is stored and shown. */
    @Test
    public void bidOnAQuoteItem() {
        UserInfo me = login("13811110004");
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        View home = tradeHome(main);
        click(home, "名表竞价场");
        click(home, "男表海马海马300 蓝盘");
        Activity detail = next(main);
        detail.findViewById(R.id.btnCutPrice).performClick();
        AppStart.idle();
        View sheet = dialogView();
        ((TextView) sheet.findViewById(R.id.editBottomPrice)).setText("39000");
        sheet.findViewById(R.id.btnOK).performClick();
        AppStart.idle();
        // findFirst().get() throws if no bid row exists for this user and goods 854, and the
        // stored price is compared as text.
        assertEquals("39000", BackendServer.db().t("bids").stream().filter(b -> b.get("userId").getAsString().equals(me.getUserId())
                && b.get("specialSaleGoodsId").getAsString().equals("854")).findFirst().get().get("price").getAsString());
        // The shown bid uses thousands grouping: 39000 is shown as 39,000.
        assertEquals("你已报价:39,000", ((TextView) detail.findViewById(R.id.tvWatchMyCommitPrice)).getText().toString());
    }

    /** The Hong Kong guide shows its details and the articles of its tag. */
    @Test
    public void hongKongGuideShowsItsArticles() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        click(tradeHome(main), "香港市场");
        Activity guide = next(main);
        assertTrue(guide instanceof HKIntroductionActivity);
        assertTrue(find(guide.getWindow().getDecorView(), "购表须知") != null);
        assertTrue(find(guide.getWindow().getDecorView(), "香港买表攻略") != null);
        // The top image opens the article screen, so next must give the article detail activity.
        guide.findViewById(R.id.img_top).performClick();
        assertTrue(next(guide) instanceof com.cydanix.watch.module.community.pgc.PGCDetailActivity);
    }

    /** A share-type card of the guide opens its page in the app's web view. */
    @Test
    public void hongKongGuideShareCardOpensItsPage() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        // Goods row 707 is changed in place to the SHARE type before the guide loads, and reseed
        // in finally restores the seed for later tests.
        BackendServer.db().find("banners", "707").addProperty("type", "SHARE");
        try {
            click(tradeHome(main), "香港市场");
            Activity guide = next(main);
            guide.findViewById(R.id.layout_pgc_1).performClick();
            Intent web = AppStart.nextScreen(guide);
            // The page address is passed in the URL extra, and only its path ending is checked.
            assertTrue("no web page", web != null && web.getStringExtra("URL").endsWith("static/hk-notice.html"));
        } finally {
            BackendServer.reseed();
        }
    }

    /** A shop without an identity photo still shows its pictures. */
    @Test
    public void shopWithoutIdentityPhotoShowsItsPictures() {
        // The backend is started here because this test opens its screen directly, without
        // startTo.
        com.cydanix.watch.TestBackend.start();
        // ID_COMMON names the shop to load; the data checked below is bound by hand afterwards.
        BusynessInfoActivity biz = (BusynessInfoActivity) AppStart.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                BusynessInfoActivity.class).putExtra("ID_COMMON", "0"));
        // Gson's lenient parse accepts the unquoted keys and single quotes. The shop has one
        // picture and no identity photo field.
        biz.bindShopInfo(new com.google.gson.Gson().fromJson("{bizInfo:{nickName:'陈老板',bizInfo:{shopName:'尖沙咀名表行',bizAddr:'弥敦道100号',"
                + "latitude:'22.3',longitude:'114.17',picList:[{filePath:'a.png'}]}}}", com.cydanix.watch.data.model.outlet.ShopInfo.class));
        // The single entry of picList still produces one image row.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) biz.findViewById(R.id.rcvBizInfoImages)).getAdapter().getItemCount());
    }

    /** A voucher shows its code and QR; its laud page; abandoning it is stored. */
    @Test
    public void voucherDetailLaudAndAbandon() {
        login("13811110005");
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        click(tradeHome(main), "卡地亚山度士");
        Activity detail = next(main);
        click(detail.getWindow().getDecorView(), "领取贵宾券");
        detail.findViewById(R.id.ivMyLicense).performClick();
        AppStart.idle();
        Activity mine = next(detail);
        click(mine.getWindow().getDecorView(), "男表山度士 大号");
        Activity voucher = next(mine);
        assertTrue(voucher instanceof FengLicenseDetailActivity);
        // The voucher row is found through the id the screen got as ID_COMMON; the same object is
        // read again at the end for its status.
        com.google.gson.JsonObject stored = BackendServer.db().find("licenses", voucher.getIntent().getStringExtra("ID_COMMON"));
        // The code shown beside the QR must equal the code stored for this voucher.
        assertEquals(stored.get("code").getAsString(), ((TextView) voucher.findViewById(R.id.tvQrCodeValue)).getText().toString());

        voucher.findViewById(R.id.layoutLaudActive).performClick();
        AppStart.idle();
        Activity laud = next(voucher);
        assertTrue(laud instanceof LaudActivity);
        assertTrue(find(laud.getWindow().getDecorView(), "收到0个赞") != null);
        assertEquals("优惠1.2折～5,640元", ((TextView) laud.findViewById(R.id.tvDiscountNotice)).getText().toString());

        // Location permissions are granted so the address tap can ask for the current location.
        org.robolectric.Shadows.shadowOf(voucher.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The geocoder address is pointed at the stub backend so the lookup gets an answer.
        com.cydanix.watch.data.remote.settings.MapServerSetting.saveGeocoderUrl(BackendServer.baseUrl());
        voucher.findViewById(R.id.layoutShopAddress).performClick();
        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(22.3);
        here.setLongitude(114.17);
        // The simulated position equals the shop's coordinates, which are the numbers expected in
        // the map link.
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) voucher.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        Intent map = null;
        // Polls up to 40 idle rounds, because the map screen starts only after the location and
        // geocoder replies have arrived.
        for (int i = 0; i < 40 && map == null; i++) {
            AppStart.idle();
            map = org.robolectric.Shadows.shadowOf(voucher).getNextStartedActivity();
        }
        // The map is opened through a geo URI that starts with the shop's latitude and longitude.
        assertTrue(map.getData().toString().startsWith("geo:22.3,114.17"));

        voucher.findViewById(R.id.tvBtnAbandon).performClick();
        AppStart.idle();
        // Abandoning asks for confirmation, and the row changes only after OK in that dialog.
        dialogView().findViewById(R.id.dialogBtnOK).performClick();
        AppStart.idle();
        assertEquals("ABANDON", stored.get("status").getAsString());
    }

    /** Favouriting an online-shopping item is stored on the server. */
    @Test
    public void favouriteAnOnlineItem() {
        UserInfo me = login("13811110006");
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        View home = tradeHome(main);
        click(home, "线上好价");
        click(home, "精工领航");
        Activity detail = next(main);
        detail.findViewById(R.id.layoutBtnFavor).performClick();
        AppStart.idle();
        assertEquals(1, BackendServer.db().t("collects").stream().filter(c -> c.get("userId").getAsString().equals(me.getUserId())
                && c.get("goodsId").getAsString().equals("856")).count());

        // A second favourite, for goods 855, is added directly to the table so the favourites
        // screen has two rows.
        com.google.gson.JsonObject soldOut = new com.google.gson.JsonObject();
        soldOut.addProperty("userId", me.getUserId());
        soldOut.addProperty("goodsId", "855");
        BackendServer.db().t("collects").add(soldOut);
        detail.findViewById(R.id.ivMyLicense).performClick();
        Activity favourites = next(detail);
        // The toolbar button's effect is checked through the table: the 855 row is removed and the
        // 856 row is kept.
        favourites.findViewById(R.id.tvToolbarRightBtn).performClick();
        AppStart.idle();
        assertEquals("[856]", BackendServer.db().t("collects").stream().filter(c -> c.get("userId").getAsString().equals(me.getUserId()))
                .map(c -> c.get("goodsId").getAsString()).collect(java.util.stream.Collectors.toList()).toString());
    }

    /** On a sold-out online item, 先收下 then 已收下 leave one 已失效 mark on the voucher title. */
    @Test
    public void soldOutItemMarkedOnce() {
        login("13811110007");
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        View home = tradeHome(main);
        click(home, "线上好价");
        click(home, "精工领航");
        // The status is set before next starts the detail screen, so the screen loads the item as
        // sold out.
        BackendServer.db().find("saleGoods", "856").addProperty("status", "SELLOUT");
        try {
            Activity detail = next(main);
            // Two taps, first 先收下 and then 已收下; the title must end with a single mark, which fails
            // if each tap appends another.
            for (int i = 0; i < 2; i++) {
                detail.findViewById(R.id.layoutBtnFavor).performClick();
                AppStart.idle();
            }
            assertTrue(((TextView) detail.findViewById(R.id.tvDiscountTitle)).getText().toString().endsWith("元优惠券(已失效)"));
        } finally {
            BackendServer.reseed();
        }
    }

    /** An online item's detail shows its notice and the JD price row of its nonzero JD price. */
    @Test
    public void onlineItemShowsNoticeAndJdPrice() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        View home = tradeHome(main);
        click(home, "线上好价");
        click(home, "精工领航");
        Activity detail = next(main);
        assertEquals("到店出示交易券二维码", ((TextView) detail.findViewById(R.id.tvDiscountNotice)).getText().toString());
        // The price row is visible only when the item's JD price is nonzero.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutPrice4).getVisibility());
    }

    /** The trading page's service button opens the chat of the logged-in user; a sent text stays in the session. */
    @Test
    public void customerServiceChat() {
        UserInfo me = login("13811110010");
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        tradeHome(main).findViewById(R.id.layoutCustomServiceEntry).performClick();
        AppStart.idle();
        Intent i = AppStart.nextScreen(main);
        assertEquals(CustomerServiceActivity.class.getName(), i.getComponent().getClassName());
        // Opening the chat signs the chat client in under the app user's id.
        assertEquals(me.getUserId(), ChatClient.getInstance().getCurrentUserName());
        // setup runs create, start and resume, so the chat screen is live before text is typed.
        org.robolectric.android.controller.ActivityController<CustomerServiceActivity> c =
                org.robolectric.Robolectric.buildActivity(CustomerServiceActivity.class, i).setup();
        Activity chat = c.get();
        ((TextView) chat.findViewById(android.R.id.edit)).setText("表带能换吗");
        // button1 sends the text typed into the edit field.
        chat.findViewById(android.R.id.button1).performClick();
        android.widget.ListAdapter shown = ((android.widget.ListView) chat.findViewById(android.R.id.list)).getAdapter();
        // The sent text must be the last item of the message list.
        assertEquals("表带能换吗", shown.getItem(shown.getCount() - 1));
        assertTrue(ChatClient.getInstance().getConversation("KEFU_IM_SERVICE_ID").contains("表带能换吗"));
        // The chat client is a singleton, so it is logged out here; otherwise
        // customerServiceNeedsALogin would still see this user.
        c.pause().stop().destroy();
        ChatClient.getInstance().logout(false, null);
    }

    /** Rule: logged out, the service button asks for a login and no chat starts. */
    @Test
    public void customerServiceNeedsALogin() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        tradeHome(main).findViewById(R.id.layoutCustomServiceEntry).performClick();
        AppStart.idle();
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(main).getComponent().getClassName());
        // No chat user means the client was never signed in.
        assertTrue(ChatClient.getInstance().getCurrentUserName() == null);
    }

    /** The shown text of the item's first watch title, in list order. */
    static String firstShown(android.support.v7.widget.RecyclerView list, String a, String b) {
        // Only children that currently exist are checked, in layout order, so the answer reflects
        // what is on screen first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), a) != null) return a;
            if (find(list.getChildAt(i), b) != null) return b;
        }
        return null;
    }

    /** The online-shopping tab lists its goods; the price tag sorts them up, then down. */
    @Test
    public void onlineGoodsSortByPrice() {
        View home = tradeHome(AppStart.startTo(MarchMainActivity.class));
        click(home, "网购专场");
        View tab = ((ViewPager) home.findViewById(R.id.viewPager)).getChildAt(2);
        android.support.v7.widget.RecyclerView list = tab.findViewById(R.id.rcvCommonList);
        // The online tab holds two goods in its adapter.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("线上好价", ((TextView) tab.findViewById(R.id.tvOutletName)).getText().toString());
        // The first tap on the price tag sorts one way and the second tap sorts the other way, so
        // the first title shown swaps between the two goods.
        tab.findViewById(R.id.tvOrderTag4).performClick();
        AppStart.idle();
        assertEquals("精工领航", firstShown(list, "精工领航", "劳力士日志型"));
        tab.findViewById(R.id.tvOrderTag4).performClick();
        AppStart.idle();
        assertEquals("劳力士日志型", firstShown(list, "精工领航", "劳力士日志型"));
    }
}
