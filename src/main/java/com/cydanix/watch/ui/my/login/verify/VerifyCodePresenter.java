/*
 * Drives the SMS verification screen: it checks the entered code's length, runs the resend
 * countdown, and logs the user in with phone and code. attachView must run first, because it
 * builds the countdown callback from a string resource read through the view. The callback is
 * shared by startCountDown and resendCode and is registered with the singleton CountDownManager.
 * Its ticks and finish are posted to the UI thread to update the view. A successful login stores
 * the token and user and finishes the screen. It then binds push, clears red-point counts, starts
 * the SSE stream and publishes a login event.
 */
package com.cydanix.watch.ui.my.login.verify;

import android.text.TextUtils;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.RedPointManager;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.PushHelper;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.sse.SSEHeres;
import com.cydanix.watch.ui.my.login.CountDownManager;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.device.DeviceUtils;
import com.cydanix.zilib.log.XLog;

public class VerifyCodePresenter extends BasePresenter<VerifyCodeActivity> implements VerifyContract
        .VerifyPresenterInterface {
    /**
     * Minimum code length; checkCode accepts any code at least this long, so longer codes also
     * pass.
     */
    private static final int CODE_LENGTH = 4;

    /**
     * Created once in attachView and reused, so startCountDown and startNewCountDown register the
     * same callback object with the manager.
     */
    private CountDownManager.CountDownCallback countDownListener;

    private static final String TAG = "VerifyCodePresenter";

    /**
     * Returns false for a null or empty code or one under 4 characters. For example, "123" gives
     * false and "1234" or "12345" give true; the phone is only logged, not checked.
     */
    @Override
    public boolean checkCode(String phone, String code) {
        // Logs only the length, never the code itself, and treats null as 0 so the log line cannot
        // throw before the null check below.
        XLog.debugTagged(TAG, "code length:" + (code == null ? 0 : code.length()));

        if (TextUtils.isEmpty(code)) {
            return false;
        }

        // TextUtils.isEmpty already rejected null, so length() is safe here.
        if (code.length() < CODE_LENGTH) {
            return false;
        }

        XLog.debugTagged("LoginProcess", "checkMsgCode:" + phone);

        return true;
    }

    /**
     * Only rejoins a countdown that is already running, for example one started earlier through
     * the shared manager; it never starts a new one.
     */
    @Override
    public void startCountDown() {
        if (getView() == null) {
            return;
        }

        CountDownManager countDownManager = CountDownManager.getInstance();

        // 验证码已经倒计时中
        if (countDownManager.isRunning()) {
            countDownManager.addCallback(countDownListener);
        }
    }

    @Override
    public void attachView(VerifyCodeActivity view) {
        super.attachView(view);
        createCountDownListener();
    }

    private void createCountDownListener() {
        // The tip text is read once here and reused for every tick.
        String tipFormat = getView().getString(R.string.verify_code_remaining_tip);
        countDownListener = new CountDownTask(this, tipFormat);
    }

    /**
     * Uses the tip as a plain prefix rather than a format pattern: a tip "Resend" and 42 seconds
     * give "Resend  42s", with two spaces before the number.
     */
    private String formatCountdownText(String rawText, int countdownSecond) {
        StringBuffer stringBuffer = new StringBuffer(rawText);
        stringBuffer.append("  ").append(countdownSecond).append("s");
        return stringBuffer.toString();
    }

    /**
     * The callback is added before starting, so it is registered by the time the manager begins
     * ticking.
     */
    private void startNewCountDown() {
        CountDownManager countDownManager = CountDownManager.getInstance();
        countDownManager.addCallback(countDownListener);
        countDownManager.startCountDown();
    }

    /**
     * A static nested class holding the presenter explicitly; every update is posted with
     * runOnUiThread before it touches the view.
     */
    private static class CountDownTask implements CountDownManager.CountDownCallback {

        final VerifyCodePresenter presenter;
        final String tipFormat;

        CountDownTask(VerifyCodePresenter presenter, String tipFormat) {
            this.presenter = presenter;
            this.tipFormat = tipFormat;
        }

        /**
         * Checks the view twice: first to have an activity to post to, then inside the Runnable
         * with isViewAttached, because the view can detach between posting and running.
         */
        @Override
        public void onTick(final int second) {
            // 剩余倒计时时间，单位秒
            if (presenter.getView() == null) {
                return;
            }

            presenter.getView().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!presenter.isViewAttached()) {
                        return;
                    }

                    VerifyCodeActivity view = presenter.getView();
                    String countdownText = presenter.formatCountdownText(tipFormat, second);
                    view.showReFetchCountdown(countdownText);
                }
            });
        }

        /**
         * Re-enables submit and restores the re-fetch button; the log line runs even when no view
         * is present.
         */
        @Override
        public void onFinish() {
            if (presenter.getView() != null) {
                presenter.getView().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter.isViewAttached()) {
                            presenter.getView().enableSubmitButton();
                            presenter.getView().resetReFetchButton();
                        }
                    }
                });
            }

            XLog.debugTagged("LoginProcess", "CountDownTask: finished");
        }
    }// end inner class

    /**
     * Starts the new countdown right after sending, whatever the outcome of the SMS request.
     */
    @Override
    public void resendCode(String phone) {
        if (getView() == null) {
            return;
        }

        sendSmsCode(phone);

        startNewCountDown();
    }

    /**
     * Guards again because getView() also supplies the lifecycle provider passed as the last
     * argument.
     */
    private void sendSmsCode(String phone) {
        if (getView() == null) {
            return;
        }
        // 重新获取验证码逻辑
        RemoteSource.fetchSMSCode(phone, new OnDataFetch<RemoteEmptyResponse>() {
            @Override
            public void onSuccess(RemoteEmptyResponse remoteEmptyResponse) {
                if (!isViewAttached()) {
                    return;
                }

                // A delivered response can still report failure; that case shows the same fail tip
                // as a network error.
                if (remoteEmptyResponse.isSuccess()) {
                    XLog.infoTagged(TAG, "code ok:" + String.valueOf(remoteEmptyResponse.getClass
                            ()));
                    ToastUtils.showToastRes(getView(), R.string.msg_fetch_code_success);
                } else {
                    getView().showErrorTip(ZiApp.getInstance().getString(R.string.msg_fetch_code_fail));
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                XLog.errorTagged(TAG, "exeption:" + error.getCode());
                getView().showErrorTip(ZiApp.getInstance().getString(R.string.msg_fetch_code_fail));
            }
        }, getView().getLifecycleProvider());
    }

    /**
     * Sends phone, code, userType "0" and the device id; this does nothing when no view is
     * attached.
     */
    @Override
    public void submitCode(String phone, String code) {
        if (getView() == null) {
            return;
        }
        final UserInfoManager userInfoManager = UserInfoManager.getInstance();
        String deviceId = DeviceUtils.getDeviceId();
        RequestParams requestParams = new RequestParams().putString("phone", phone)
                .putString("phoneCode", code)
                .putString("userType", "0")
                .putString("device", deviceId);

        RemoteSource.loginBySmsCode(requestParams, new OnDataFetch<RemoteResponse<UserInfo>>() {
            @Override
            public void onSuccess(RemoteResponse<UserInfo> result) {
                // Order matters: the token is stored, then the full user info, and only after that
                // are the screen finished, push bound, counts cleared and SSE started. The login
                // event is published last.
                UserInfo userInfo = result.getData();

                userInfoManager.loginByVerifyCode(userInfo.getToken());

                UserInfoManager.getInstance().setUserInfo(userInfo);
                getView().finishWithResultOk();
                final String userId = userInfo.getUserId();
                PushHelper.bindAlias(userInfo);
                RedPointManager.getInstance().clearAllCounts();
                SSEHeres.getInstance().start(userId);

                HighBusEvent.publishLoginSuccess();
            }

            @Override
            public void onFail(NetError error) {
                // Any failure, whatever its error code, shows the same verify-code-error tip.
                if (isViewAttached()) {
                    getView().showErrorTip(ZiApp.getInstance().getString(R.string.msg_verify_code_error));
                }
            }
        }, getView().getLifecycleProvider());
    }
}
