/*
 * Checks login input and runs the SMS verification-code step for a LoginView; the actual login
 * request is left to subclasses through login. The constructor builds one countdown callback that
 * sends tick text and a final reset back to the view. sendVerifyCode posts the account with the
 * captcha ticket and randstr, and only a successful reply registers that callback with the shared
 * CountDownManager and starts it. onLoginSuccess stores the token and user info, binds push and
 * publishes a login event. detachView nulls the view, and replies or ticks can still arrive
 * afterwards, so every callback first checks isViewAttached.
 */
package com.cydanix.watch.ui.my.auth;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.my.login.CountDownManager;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.PushHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.StringUtils;

public abstract class LoginPresenter {
    protected LoginView view;
    /**
     * Exact length a code must have; isCodeValid rejects both shorter and longer input.
     */
    private static final int codeLength = 4;
    private CountDownManager.CountDownCallback countDownTask;
    private static final int passwordMinLength = 6;

    public LoginPresenter(LoginView view) {
        this.view = view;
        // Runs after the view is assigned; a null view makes createCountDown return early and
        // leaves countDownTask null.
        createCountDown();
    }

    public abstract void login(LoginView.LoginParams params);

    /**
     * 初始化倒计时 动作
     */
    private void createCountDown() {
        if (!isViewAttached()) {
            return;
        }

        ZiApp.getInstance().getString(R.string.verify_code_remaining_tip);

        countDownTask = new CountDownManager.CountDownCallback() {
            @Override
            public void onTick(int restSinceBegin) {
                if (isViewAttached()) {
                    // The value passed in gets an "S" appended, so 42 shows as "42S".
                    view.updateCountDown(restSinceBegin + "S");
                }
            }

            @Override
            public void onFinish() {
                if (isViewAttached()) {
                    view.resetCountDownView();
                }

                XLog.debugTagged("LoginProcess","CountDownTask: finished");
            }
        };
    }


    public boolean isAccountValid(String account) {
        // Passes if either check accepts the string; what counts as a phone or an email is decided
        // by StringUtils.
        return StringUtils.isPhone(account) || StringUtils.isEmail(account);
    }

    public boolean isCodeValid(String code) {
        // True only for a non-null string of exactly four characters: "123" and "12345" both fail.
        // The characters themselves are not checked.
        return !(code == null || code.length() != codeLength);
    }

    /**
     * Reached only after the server confirms the code was sent; the same callback is added to the
     * singleton on each send.
     */
    private void startCountDown() {
        XLog.warnTagged("WatchDa", "beginCountDown");
        CountDownManager countDowner = CountDownManager.getInstance();
        countDowner.addCallback(countDownTask);
        countDowner.startCountDown();
    }

    public boolean isPasswordValid(String password) {
        // Only 6 to 12 ASCII letters or digits pass, e.g. "abc123" passes while "abc12" and "abc
        // 1234" fail. A null password fails before matches is called.
        return !(password == null) && password.matches("^[0-9A-Za-z]{6,12}$");
    }

    /**
     * 用户认证后的操作，发送短信验证码
     */
    protected void sendVerifyCode(String account, final String ticket, final String randstr) {

        OnDataFetch<RemoteEmptyResponse> callback = new OnDataFetch<RemoteEmptyResponse>() {
            @Override
            public void onSuccess(RemoteEmptyResponse data) {
                // The response can arrive after release, when there is no view to update.
                if (!isViewAttached()) {
                    return;
                }

                boolean success = data.isSuccess();
                // Order on success: start the countdown, toast, then dismissCaptcha, which also
                // moves focus to the code field.
                if (success) {
                    startCountDown();
                    ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_fetch_code_success);
                    view.dismissCaptcha();
                } else {
                    // A server-reported failure and a network failure (onFail) show the same
                    // message; showError also closes the captcha dialog.
                    view.showError(ZiApp.getInstance().getString(R.string.msg_fetch_code_fail));
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }

                view.showError(ZiApp.getInstance().getString(R.string.msg_fetch_code_fail));
            }
        };
        RequestParams params = new RequestParams()
                .putString("principal", account)
                .putString("ticket", ticket)
                .putString("randstr", randstr);
        // The transformer comes from the view's activity, so this call needs an attached view.
        RemoteSource.sendMessageCodeV2(params, callback, view.getLifecycleProvider());
    }

    protected boolean isViewAttached() {
        return view != null;
    }


    /**
     * 保存用户信息到本地
     * 绑定推送消息
     * 抛出登录成功消息
     *
     * @param data 用户信息
     */
    protected void onLoginSuccess(UserInfo data) {
        // Null data does nothing at all: no token is saved and no event is published.
        if (data != null) {
            // Token and user info are stored before the event is published, so handlers of that
            // event run after both are saved.
            UserInfoManager.getInstance().saveToken(data.getToken());
            UserInfoManager.getInstance().setUserInfo(data);
            PushHelper.bindAlias(data);
            HighBusEvent.publishLoginSuccess();
        }
    }

    /**
     * Called from LoginView.release. It cancels the shared countdown, and clearing the view makes
     * later network and countdown callbacks skip all UI work.
     */
    void detachView() {
        CountDownManager.getInstance().cancelCountDown();
        view = null;
    }
}
