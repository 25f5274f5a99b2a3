/*
 * Validates the dialog's input and performs the two network steps of authentication. The first
 * requests a code for a phone number and, on success, starts the shared countdown. The second
 * submits the phone and code and, on success, tells the dialog to finish. Every network callback
 * checks isAttached before touching the dialog. The countdown listener is built in the constructor
 * and registered with the CountDownManager singleton only when a code is sent.
 */
package com.cydanix.watch.authdialog;

import android.content.Context;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.ui.my.login.CountDownManager;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

public class AuthenticationDialogPresenter {
    private static final String TAG = "AuthenticationDialogPresenter";
    /**
     * The code must be exactly this long. For example, "1234" passes, while "123" and "12345"
     * fail. Characters are not checked for digits.
     */
    private static final int CODE_LENGTH = 4;
    private Context context;
    private CountDownManager.CountDownCallback countDownListener;
    private AuthenticationDialog dialog;


    public AuthenticationDialogPresenter(Context context, AuthenticationDialog dialog) {
        this.context = context;
        this.dialog = dialog;
        initCountDown();
    }


    public boolean isValidPhone(String phone) {
        // A number passes if StringUtils accepts it in either form.
        return StringUtils.isMobileNumber(phone) || StringUtils.isPhoneNumber(phone);
    }

    public boolean isValidCode(String code) {
        return code != null && code.length() == CODE_LENGTH;
    }

    protected void sendVerifyCode(String phone) {
        OnDataFetch<RemoteEmptyResponse> callback = new OnDataFetch<RemoteEmptyResponse>() {
            @Override
            public void onSuccess(RemoteEmptyResponse data) {
                if (!isAttached()) return;
                // A response the server marks unsuccessful gets the same message as a network
                // failure.
                if (data.isSuccess()) {
                    startCountDown();
                    dialog.onCancel();
                } else {
                    dialog.showMessage(ZiApp.getInstance().getString(R.string.msg_fetch_code_fail));
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isAttached()) return;
                dialog.showMessage(ZiApp.getInstance().getString(R.string.msg_fetch_code_fail));
            }
        };

        // The phone number is sent under the "principal" key.
        EliService.sendMessageCodeForBack(new RequestParams().putString("principal", phone), callback, dialog.lifecycleProvider());
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        XLog.warn("WatchDa", "beginCountDown", new Object[0]);
        CountDownManager manager = CountDownManager.getInstance();
        // The listener is added on each successful send, just before the countdown starts, so tick
        // and finish events reach the dialog.
        manager.addCallback(countDownListener);
        manager.startCountDown();
    }

    public void cancelCountDown() {
        CountDownManager.getInstance().cancelCountDown();
    }

    public void initCountDown() {
        if (!isAttached()) return;
        ZiApp.getInstance().getString(R.string.verify_code_remaining_tip);
        countDownListener = new CountDownManager.CountDownCallback() {
            @Override
            public void onTick(int i) {
                if (isAttached()) {
                    // Each tick is shown with an "S" suffix, for example a tick of 30 displays as
                    // "30S".
                    dialog.showCountDown(i + "S");
                }
            }

            @Override
            public void onFinish() {
                if (isAttached()) {
                    // When the countdown ends, the get-code text is re-enabled and its label
                    // restored.
                    dialog.resetGetCodeButton();
                }

                XLog.info("LoginProcess", "CountDownTask: finished", new Object[0]);
            }
        };
    }

    protected void updateUserInfo(String phone, String code) {
        OnDataFetch<RemoteEmptyResponse> updateCallback = new OnDataFetch<RemoteEmptyResponse>() {
            @Override
            public void onSuccess(RemoteEmptyResponse data) {
                if (!isAttached()) return;
                // An unsuccessful response leaves the dialog open with no message. Only a network
                // failure produces feedback, and that feedback is a toast of the error's text
                // rather than the dialog's message line.
                if (data.isSuccess()) {
                    dialog.onAuthSuccess();
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isAttached()) return;
                ToastUtils.showToast(context, error.getMessage());
            }
        };

        RequestParams requestParams = new RequestParams();
        // Unlike the code request, this call sends the number under the "phone" key, together with
        // the code.
        requestParams.putString("phone", phone).putString("code", code);
        RemoteSource.updateUserInfoV2(requestParams, updateCallback, dialog.lifecycleProvider());
    }


    protected boolean isAttached(){
        return null != dialog;
    }


}
