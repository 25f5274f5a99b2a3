/*
 * Drives SMS-code login for one account fixed at construction. verifyCaptcha sends a verification
 * code to that account using the captcha ticket and random string. login posts the account with
 * the entered code to loginV2. On success it runs onLoginSuccess, cancels the shared countdown and
 * calls the view's loadData; on failure it shows the error. Both happen only while the view is
 * attached.
 */
package com.cydanix.watch.ui.my.loginmmm.login.fast;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.my.auth.LoginPresenter;
import com.cydanix.watch.ui.my.auth.LoginView;
import com.cydanix.watch.ui.my.login.CountDownManager;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

public class SmsLoginPresenter extends LoginPresenter {

    /**
     * Comes from the PHONE_OR_MAIL extra; login uses it in place of any account in LoginParams.
     */
    private String phoneOrMail;

    public SmsLoginPresenter(LoginView v, String phoneOrMail) {
        super(v);
        this.phoneOrMail = phoneOrMail;
    }

    void verifyCaptcha(String ticket, String randStr) {
        sendVerifyCode(phoneOrMail, ticket, randStr);
    }

    @Override
    public void login(LoginView.LoginParams params) {
        login(phoneOrMail, params.getCode());
    }

    public void login(String account, String code) {
        OnDataFetch<RemoteResponse<UserInfo>> callback = new OnDataFetch<RemoteResponse<UserInfo>>() {

            @Override
            public void onSuccess(RemoteResponse<UserInfo> res) {
                if (SmsLoginPresenter.this.isViewAttached()) {
                    UserInfo userInfo = res.getData();
                    onLoginSuccess(userInfo);
                    // The countdown is shared through a singleton, so it is cancelled here once
                    // the code has been used to log in.
                    CountDownManager.getInstance().cancelCountDown();
                    SmsLoginPresenter.this.view.loadData();
                }
            }

            @Override
            public void onFail(NetError e) {
                if (SmsLoginPresenter.this.isViewAttached()) {
                    SmsLoginPresenter.this.view.showError(e.getMessage());
                }
            }
        };
        // Same fields as password login, except that credential carries the SMS code and
        // authMethod is SMS_CODE.
        RequestParams params = new RequestParams();
        params.putString("principal", account)
                .putString("credential", code)
                .putString("authMethod", "SMS_CODE")
                .putString("terminal", "DBB")
                .putString("device", "android")
                .put("singleClient", true)
                .put("autoRenewal", true);
        RemoteSource.loginV2(params, callback, view.getLifecycleProvider());
    }

}
