/*
 * Performs password login. It turns the form's LoginParams into an account and a password, posts
 * them to the loginV2 endpoint and reports the outcome to the attached LoginView. On success it
 * runs the inherited onLoginSuccess and then the view's loadData; on failure it shows the error
 * message.
 */
package com.cydanix.watch.ui.my.loginmmm.login;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.my.auth.LoginView.LoginParams;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

public class LoginPresenter extends com.cydanix.watch.ui.my.auth.LoginPresenter {

    public LoginPresenter(com.cydanix.watch.ui.my.auth.LoginView v) {
        super(v);
    }

    @Override
    public void login(LoginParams params) {
        login(params.getAccount(), params.getPassword());
    }

    /**
     * Both callbacks check isViewAttached first, so a response that arrives after the view has
     * gone never touches it.
     */
    public void login(String account, String password) {
        OnDataFetch<RemoteResponse<UserInfo>> callback = new OnDataFetch<RemoteResponse<UserInfo>>() {
            @Override
            public void onSuccess(RemoteResponse<UserInfo> res) {
                if (LoginPresenter.this.isViewAttached()) {
                    UserInfo userInfo = res.getData();
                    onLoginSuccess(userInfo);
                    LoginPresenter.this.view.loadData();
                }
            }

            @Override
            public void onFail(NetError e) {
                if (LoginPresenter.this.isViewAttached()) {
                    LoginPresenter.this.view.showError(e.getMessage());
                }
            }
        };
        // The account is sent as principal and the password as credential, with fixed terminal and
        // device values and with singleClient and autoRenewal both true.
        RequestParams params = new RequestParams();
        params.putString("principal", account)
                .putString("credential", password)
                .putString("terminal", "DBB")
                .putString("device", "android")
                .put("singleClient", true)
                .put("autoRenewal", true);//自动登录
        RemoteSource.loginV2(params, callback, view.getLifecycleProvider());
    }
}
