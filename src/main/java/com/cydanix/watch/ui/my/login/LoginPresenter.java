/*
 * Presenter for LoginActivity: it validates the phone number, can request an SMS code from
 * RemoteSource, and connects the shared CountDownManager to the view. attachView builds the
 * countdown callback, and the field that holds it keeps it strongly reachable. startCountDown and
 * resumeCountDown register that same callback with the manager. Timer ticks arrive off the UI
 * thread, so each callback posts to the activity's UI thread and checks that the view is still
 * attached before touching it.
 */
package com.cydanix.watch.ui.my.login;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

/**
 * Login page presenter.
 */
public class LoginPresenter extends BasePresenter<LoginActivity> implements LoginContract.LoginPresenterInterface {

    private static final String LOG_TAG_PRESENTER = "LoginProcess";
    private static final int REQUEST_CODE = 11;

    private CountDownManager.CountDownCallback countDownCallback;

    @Override
    public void verifyPhone(String phone) {
        if (getView() == null) {
            return;
        }
        // A valid number opens the verify screen directly, and the phone-number check is tried
        // first. Empty and malformed input get different error strings.
        if (StringUtils.isPhoneNumber(phone)) {
            getView().openVerifyCode(phone);
        } else if (StringUtils.isEmpty(phone)) {
            getView().showErrorTip(getView().getResources().getString(R.string.login_phone_empty_tip));
        } else {
            getView().showErrorTip(getView().getResources().getString(R.string.tip_login_phone_mail_error_tip));
        }
    }

    @Override
    public void resumeCountDown() {
        if (getView() == null) {
            return;
        }
        CountDownManager manager = CountDownManager.getInstance();
        if (manager.isRunning()) {
            // Skipped when no countdown runs, because startCountDown registers the callback
            // itself; each extra add means one more call per tick.
            manager.addCallback(countDownCallback);
        }
    }

    private void startCountDown() {
        CountDownManager manager = CountDownManager.getInstance();
        manager.addCallback(countDownCallback);
        // The callback is added before starting so that the immediate first tick at delay 0
        // already reaches it.
        manager.startCountDown();
    }

    /**
     * Called from attachView. The manager keeps only weak references, so this field holds the
     * callback alive.
     */
    private void initCountDownCallback() {

        countDownCallback = new CountDownManager.CountDownCallback() {
            @Override
            public void onTick(int count) {
                // Runs on the Timer thread, so the view is checked again inside the posted
                // Runnable, because it may detach in between.
                if (getView() == null) {
                    return;
                }
                getView().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            // Every tick disables the get-code button again, so it stays off until
                            // onFinish enables it.
                            getView().setCodeButtonDisabled();
                        }
                    }
                });
            }

            @Override
            public void onFinish() {

                // reset disabled button state.
                if (getView() != null) {
                    getView().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                getView().setCodeButtonEnabled();
                            }
                        }
                    });
                }

                XLog.debugTagged("LoginProcess", "CountDownTask: finished");
            }
        };
    }

    private String formatCountText(String basicText, int count) {
        // For example, basicText "Resend " and count 30 give "Resend 30s".
        return new StringBuffer(basicText).append(count).append("s").toString();
    }

    @Override
    public void attachView(LoginActivity view) {
        super.attachView(view);
        initCountDownCallback();
    }

    void requestSmsCode(final String phone) {
        if (getView() == null) {
            return;
        }
        OnDataFetch<RemoteEmptyResponse> callback = new OnDataFetch<RemoteEmptyResponse>() {
            @Override
            public void onSuccess(RemoteEmptyResponse data) {
                // the view may have been detached meanwhile.
                if (!isViewAttached()) {
                    return;
                }

                // Only on a successful response does the 50-count countdown start and the verify
                // screen open; otherwise the server message is shown.
                if (data.isSuccess()) {
                    startCountDown();
                    XLog.infoTagged(LOG_TAG_PRESENTER, "code ok:" + data.getClass());

                    ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_fetch_code_success);
                    getView().openVerifyCode(phone);
                } else {
                    getView().showErrorTip(data.getMsg());
                }
            }

            @Override
            public void onFail(NetError e) {
                // the view may have been detached meanwhile.
                if (!isViewAttached()) {
                    return;
                }
                getView().showErrorTip(e.getMessage());
                ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_fetch_code_fail);
                XLog.errorTagged(LOG_TAG_PRESENTER, "exeption:" + e.getCode());
                getView().showErrorTip(e.getMessage());
            }
        };

        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_fetching_identifying_code);
        // The request carries the view's request tag, and its result comes back through callback.
        RemoteSource.fetchSMSCode(phone, callback, getView().getRequestTag());
    }

    boolean isPhoneLengthValid(CharSequence phone) {
        // Checks length only: any 11 or more characters pass, so "12345678901" enables the button
        // while a 10-character string or null does not. verifyPhone checks the format later.
        boolean result = phone != null && phone.length() >= 11;

        return result;
    }
}
