/*
 * Robolectric tests for the user centre and the screens it leads to: settings, follows, messages,
 * the block list, enquiries, avatars, coins, web pages and their JavaScript bridge, the FAQ and
 * the debug screens, all run against the stub backend. Tests prepare server state with direct
 * service calls through call, into and await, then start screens either cold with open or from the
 * main screen's user tab, and drive them with taps, shadow activity results, reflection into
 * listeners and bridge methods. Static helpers here, such as shows, screen, laidOut, result and
 * tapShowing, are also used by MarketJobsTest. After each test a held login is dropped and the
 * stub database is reseeded.
 */
package com.cydanix.watch.jobs;

import static com.cydanix.watch.TestBackend.into;
import static com.cydanix.watch.TestBackend.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.cydanix.watch.base.component.ImagePicker;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.TestBackend;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.watch.data.remote.service.MainService;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.debug.device.ScreenActivity;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.my.MyCenterFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import com.cydanix.watch.ui.my.black.BlackListActivity;
import com.cydanix.watch.ui.my.box.follow.FollowMeFragment;
import com.cydanix.watch.ui.my.box.follow.MyFollowActivity;
import com.cydanix.watch.ui.my.box.follow.MyFollowFragment;
import com.cydanix.watch.ui.my.box.message.MyMessageActivity;
import com.cydanix.watch.ui.my.enquiried.MyEnquiryActivity;
import com.google.gson.JsonObject;
import com.cydanix.watch.ui.my.level.MyLevelActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import com.cydanix.watch.ui.my.slide.SlideActivity;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.Response;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.BackendServer;

