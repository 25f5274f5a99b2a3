/*
 * Exchanges a Wechat auth code for a user session through EliService.wxLogin and shows a loading
 * dialog on the attached view while the request runs. A non-null result goes to the view's
 * onLoginSuccess, after which the shop certificate is fetched and saved. An E10003 failure sends
 * the error message on to the account login screen, and any other failure shows a toast. Every
 * callback first checks isViewAttached, so results that arrive after the view is gone are dropped.
 */
package com.cydanix.watch.ui.my.loginnnn.ui.start;

import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.user.ShopCertification;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

public class StartLoginPresenter extends BasePresenter<StartLoginActivity> {

    /**
     * 加载商城认证信息, token null 不会执行到此方法
     */
    private void loadShopCertificate() {
        DouService.getShopCertificate(new OnDataFetch<RemoteResponse<ShopCertification>>() {
            @Override
            public void onSuccess(RemoteResponse<ShopCertification> response) {
                if (response.getData() != null) {
                    UserInfoManager.getInstance().saveMallCertificate(response.getData().getCertificate());
                }
            }

            @Override
            public void onFail(NetError error) {
                // On failure an empty certificate replaces any value saved earlier.
                UserInfoManager.getInstance().saveMallCertificate("");
            }
        }, null);
    }

    /**
     * 通过微信的Code获取Token
     */
    void loginWithWechatCode(String code) {
        // With no attached view, no request is made at all.
        if (isViewAttached()) {
            getView().showLoadingDialog();

            EliService.wxLogin(code, new OnDataFetch<RemoteResponse<UserInfo>>() {
                @Override
                public void onSuccess(RemoteResponse<UserInfo> response) {
                    UserInfo userInfo = response.getData();

                    // If the view is gone by the time the response arrives, neither the session
                    // nor the certificate is handled.
                    if (isViewAttached()) {
                        getView().dismissLoadingDialog();

                        if (userInfo != null) {
                            // onLoginSuccess stores the token first, so the certificate request
                            // that follows runs with a session in place.
                            getView().onLoginSuccess(userInfo);
                            // 登录成功
                            loadShopCertificate();
                        }
                    }
                }

                @Override
                public void onFail(NetError error) {
                    if (isViewAttached()) {
                        getView().dismissLoadingDialog();

                        // Putting the literal first means a null error code falls to the toast
                        // branch instead of throwing.
                        if ("E10003".equalsIgnoreCase(error.getCode())) {
                            getView().openLoginWithCode(error.getMessage());
                        } else {
                            // 失败
                            ToastUtils.showToast(getView(), error.getMessage());
                        }
                    }
                }
            }, getView().bindLifecycle());
        }
    }
}
