/*
 * Sends the registration request for the form. login, overridden here, maps the form's LoginParams
 * onto registerUser, which builds the request body and calls RemoteSource.registerV2 with the
 * view's lifecycle provider. On success the returned user goes through the inherited
 * onLoginSuccess, then the view's loadData; on failure the server message is shown through
 * showError.
 */
package com.cydanix.watch.ui.my.loginmmm.register;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.my.auth.LoginPresenter;
import com.cydanix.watch.ui.my.auth.LoginView;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

public class RegisterRequestPresenter extends LoginPresenter {

    public RegisterRequestPresenter(LoginView loginView) {
        super(loginView);
    }

    public void registerUser(String account, String cCode, String password) {
        // Nothing is sent once the view is detached. Both callbacks check again, because the
        // response can arrive after the screen is gone.
        if (!isViewAttached()) {
            return;
        }
        OnDataFetch<RemoteResponse<UserInfo>> callback = new OnDataFetch<RemoteResponse<UserInfo>>() {

            @Override
            public void onSuccess(RemoteResponse<UserInfo> args) {
                if (isViewAttached()) {
                    UserInfo user = args.getData();
                    onLoginSuccess(user);
                    view.loadData();
                }
            }

            @Override
            public void onFail(NetError args) {
                if (isViewAttached()) {
                    view.showError(args.getMessage());
                }
            }
        };

        RequestParams params = new RequestParams();
        params.putString("principal", account)
                .putString("credential", cCode)
                .putString("terminal", "DBB")
                .putString("device", "android")
                .put("singleClient", Boolean.TRUE)
                .putString("password", password)
                .put("autoRenewal", Boolean.TRUE);

        RemoteSource.registerV2(params, callback, view.getLifecycleProvider());

    }

    @Override
    public void login(LoginView.LoginParams loginParams) {
        // Registration reuses the login entry point, so the form's onLogin calls login; the form's
        // code field becomes cCode.
        registerUser(loginParams.getAccount(), loginParams.getCode(), loginParams.getPassword());

    }
}
