package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.TestBackend;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.debug.DebugActivity;
import com.cydanix.watch.debug.LoginTestActivity;
import com.cydanix.watch.debug.TrackLogActivity;
import com.cydanix.watch.debug.device.ScreenActivity;
import com.cydanix.watch.debug.http.HttpLogListActivity;
import com.cydanix.watch.debug.http.LogDetailActivity;
import com.cydanix.watch.debug.image.ImageLogListActivity;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.my.box.follow.RcvTestActivity;
import com.cydanix.watch.ui.my.box.watch.TrackWatchActivity;
import com.cydanix.watch.ui.my.enquiried.MyEndEnquiryActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.BackendServer;

/**
 * Ended enquiries, tracked watches and my listings from the my-centre tab; the debug hub (reached
 * from the login screen's debug icon) with its test login and logs; the RecyclerView test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EnquiryDebugJobsTest {

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        DebugActivity.debugEnabled = false;
        if (!UserInfoManager.getInstance().isTokenEmpty()) {
            UserInfoManager.getInstance().logout();
        }
        BackendServer.reseed();
    }

    /** Taps after the tap filter's pause, then lets the app answer. */
    private static void tap(View v) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        AppStart.idle();
    }

    /** Lets frames run (the login screen leaves them paused) and the backend answer. */
    private static void settle() {
        for (int i = 0; i < 4; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppStart.idle();
        }
    }

    /** The next screen must be of this class; it is started. */
    private static Activity next(Activity from, Class<?> expected) {
        Activity started = AppStart.next(from, expected);
        settle();
        return started;
    }

    private static RecyclerView list(Activity a) {
        RecyclerView rcv = a.findViewById(R.id.rcvCommonList);
        // the list comes from the backend on another thread: wait a bounded time for its rows
        for (int i = 0; i < 20 && (rcv.getAdapter() == null || rcv.getAdapter().getItemCount() == 0); i++) {
            AppStart.idle();
        }
        SearchJobsTest.measure(rcv);
        return rcv;
    }

    /** The screen lists the one watch 301 (潜航者型 黑水鬼); its row opens the watch. */
    private static void listsWatch301(Activity screen) {
        RecyclerView rcv = list(screen);
        assertEquals(1, rcv.getAdapter().getItemCount());
        assertTrue(MyCentreJobsTest.shows(rcv, "潜航者型 黑水鬼"));
        tap(rcv.getChildAt(0));
        Intent sku = AppStart.nextScreen(screen);
        assertEquals("com.cydanix.watch.ui.common.watch.sku.SkuDetailActivity", sku.getComponent().getClassName());
        assertEquals("301", sku.getStringExtra("GOODS_ID"));
    }

    /** Main screen, "my" tab. */
    private static MarchMainActivity myTab() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        tap((View) tabs.getTabAt(5).getCustomView().getParent());
        return main;
    }

    /** Main screen -> publish tab while logged out -> login screen -> its debug icon. */
    private static Activity debugHub() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        tap((View) tabs.getTabAt(2).getCustomView().getParent());
        Activity login = next(main, StartLoginActivity.class);
        tap(login.findViewById(R.id.img_debug));
        return next(login, DebugActivity.class);
    }

    /** An ended enquiry is listed under 询价结束 on my page; its row opens the watch. */
    @Test
    public void endedEnquiryListed() {
        TestBackend.login("86-13800000001");
        MyCentreJobsTest.call((p, f) -> RemoteSource.openEnquiry(p, f, null), new RequestParams().putString("goodsId", "301"));
        String id = BackendServer.db().t("enquiries").get(0).get("id").getAsString();
        MyCentreJobsTest.call((p, f) -> RemoteSource.endEnquiryPrice(p, f, null), new RequestParams().putString("userEnquiryId", id));
        MarchMainActivity main = myTab();
        tap(main.findViewById(R.id.layoutMyFinishEnquiry));
        Activity ended = next(main, MyEndEnquiryActivity.class);
        listsWatch301(ended);
    }

    /** A tracked watch is listed by the 腕表追踪 menu item of my page; its row opens the watch. */
    @Test
    public void trackedWatchListed() {
        TestBackend.login("86-13800000001");
        MyCentreJobsTest.call((p, f) -> RemoteSource.onFollowGoods(p, f, null), new RequestParams().putString("goodsId", "301"));
        MarchMainActivity main = myTab();
        RecyclerView box = main.findViewById(R.id.rcvMyBox);
        SearchJobsTest.measure(box);
        tap(box.getChildAt(3));
        Activity tracked = next(main, TrackWatchActivity.class);
        listsWatch301(tracked);
    }

    /** The more-menu of my listing: the first action opens the contacts, the second revokes it. */
    @Test
    public void publishMenuContactsAndRevokes() {
        TestBackend.login("86-13800000001");
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        AtomicReference<Object> done = new AtomicReference<>();
        EliService.publishWatch(new RequestParams(), "{\"userGoodsSourceInfo\":{\"goodsId\":\"301\",\"price\":\"50000\"}}",
                TestBackend.into(done), main.bindToLifecycle());
        TestBackend.await(done);
        main = myTab();
        tap(main.findViewById(R.id.layoutMySale));
        Activity mine = next(main, com.cydanix.watch.ui.common.sell.mine.selling.MinePublishWatchActivity.class);
        RecyclerView rcv = list(mine);
        int rows = rcv.getAdapter().getItemCount();
        tap(rcv.getChildAt(0).findViewById(R.id.btn_more));
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(pop.getContentView().findViewById(R.id.layout_1));
        assertFalse(pop.isShowing());
        Intent contact = AppStart.nextScreen(mine);
        assertEquals("com.cydanix.watch.ui.common.sell.contact.PublishContactActivity", contact.getComponent().getClassName());
        String id = BackendServer.db().t("listings").get(0).get("id").getAsString();
        assertEquals(id, contact.getStringExtra("userGoodsSourceId"));

        tap(rcv.getChildAt(0).findViewById(R.id.btn_more));
        pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(pop.getContentView().findViewById(R.id.layout_2));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_sell));
        JsonObject listing = BackendServer.db().find("listings", id);
        assertEquals("2", listing.get("status").getAsString());
        assertEquals("不想卖了", listing.get("revokeReason").getAsString());
        assertEquals(rows - 1, rcv.getAdapter().getItemCount());
    }

    /** The login screen's debug icon opens the hub; its switch and entries work. */
    @Test
    public void debugHubOpensTools() {
        Activity hub = debugHub();
        ((Switch) hub.findViewById(R.id.switchDebugMode)).setChecked(true);
        assertTrue(DebugActivity.debugEnabled);
        int[] ids = {R.id.btnDebugLogin, R.id.btnDebugHttpLog, R.id.btnDebugImageLog, R.id.btnDebugPageLog, R.id.btnDebugScreen};
        Class<?>[] screens = {LoginTestActivity.class, HttpLogListActivity.class, ImageLogListActivity.class,
                TrackLogActivity.class, ScreenActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(hub.findViewById(ids[i]));
            assertEquals(screens[i].getName(), AppStart.nextScreen(hub).getComponent().getClassName());
        }
        tap(hub.findViewById(R.id.btnDebugClose));
        assertTrue(hub.isFinishing());
    }

    /** The test login with a typed phone signs that user in with the preset code. */
    @Test
    public void testLoginWithPresetCode() {
        Activity hub = debugHub();
        tap(hub.findViewById(R.id.btnDebugLogin));
        Activity login = next(hub, LoginTestActivity.class);
        ((EditText) login.findViewById(R.id.editLogin)).setText("13800000002");
        tap(login.findViewById(R.id.btnLogin));
        settle();
        assertFalse(UserInfoManager.getInstance().isTokenEmpty());
        assertEquals("腕间时光", UserInfoManager.getInstance().getUserInfo().getNickName());
        assertTrue(login.isFinishing());
    }

    /** An empty field logs in the hint's number, a new account on the stand-in. */
    @Test
    public void testLoginEmptyFieldUsesHint() {
        Activity hub = debugHub();
        tap(hub.findViewById(R.id.btnDebugLogin));
        Activity login = next(hub, LoginTestActivity.class);
        tap(login.findViewById(R.id.btnLogin));
        settle();
        assertEquals("13800000000", UserInfoManager.getInstance().getUserInfo().getPhone());
        boolean stored = false;
        for (JsonObject u : BackendServer.db().t("users")) {
            stored |= "13800000000".equals(u.get("phone").getAsString());
        }
        assertTrue(stored);
    }

    /** The HTTP log lists the app's requests; a row's URL is copied and WeChat opened; clear empties it. */
    @Test
    public void httpLogDetailCopyAndClear() {
        Activity hub = debugHub();
        tap(hub.findViewById(R.id.btnDebugHttpLog));
        Activity logs = next(hub, HttpLogListActivity.class);
        RecyclerView rcv = list(logs);
        assertTrue(rcv.getAdapter().getItemCount() > 0);
        tap(rcv.getChildAt(0));
        Activity detail = next(logs, LogDetailActivity.class);
        String url = ((TextView) detail.findViewById(R.id.tvUrl)).getText().toString();
        assertTrue(url, url.contains(BackendServer.baseUrl()));
        tap(detail.findViewById(R.id.layoutUrlInfo));
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());

        tap(logs.findViewById(R.id.btnToolbarRightOne));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOK));
        assertEquals(0, rcv.getAdapter().getItemCount());
    }

    /** The page and image logs list what the app opened and loaded. */
    @Test
    public void pageAndImageLogs() {
        Activity hub = debugHub();
        tap(hub.findViewById(R.id.btnDebugPageLog));
        Activity track = next(hub, TrackLogActivity.class);
        ((TabLayout) track.findViewById(R.id.tabLayout)).getTabAt(1).select();
        settle();
        assertTrue(MyCentreJobsTest.shows(track.getWindow().getDecorView(), "MarchMainActivity"));
        tap(hub.findViewById(R.id.btnDebugImageLog));
        Activity images = next(hub, ImageLogListActivity.class);
        assertTrue(list(images).getAdapter().getItemCount() > 0);
    }

    /** The RecyclerView test screen (started from the manifest) binds each of 200 rows to its own user. */
    @Test
    public void recyclerTestRows() {
        Activity a = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), RcvTestActivity.class));
        RecyclerView rcv = a.findViewById(R.id.rcvTest);
        assertEquals(200, rcv.getAdapter().getItemCount());
        rcv.scrollToPosition(150);
        settle();
        assertEquals("state:150", ((TextView) rcv.findViewHolderForAdapterPosition(150).itemView
                .findViewById(R.id.tvFollowUserName)).getText().toString());
    }
}
