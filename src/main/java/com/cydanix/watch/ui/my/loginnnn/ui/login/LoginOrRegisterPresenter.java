/*
 * Performs the WeChat logins for the login screen. loginWithWx exchanges an auth code for a user
 * and reports back through onLoginResult, or through openRegister for error code E10003.
 * loginWithWxBindPhone binds a phone to a WeChat identity and reports through onBindResult or
 * onPhoneError. Both show a loading dialog before the request and dismiss it on either outcome if
 * the view is still attached, and on a successful result with a user both refresh the mall
 * certificate.
 */
package com.cydanix.watch.ui.my.loginnnn.ui.login;

import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.user.ShopCertification;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

public class LoginOrRegisterPresenter extends BasePresenter<LoginOrRegisterActivity> {
    /**
     * Requests the shop certificate and caches it. A failure stores an empty string in its place,
     * while a success with no data leaves the cached value unchanged.
     */
    private void fetchShopCertificate() {
        OnDataFetch<RemoteResponse<ShopCertification>> callback = new OnDataFetch<RemoteResponse<ShopCertification>>() {
            @Override
            public void onSuccess(RemoteResponse<ShopCertification> args) {
                ShopCertification certification = args.getData();

                if (certification != null) {
                    UserInfoManager.getInstance().saveMallCertificate(certification.getCertificate());
                }
            }

            @Override
            public void onFail(NetError args) {
                UserInfoManager.getInstance().saveMallCertificate("");
            }
        };
        DouService.getShopCertificate(callback, null);

    }
    void loginWithWxBindPhone(String openId,String weChatName,String phoneNum) {
        // With no attached view the call is skipped entirely, so no loading dialog is shown and no
        // request is sent.
        if (hasView()) {
            getView().showLoadingDialog();
            OnDataFetch<RemoteResponse<UserInfo>> callback = new OnDataFetch<RemoteResponse<UserInfo>>() {

                @Override
                public void onSuccess(RemoteResponse<UserInfo> args) {
                    UserInfo userInfo = args.getData();
                    // The dialog is dismissed only while the view is still attached; a success
                    // with a null user just closes the dialog and does nothing else.
                    if (hasView()) {
                        getView().dismissLoadingDialog();
                        if (userInfo != null) {
                            // 再次请求 mall certificate
                            fetchShopCertificate();
                            getView().onBindResult(userInfo);
                        }
                    }
                }

                @Override
                public void onFail(NetError args) {
                    if (hasView()) {
                        getView().dismissLoadingDialog();
                        getView().onPhoneError(args.getMessage());
                    }
                }
            };
            EliService.wxLoginBindPhone(openId,weChatName,phoneNum,callback, getView().getRxLifecycle());
        }
    }

    void loginWithWx(String code) {
        if(hasView()){
            getView().showLoadingDialog();
            OnDataFetch<RemoteResponse<UserInfo>> callback = new OnDataFetch<RemoteResponse<UserInfo>>() {

                @Override
                public void onSuccess(RemoteResponse<UserInfo> args) {
                    UserInfo userInfo = args.getData();
                    if (hasView()) {
                        getView().dismissLoadingDialog();
                        if (userInfo != null) {
                            // onLoginResult finishes the activity before the certificate request
                            // starts; fetchShopCertificate never touches the view, so it still
                            // runs.
                            getView().onLoginResult(userInfo);
                            // 再次请求 mall certificate
                            fetchShopCertificate();
                        }
                    }
                }

                @Override
                public void onFail(NetError args) {
                    if (hasView()) {
                        getView().dismissLoadingDialog();
                        // The failure code is compared case-insensitively. On E10003 the message
                        // is passed to openRegister as the hex value instead of being shown, and
                        // any other failure is shown as a toast.
                        if ("E10003".equalsIgnoreCase(args.getCode())) {
                            getView().openRegister(args.getMessage());
                        }else {
                            ToastUtils.showToast(getView(), args.getMessage());
                        }
                    }
                }
            };

            EliService.wxLogin(code, callback, getView().getRxLifecycle());
        }
    }
}
