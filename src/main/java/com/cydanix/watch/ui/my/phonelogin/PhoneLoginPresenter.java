/*
 * Implements phone login and phone binding with one network call each. On success both paths store
 * the session through saveLoginState, fetch the shop certificate and let the view close the
 * screen; on failure the server's message is shown. Callbacks return early once the view has been
 * detached.
 */
package com.cydanix.watch.ui.my.phonelogin;

import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.user.ShopCertification;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

public class PhoneLoginPresenter extends LoginPresenter {
    public PhoneLoginPresenter(LoginView view) {
        super(view);

    }

    private void fetchShopCertificate() {
        // Present data saves its certificate and a failure saves an empty string; null is passed
        // where the other calls pass the view's lifecycle.
        DouService.getShopCertificate(new OnDataFetch<RemoteResponse<ShopCertification>>() {
            @Override
            public void onSuccess(RemoteResponse<ShopCertification> stringRemoteResponse) {

                if (stringRemoteResponse.getData() != null) {
                    UserInfoManager.getInstance().saveMallCertificate(stringRemoteResponse.getData().getCertificate());
                }

            }

            @Override
            public void onFail(NetError error) {

                UserInfoManager.getInstance().saveMallCertificate("");

            }
        }, null);
    }

    /**
     * 登录并注册
     */
    public void loginOrRegister(String phone, String code) {
        // The phone arrives as "code-number" from LoginView; "DBB" and "android" are passed
        // unchanged on every call.
        EliService.newLoginOrRegister(phone, code, "DBB", "android", new OnDataFetch<RemoteResponse<UserInfo>>() {
            @Override
            public void onSuccess(RemoteResponse<UserInfo> userInfoRemoteResponse) {

                if (!isViewAttached()) {
                    return;
                }
                UserInfo userInfo = userInfoRemoteResponse.getData();
                // If the data is null, saveLoginState returns without storing anything, but the
                // certificate fetch and onLoginSuccess still run.
                saveLoginState(userInfo);

                //获取商城的认证信息
                fetchShopCertificate();

                view.onLoginSuccess();
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                view.showError(error.getMessage());
            }
        }, view.getLifecycleProvider());
    }

    @Override
    public void loginWithCode(LoginView.LoginParams params) {
        loginOrRegister(params.getPhone(), params.getCode());
    }

    /**
     * 绑定第三方登录账号
     *  @param extraInfo 拓展信息
     * @param phone 手机号
     * @param verifyCode 验证码
     */
    void bindWechatPhone(String extraInfo, final String phone, String verifyCode) {
        // Checked before the request because the view supplies the lifecycle argument.
        if (!isViewAttached()) {
            return;
        }
        EliService.wxLoginBindPhone(extraInfo,phone, verifyCode, new OnDataFetch<RemoteResponse<UserInfo>>() {
            @Override
            public void onSuccess(RemoteResponse<UserInfo> userInfoRemoteResponse) {

                UserInfo userInfo = userInfoRemoteResponse.getData();
                if (!isViewAttached()) {
                    return;
                }
                // Null data ends the success path with no message and no navigation.
                if(userInfo != null) {
                    saveLoginState(userInfo);

                    // 绑定成功后需要隐藏这个界面并同时登录成功
                    fetchShopCertificate();
                    view.onBindSuccess();
                }

            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                view.showError(error.getMessage());
                // The server message is shown first; for the error code "E10010", compared
                // ignoring case, the confirm dialog opens as well.
                if(error.getCode().equalsIgnoreCase("E10010")){
                    view.showConfirmDialog();
                }
            }
        }, view.getLifecycleProvider());
    }



    @Override
    public void bindWithCode(LoginView.LoginParams params) {
        // Arguments are reordered to extra info, phone, code.
        bindWechatPhone(params.getExtra(),params.getPhone(),params.getCode());
    }

}