/**
 * My centre, settings, follows, messages, block list, enquiries and debug screens. Screens are
 * started with the intents their navigators build (ActivityNavigator2 / PageLauncher: a plain
 * intent to the class). A logged-in user is set up as VerifyCodePresenter.submitCode does:
 * RemoteSource.fetchSMSCode + loginBySmsCode, then UserInfoManager.loginByVerifyCode/setUserInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCentreJobsTest {

    static Activity open(Class<? extends Activity> screen) {
        // Each call starts a new process first, so the screen starts cold with whatever login the
        // test set beforehand.
        AppStart.newProcess();
        return AppStart.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Whether a TextView under root shows the text. */
    static boolean shows(View root, String text) {
        // Searches depth first and matches by contains, so an empty text matches any TextView;
        // likedPostLink("") thus only checks that the screen shows some text. Buttons are
        // TextViews, so their labels count, and visibility is not checked.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** A blocked user is listed, an empty further page ends loading; removing the row deletes the block on the server. */
    @Test
    public void blockListRemovesEntry() {
        login("86-13800000001");
        AtomicReference<Object> blocked = new AtomicReference<>();
        // Blocks user 102 straight through the service with no lifecycle, and waits for the answer
        // before the block list opens.
        DouService.pullBlackUser(new RequestParams().putString("repelId", "102"), into(blocked), null);
        TestBackend.await(blocked);
        Activity a = open(BlackListActivity.class);
        AppStart.idle();
        assertTrue(shows(screen(a), "腕间时光"));
        ((BlackListActivity) a).getPresenter().loadMore();
        AppStart.idle();
        assertTrue(shows(screen(a), "没有更多数据了"));
        RecyclerView list = a.findViewById(R.id.rcvCommonList);
        // Removing the only row both empties the adapter and deletes the block row on the server.
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        AppStart.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        synchronized (BackendServer.db()) {
            assertTrue(BackendServer.db().t("blocks").isEmpty());
        }
    }

    /** My follows tab lists the followed user, the other tab who follows me. */
    @Test
    public void followListsShowUsers() {
        login("86-13800000001");
        Activity a = open(MyFollowActivity.class);
        AppStart.idle();
        assertTrue(shows(screen(a), "懂表帝编辑部"));
        ((TabLayout) a.findViewById(R.id.tabLayoutMyFollow)).getTabAt(1).select();
        AppStart.idle();
        assertTrue(shows(screen(a), "腕间时光"));
        // a pull-up on each tab asks for page 2, which is empty: the one row stays single
        List<RecyclerView> lists = new java.util.ArrayList<>();
        // Only the two list fragments are loaded further and collected; the size check below
        // proves both were found.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFollowFragment) ((MyFollowFragment) f).getPresenter().loadMore();
            else if (f instanceof FollowMeFragment) ((FollowMeFragment) f).getPresenter().loadMore();
            else continue;
            lists.add(f.getView().findViewById(R.id.rcvCommonList));
        }
        AppStart.idle();
        assertEquals(2, lists.size());
        for (RecyclerView list : lists) {
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    /** The level list is shown without any request. */
    @Test
    public void levelListShown() {
        // No login and no backend are needed; the list is built locally with 8 levels.
        Activity a = open(MyLevelActivity.class);
        RecyclerView list = a.findViewById(R.id.rcvCommonList);
        assertEquals(8, list.getAdapter().getItemCount());
    }

    /** The screen metrics page shows the display's density. */
    @Test
    public void screenMetricsShown() {
        Activity a = open(ScreenActivity.class);
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        // The page shows density and densityDpi as plain string conversions of the display
        // metrics.
        assertEquals("" + dm.density, ((TextView) a.findViewById(R.id.tvDensity)).getText().toString());
        assertEquals("" + dm.densityDpi, ((TextView) a.findViewById(R.id.tvDensityDpi)).getText().toString());
    }

    /** Logged out: settings ask to log in; item 1 opens the login screen; clearing the cache empties it. */
    @Test
    public void settingsLoggedOutAskLogin() throws Exception {
        TestBackend.start();
        // The logout is explicit, so the settings screen starts with no user.
        UserInfoManager.getInstance().logout();
        Activity a = open(SlideActivity.class);
        assertEquals("请登录", ((TextView) a.findViewById(R.id.tvMyPhoneNumber)).getText().toString());
        // Logged out, the logout item (item 8) is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layoutMenuItem8).getVisibility());
        a.findViewById(R.id.layoutMenuItem1).performClick();
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(a).getComponent().getClassName());
        // An empty file in the cache directory stands for cached data that clearing must delete.
        File cached = new File(a.getCacheDir(), "img.bin");
        new FileOutputStream(cached).close();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.layoutMenuItem6).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOK).performClick();
        // The 1000 ms wait lets the delayed clearing run before the file and toast are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(!cached.exists());
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
    }

    /** Clearing the cache keeps the settings open until the loading dialog is gone, then closes them. */
    @Test
    public void clearingCacheClosesSettingsAfterDialog() throws Exception {
        TestBackend.start();
        Activity a = open(SlideActivity.class);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.layoutMenuItem6).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOK).performClick();
        // Right after OK the settings stay open, because they close only once the loading dialog
        // is gone.
        assertTrue(!a.isFinishing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && a.isFinishing());
    }

    /** Logged in: masked phone, block list entry, log out after the dialog. */
    @Test
    public void settingsLoggedInShowPhoneAndLogOut() {
        login("86-13800000001");
        Activity a = open(SlideActivity.class);
        // The phone after its country prefix is shown with four middle digits masked: 13800000001
        // becomes 138, four stars, then 0001.
        assertEquals("138****0001", ((TextView) a.findViewById(R.id.tvMyPhoneNumber)).getText().toString());
        a.findViewById(R.id.layoutMenuItem3).performClick();
        assertEquals(BlackListActivity.class.getName(), AppStart.nextScreen(a).getComponent().getClassName());
        // Item 8 logs out after its dialog is confirmed, which empties the token and closes the
        // settings.
        a.findViewById(R.id.layoutMenuItem8).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOK).performClick();
        AppStart.idle();
        assertTrue(UserInfoManager.getInstance().isTokenEmpty());
        assertTrue(a.isFinishing());
    }

    static void call(java.util.function.BiConsumer<RequestParams, OnDataFetch<Response>> request, RequestParams params) {
        // Turns a callback request into a blocking call: into(done) fills done when the answer
        // arrives and await waits for it; the lambdas pass null where a lifecycle would go.
        AtomicReference<Object> done = new AtomicReference<>();
        request.accept(params, into(done));
        TestBackend.await(done);
    }

    /** A follow by another user shows in my messages, which the server then marks read. */
    @Test
    public void messagesShowNewFollow() {
        login("86-13800000002");
        RequestParams who = new RequestParams().putString("followUserId", "101");
        // Cancelling first means the follow is added anew whatever the seeded data holds, so a
        // fresh follow message is created for user 101.
        call((p, f) -> RemoteSource.cancelUserFollow(p, f, null), who);
        call((p, f) -> RemoteSource.addUserFollow(p, f, null), who);
        // Switching to 101, the followed user, opens the messages that the follow produced.
        login("86-13800000001");
        Activity a = open(MyMessageActivity.class);
        AppStart.idle();
        assertTrue(shows(screen(a), "腕间时光关注了你"));
        synchronized (BackendServer.db()) {
            for (JsonObject m : BackendServer.db().t("messages")) {
                // Opening the messages makes the server mark every message read, stored as status
                // 1.
                assertEquals("1", m.get("msgStatus").getAsString());
            }
        }
    }

    /** An enquiry started from a watch page is listed in my enquiries. */
    @Test
    public void enquiryListed() {
        login("86-13800000001");
        // Opens an enquiry for goods 301 on the server before the list screen starts.
        call((p, f) -> RemoteSource.openEnquiry(p, f, null), new RequestParams().putString("goodsId", "301"));
        Activity a = open(MyEnquiryActivity.class);
        // the presenter asks for the ended list 200 ms after the open one
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppStart.idle();
        RecyclerView list = a.findViewById(R.id.rcvCommonList);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertTrue(shows(screen(a), "潜航者型 黑水鬼"));
    }

    @After
    public void cleanUp() {
        // Logs out only when a token is held, since some tests never log in.
        if (!UserInfoManager.getInstance().isTokenEmpty()) {
            UserInfoManager.getInstance().logout();
        }
        BackendServer.reseed();
    }

    /** The main screen's user tab (MyCenterFragment), opened by its bottom tab. */
    static MyCenterFragment userTab() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        ((View) tabs.getTabAt(5).getCustomView().getParent()).performClick();
        AppStart.idle();
        // Returns the first MyCenterFragment of the main screen's manager, or fails when the tab
        // shows none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCenterFragment) {
                return (MyCenterFragment) f;
            }
        }
        throw new AssertionError("no user tab");
    }

    /** Taps a view of the user tab; the screen it starts. */
    static Intent tap(MyCenterFragment mine, int id) {
        // Returns the intent of the screen the tap started, without starting it.
        mine.getView().findViewById(id).performClick();
        return AppStart.nextScreen(mine.getActivity());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String clip(Activity a) {
        // Reads the first item of the primary clip; with nothing copied this throws instead of
        // returning null.
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static <T extends View> T laidOut(T v) {
        // Measures and lays the view out at exactly 1080 by 1920; a RecyclerView creates its child
        // rows only during layout, so getChildAt needs this first.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    static void grant(String... permissions) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Hands the result of `from` back to `to`, as Android does. */
    static void result(Activity to, Intent asked, Activity from) {
        // Like MarketJobsTest.pick but idles afterwards, so work started by the result has run
        // before the caller asserts.
        Shadows.shadowOf(to).receiveResult(asked, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
        AppStart.idle();
    }

    /** Taps the child of a list that shows the text. */
    static void tapShowing(RecyclerView list, String text) {
        // Lays the list out first so its rows exist, then taps the first row showing the text;
        // none showing it fails the test.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** The user tab shows my info and counts (a voucher claimed: one, no enquiry); a pull to refresh shows a clock-in made since. */
    @Test
    public void myCentreShowsAndRefreshes() throws Exception {
        login("86-13800000001");
        // Claims voucher 851 on the server before the user tab is shown, which makes the voucher
        // count 1.
        call((p, f) -> OutletService.getDiscountTicket(f, "851", null), null);
        View mine = userTab().getView();
        assertEquals("1个交易券码 0", text(mine, R.id.tvMyLicenseTitle) + " " + text(mine, R.id.tvValue3));
        assertEquals("表哥老王 120 已连续打卡0天 打卡 我的卖表", text(mine, R.id.tvUserNickName) + " " + text(mine, R.id.tvValue1)
                + " " + text(mine, R.id.tvClockInDays) + " " + text(mine, R.id.tvSignStatus) + " " + text(mine, R.id.txt_my_publish));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ivUserVipIcon1).getVisibility());
        call((p, f) -> MainService.clockIn(f, null), null);
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it acts as a pull to refresh.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(mine.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        AppStart.idle();
        // The clock-in made after the tab was shown adds 5 coins, 120 to 125, and one day, 0 to 1,
        // which only the refresh shows.
        assertEquals("125 已连续打卡1天 已打卡", text(mine, R.id.tvValue1) + " " + text(mine, R.id.tvClockInDays)
                + " " + text(mine, R.id.tvSignStatus));
    }

    /** As 101, the avatar of the user tab opens my head-photo page; item of its bottom menu tapped. */
    static Activity headPageMenu(int item) {
        // Logs in as 101, opens the head-photo page from the avatar, and opens the bottom menu
        // from the toolbar's right button before tapping the item.
        login("86-13800000001");
        Activity head = AppStart.start(tap(userTab(), R.id.ivUserInfoAvatar));
        head.findViewById(R.id.btnToolbarRightOne).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        AppStart.idle();
        return head;
    }

    /** With the camera declined, the album still opens. */
    @Test
    public void albumOpensWithoutCameraPermission() {
        // Only storage is granted, not the camera; a missing pick intent is mapped to null so a
        // failure is an assertion, not a NullPointerException.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity head = headPageMenu(R.id.tvTakeFromAlbum);
        Intent pick = Shadows.shadowOf(head).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick == null ? null : pick.getAction());
    }

    /** Album photo, crop; the photo is uploaded to the object store and saved as my avatar. */
    @Test
    public void avatarFromAlbumUploaded() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity head = headPageMenu(R.id.tvTakeFromAlbum);
        Intent pick = Shadows.shadowOf(head).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 300 by 200 PNG in the cache directory is the photo the album returns.
        File photo = new File(head.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = Shadows.shadowOf(head).getNextStartedActivity();
        // The crop screen is built straight from the intent the head page started; its done item
        // is child 2 of the first child of the bar.
        Activity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick(); // 完成
        result(head, cropIntent, crop);
        JsonObject me = BackendServer.db().find("users", "101");
        // Polls up to 100 idle rounds until the stored avatar points into the object store.
        for (int i = 0; i < 100 && !me.get("avatar").getAsString().contains("/cos/avatar/"); i++) {
            AppStart.idle();
        }
        String avatar = me.get("avatar").getAsString();
        assertTrue(avatar, avatar.contains("/cos/avatar/"));
        // Opening the avatar URL and reading one byte shows the stub store really holds the
        // uploaded file.
        try (InputStream stored = new URL(avatar).openStream()) {
            assertTrue(stored.read() >= 0);
        }
        assertEquals(avatar, UserInfoManager.getInstance().getUserInfo().getAvatar());
    }

    /** OK needs a choice; a chosen system avatar comes back to the head-photo page and is saved. */
    @Test
    public void systemAvatarSaved() {
        Activity head = headPageMenu(R.id.tvTakeSystemAvatar);
        Intent asked = Shadows.shadowOf(head).getNextStartedActivity();
        Activity pick = AppStart.start(asked);
        pick.findViewById(R.id.btnOk).performClick();
        assertEquals("请先选择一个头像", ShadowToast.getTextOfLatestToast());
        assertTrue(!pick.isFinishing());
        ((RecyclerView) pick.findViewById(R.id.rvAllSysAvatar)).getChildAt(2).performClick();
        pick.findViewById(R.id.btnOk).performClick();
        result(head, asked, pick);
        String chosen = BackendServer.baseUrl() + "img/avatar-3.png";
        assertEquals(chosen, BackendServer.db().find("users", "101").get("avatar").getAsString());
        assertEquals(chosen, UserInfoManager.getInstance().getUserInfo().getAvatar());
    }

    /** The clock-in button opens my coins; clocking in adds coins; gift, coin log and task links. */
    @Test
    public void coinsClockInGiftsAndTasks() {
        login("86-13800000001");
        Activity coin = AppStart.start(tap(userTab(), R.id.btnClockIn));
        View v = screen(coin);
        // Before clocking in the page shows 120 coins and the clock-in button label.
        assertEquals("120 打卡", text(v, R.id.tvCoinCount) + " " + text(v, R.id.tvSignStatus));
        RecyclerView gifts = laidOut((RecyclerView) coin.findViewById(R.id.rcvGiftHorizontal));
        assertEquals(3, gifts.getAdapter().getItemCount());
        assertTrue(shows(gifts, "还剩3天"));
        coin.findViewById(R.id.tvSignStatus).performClick();
        AppStart.idle();
        assertEquals("125 已打卡 已连续打卡1天", text(v, R.id.tvCoinCount) + " " + text(v, R.id.tvSignStatus)
                + " " + text(v, R.id.tvClockInDays));
        // The clock-in also reaches the server: user 101 now holds 125 coins.
        assertEquals(125, BackendServer.db().find("users", "101").get("coin").getAsInt());
        // The first gift opens an exchange URL built from the gift's id, payment, code and obtain
        // status.
        gifts.getChildAt(0).performClick();
        assertTrue(AppStart.nextScreen(coin).getStringExtra("URL")
                .endsWith("/#/coin/exchange/order/601?payment=CLOCK_IN&code=DAY3&obtainStatus=0"));
        coin.findViewById(R.id.layoutMyCoinGiftRecord).performClick();
        assertEquals("https://appweb.watchapp.example/#/coin/mine/coin-logs", AppStart.nextScreen(coin).getStringExtra("URL"));
        laidOut(coin.findViewById(R.id.rcvMyCoinTasks));
        ((RecyclerView) coin.findViewById(R.id.rcvMyCoinTasks)).getChildAt(0).findViewById(R.id.layoutFetchCoinToday).performClick();
        // The first task's fetch button closes the coins page with COMMON_TYPE 2 in its result; -1
        // as the default tells an absent extra apart.
        assertEquals(2, Shadows.shadowOf(coin).getResultIntent().getIntExtra("COMMON_TYPE", -1));
    }

    /** Calls a method of the page's JavaScript bridge, as the page's script would. */
    static void js(WebView web, String method, Object... args) throws Exception {
        // Finds the object registered under the bridge's name and calls each of its declared
        // methods with that name with args, as the page's script would, then idles.
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("JSObjectProtocol");
        for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        AppStart.idle();
    }

    /** The page finishes loading; the delayed scripts run. */
    static WebView loaded(Activity page) {
        WebView web = page.findViewById(R.id.wvFAQ);
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand with the last
        // URL; the 600 ms idle then runs the scripts the page posts with a delay.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, Shadows.shadowOf(web).getLastLoadedUrl());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return web;
    }

    /** QR entry; the distribution page gets my token; a scanned invite code opens the bind page. */
    @Test
    public void distributionPage() throws Exception {
        UserInfo me = login("86-13800000001");
        MyCenterFragment mine = userTab();
        assertEquals("https://appweb.watchapp.example/#/fenxiao/qrcode/101", tap(mine, R.id.ivFenxiaoEntry).getStringExtra("URL"));
        Activity page = AppStart.start(tap(mine, R.id.btnOfficialAction));
        WebView web = loaded(page);
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("/#/fenxiao/home"));
        // When the page finishes, the token is handed to the page's script through a tokenReady
        // call.
        assertEquals("javascript:tokenReady('" + me.getToken() + "')", Shadows.shadowOf(web).getLastEvaluatedJavascript());
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js(web, "scanQrCode");
        Intent scan = Shadows.shadowOf(page).getNextStartedActivity();
        assertTrue(scan.getComponent().getClassName().endsWith("CaptureActivity"));
        // The scanner's codedContent is the invite code; the bind page URL ends with it.
        Shadows.shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "INV42"));
        assertEquals("https://appweb.watchapp.example/#/fenxiao/bind/INV42", AppStart.nextScreen(page).getStringExtra("URL"));
    }

    /** As 102, the 赞 box of my centre lists 101's post; its first row tapped: the deep link started. */
    static Intent likedPostLink(String shown) {
        login("86-13800000002");
        MyCenterFragment mine = userTab();
        // The like box is child 2 of the user centre's box list.
        laidOut((RecyclerView) mine.getView().findViewById(R.id.rcvMyBox)).getChildAt(2).performClick();
        Activity liked = AppStart.start(AppStart.nextScreen(mine.getActivity()));
        AppStart.idle();
        assertTrue(shows(screen(liked), shown));
        laidOut((RecyclerView) liked.findViewById(R.id.rcvCommonList)).getChildAt(0).performClick();
        // The row starts an implicit deep-link intent, which follow() resolves to a screen.
        return Shadows.shadowOf(liked).getNextStartedActivity();
    }

    /** The screen Android starts for a deep link, by the manifest's filters. */
    static Activity follow(Intent link) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Resolves the implicit intent against the manifest's filters and sets the found class on
        // it, so AppStart.start can build that screen; a link that matches no filter makes
        // resolveActivity return null and throws here.
        return AppStart.start(link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name));
    }

    /** The 赞 box lists the post I liked; tapping it opens the post. */
    @Test
    public void likedContentListed() {
        Activity post = follow(likedPostLink("入手了黑水鬼"));
        assertTrue(post.getClass().getName().endsWith("UGCDetailActivity"));
        // The deep link carries post 451, the post 102 liked in the seeded data.
        assertTrue(post.getIntent().getDataString().contains("451"));
        Activity older = open(com.cydanix.watch.ui.my.box.liked.MyLikeActivity.class); // the drawer's list
        AppStart.idle();
        assertTrue(shows(screen(older), "入手了黑水鬼"));
    }

    /** A like shows as a like in the author's messages; tapping it opens the post. */
    @Test
    public void likeMessageOpensPost() {
        login("86-13800000001");
        // As 101, likes post 452 (laudType 1) so its author gets a like message.
        call((p, f) -> RemoteSource.updateUgcLaud(p, f, null), new RequestParams().putString("ugcId", "452").putString("laudType", "1"));
        login("86-13800000002");
        Activity a = open(MyMessageActivity.class);
        AppStart.idle();
        RecyclerView rows = laidOut((RecyclerView) a.findViewById(R.id.rcvCommonList));
        assertTrue(shows(rows, "表哥老王赞了你的动态"));
        tapShowing((RecyclerView) rows.getChildAt(0).findViewById(R.id.rcvMessages), "表哥老王"); // the "new" group
        assertTrue(Shadows.shadowOf(a).getNextStartedActivity().getDataString().contains("452"));
    }

    /** A post's share menu copies its link. */
    @Test
    public void sharePost() {
        Activity post = follow(likedPostLink(""));
        post.findViewById(R.id.ivUGCDetailShare).performClick();
        tapShowing(ShadowDialog.getLatestDialog().findViewById(R.id.rcvMenuItems), "复制链接");
        // The copied link is the web address of post 451.
        assertEquals("https://appweb.watchapp.example/#/community/ugc/451", clip(post));
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
    }

    /** Share menu of a post, 举报, a reason: the server records the report. */
    @Test
    public void reportPost() {
        Activity post = follow(likedPostLink(""));
        post.findViewById(R.id.ivUGCDetailShare).performClick();
        tapShowing(ShadowDialog.getLatestDialog().findViewById(R.id.rcvMenuItems), "举报");
        Dialog report = ShadowDialog.getLatestDialog();
        // The reason is stored as category FAKE for the post's type and id.
        tapShowing(report.findViewById(R.id.rcvTipOffMenu), "虚假信息");
        report.findViewById(R.id.tvBottomFinish).performClick();
        AppStart.idle();
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        JsonObject sent = BackendServer.db().t("tipOffs").get(0);
        assertEquals("UGC 451 FAKE", sent.get("type").getAsString() + " " + sent.get("sourceId").getAsString()
                + " " + sent.get("category").getAsString());
    }

    /** Settings → FAQ from the user tab. */
    static Activity faq() {
        Activity settings = AppStart.start(tap(userTab(), R.id.btnSettings));
        // Settings item 2 opens the FAQ screen.
        settings.findViewById(R.id.layoutMenuItem2).performClick();
        return AppStart.start(AppStart.nextScreen(settings));
    }

    static Activity shopHelp() {
        Activity faq = faq();
        // The second FAQ entry is the shop help web page.
        faq.findViewById(R.id.layoutFaqTwo).performClick();
        return AppStart.start(AppStart.nextScreen(faq));
    }

    /** A web page gets my token and shop certificate; its script shares, deep-links and opens pages. */
    @Test
    public void webPageBridge() throws Exception {
        UserInfo me = login("86-13800000001");
        Activity page = shopHelp();
        WebView web = loaded(page);
        String certificate = UserInfoManager.getInstance().getMallCertificate();
        // The shop certificate is built with the user's id 101 after its prefix.
        assertTrue(certificate.startsWith("SC-101-"));
        assertEquals("window.localStorage.setItem(\"SHOP_CERTIFICATE\",\"" + certificate + "\");",
                Shadows.shadowOf(web).getLastEvaluatedJavascript());
        // The screen's intent carries the user's token for the page.
        assertEquals(me.getToken(), page.getIntent().getStringExtra("TOKEN"));
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shared URL holds a %s placeholder, which comes out as a dot in the copied link.
        js(web, "toShare", "活动", "一起来玩表", "https://appweb%swatchapp.example/#/activity/1");
        ShadowDialog.getLatestDialog().findViewById(R.id.menuItemShareCopyUrl).performClick();
        assertEquals("https://appweb.watchapp.example/#/activity/1", clip(page));
        // goNative with PGC_DETAIL opens the article screen for the id in its JSON.
        js(web, "goNative", "PGC_DETAIL", "{\"id\":\"401\"}");
        assertTrue(AppStart.nextScreen(page).getComponent().getClassName().endsWith("PGCDetailActivity"));
        // goNextPage opens a full-screen web page that is handed the same token.
        js(web, "goNextPage", "活动", "https://appweb.watchapp.example/#/activity/2", true, "#000000");
        Intent full = AppStart.nextScreen(page);
        assertTrue(full.getComponent().getClassName().endsWith("SimpleWebFullActivity"));
        assertEquals(me.getToken(), full.getStringExtra("TOKEN"));
    }

    /** A page's photo field opens the picker; the picked photo, then a cancel, go back to the page. */
    @Test
    public void webPagePhotoField() {
        TestBackend.start();
        Activity page = shopHelp();
        WebView web = page.findViewById(R.id.wvFAQ);
        WebChromeClient chrome = Shadows.shadowOf(web).getWebChromeClient();
        List<Uri[]> got = new ArrayList<>();
        // The chrome client's file chooser starts the image picker with REQUEST_PICK_IMAGE;
        // got::add collects what each chooser call delivers.
        chrome.onShowFileChooser(web, got::add, null);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ImagePicker.REQUEST_PICK_IMAGE, pick.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A picked photo is delivered as an array holding its one Uri.
        Shadows.shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        chrome.onShowFileChooser(web, got::add, null);
        // A cancelled second pick delivers null, so the page's chooser is still answered.
        Shadows.shadowOf(page).receiveResult(Shadows.shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(2, got.size());
        assertArrayEquals(new Uri[]{photo}, got.get(0));
        assertNull(got.get(1));
    }

    /** Logged out: the page's login call opens the login screen. */
    @Test
    public void webPageAsksLogin() throws Exception {
        TestBackend.start();
        Activity page = shopHelp();
        // Logged out, the nativeLogin bridge call opens the login screen.
        js(page.findViewById(R.id.wvFAQ), "nativeLogin", "");
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(page).getComponent().getClassName());
    }

    /** FAQ: rules in the disclaimer page, shop help as a web page, help dials service. */
    @Test
    public void faqPagesAndServiceCall() {
        TestBackend.start();
        Activity faq = faq();
        faq.findViewById(R.id.layoutFaqOne).performClick();
        Intent rules = AppStart.nextScreen(faq);
        // The rules entry opens the disclaimer page titled with the community rules, which loads
        // the rules URL.
        assertEquals("社区规范", rules.getStringExtra("TITLE"));
        WebView web = AppStart.start(rules).findViewById(R.id.wvFAQ);
        assertEquals("https://appweb.watchapp.example/#/faq/rule", Shadows.shadowOf(web).getLastLoadedUrl());
        faq.findViewById(R.id.layoutFaqTwo).performClick();
        Intent shop = AppStart.nextScreen(faq);
        assertTrue(shop.getComponent().getClassName().endsWith("SimpleWebActivity"));
        assertEquals("https://appweb.watchshop.example/#/shop/faq", shop.getStringExtra("URL"));
        // The toolbar's right button asks for confirmation before dialling the service line.
        faq.findViewById(R.id.btnToolbarRightOne).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOK).performClick();
        Intent dial = Shadows.shadowOf(faq).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getDataString());
    }
}
