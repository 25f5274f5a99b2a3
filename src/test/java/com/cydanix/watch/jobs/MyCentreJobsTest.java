package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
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
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.TestBackend;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.watch.debug.device.ScreenActivity;
import com.cydanix.watch.ui.my.black.BlackListActivity;
import com.cydanix.watch.ui.my.box.follow.MyFollowActivity;
import com.cydanix.watch.ui.my.box.message.MyMessageActivity;
import com.cydanix.watch.ui.my.enquiried.MyEnquiryActivity;
import com.google.gson.JsonObject;
import com.cydanix.watch.ui.my.level.MyLevelActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import com.cydanix.watch.ui.my.slide.SlideActivity;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.http.Response;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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

    private static <T extends Response> OnDataFetch<T> into(AtomicReference<Object> out) {
        return new OnDataFetch<T>() {
            @Override
            public void onSuccess(T data) {
                out.set(data);
            }

            @Override
            public void onFail(NetError error) {
                out.set(error);
            }
        };
    }

    /** Logs in as the seed user of this phone, the way VerifyCodePresenter.submitCode does. */
    @SuppressWarnings("unchecked")
    static UserInfo login(String phone) {
        TestBackend.start();
        AtomicReference<Object> sent = new AtomicReference<>();
        RemoteSource.fetchSMSCode(phone, into(sent), null);
        TestBackend.await(sent);
        AtomicReference<Object> got = new AtomicReference<>();
        RemoteSource.loginBySmsCode(new RequestParams().putString("phone", phone)
                .putString("phoneCode", BackendServer.lastSmsCode(phone)).putString("userType", "0")
                .putString("device", "robolectric"), into(got), null);
        UserInfo user = ((RemoteResponse<UserInfo>) TestBackend.await(got)).getData();
        UserInfoManager.getInstance().loginByVerifyCode(user.getToken());
        UserInfoManager.getInstance().setUserInfo(user);
        return user;
    }

    static Activity open(Class<? extends Activity> screen) {
        AppStart.newProcess();
        return AppStart.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Whether a TextView under root shows the text. */
    static boolean shows(View root, String text) {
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

    /** ME5: a blocked user is listed; removing the row deletes the block on the server. */
    @Test
    public void blockListRemovesEntry() {
        login("86-13800000001");
        AtomicReference<Object> blocked = new AtomicReference<>();
        DouService.pullBlackUser(new RequestParams().putString("repelId", "102"), into(blocked), null);
        TestBackend.await(blocked);
        Activity a = open(BlackListActivity.class);
        AppStart.idle();
        assertTrue(shows(screen(a), "腕间时光"));
        RecyclerView list = a.findViewById(R.id.rcvCommonList);
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        AppStart.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        synchronized (BackendServer.db()) {
            assertTrue(BackendServer.db().t("blocks").isEmpty());
        }
    }

    /** ME2: my follows tab lists the followed user, the other tab who follows me. */
    @Test
    public void followListsShowUsers() {
        login("86-13800000001");
        Activity a = open(MyFollowActivity.class);
        AppStart.idle();
        assertTrue(shows(screen(a), "懂表帝编辑部"));
        ((TabLayout) a.findViewById(R.id.tabLayoutMyFollow)).getTabAt(1).select();
        AppStart.idle();
        assertTrue(shows(screen(a), "腕间时光"));
    }

    /** P6: the level list is shown without any request. */
    @Test
    public void levelListShown() {
        Activity a = open(MyLevelActivity.class);
        RecyclerView list = a.findViewById(R.id.rcvCommonList);
        assertEquals(8, list.getAdapter().getItemCount());
    }

    /** D2: the screen metrics page shows the display's density. */
    @Test
    public void screenMetricsShown() {
        Activity a = open(ScreenActivity.class);
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        assertEquals("" + dm.density, ((TextView) a.findViewById(R.id.tvDensity)).getText().toString());
        assertEquals("" + dm.densityDpi, ((TextView) a.findViewById(R.id.tvDensityDpi)).getText().toString());
    }

    /** ME1 logged out: settings ask to log in; item 1 opens the login screen. */
    @Test
    public void settingsLoggedOutAskLogin() {
        TestBackend.start();
        UserInfoManager.getInstance().logout();
        Activity a = open(SlideActivity.class);
        assertEquals("请登录", ((TextView) a.findViewById(R.id.tvMyPhoneNumber)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.layoutMenuItem8).getVisibility());
        a.findViewById(R.id.layoutMenuItem1).performClick();
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(a).getComponent().getClassName());
    }

    /** ME1 logged in: masked phone, block list entry, log out after the dialog. */
    @Test
    public void settingsLoggedInShowPhoneAndLogOut() {
        login("86-13800000001");
        Activity a = open(SlideActivity.class);
        assertEquals("138****0001", ((TextView) a.findViewById(R.id.tvMyPhoneNumber)).getText().toString());
        a.findViewById(R.id.layoutMenuItem3).performClick();
        assertEquals(BlackListActivity.class.getName(), AppStart.nextScreen(a).getComponent().getClassName());
        a.findViewById(R.id.layoutMenuItem8).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOK).performClick();
        AppStart.idle();
        assertTrue(UserInfoManager.getInstance().isTokenEmpty());
        assertTrue(a.isFinishing());
    }

    static void call(java.util.function.BiConsumer<RequestParams, OnDataFetch<Response>> request, RequestParams params) {
        AtomicReference<Object> done = new AtomicReference<>();
        request.accept(params, into(done));
        TestBackend.await(done);
    }

    /** ME4: a follow by another user shows in my messages, which the server then marks read. */
    @Test
    public void messagesShowNewFollow() {
        login("86-13800000002");
        RequestParams who = new RequestParams().putString("followUserId", "101");
        call((p, f) -> RemoteSource.cancelUserFollow(p, f, null), who);
        call((p, f) -> RemoteSource.addUserFollow(p, f, null), who);
        login("86-13800000001");
        Activity a = open(MyMessageActivity.class);
        AppStart.idle();
        assertTrue(shows(screen(a), "腕间时光关注了你"));
        synchronized (BackendServer.db()) {
            for (JsonObject m : BackendServer.db().t("messages")) {
                assertEquals("1", m.get("msgStatus").getAsString());
            }
        }
    }

    /** E1: an enquiry started from a watch page is listed in my enquiries. */
    @Test
    public void enquiryListed() {
        login("86-13800000001");
        call((p, f) -> RemoteSource.openEnquiry(p, f, null), new RequestParams().putString("goodsId", "301"));
        Activity a = open(MyEnquiryActivity.class);
        // the presenter asks for the ended list 200 ms after the open one
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppStart.idle();
        RecyclerView list = a.findViewById(R.id.rcvCommonList);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertTrue(shows(screen(a), "潜航者型 黑水鬼"));
    }
}
