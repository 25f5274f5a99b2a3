package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.TestBackend;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.ui.common.customer.CustomerServiceActivity;
import com.cydanix.watch.ui.common.push.CydanixPushActivity;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.main.splash.Splash;
import com.cydanix.watch.ui.my.active.SimpleWebFullActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import com.hyphenate.chat.ChatClient;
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
        UserInfoManager.getInstance().logout();
        stubs.backend.BackendServer.reseed();
    }

    static void wait(int ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppStart.idle();
    }

    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The intent a tapped Umeng notification delivers to the manifest's push screen. */
    static Activity push(String activity, String extra) {
        TestBackend.start();
        AppStart.newProcess();
        return AppStart.start(new Intent(RuntimeEnvironment.getApplication(), CydanixPushActivity.class)
                .putExtra("body", "{\"display_type\":\"notification\",\"body\":{\"title\":\"t\"" + activity + "},\"extra\":{" + extra + "}}"));
    }

    /** SR19: a PGC push opens the article; a web push opens the full-screen page with its title. */
    @Test
    public void pushOpensArticleOrWebPage() {
        Activity p = push(",\"activity\":\"com.cydanix.watch.module.community.pgc.PGCDetailActivity\"", "\"PGC_ID\":\"401\"");
        Activity pgc = AppStart.start(AppStart.nextScreen(p));
        assertTrue(p.isFinishing() && pgc instanceof PGCDetailActivity);
        assertTrue(MyCentreJobsTest.shows(screen(pgc), "入门机械表怎么选"));

        p = push(",\"activity\":\"SimpleWebFullActivity\"", "\"URL\":\"http://127.0.0.1/a.html\",\"TITLE\":\"活动\"");
        Intent web = AppStart.nextScreen(p);
        assertEquals(SimpleWebFullActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.html", web.getStringExtra("URL"));
        assertEquals("活动", web.getStringExtra("TITLE"));
        AppStart.start(web);
    }

    /** SR19 branches: a push naming no page opens the splash; the coins page asks a logged-out user to log in. */
    @Test
    public void pushWithoutPageOpensSplash() {
        assertEquals(Splash.class.getName(), AppStart.nextScreen(push("", "")).getComponent().getClassName());
        assertEquals(StartLoginActivity.class.getName(),
                AppStart.nextScreen(push(",\"activity\":\"MyCoinActivity\"", "")).getComponent().getClassName());
    }

    static void confirmDial(Activity from) {
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(MyCentreJobsTest.shows(d, "4000000000"));
        d.findViewById(R.id.dialogBtnOK).performClick();
        Intent dial = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** SR18: the home page's service entry and, for a logged-in user, the sale tab's offer the service line to dial. */
    @Test
    public void homeAndSaleTabsDialCustomerService() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        wait(1500);
        android.support.v4.app.Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        home.getView().findViewById(R.id.layoutCustomServiceEntry).performClick();
        confirmDial(main);

        View sale = null;
        for (android.support.v4.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof com.cydanix.watch.ui.home.sale.SaleFragment) sale = f.getView();
        }
        wait(600);
        sale.findViewById(R.id.btnCustomServiceEntry).performClick();
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(main).getComponent().getClassName());
        TradeJobsTest.login("13811110011");
        wait(600);
        sale.findViewById(R.id.btnCustomServiceEntry).performClick();
        confirmDial(main);
    }

    static View page(android.support.v4.app.Fragment host, Class<?> type) {
        for (android.support.v4.app.Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** SR15: the index page shows the configured banner and grid, whose "更多" opens the goods collection; a logged-in user follows an author from the follow feed. */
    @Test
    public void homeFeedsCollectionAndFollow() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        // the home config is asked for after 1 s, the index page renders it 800 ms after its answer
        wait(1500);
        wait(1000);
        android.support.v4.app.Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, ((android.support.v4.view.ViewPager) home.getView().findViewById(R.id.viewPager)).getCurrentItem());
        View index = page(home, com.cydanix.watch.ui.home.dongbiaodi.DongBiaoDiFragment.class);
        assertEquals(View.VISIBLE, index.findViewById(R.id.banner).getVisibility());
        android.support.v7.widget.RecyclerView sections = index.findViewById(R.id.rcvCommonList);
        assertEquals(3, sections.getAdapter().getItemCount());
        sections.scrollToPosition(1);
        wait(100);
        assertTrue(MyCentreJobsTest.shows(index, "编辑精选"));
        TradeJobsTest.click(index, "更多");
        Activity group = AppStart.start(AppStart.nextScreen(main));
        assertTrue(group instanceof com.cydanix.watch.ui.home.dongbiaodi.goodcollection.GoodsCollectionActivity);
        assertTrue(MyCentreJobsTest.shows(screen(group), "劳力士潜航者") && MyCentreJobsTest.shows(screen(group), "精工领航"));

        com.cydanix.watch.data.model.UserInfo me = TradeJobsTest.login("13811110012");
        View follow = page(home, com.cydanix.watch.ui.home.attention.AttentionFragment.class);
        TradeJobsTest.click(follow, "+ 关注");
        assertTrue(TradeJobsTest.find(follow, "+ 关注") == null);
        assertTrue(stubs.backend.BackendServer.db().t("follows").stream().anyMatch(f -> f.get("userId").getAsString().equals(me.getUserId())
                && f.get("followUserId").getAsString().equals("101")));
    }

    /** SR16: the home sale tab lists the session's goods, sorts them by price and opens a detail; its vouchers need a login. */
    @Test
    public void saleTabSortsAndOpensGoods() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        wait(1500);
        wait(1000);
        android.support.v4.app.Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        TradeJobsTest.click(home.getView(), "交易");
        wait(1000);
        View sale = page(home, com.cydanix.watch.ui.home.sale.SaleFragment.class);
        android.support.v7.widget.RecyclerView list = sale.findViewById(R.id.rcvCommonList);
        assertEquals("劳力士潜航者", TradeJobsTest.firstShown(list, "劳力士潜航者", "卡地亚山度士"));
        sale.findViewById(R.id.tvOrderTag4).performClick();
        AppStart.idle();
        assertEquals("卡地亚山度士", TradeJobsTest.firstShown(list, "劳力士潜航者", "卡地亚山度士"));
        TradeJobsTest.click(list, "卡地亚山度士");
        Activity detail = AppStart.start(AppStart.nextScreen(main));
        assertTrue(MyCentreJobsTest.shows(screen(detail), "男表山度士 大号"));

        wait(600);
        sale.findViewById(R.id.btnMyTicketEntry).performClick();
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(main).getComponent().getClassName());
    }

    /** SR21: the legacy curated home lists the recommended posts; the legacy home feed lists the newest. */
    @Test
    public void legacyHomeFeeds() {
        TestBackend.start();
        AppStart.newProcess();
        assertTrue(MyCentreJobsTest.shows(screen(host(new com.cydanix.watch.ui.zold.home.CarefullChosenFragment())), "入手了黑水鬼，等了八个月！"));
        assertTrue(MyCentreJobsTest.shows(screen(host(new com.cydanix.watch.ui.zold.home.HomeContentFragment())), "第一块表是精工鸡尾酒，蓝色表盘太美了。"));
    }

    /** A legacy page nothing in the app shows any more, in a bare host screen. */
    static Activity host(android.support.v4.app.Fragment page) {
        Activity a = org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        wait(1500);
        return a;
    }

    /** SR20: in the legacy user centre, the nickname changed on its screen is saved and shown. */
    @Test
    public void legacyProfileNickname() {
        com.cydanix.watch.data.model.UserInfo me = MyCentreJobsTest.login("86-13800000002");
        AppStart.newProcess();
        Activity a = host(new com.cydanix.watch.ui.zold.my.OldUserCenterFragment());
        View centre = screen(a);
        wait(600);
        centre.findViewById(R.id.tvNameUserInfo).performClick();
        Intent asked = AppStart.nextScreen(a);
        Activity edit = AppStart.start(asked);
        ((TextView) edit.findViewById(R.id.etInputNickName)).setText("老表");
        edit.findViewById(R.id.btnOk).performClick();
        AppStart.idle();
        assertTrue(edit.isFinishing());
        Shadows.shadowOf(a).receiveResult(asked, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
        AppStart.idle();
        assertEquals("老表", ((TextView) centre.findViewById(R.id.tvNameUserInfo)).getText().toString());
        assertEquals("老表", stubs.backend.BackendServer.db().find("users", me.getUserId()).get("nickName").getAsString());
    }
}
