/*
 * Robolectric tests that drive the app's start-up and main screens end to end: the launcher and
 * opening ad, the bottom tabs and side drawer, the version check, the seven-day cash dialog, the
 * enquiry list, the guide pages and the forced update screen. Each test starts a screen through
 * AppStart, clicks real views, runs pending work with AppStart.idle, then checks the next started
 * intent, the shown dialogs or the records held by BackendServer. loggedOut runs before and after
 * every test, so none starts or ends with a saved session token. The test that points
 * RemoteSource.API_BASE_URL at its own server calls TestBackend.start again in a finally block.
 * The test that swaps the JVM security manager puts the previous one back the same way.
 */
package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.TestBackend;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.main.StartActivity;
import com.cydanix.watch.ui.main.enquiry.MainEnquiryActivity;
import com.cydanix.watch.ui.main.guide.GuideActivity;
import com.cydanix.watch.ui.main.update.ForceUpdateActivity;
import com.cydanix.zilib.http.NetError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.BackendServer;

/**
 * Runs under RobolectricTestRunner, so activities, dialogs, the package manager and the main
 * looper are all simulated inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    @After
    public void loggedOut() {
        if (!UserInfoManager.getInstance().isTokenEmpty()) {
            UserInfoManager.getInstance().logout();
        }
    }

    /**
     * Clicks the parent of the tab's custom view rather than the custom view itself, then idles so
     * the page switch, or any screen the tab starts, is applied before the caller asserts.
     */
    private static void clickTab(MarchMainActivity main, int position) {
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        ((View) tabs.getTabAt(position).getCustomView().getParent()).performClick();
        AppStart.idle();
    }

    /** The shown dialog whose title reads so, or null. */
    private static Dialog dialogTitled(String title) {
        // Looks through every shown dialog, not just the latest, so a dialog opened later cannot
        // hide the one sought; dismissed dialogs and dialogs without a dialogTitle view are
        // skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.dialogTitle);
            if (d.isShowing() && t != null && title.contentEquals(t.getText())) {
                return d;
            }
        }
        return null;
    }

    /**
     * Depth-first, parent-before-children search that returns the first view carrying the id, or
     * null when the tree has none; the shown callers always pass nth as 0.
     */
    private static View findById(View root, int id, int nth) {
        if (root.getId() == id && nth == 0) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findById(group.getChildAt(i), id, nth);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Launcher -> opening ad (StartActivity) -> after the 3 s countdown the main screen. */
    private static Activity openingAd() {
        // The permission is granted before the launcher starts, so start-up runs as it does once
        // the user has already allowed it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TestBackend.start();
        Activity splash = AppStart.start(AppStart.launcherIntent());
        return AppStart.next(splash, StartActivity.class);
    }

    /** The opening ad is shown, then the main screen follows on its own. */
    @Test
    public void openingAdThenMainScreen() {
        Activity ad = openingAd();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.layout_bottom).getVisibility());
        MarchMainActivity main = (MarchMainActivity) AppStart.next(ad, MarchMainActivity.class);
        assertNotNull(main.findViewById(R.id.tabLayoutBottom));
    }

    /** Tapping the opening ad (a PGC banner in the stand-in) opens the article. */
    @Test
    public void tappingOpeningAdOpensItsTarget() {
        Activity ad = openingAd();
        ad.findViewById(R.id.img_ad).performClick();
        Intent next = AppStart.nextScreen(ad);
        assertEquals("com.cydanix.watch.module.community.pgc.PGCDetailActivity", next.getComponent().getClassName());
    }

    /** A success answer that carries no ad list goes on to the main screen. */
    @Test
    public void openingAdWithoutListGoesToMain() throws Exception {
        // Port 0 makes the system pick a free port, which is read back below to build the base
        // URL; a backlog of 0 takes the system default.
        com.sun.net.httpserver.HttpServer bare = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", ex -> {
            // Every path gets code "00" with no data field, which is a success answer carrying no
            // ad list.
            byte[] body = "{\"code\":\"00\",\"msg\":\"success\"}".getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json");
            // The declared length equals the body's byte count, so the client reads exactly this
            // JSON.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bare.start();
        TestBackend.start();
        // Set after TestBackend.start, so the start screen's requests inside the try block go to
        // the bare server.
        RemoteSource.API_BASE_URL = "http://127.0.0.1:" + bare.getAddress().getPort() + "/";
        try {
            Activity ad = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
            assertEquals(MarchMainActivity.class.getName(), AppStart.nextScreen(ad).getComponent().getClassName());
        } finally {
            TestBackend.start();
            bare.stop(0);
        }
    }

    /** Bottom tabs switch pages, a sideways drag does not; publish while logged out asks for a login; drawer items open screens. */
    @Test
    public void tabsAndDrawer() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPagerNewMain);
        // Tab position 5 shows pager page 4: tab positions and pages differ because tab 2
        // (publish) opens a login screen instead of a page, as the check after the drag shows.
        clickTab(main, 5);
        assertEquals(4, pager.getCurrentItem());
        clickTab(main, 1);
        assertEquals(1, pager.getCurrentItem());
        int x = pager.getScrollX();
        // A synthetic drag, down at x 300 and then moves to 200 and 50 at y 100, is fed straight
        // to onInterceptTouchEvent; an unchanged scrollX shows the pager does not follow the
        // swipe.
        for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 300}, {android.view.MotionEvent.ACTION_MOVE, 200}, {android.view.MotionEvent.ACTION_MOVE, 50}}) {
            pager.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, e[0], e[1], 100, 0));
        }
        assertEquals(x, pager.getScrollX());
        clickTab(main, 2);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity",
                AppStart.nextScreen(main).getComponent().getClassName());

        // The main screen opens its drawer when onShowLoading receives the SHOW_SLIDE_MENU key;
        // idling lets the drawer finish before its items are clicked.
        main.onShowLoading("SHOW_SLIDE_MENU");
        AppStart.idle();
        main.findViewById(R.id.navFollowUser).performClick();
        assertEquals("com.cydanix.watch.ui.my.box.follow.MyFollowActivity",
                AppStart.nextScreen(main).getComponent().getClassName());
        main.findViewById(R.id.navMyLike).performClick();
        assertEquals("com.cydanix.watch.ui.my.box.liked.MyLikeActivity",
                AppStart.nextScreen(main).getComponent().getClassName());
        main.findViewById(R.id.navHeadFaqBtn).performClick();
        assertEquals("com.cydanix.watch.ui.my.faq.FaqMainActivity",
                AppStart.nextScreen(main).getComponent().getClassName());
    }

    /** The drawer's log-out, confirmed, ends the session on the server and locally. */
    @Test
    public void drawerLogOut() {
        TestBackend.loginWithPassword("13800000001", "watch123");
        // The token is saved before logging out so the test can replay it to the server
        // afterwards.
        String token = UserInfoManager.getInstance().reloadToken();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        main.findViewById(R.id.navMyPage).performClick();
        Intent home = AppStart.nextScreen(main);
        // Opening the user's page can start more than one screen, so started intents are taken off
        // one by one until the UserHomeActivity one turns up.
        while (home != null && !home.getComponent().getClassName().endsWith("UserHomeActivity")) {
            home = AppStart.nextScreen(main);
        }
        assertEquals("101", home.getStringExtra("USER_ID"));
        main.findViewById(R.id.navLogOut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOK).performClick();
        AppStart.idle();
        assertTrue(UserInfoManager.getInstance().isTokenEmpty());
        // the server no longer knows the token: a second log-out with it fails
        final AtomicReference<Object> again = new AtomicReference<>();
        // A null lifecycle is passed because no screen owns this call; the result lands in again
        // and TestBackend.await returns it.
        RemoteSource.loginOut(token, TestBackend.into(again), null);
        assertTrue(TestBackend.await(again) instanceof NetError);
    }

    /** The stand-in answers version 301; an installed 300 is offered the update, which opens the market. */
    @Test
    public void versionCheckOffersUpdate() {
        MarchMainActivity current = AppStart.startTo(MarchMainActivity.class);
        // With the installed version code unchanged the screen shows version name 3.2.0 and offers
        // no update.
        assertEquals("3.2.0", ((TextView) current.findViewById(R.id.tvAppVersionName)).getText().toString());
        assertNull(dialogTitled("更新啦~"));

        // The shadow package manager's own record is edited, so the next main screen reads version
        // code 300, below the 301 the backend answers, and offers the update.
        PackageInfo info = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionCode = 300;
        MarchMainActivity old = AppStart.startTo(MarchMainActivity.class);
        Dialog update = dialogTitled("更新啦~");
        assertEquals("发现新版本 3.2.0", ((TextView) update.findViewById(R.id.dialogMessage)).getText().toString());
        update.findViewById(R.id.dialogBtnOK).performClick();
        // Confirming the update starts a market intent addressed to the app's own package name.
        Intent market = Shadows.shadowOf(old).getNextStartedActivity();
        assertEquals("market://details?id=" + old.getPackageName(), market.getDataString());
    }

    /** On the 7th login day the cash dialog shows the reward once, and the server notes it was shown. */
    @Test
    public void sevenDayCashReward() {
        // The backend is started first, so the user record edited below belongs to the data the
        // login then runs against.
        TestBackend.start();
        JsonObject user = BackendServer.db().find("users", "102");
        JsonArray days = new JsonArray();
        // Six earlier login days are stored, which makes the login below the seventh.
        for (int d = 1; d <= 6; d++) {
            days.add("2020-01-0" + d);
        }
        user.add("loginDays", days);
        // A known password is set so loginWithPassword can sign this user in.
        user.addProperty("password", "pass123");
        TestBackend.loginWithPassword("13800000002", "pass123");
        AppStart.startTo(MarchMainActivity.class);
        Dialog cash = ShadowDialog.getLatestDialog();
        TextView money = cash.findViewById(R.id.tvCashMoney);
        assertNotNull(money);
        assertTrue(money.getText().toString().contains("8.88"));
        // The user record is read again only after the main screen has started, so rewardShown
        // must have been written into it by the server while the dialog came up.
        assertEquals("1", user.get("rewardShown").getAsString());
    }

    /** 二手行情 on the home page opens the enquiry list; a keyword narrows it; a row opens the SKU page. */
    @Test
    public void enquiryListSearchAndDetail() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        // The whole window is laid out first, so the home page's menu item exists in the view tree
        // before findById searches it and the click lands.
        SearchJobsTest.layout(main.getWindow().getDecorView());
        View menu = findById(main.getWindow().getDecorView(), R.id.layoutMenu4, 0);
        assertNotNull(menu);
        menu.performClick();
        Activity list = AppStart.next(main, MainEnquiryActivity.class);
        RecyclerView rcv = list.findViewById(R.id.rcvCommonList);
        int all = rcv.getAdapter().getItemCount();
        assertTrue(all > 1);
        // sorted by 最多货源: the watch with the most sources first
        SearchJobsTest.measure(rcv);
        assertTrue(MyCentreJobsTest.shows(rcv.getChildAt(0), "黑水鬼"));

        list.findViewById(R.id.tvSearchWord).performClick();
        Intent input = Shadows.shadowOf(list).getNextStartedActivity();
        // Plays the part of the search input screen: the started intent is answered with RESULT_OK
        // and a SEARCH_WORD extra, as if the user had typed it.
        Shadows.shadowOf(list).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("SEARCH_WORD", "Submariner"));
        AppStart.idle();
        assertEquals("Submariner", ((TextView) list.findViewById(R.id.tvSearchWord)).getText().toString());
        int found = rcv.getAdapter().getItemCount();
        // The keyword must keep some rows and drop others; for example 5 rows of 8 passes, while 8
        // of 8 or 0 fails.
        assertTrue(found > 0 && found < all);

        SearchJobsTest.layout(rcv);
        rcv.getChildAt(0).performClick();
        Intent sku = AppStart.nextScreen(list);
        assertEquals("com.cydanix.watch.ui.common.watch.sku.SkuDetailActivity", sku.getComponent().getClassName());
        assertNotNull(sku.getStringExtra("GOODS_ID"));
    }

    /** The guide (started from the manifest) shows 4 images, a tap moves on; on the last it opens the main screen. */
    @Test
    public void guidePagesToMain() {
        TestBackend.start();
        Activity guide = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.viewPagerGuide);
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 0; page < 4; page++) {
            // Laying out the pager before each check attaches the current page, whose view is then
            // found by its index tag.
            SearchJobsTest.layout(pager);
            assertEquals(page, pager.getCurrentItem());
            // No screen is started until the tap on the last image.
            assertNull(Shadows.shadowOf(guide).peekNextStartedActivity());
            pager.findViewWithTag(page).findViewById(R.id.ivBigImage).performClick();
            AppStart.idle();
        }
        assertEquals(MarchMainActivity.class.getName(), AppStart.nextScreen(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    private static Dialog forcedUpdateDialog(Activity screen) {
        Dialog ask = dialogTitled("更新应用");
        assertEquals("您需要升级后才能继续使用", ((TextView) ask.findViewById(R.id.dialogMessage)).getText().toString());
        return ask;
    }

    /** The forced update (started from the manifest) asks to upgrade; 立即升级 opens the market and leaves. */
    @Test
    public void forcedUpdateOpensMarket() {
        Activity screen = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), ForceUpdateActivity.class));
        forcedUpdateDialog(screen).findViewById(R.id.dialogBtnOK).performClick();
        Intent market = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=" + screen.getPackageName(), market.getDataString());
        assertTrue(screen.isFinishing());
    }

    /** Declining the upgrade closes the screen, and its end ends the process (exit status 0). */
    @Test
    public void forcedUpdateDeclinedEndsProcess() {
        // Built through an ActivityController instead of AppStart, so the test itself decides when
        // destroy runs.
        org.robolectric.android.controller.ActivityController<ForceUpdateActivity> screen = Robolectric.buildActivity(
                ForceUpdateActivity.class, new Intent(RuntimeEnvironment.getApplication(), ForceUpdateActivity.class)).setup();
        forcedUpdateDialog(screen.get()).findViewById(R.id.dialogBtnCancel).performClick();
        assertTrue(screen.get().isFinishing());
        // Stays -1 when no exit is attempted, which fails the final check.
        final int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        // Every permission check passes except exit, which records its status and throws, so a
        // System.exit during destroy is stopped instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            screen.destroy();
        } catch (SecurityException e) {
            // the process would end here
        } finally {
            // The previous security manager is restored even if destroy throws, so later tests run
            // under the usual JVM checks.
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
    }
}
