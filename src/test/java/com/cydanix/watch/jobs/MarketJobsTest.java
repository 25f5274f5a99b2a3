/*
 * Robolectric tests that drive the market side of the app end to end against the in-process stub
 * backend: push notifications routed through the push screen, the Hong Kong goods list and its
 * countdown, the home feeds, the sale tab, dialling customer service, legacy fragments and the
 * sell and publish flows. Each test starts the backend or logs a user in through TestBackend,
 * starts screens with AppStart, and advances the main looper with wait or AppStart.idle before it
 * asserts on views and on rows of BackendServer.db(). Text and row lookups come from static
 * helpers of MyCentreJobsTest, TradeJobsTest and SearchJobsTest. The @After method logs out and
 * reseeds the stub database, so every test begins from the same seeded data with no user.
 */
package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.TestBackend;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.ui.home.dongbiaodi.stuff.WatchStuffActivity;
import com.cydanix.watch.ui.common.push.CydanixPushActivity;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.main.splash.Splash;
import com.cydanix.watch.ui.my.active.SimpleWebFullActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Market, sale, feeds, customer service, pushes and the legacy screens. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    @After
    public void loggedOut() {
        // JUnit runs this after failed tests as well, so a login or a row written by one test
        // never leaks into the next test's screens.
        UserInfoManager.getInstance().logout();
        stubs.backend.BackendServer.reseed();
    }

    /**
     * Advances the main looper's clock by ms, which runs every task posted with a delay that falls
     * due in that span, then calls AppStart.idle; tests size ms to the screens' own delays, e.g.
     * 1500 covers a request sent after 1 s plus its answer.
     */
    static void wait(int ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppStart.idle();
    }

    /**
     * The decor view is the window's root, so text searches through it also reach the toolbar and
     * other views outside the content frame.
     */
    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The intent a tapped Umeng notification delivers to the manifest's push screen. */
    static Activity push(String activity, String extra) {
        // Starting the backend and a new process first makes the push screen run as it would on a
        // cold start from the notification.
        TestBackend.start();
        AppStart.newProcess();
        // The activity argument is spliced in right after the title and so must start with a
        // comma, e.g. ",\"activity\":\"X\"" gives {"title":"t","activity":"X"}; an empty string
        // leaves a notification with only its title, and the extra argument becomes the members of
        // the extra object.
        return AppStart.start(new Intent(RuntimeEnvironment.getApplication(), CydanixPushActivity.class)
                .putExtra("body", "{\"display_type\":\"notification\",\"body\":{\"title\":\"t\"" + activity + "},\"extra\":{" + extra + "}}"));
    }

    /** A PGC push opens the article; a web push opens the full-screen page with its title. */
    @Test
    public void pushOpensArticleOrWebPage() {
        // The push screen finishes itself and hands on an intent for the article screen, which
        // loads article 401 from the backend.
        Activity p = push(",\"activity\":\"com.cydanix.watch.module.community.pgc.PGCDetailActivity\"", "\"PGC_ID\":\"401\"");
        Activity pgc = AppStart.start(AppStart.nextScreen(p));
        assertTrue(p.isFinishing() && pgc instanceof PGCDetailActivity);
        assertTrue(MyCentreJobsTest.shows(screen(pgc), "入门机械表怎么选"));

        // For a web push, the URL and TITLE members of the extra object must reach the
        // SimpleWebFullActivity intent unchanged; starting it then checks that the screen opens
        // with them.
        p = push(",\"activity\":\"SimpleWebFullActivity\"", "\"URL\":\"http://127.0.0.1/a.html\",\"TITLE\":\"活动\"");
        Intent web = AppStart.nextScreen(p);
        assertEquals(SimpleWebFullActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.html", web.getStringExtra("URL"));
        assertEquals("活动", web.getStringExtra("TITLE"));
        AppStart.start(web);
    }

    /** A Hong Kong list push shows the market's name and cover above its goods, and no countdown with 7 days left, sorted by price up, then down; a market the list lacks closes the screen. */
    @Test
    public void pushOpensHongKongList() {
        // Market 801 is in the seeded list; the 1000 ms wait lets the list request answer and the
        // screen bind its header and goods.
        Activity list = AppStart.start(AppStart.nextScreen(push(",\"activity\":\"FengHKGoodListActivity\"", "\"ID_COMMON\":\"801\"")));
        wait(1000);
        assertEquals("香港折扣季", ((TextView) list.findViewById(R.id.tvOutletName)).getText().toString());
        assertTrue(((android.widget.ImageView) list.findViewById(R.id.ivMarketCover)).getDrawable() != null);
        assertTrue(((android.support.v7.widget.RecyclerView) list.findViewById(R.id.rcvCommonList)).getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, list.findViewById(R.id.tvTimeCountDown).getVisibility());
        android.support.v7.widget.RecyclerView goods = list.findViewById(R.id.rcvCommonList);
        // Each tap on the price tag flips the order, so the first pass expects the first name of
        // the array on top and the second pass the other; firstShown reports which of the two
        // names appears first in the list.
        for (String first : new String[]{"卡地亚山度士", "劳力士潜航者"}) {
            list.findViewById(R.id.tvOrderTag4).performClick();
            wait(500);
            assertEquals(first, TradeJobsTest.firstShown(goods, "卡地亚山度士", "劳力士潜航者"));
        }

        // Market 899 is absent from the seeded data, so the list screen shows a toast and finishes
        // instead of showing goods.
        list = AppStart.start(AppStart.nextScreen(push(",\"activity\":\"FengHKGoodListActivity\"", "\"ID_COMMON\":\"899\"")));
        wait(1000);
        assertTrue(list.isFinishing());
        assertEquals("场次暂未开启", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A Hong Kong session closing in 4 s: its countdown ticks down to 00:00:00. */
    @Test
    public void hongKongCountdownReachesZero() {
        // Reseeding here, and reading the clock right after, gives the base time that the closeIn
        // value below is measured from.
        stubs.backend.BackendServer.reseed();
        long seeded = System.currentTimeMillis();
        Activity p = push(",\"activity\":\"FengHKGoodListActivity\"", "\"ID_COMMON\":\"801\"");
        // closeIn is in hours: the ms elapsed since the reseed plus 4000, divided by 3,600,000 ms
        // per hour; with 1,000 ms elapsed that is 5,000 / 3,600,000 ≈ 0.0014 h, so the session
        // ends about 4 s from now. It is set before the list screen starts, so the screen's
        // request already sees it.
        stubs.backend.BackendServer.db().find("scenes", "811").addProperty("closeIn", (System.currentTimeMillis() - seeded + 4000) / 3600000.0);
        TextView countdown = AppStart.start(AppStart.nextScreen(p)).findViewById(R.id.tvTimeCountDown);
        // Polls for at most 20 idle rounds and stops as soon as the countdown reaches zero; the
        // assertion below shows the last text as its message if it never did.
        for (int i = 0; i < 20 && !countdown.getText().toString().endsWith("00:00:00"); i++) {
            AppStart.idle();
        }
        assertTrue(countdown.getText().toString(), countdown.getText().toString().endsWith("00:00:00"));
    }

    /** Branches: a push naming no page opens the splash; the coins page asks a logged-out user to log in. */
    @Test
    public void pushWithoutPageOpensSplash() {
        // A push with no activity member falls back to the splash screen.
        assertEquals(Splash.class.getName(), AppStart.nextScreen(push("", "")).getComponent().getClassName());
        // The @After of the previous test leaves no user, so the coins page sends this push to the
        // login screen instead.
        assertEquals(StartLoginActivity.class.getName(),
                AppStart.nextScreen(push(",\"activity\":\"MyCoinActivity\"", "")).getComponent().getClassName());
    }

    /**
     * Checks that the latest dialog shows the service number, confirms it, and expects an
     * ACTION_DIAL intent, which only fills in the dialer and needs no call permission.
     */
    static void confirmDial(Activity from) {
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(MyCentreJobsTest.shows(d, "4000000000"));
        d.findViewById(R.id.dialogBtnOK).performClick();
        Intent dial = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** The home page's service entry and, for a logged-in user, the sale tab's offer the service line to dial. */
    @Test
    public void homeAndSaleTabsDialCustomerService() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        wait(1500);
        // The first fragment of the main screen's manager is the home tab, whose child fragments
        // hold the index, follow, special and sale pages.
        android.support.v4.app.Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        home.getView().findViewById(R.id.layoutCustomServiceEntry).performClick();
        confirmDial(main);

        // Stays null if the home tab holds no SaleFragment, in which case the click below fails
        // with a NullPointerException.
        View sale = null;
        for (android.support.v4.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof com.cydanix.watch.ui.home.sale.SaleFragment) sale = f.getView();
        }
        wait(600);
        sale.findViewById(R.id.btnCustomServiceEntry).performClick();
        // Still logged out, the sale tab's service entry asks for a login instead of the dial
        // dialog.
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(main).getComponent().getClassName());
        // After the login the sale tab needs the 600 ms wait to take in the new user before the
        // same entry shows the dial dialog.
        TestBackend.login("13811110011");
        wait(600);
        sale.findViewById(R.id.btnCustomServiceEntry).performClick();
        confirmDial(main);
    }

    /**
     * Returns the view of the first child fragment of the given type; when there is none it fails
     * with the type's name rather than with a NullPointerException further on.
     */
    static View page(android.support.v4.app.Fragment host, Class<?> type) {
        for (android.support.v4.app.Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The position of the list's row that shows the text. */
    static int rowOf(android.support.v7.widget.RecyclerView list, String text) {
        // Binds a fresh holder for each position in turn, so rows that are not laid out on screen
        // are found too; the loop has no upper bound and ends only on a match or when the adapter
        // throws.
        for (int p = 0; ; p++) {
            android.support.v7.widget.RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(p));
            list.getAdapter().bindViewHolder(h, p);
            if (MyCentreJobsTest.shows(h.itemView, text)) return p;
        }
    }

    /** The index page shows the configured banner and grid, whose "更多" opens the goods collection; a logged-in user follows an author from the follow feed, whose recycled row shows no photo for a post without one. */
    @Test
    public void homeFeedsCollectionAndFollow() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        // the home config is asked for after 1 s, the index page renders it 800 ms after its answer
        wait(1500);
        wait(1000);
        android.support.v4.app.Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // The home pager opens on item 1, the index page, not on item 0.
        assertEquals(1, ((android.support.v4.view.ViewPager) home.getView().findViewById(R.id.viewPager)).getCurrentItem());
        View index = page(home, com.cydanix.watch.ui.home.dongbiaodi.DongBiaoDiFragment.class);
        assertEquals(View.VISIBLE, index.findViewById(R.id.banner).getVisibility());
        android.support.v7.widget.RecyclerView sections = index.findViewById(R.id.rcvCommonList);
        // The index list holds three sections; scrolling to position 1 binds the second one so its
        // title can be found in the view tree.
        assertEquals(3, sections.getAdapter().getItemCount());
        sections.scrollToPosition(1);
        wait(100);
        assertTrue(MyCentreJobsTest.shows(index, "编辑精选"));
        // The grid's more link starts the goods collection screen, which lists the seeded goods.
        TradeJobsTest.click(index, "更多");
        Activity group = AppStart.start(AppStart.nextScreen(main));
        assertTrue(group instanceof com.cydanix.watch.ui.home.dongbiaodi.goodcollection.GoodsCollectionActivity);
        assertTrue(MyCentreJobsTest.shows(screen(group), "劳力士潜航者") && MyCentreJobsTest.shows(screen(group), "精工领航"));

        com.cydanix.watch.data.model.UserInfo me = TestBackend.login("13811110012");
        // Following an author from the follow page removes the follow button from its row; the
        // stored follow row is checked further down.
        View follow = page(home, com.cydanix.watch.ui.home.attention.AttentionFragment.class);
        TradeJobsTest.click(follow, "+ 关注");
        assertTrue(TradeJobsTest.find(follow, "+ 关注") == null);
        // a post with no photo, bound in the row of one with a photo, shows none
        android.support.v7.widget.RecyclerView feed = follow.findViewById(R.id.rcvCommonList);
        int bare = rowOf(feed, "在尖沙咀看了一圈");
        // The holder is created with the view type of the post without a photo, then the post with
        // a photo is bound into it first, just as a recycled row would be.
        android.support.v7.widget.RecyclerView.ViewHolder row = feed.getAdapter().createViewHolder(feed, feed.getAdapter().getItemViewType(bare));
        android.widget.ImageView photo = row.itemView.findViewById(R.id.ivImage1);
        // The row is measured so its image view has a size before an image load is asked for.
        SearchJobsTest.measure(row.itemView);
        feed.getAdapter().bindViewHolder(row, rowOf(feed, "第一块表是精工鸡尾酒"));
        // Polls up to 20 times 250 ms, 5 s in all, for the photo to load as a BitmapDrawable.
        for (int i = 0; i < 20 && !(photo.getDrawable() instanceof BitmapDrawable); i++) {
            wait(250);
        }
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        // Binding the bare post into the same holder must clear the photo left by the previous
        // binding.
        feed.getAdapter().bindViewHolder(row, bare);
        wait(250);
        assertTrue(!(photo.getDrawable() instanceof BitmapDrawable));
        // The follow is stored with the logged-in user's id as userId and 101 as followUserId.
        assertTrue(stubs.backend.BackendServer.db().t("follows").stream().anyMatch(f -> f.get("userId").getAsString().equals(me.getUserId())
                && f.get("followUserId").getAsString().equals("101")));
        // the 专题 tab: posts among the articles show their text
        ((android.support.v4.view.ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        wait(1500);
        android.support.v7.widget.RecyclerView special = page(home, com.cydanix.watch.ui.home.special.SpecialFragment.class).findViewById(R.id.rcvCommonList);
        // Polls up to 20 times 250 ms for the special list to bind the post's text.
        for (int i = 0; i < 20 && !SearchJobsTest.anyRow(special, "入手了黑水鬼，等了八个月！"); i++) {
            wait(250);
        }
        assertTrue(SearchJobsTest.anyRow(special, "入手了黑水鬼，等了八个月！") && !SearchJobsTest.anyRow(special, "text is null"));
    }

    /** 腕表干货 (started from the manifest; nothing in the app opens it) lists its articles; an empty next page leaves them shown. */
    @Test
    public void watchStuffPastLastPage() {
        // The main screen is started first so the stuff screen has a running process and a parent
        // context to start from.
        Activity main = AppStart.startTo(MarchMainActivity.class);
        WatchStuffActivity stuff = (WatchStuffActivity) AppStart.start(new Intent(main, WatchStuffActivity.class));
        wait(600);
        assertTrue(MyCentreJobsTest.shows(screen(stuff), "三分钟看懂潜水表"));
        // Asks for the next page, which the backend answers empty; the already shown articles must
        // stay visible and the empty view hidden.
        stuff.getPresenter().loadMore();
        wait(600);
        assertEquals(View.VISIBLE, stuff.findViewById(R.id.layoutDataContent).getVisibility());
        assertEquals(View.GONE, stuff.findViewById(R.id.layoutEmptyContent).getVisibility());
    }

    /** The home sale tab lists the session's goods, sorts them by price and opens a detail; its vouchers need a login. */
    @Test
    public void saleTabSortsAndOpensGoods() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        wait(1500);
        wait(1000);
        android.support.v4.app.Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // Taps the sale tab's label in the home tab, then waits for the session's goods to load.
        TradeJobsTest.click(home.getView(), "交易");
        wait(1000);
        View sale = page(home, com.cydanix.watch.ui.home.sale.SaleFragment.class);
        android.support.v7.widget.RecyclerView list = sale.findViewById(R.id.rcvCommonList);
        // The first check is of the default order, then a single tap on the price tag reverses
        // which of the two goods comes first.
        assertEquals("劳力士潜航者", TradeJobsTest.firstShown(list, "劳力士潜航者", "卡地亚山度士"));
        sale.findViewById(R.id.tvOrderTag4).performClick();
        AppStart.idle();
        assertEquals("卡地亚山度士", TradeJobsTest.firstShown(list, "劳力士潜航者", "卡地亚山度士"));
        TradeJobsTest.click(list, "卡地亚山度士");
        Activity detail = AppStart.start(AppStart.nextScreen(main));
        assertTrue(MyCentreJobsTest.shows(screen(detail), "男表山度士 大号"));

        wait(600);
        // Logged out, the voucher entry asks for a login instead of opening the vouchers.
        sale.findViewById(R.id.btnMyTicketEntry).performClick();
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(main).getComponent().getClassName());
    }

    /** The legacy curated home lists the recommended posts; the legacy home feed lists the newest. */
    @Test
    public void legacyHomeFeeds() {
        // Starts the backend and a fresh process without the main screen, since host() shows each
        // fragment in a bare activity of its own.
        TestBackend.start();
        AppStart.newProcess();
        assertTrue(MyCentreJobsTest.shows(screen(host(new com.cydanix.watch.ui.zold.home.CarefullChosenFragment())), "入手了黑水鬼，等了八个月！"));
        assertTrue(MyCentreJobsTest.shows(screen(host(new com.cydanix.watch.ui.zold.home.HomeContentFragment())), "第一块表是精工鸡尾酒，蓝色表盘太美了。"));
    }

    /** A legacy page nothing in the app shows any more, in a bare host screen. */
    static Activity host(android.support.v4.app.Fragment page) {
        // A plain FragmentActivity is built and set up by Robolectric; commitNow adds the fragment
        // at once, so its view exists before the 1500 ms wait lets its requests answer.
        Activity a = org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        wait(1500);
        return a;
    }

    /** In the legacy user centre, the nickname changed on its screen is saved and shown. */
    @Test
    public void legacyProfileNickname() {
        // The phone is given with its country prefix, which the login helper accepts as it stands.
        com.cydanix.watch.data.model.UserInfo me = TestBackend.login("86-13800000002");
        AppStart.newProcess();
        Activity a = host(new com.cydanix.watch.ui.zold.my.OldUserCenterFragment());
        View centre = screen(a);
        wait(600);
        centre.findViewById(R.id.tvNameUserInfo).performClick();
        // The user centre starts the nickname screen for a result; Robolectric does not deliver
        // results by itself, hence the receiveResult below.
        Intent asked = AppStart.nextScreen(a);
        Activity edit = AppStart.start(asked);
        ((TextView) edit.findViewById(R.id.etInputNickName)).setText("老表");
        edit.findViewById(R.id.btnOk).performClick();
        AppStart.idle();
        assertTrue(edit.isFinishing());
        // Hands the edit screen's result code and intent back to the host, the step that makes the
        // centre show the new nickname.
        Shadows.shadowOf(a).receiveResult(asked, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
        AppStart.idle();
        assertEquals("老表", ((TextView) centre.findViewById(R.id.tvNameUserInfo)).getText().toString());
        // The nickname must reach both the screen and the stored user row.
        assertEquals("老表", stubs.backend.BackendServer.db().find("users", me.getUserId()).get("nickName").getAsString());
    }

    /** My listing is bumped; its buyer quotes lead to the merchant; revoking it with a reason is stored. */
    @Test
    public void myListingQuotesAndRevoke() {
        com.cydanix.watch.data.model.UserInfo me = TestBackend.login("86-13800000003");
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        // the listing as MainPublishWatchActivity sends it
        java.util.concurrent.atomic.AtomicReference<Object> done = new java.util.concurrent.atomic.AtomicReference<>();
        // Sends the listing JSON straight through the service, with a null-free lifecycle from the
        // main screen; into(done) and await block until the backend has answered.
        com.cydanix.watch.data.remote.service.EliService.publishWatch(new com.cydanix.watch.base.common.RequestParams(),
                "{\"userGoodsSourceInfo\":{\"brandId\":\"1\",\"brandName\":\"劳力士\",\"goodsId\":\"301\",\"watchstatus\":\"1\",\"diamond\":\"0\",\"city\":\"上海市\",\"province\":\"上海市\",\"userType\":\"1\",\"frontImg\":\"f.png\",\"userId\":\"" + me.getUserId() + "\"},\"userGoodsSourceAttributes\":[]}",
                TestBackend.into(done), main.bindToLifecycle());
        TestBackend.await(done);
        com.google.gson.JsonObject listing = stubs.backend.BackendServer.db().t("listings").get(0);
        // refurbishTime is set to 0 first, so a value above 0 after the bump proves the bump wrote
        // it.
        listing.addProperty("refurbishTime", 0);
        main.selectUserTab();
        wait(1000);
        // The user tab is fragment 4 of the main screen's manager once selectUserTab has run.
        main.getSupportFragmentManager().getFragments().get(4).getView().findViewById(R.id.layoutMySale).performClick();
        Activity mine = AppStart.start(AppStart.nextScreen(main));
        android.support.v7.widget.RecyclerView list = mine.findViewById(R.id.rcvCommonList);
        assertTrue(MyCentreJobsTest.shows(list, "潜航者潜航者型 黑水鬼"));
        // Bumps the first row, the only listing this user has.
        list.getChildAt(0).findViewById(R.id.btn_refresh).performClick();
        AppStart.idle();
        assertTrue(listing.get("refurbishTime").getAsLong() > 0);

        list.getChildAt(0).performClick();
        Activity detail = AppStart.start(AppStart.nextScreen(mine));
        assertTrue(MyCentreJobsTest.shows(screen(detail), "当前有3个预报价"));
        assertTrue(MyCentreJobsTest.shows(screen(detail), "香港特别行政区香港·陈老板"));
        TradeJobsTest.click(screen(detail), "联系商家");
        // Confirms the contact dialog, which opens the merchant screen and marks the quote of
        // merchant 201 as contacted.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        Activity biz = AppStart.start(AppStart.nextScreen(detail));
        assertTrue(biz instanceof com.cydanix.watch.ui.common.sell.biz.BizSingleInfoActivity);
        wait(300);
        assertEquals("1", stubs.backend.BackendServer.db().t("quotes").stream()
                .filter(q -> q.get("bizId").getAsString().equals("201")).findFirst().get().get("contacted").getAsString());
        // the listing's contacts, and my contacted merchants, show that merchant; the row's buttons fit their labels
        android.widget.Button bump = list.getChildAt(0).findViewById(R.id.btn_refresh);
        // The button's height less its vertical padding must be at least the text size, so the
        // label is not clipped.
        assertTrue(bump.getHeight() - bump.getPaddingTop() - bump.getPaddingBottom() >= bump.getTextSize());
        // Item 1 of the row's more menu opens the listing's contacts.
        list.getChildAt(0).findViewById(R.id.btn_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_1).performClick();
        assertTrue(MyCentreJobsTest.shows(screen(AppStart.start(AppStart.nextScreen(mine))), "香港特别行政区香港·陈老板"));
        main.getSupportFragmentManager().getFragments().get(4).getView().findViewById(R.id.layoutMySeller).performClick();
        assertTrue(MyCentreJobsTest.shows(screen(AppStart.start(AppStart.nextScreen(main))), "尖沙咀名表行"));

        // Item 2 of the same menu opens the revoke dialog; the reason sent is the text its done
        // button shows.
        list.getChildAt(0).findViewById(R.id.btn_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_2).performClick();
        View revoke = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String reason = ((TextView) revoke.findViewById(R.id.btn_done)).getText().toString();
        revoke.findViewById(R.id.btn_done).performClick();
        AppStart.idle();
        // A revoked listing is stored with status 2 and the reason the dialog offered.
        assertEquals("2", listing.get("status").getAsString());
        assertEquals(reason, listing.get("revokeReason").getAsString());
    }

    /** Rule: from my centre's sale entry, publishing before any photo is taken is refused and nothing is listed. */
    @Test
    public void publishNeedsPhotos() {
        TestBackend.login("86-13800000004");
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        main.selectUserTab();
        wait(1000);
        main.getSupportFragmentManager().getFragments().get(4).getView().findViewById(R.id.layoutMySale).performClick();
        Activity start = AppStart.start(AppStart.nextScreen(main));
        // The sale entry leads to a start screen whose button opens the publish screen.
        start.findViewById(R.id.btnStartPublish).performClick();
        Activity publish = AppStart.start(AppStart.nextScreen(start));
        assertTrue(publish instanceof com.cydanix.watch.ui.common.sell.publish.main.MainPublishWatchActivity);
        // Publishing with no photo taken is refused with a toast, so the listings table stays
        // empty.
        publish.findViewById(R.id.btn_publish).performClick();
        AppStart.idle();
        assertEquals("图片信息不完整", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(stubs.backend.BackendServer.db().t("listings").isEmpty());
    }

    /** The screen a picker started for its result, run, and its answer handed back. */
    static Activity pick(Activity from, Intent asked, Activity picker) {
        // Unlike MyCentreJobsTest.result this does not idle the looper; callers wait themselves
        // where the answer starts work.
        Shadows.shadowOf(from).receiveResult(asked, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        return from;
    }

    static View dialog() {
        // The 100 ms wait lets a dialog that is shown after a delay appear before the latest one
        // is taken.
        wait(100);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Five album photos (cropped), the model from the brand picker, condition, diamonds and city; the listing is sent after the upload. */
    @Test
    public void publishWatchForSale() throws Exception {
        com.cydanix.watch.data.model.UserInfo me = TestBackend.login("86-13800000004");
        AppStart.startTo(MarchMainActivity.class);
        // Camera and storage permissions are granted up front, so the pickers start without a
        // permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 40 by 40 PNG in the cache directory is the photo every album pick returns.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "watch.png");
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        Activity pub = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), com.cydanix.watch.ui.common.sell.publish.main.MainPublishWatchActivity.class));
        wait(600);
        android.widget.GridView grid = pub.findViewById(R.id.grid_view);
        // Tapping the first grid cell starts the image screen for a result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppStart.idle();
        Intent asked = AppStart.nextScreen(pub);
        Activity images = AppStart.start(asked);
        // Five rounds of album pick, then crop, then the crop result handed back; each round waits
        // 1500 ms for its upload, and the publish screen then counts 5 photos.
        for (int k = 0; k < 5; k++) {
            images.findViewById(R.id.txt_album).performClick();
            Intent album = Shadows.shadowOf(images).getNextStartedActivity();
            Shadows.shadowOf(images).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
            AppStart.idle();
            Intent crop = Shadows.shadowOf(images).getNextStartedActivity();
            Activity cropper = AppStart.start(crop);
            TradeJobsTest.click(screen(cropper), "完成");
            pick(images, crop, cropper);
            wait(1500);
        }
        images.findViewById(R.id.txt_done).performClick();
        pick(pub, asked, images);
        assertTrue(MyCentreJobsTest.shows(screen(pub), "已上传5张"));

        wait(600);
        pub.findViewById(R.id.layout_item_watch).performClick();
        asked = AppStart.nextScreen(pub);
        Activity brand = AppStart.start(asked);
        // Brand, series, model, then the confirm button, each tapped after a 1000 ms wait for its
        // list to load.
        for (String choice : new String[]{"劳力士", "潜航者", "潜航者型 黑水鬼", "确定"}) {
            wait(1000);
            TradeJobsTest.click(screen(brand), choice);
        }
        pick(pub, asked, brand);
        pub.findViewById(R.id.layout_item_state).performClick();
        View state = dialog();
        TradeJobsTest.click(state, "全新未佩戴");
        // The state dialog's confirm button takes the chosen condition.
        state.findViewById(R.id.btn_experience).performClick();
        pub.findViewById(R.id.layout_item_diamond).performClick();
        TradeJobsTest.click(dialog(), "无钻");
        pub.findViewById(R.id.layout_item_area).performClick();
        asked = AppStart.nextScreen(pub);
        Activity city = AppStart.start(asked);
        wait(600);
        android.widget.GridView hot = city.findViewById(R.id.grid_hot);
        // Picks the second hot city, index 1 of the grid.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        pick(pub, asked, city);
        assertTrue(MyCentreJobsTest.shows(screen(pub), "劳力士潜航者潜航者型 黑水鬼"));

        // After publishing, two waits let the uploads and the summary dialog finish; its own
        // publish button then sends the listing.
        pub.findViewById(R.id.btn_publish).performClick();
        wait(1000);
        wait(1000);
        dialog().findViewById(R.id.btn_publish).performClick();
        wait(500);
        assertTrue(MyCentreJobsTest.shows(dialog(), "发布成功"));
        com.google.gson.JsonObject listing = stubs.backend.BackendServer.db().t("listings").get(0);
        assertEquals(me.getUserId(), listing.get("userId").getAsString());
        assertEquals("301", listing.get("goodsId").getAsString());
        assertEquals("1", listing.get("watchstatus").getAsString());
        assertEquals("上海市", listing.get("city").getAsString());
        // The clasp photo's stored key starts with the upload prefix "other/".
        assertTrue(listing.get("claspImg").getAsString().startsWith("other/"));
    }
}
