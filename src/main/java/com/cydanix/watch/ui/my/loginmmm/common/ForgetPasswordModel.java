/*
 * Turns the login presenter's flow into a password reset. login forwards account, code and new
 * password to a forgetPsdV2 request. On success it calls the view's loadData; on failure it shows
 * the error message, in both cases only while the view is attached.
 */
package com.cydanix.watch.ui.my.loginmmm.common;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.my.auth.LoginPresenter;
import com.cydanix.watch.ui.my.auth.LoginView;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

public class ForgetPasswordModel extends LoginPresenter {
    public ForgetPasswordModel(LoginView view) {
        super(view);
    }

    /**
     * Overriding login means the view's login action sends a password reset instead of a sign-in.
     */
    @Override
    public void login(LoginView.LoginParams loginParams) {
        requestForgetPassword(loginParams.getAccount(), loginParams.getCode(), loginParams
                .getPassword());
    }

    void requestForgetPassword(String account, String code, String pwd) {

        final OnDataFetch<RemoteResponse<UserInfo>> callBack = new OnDataFetch<RemoteResponse<UserInfo>>() {
            // The returned user data is ignored; success only triggers loadData.
            @Override
            public void onSuccess(RemoteResponse<UserInfo> response) {
                if (isViewAttached()) {
                    ForgetPasswordModel.this.view.loadData();
                }
            }

            @Override
            public void onFail(NetError error) {
                if (isViewAttached()) {
                    ForgetPasswordModel.this.view.showError(error.getMessage());
                }

            }
        };

        // The SMS code goes as "credential" and the account as "principal"; "terminal" and
        // "device" are fixed values.
        RequestParams params = new RequestParams()
                .putString("credential", code)
                .putString("principal", account)
                .putString("terminal", "DBB")
                .putString("device", "android")
                .putString("password", pwd);

        // The request is tied to the view's lifecycle provider.
        RemoteSource.forgetPsdV2(params, callBack, view.getLifecycleProvider());
    }

}
