package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.my.info.ChangeNickNameActivity;
import com.cydanix.watch.ui.my.loginmmm.login.FuckLoginActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.login.LoginOrRegisterActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Frames run freely again, the session ends and the renamed user gets its seeded name. */
    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        if (!UserInfoManager.getInstance().isTokenEmpty()) {
            UserInfoManager.getInstance().logout();
        }
        BackendServer.reseed();
    }

    /** From the launcher to the main screen; frames then run only as the clock moves, since the
     *  login screen's background scrolls without end. */
    private static MarchMainActivity main() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        return main;
    }

    /** Lets frames and the backend's answers run. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppStart.idle();
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Activity next(Activity from, Class<?> expected) {
        Intent intent = AppStart.nextScreen(from);
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return AppStart.start(intent);
    }

    /** AC10 + AC1: logged out, a gated action opens StartLoginActivity; phone + SMS code logs in. */
    @Test
    public void phoneCodeLoginStoresSession() {
        MarchMainActivity main = main();
        PageLauncher.requireLogin(main);
        Activity start = next(main, StartLoginActivity.class);
        start.findViewById(R.id.btn_login).performClick();
        Activity login = next(start, LoginOrRegisterActivity.class);
        type(login, R.id.etFuckLoginPhoneNum, "13800001111");
        login.findViewById(R.id.tvFuckLoginCountDown).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        String code = BackendServer.lastSmsCode("86-13800001111");
        assertNotNull(code);
        type(login, R.id.etFuckLoginVerifyCode, code);
        login.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        assertFalse(UserInfoManager.getInstance().isTokenEmpty());
        assertEquals("13800001111", UserInfoManager.getInstance().getUserInfo().getPhone());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
    }

    /** AC3 + P2: account + password login, then the nickname edit is saved with the session's token. */
    @Test
    public void passwordLoginThenEditNickname() {
        MarchMainActivity main = main();
        Activity login = AppStart.start(new Intent(main, FuckLoginActivity.class));
        type(login, R.id.etFuckLoginPhoneNum, "13800000001");
        type(login, R.id.etFuckLoginPassword, "watch123");
        login.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertEquals("101", UserInfoManager.getInstance().getUserInfo().getUserId());

        Activity edit = AppStart.start(new Intent(main, ChangeNickNameActivity.class).putExtra("NICKNAME", "表哥老王"));
        type(edit, R.id.etInputNickName, "表哥小王");
        edit.findViewById(R.id.btnOk).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        assertEquals("表哥小王", BackendServer.db().find("users", "101").get("nickName").getAsString());
    }

    /** AC3: a wrong password keeps the screen open, shows the server's message and stores no session. */
    @Test
    public void wrongPasswordShowsError() {
        MarchMainActivity main = main();
        Activity login = AppStart.start(new Intent(main, FuckLoginActivity.class));
        type(login, R.id.etFuckLoginPhoneNum, "13800000001");
        type(login, R.id.etFuckLoginPassword, "wrong123");
        login.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        assertFalse(login.isFinishing());
        assertEquals("账号或密码错误", ((android.widget.TextView) login.findViewById(R.id.tvErrorTipLogin)).getText().toString());
        assertTrue(UserInfoManager.getInstance().isTokenEmpty());
    }
}
