/*
 * Drives the app's account flows end to end under Robolectric: SMS and password login, the login
 * offered through the wechat SDK, phone binding, password reset, registration, nickname edit, the
 * phone check before an outlet bid, and cancelling the account. Each test reaches the main screen
 * through main(), which starts BackendServer, then types into real activities, taps views and runs
 * the looper with settle. It then checks the session in UserInfoManager, the activity results, the
 * toasts and the records in BackendServer.db(). All tests share one sandbox, so tearDown logs out
 * and reseeds the backend, and main() clears the event bus, keeping each test starting from the
 * seed users.
 */
package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.my.info.ChangeNickNameActivity;
import com.cydanix.watch.ui.my.login.LoginActivity;
import com.cydanix.watch.ui.my.login.verify.VerifyCodeActivity;
import com.cydanix.watch.ui.my.loginmmm.common.FuckForgetPasswordActivity;
import com.cydanix.watch.ui.my.loginmmm.login.FuckLoginActivity;
import com.cydanix.watch.ui.my.loginmmm.login.fast.FuckInputCodeActivity;
import com.cydanix.watch.ui.my.loginmmm.login.fast.FuckLoginFastActivity;
import com.cydanix.watch.ui.my.loginmmm.register.FuckRegisteActivity;
import com.cydanix.watch.ui.my.loginmmm.register.FuckRegisteSuccessActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.login.LoginOrRegisterActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import com.cydanix.watch.ui.transaction.outlet.detail.OutletWatchDetailActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.time.Duration;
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
 * Robolectric runs the activities on a simulated main looper inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Frames run freely again, the session ends and the renamed user gets its seeded name. */
    @After
    public void tearDown() {
        // Undoes the paused 16 ms frames set up by main(), so a later test that never calls main()
        // sees frames run freely again.
        ShadowChoreographer.setPaused(false);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // Logs out only when a token is stored, so tests that end logged out skip the logout.
        if (!UserInfoManager.getInstance().isTokenEmpty()) {
            UserInfoManager.getInstance().logout();
        }
        // Restores the seed data, undoing the nicknames, passwords, phone bindings and new users
        // that these tests write.
        BackendServer.reseed();
    }

    /** From the launcher to the main screen; frames then run only as the clock moves, since the
     *  login screen's background scrolls without end. */
    private static MarchMainActivity main() {
        // a new process has an empty event bus: screens of earlier tests (never destroyed in the
        // shared sandbox) must not receive this test's events
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(
                com.cydanix.watch.base.bus.LiveEventBus.get(), "channels")).clear();
        // startTo grants the phone-state permission, resets the click filter, starts the backend
        // and follows at most six screens from the launcher to the main screen.
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        // While paused, frames run only when the looper clock moves; at 16 ms each, one 50 ms step
        // in settle runs about three frames.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        return main;
    }

    /** Lets frames and the backend's answers run. */
    private static void settle() {
        // Twenty rounds of 50 ms simulated time plus AppStart.idle, which sleeps 20 times 25 ms of
        // real time. That is 1 s of clock and at least 10 s of wall time, enough for loopback
        // answers to arrive.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppStart.idle();
        }
    }

    /**
     * Throws ClassCastException if the id names something other than an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the text the user sees (a link without an id). */
    private static void tap(Activity a, int text) {
        // Searches the whole window for views that show the string resource's text, so links
        // without an id can be found.
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), android.view.View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        // Clicks the first match in view-tree order; the assert above fails the test when nothing
        // matched.
        found.get(0).performClick();
    }

    /** Logged out, a gated action opens StartLoginActivity; phone + SMS code logs in. */
    @Test
    public void phoneCodeLoginStoresSession() {
        MarchMainActivity main = main();
        // While logged out, a gated action starts StartLoginActivity, which the next line expects.
        PageLauncher.requireLogin(main);
        Activity start = AppStart.next(main, StartLoginActivity.class);
        start.findViewById(R.id.btn_login).performClick();
        Activity login = AppStart.next(start, LoginOrRegisterActivity.class);
        type(login, R.id.etFuckLoginPhoneNum, "13800001111");
        // The code button first opens a dialog, and button1 is its positive button; only after
        // that confirmation is the code sent.
        login.findViewById(R.id.tvFuckLoginCountDown).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        // The server keys the code by "86-" plus the number, so the form sends the country code
        // with the typed number.
        String code = BackendServer.lastSmsCode("86-13800001111");
        assertNotNull(code);
        type(login, R.id.etFuckLoginVerifyCode, code);
        login.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        assertFalse(UserInfoManager.getInstance().isTokenEmpty());
        assertEquals("13800001111", UserInfoManager.getInstance().getUserInfo().getPhone());
        // RESULT_OK tells the screen that asked for the login that it succeeded.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
    }

    /** Account + password login, then the nickname edit (an empty one tipped, not sent) is saved with the session's token. */
    @Test
    public void passwordLoginThenEditNickname() {
        MarchMainActivity main = main();
        Activity login = AppStart.start(new Intent(main, FuckLoginActivity.class));
        type(login, R.id.etFuckLoginPhoneNum, "13800000001");
        type(login, R.id.etFuckLoginPassword, "watch123");
        login.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        // The seed account 13800000001 with password watch123 is user "101".
        assertEquals("101", UserInfoManager.getInstance().getUserInfo().getUserId());

        // The NICKNAME extra fills in the current name.
        Activity edit = AppStart.start(new Intent(main, ChangeNickNameActivity.class).putExtra("NICKNAME", "表哥老王"));
        type(edit, R.id.etInputNickName, "");
        edit.findViewById(R.id.btnOk).performClick();
        settle();
        // The empty name only shows the empty-nickname toast; no request is sent.
        assertEquals("昵称不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(edit, R.id.etInputNickName, "表哥小王");
        edit.findViewById(R.id.btnOk).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        // The new name lands on user 101 on the server, so the request carried that user's token.
        assertEquals("表哥小王", BackendServer.db().find("users", "101").get("nickName").getAsString());
    }

    /** A wrong password keeps the screen open, shows the server's message and stores no session. */
    @Test
    public void wrongPasswordShowsError() {
        MarchMainActivity main = main();
        Activity login = AppStart.start(new Intent(main, FuckLoginActivity.class));
        type(login, R.id.etFuckLoginPhoneNum, "13800000001");
        type(login, R.id.etFuckLoginPassword, "wrong123");
        login.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        // A failed login leaves the screen open rather than finishing it.
        assertFalse(login.isFinishing());
        // Shows the server's own error text in tvErrorTipLogin.
        assertEquals("账号或密码错误", ((android.widget.TextView) login.findViewById(R.id.tvErrorTipLogin)).getText().toString());
        // No token was stored.
        assertTrue(UserInfoManager.getInstance().isTokenEmpty());
    }

    /** WeChat's answer to the auth request, sent to the app's wxapi.WXEntryActivity as WeChat sends it. */
    private static void wechatAnswers(int errCode, String code) {
        // The response the auth request expects, carrying the result code and, on success, the
        // code the app exchanges with the backend.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK's token key; MMessageActV2.send below puts it in the intent it sends to the
        // target package.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent answer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips any other started activities until the intent for the app's WXEntryActivity is
        // found.
        while (answer != null && !answer.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity")) {
            answer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity entry = AppStart.start(answer);
        // The entry screen handles the answer and finishes itself at once.
        assertTrue(entry.isFinishing());
        // Lets the login request that the entry screen started get its answer.
        settle();
    }

    /** A known WeChat account logs in from the start screen. */
    @Test
    public void wechatLoginKnownAccount() {
        MarchMainActivity main = main();
        PageLauncher.requireLogin(main);
        Activity start = AppStart.next(main, StartLoginActivity.class);
        // "wx-openid-wang" is the seed user 101's wechat code, so that user is logged in directly.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-openid-wang");
        assertEquals("101", UserInfoManager.getInstance().getUserInfo().getUserId());
        // The start screen reports success to the screen that required the login.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(start).getResultCode());
    }

    /** Without WeChat the icon only says so; a cancelled authorisation logs nobody in. */
    @Test
    public void wechatMissingOrCancelled() {
        MarchMainActivity main = main();
        PageLauncher.requireLogin(main);
        Activity start = AppStart.next(main, StartLoginActivity.class);
        start.findViewById(R.id.img_wechat).performClick();
        // The Robolectric sandbox has no wechat app installed, so the icon only shows the
        // not-installed toast.
        assertEquals("用户未安装微信", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A cancelled authorisation shows the cancel toast and sends nothing to the backend.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("已取消微信登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfoManager.getInstance().isTokenEmpty());
        assertFalse(start.isFinishing());
    }

    /** An unknown WeChat account (E10003) is bound to a phone checked by SMS code. */
    @Test
    public void wechatLoginBindsPhone() {
        MarchMainActivity main = main();
        PageLauncher.requireLogin(main);
        Activity start = AppStart.next(main, StartLoginActivity.class);
        // An unknown code leaves the user logged out and opens the phone binding form.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-openid-new");
        assertTrue(UserInfoManager.getInstance().isTokenEmpty());
        Activity bind = AppStart.next(start, LoginOrRegisterActivity.class);
        settle();
        // After settling, the binding screen starts nothing more, so the already used code is not
        // handled a second time.
        assertNull(Shadows.shadowOf(bind).getNextStartedActivity()); // the used code is not handled again
        type(bind, R.id.etFuckLoginPhoneNum, "13800002222");
        bind.findViewById(R.id.tvFuckLoginCountDown).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        type(bind, R.id.etFuckLoginVerifyCode, BackendServer.lastSmsCode("86-13800002222"));
        bind.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(bind).getResultCode());
        assertEquals("13800002222", UserInfoManager.getInstance().getUserInfo().getPhone());
        // The new code is stored as wxOpenId on the user now logged in.
        assertEquals("wx-openid-new", BackendServer.db().find("users", UserInfoManager.getInstance().getUserInfo().getUserId()).get("wxOpenId").getAsString());
    }

    /** Fills the four one-digit boxes of an SMS code. */
    private static void typeCode(Activity a, String code) {
        // The code must have at least four characters; each one goes into its own box, in order.
        int[] boxes = {R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4};
        for (int i = 0; i < 4; i++) {
            type(a, boxes[i], code.substring(i, i + 1));
        }
    }

    /** Fast login by SMS code: password screen, fast-login link, account, captcha, code. */
    private static Activity fastLogin(MarchMainActivity main, String account) {
        Activity login = AppStart.start(new Intent(main, FuckLoginActivity.class));
        // The fast-login link has no id, so it is found by its text.
        tap(login, R.string.title_fast_login);
        Activity fast = AppStart.next(login, FuckLoginFastActivity.class);
        type(fast, R.id.etFuckLoginPhoneNum, account);
        fast.findViewById(R.id.btnFuckLoginOk).performClick();
        Activity input = AppStart.next(fast, FuckInputCodeActivity.class);
        // Confirms the dialog that appears on the code screen, after which the code is sent.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        typeCode(input, BackendServer.lastSmsCode(account));
        input.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(input).getResultCode());
        // Feeds the code screen's result back to the fast-login screen, which then finishes
        // itself.
        Shadows.shadowOf(fast).receiveResult(input.getIntent(), Activity.RESULT_OK, null);
        assertTrue(fast.isFinishing());
        // Returns the password screen, which is still open, so callers can feed it a result of
        // their own.
        return login;
    }

    /** Fast login by SMS code from the password screen; a user without a password is offered one. */
    @Test
    public void fastLoginWithSmsCode() {
        Activity login = fastLogin(main(), "13800000002");
        // The seed account 13800000002 is user "102".
        assertEquals("102", UserInfoManager.getInstance().getUserInfo().getUserId());
        // The fast-login result reaching the password screen makes it offer a password to this
        // user, who has none.
        Shadows.shadowOf(login).receiveResult(new Intent(login, FuckLoginFastActivity.class), Activity.RESULT_OK, null);
        android.app.Dialog offer = ShadowDialog.getLatestDialog(); // SetPasswordDialog
        assertEquals("腕间时光", text(offer.findViewById(R.id.tvDialogNickName)));
        offer.findViewById(R.id.dialogBtnOK).performClick();
        Activity set = AppStart.next(login, FuckForgetPasswordActivity.class);
        // The same form serves reset and set-password; the intent's action chooses the mode, and
        // the phone number is filled in.
        assertEquals("SET_PASSWORD", set.getIntent().getAction());
        assertEquals("13800000002", text(set.findViewById(R.id.etFuckLoginPhoneNum)));
    }

    private static String text(android.view.View v) {
        return ((android.widget.TextView) v).getText().toString();
    }

    /** Fetches an SMS code on a form with a code button (captcha first) and types it in. */
    private static void fetchCode(Activity a, String principal) {
        a.findViewById(R.id.tvFuckLoginCountDown).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        // Codes are looked up by the same principal the form sent, here the bare number.
        type(a, R.id.etFuckLoginVerifyCode, BackendServer.lastSmsCode(principal));
    }

    /** A forgotten password is reset with an SMS code; the form's checks and a wrong code stop it. */
    @Test
    public void forgottenPasswordIsReset() {
        MarchMainActivity main = main();
        Activity login = AppStart.start(new Intent(main, FuckLoginActivity.class));
        tap(login, R.string.title_forget_psd);
        Activity reset = AppStart.next(login, FuckForgetPasswordActivity.class);
        assertEquals("FIND_PASSWORD", reset.getIntent().getAction());
        type(reset, R.id.etFuckLoginPhoneNum, "13800000001");
        // Code "12" is too short, and the length tip shows without any request (no settle
        // follows), even though "abc" is short as well.
        type(reset, R.id.etFuckLoginVerifyCode, "12");
        type(reset, R.id.etFuckLoginPassword, "abc");
        reset.findViewById(R.id.btnFuckLoginOk).performClick();
        assertEquals(reset.getString(R.string.tip_verify_code_error_length), text(reset.findViewById(R.id.tvErrorTipLogin)));
        type(reset, R.id.etFuckLoginPassword, "newpass1");
        // No code was fetched for this account yet, so the server answers with its expired-code
        // message.
        type(reset, R.id.etFuckLoginVerifyCode, "0000");
        reset.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        assertEquals("验证码已过期", text(reset.findViewById(R.id.tvErrorTipLogin)));
        fetchCode(reset, "13800000001");
        reset.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(reset).getResultCode());
        // The backend now holds the new password for user 101.
        assertEquals("newpass1", BackendServer.db().find("users", "101").get("password").getAsString());
    }

    /** Register from the password screen; a taken account is refused; the success page shows the new account and reward. */
    @Test
    public void registerNewAccount() {
        MarchMainActivity main = main();
        Activity login = AppStart.start(new Intent(main, FuckLoginActivity.class));
        login.findViewById(R.id.tvToolbarRightBtn).performClick();
        Activity reg = AppStart.next(login, FuckRegisteActivity.class);
        // The seed account is already taken, so the server refuses the registration and its
        // message is shown.
        type(reg, R.id.etFuckLoginPhoneNum, "13800000001");
        fetchCode(reg, "13800000001");
        type(reg, R.id.etFuckLoginPassword, "secret12");
        reg.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        assertEquals("该账号已注册", text(reg.findViewById(R.id.tvErrorTipLogin)));
        // A new number needs a fresh code; the typed password stays in its field.
        type(reg, R.id.etFuckLoginPhoneNum, "13800003333");
        fetchCode(reg, "13800003333");
        reg.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        Activity done = AppStart.next(reg, FuckRegisteSuccessActivity.class);
        settle();
        assertEquals("13800003333", text(done.findViewById(R.id.tvUserAccount)));
        // The default nickname ends in the account's last four digits, 3333 here.
        assertEquals("表友3333", text(done.findViewById(R.id.tvUserNickName)));
        // The reward dialog shows the amount formatted into the text_cash_money string.
        assertEquals(done.getString(R.string.text_cash_money, "5.00"), text(ShadowDialog.getLatestDialog().findViewById(R.id.tvCashMoney)));
        String id = UserInfoManager.getInstance().getUserInfo().getUserId();
        // The new user's record holds the password typed at registration.
        assertEquals("secret12", BackendServer.db().find("users", id).get("password").getAsString());
        ((android.view.View) done.findViewById(R.id.tvUserNickName).getParent()).performClick(); // the nickname row
        // The nickname row opens the nickname editor.
        AppStart.next(done, ChangeNickNameActivity.class);
        // The finish link has no id; tapping it returns RESULT_OK.
        tap(done, R.string.btn_finish);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(done).getResultCode());
    }

    /** Orphan, started from the manifest: the phone step checks the number, code step logs in. */
    @Test
    public void oldTwoStepSmsLogin() {
        MarchMainActivity main = main();
        Activity phone = AppStart.start(new Intent(main, LoginActivity.class));
        // Seven digits keep the code button disabled.
        type(phone, R.id.etPhoneNumberLogin, "1380000");
        assertFalse(phone.findViewById(R.id.btnGetCodeLogin).isEnabled());
        type(phone, R.id.etPhoneNumberLogin, "23800004444");
        // Eleven digits enable the button, but a number starting with 2 fails the format check.
        phone.findViewById(R.id.btnGetCodeLogin).performClick();
        assertEquals("请输入正确的手机号或邮箱", text(phone.findViewById(R.id.tvErrorTipLogin)));
        type(phone, R.id.etPhoneNumberLogin, "13800004444");
        phone.findViewById(R.id.btnGetCodeLogin).performClick();
        Activity verify = AppStart.next(phone, VerifyCodeActivity.class);
        settle();
        String code = BackendServer.lastSmsCode("13800004444");
        // Picks a code sure to differ from the real one: "1111" when the real code is "0000",
        // otherwise "0000".
        typeCode(verify, code.equals("0000") ? "1111" : "0000");
        verify.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        assertEquals("验证码错误", text(verify.findViewById(R.id.tvErrorCodeTipLogin)));
        assertTrue(UserInfoManager.getInstance().isTokenEmpty());
        // Clears the boxes from last to first before typing the right code.
        for (int id : new int[] {R.id.etCode4, R.id.etCode3, R.id.etCode2, R.id.etCode1}) {
            type(verify, id, "");
        }
        typeCode(verify, code);
        verify.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(verify).getResultCode());
        assertEquals("13800004444", UserInfoManager.getInstance().getUserInfo().getPhone());
        // The verify screen's result makes the phone screen finish.
        Shadows.shadowOf(phone).receiveResult(verify.getIntent(), Activity.RESULT_OK, null);
        assertTrue(phone.isFinishing());
    }

    /** A user without a phone verifies one before an outlet bid; then the bid sheet opens. */
    @Test
    public void phoneCheckBeforeOutletAction() {
        MarchMainActivity main = main();
        // This seed account is an e-mail address with no phone; its code is looked up by the
        // address.
        fastLogin(main, "amy@watch.example");
        Activity detail = AppStart.start(new Intent(main, OutletWatchDetailActivity.class).putExtra("ID_COMMON", "853"));
        settle();
        // With no phone on the account, the bid first opens the phone check dialog.
        detail.findViewById(R.id.btnCutPrice).performClick();
        settle();
        android.app.Dialog auth = ShadowDialog.getLatestDialog();
        ((EditText) auth.findViewById(R.id.edit_phone)).setText("1380000");
        auth.findViewById(R.id.txt_get_code).performClick();
        // A seven-digit number is refused in the dialog, before any request is sent.
        assertEquals(detail.getString(R.string.tip_login_phone_error_tip), text(auth.findViewById(R.id.txt_msg)));
        ((EditText) auth.findViewById(R.id.edit_phone)).setText("13800005555");
        auth.findViewById(R.id.txt_get_code).performClick();
        settle();
        ((EditText) auth.findViewById(R.id.edit_code)).setText(BackendServer.lastSmsCode("13800005555"));
        auth.findViewById(R.id.btn_ok).performClick();
        settle();
        assertFalse(auth.isShowing());
        String id = UserInfoManager.getInstance().getUserInfo().getUserId();
        assertEquals("13800005555", BackendServer.db().find("users", id).get("phone").getAsString());
        // The bid that was put on hold runs once the phone is saved, opening the bid sheet.
        android.app.Dialog bid = ShadowDialog.getLatestDialog(); // the pending action: the bid sheet
        assertTrue(bid.isShowing());
        assertNotNull(bid.findViewById(R.id.editBottomPrice));
    }

    /** The outlet detail closed while its phone check runs: the late answer is dropped. */
    @Test
    public void phoneCheckAnsweredAfterClose() {
        // Logs in before the app starts, so the detail screen can start the phone check at once.
        com.cydanix.watch.TestBackend.login("13800000001");
        MarchMainActivity main = main();
        // Building through a controller lets the test pause, stop and destroy the screen while the
        // request is still out.
        org.robolectric.android.controller.ActivityController<OutletWatchDetailActivity> c = org.robolectric.Robolectric.buildActivity(
                OutletWatchDetailActivity.class, new Intent(main, OutletWatchDetailActivity.class).putExtra("ID_COMMON", "853")).setup();
        settle();
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        // as on a device, where an uncaught exception on the main thread ends the app
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            c.get().findViewById(R.id.btnCutPrice).performClick();
            // The screen is destroyed before settle, so the answer arrives after it is gone.
            c.pause().stop().destroy();
            settle();
        } finally {
            // Removes the handler even when a step throws, so later tests are not affected.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertEquals(new java.util.ArrayList<Throwable>(), crashes);
    }

    /** Cancelling the account from the drawer asks first; confirmed, it ends the session everywhere. */
    @Test
    public void drawerCancelAccount() {
        MarchMainActivity main = main();
        Activity login = AppStart.start(new Intent(main, FuckLoginActivity.class));
        type(login, R.id.etFuckLoginPhoneNum, "13800000001");
        type(login, R.id.etFuckLoginPassword, "watch123");
        login.findViewById(R.id.btnFuckLoginOk).performClick();
        settle();
        // The logged-in header shows once the password login has settled.
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.layoutUserInfo).getVisibility());
        java.util.List<String> out = new java.util.ArrayList<>();
        // Registering with main as owner records every LOGIN_OUT event.
        HighBusEvent.register(HighBusEvent.LOGIN_OUT, main, out::add, String.class);
        // This call opens the drawer menu.
        main.onShowLoading("SHOW_SLIDE_MENU");
        main.findViewById(R.id.navLogOut2).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否注销帐号", text(ask.findViewById(R.id.dialogMessage)));
        // Cancelling the dialog keeps the session.
        ask.findViewById(R.id.dialogBtnCancel).performClick();
        assertFalse(UserInfoManager.getInstance().isTokenEmpty());
        settle();
        main.findViewById(R.id.navLogOut2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOK).performClick();
        settle();
        assertTrue(UserInfoManager.getInstance().isTokenEmpty());
        // The confirmed cancellation posts exactly one LOGIN_OUT event, with RESULT_SUCCESS.
        assertEquals(java.util.Collections.singletonList(HighBusEvent.RESULT_SUCCESS), out);
        // The main screen switches to its logged-out layout.
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.layoutUnLogin).getVisibility());
    }
}
