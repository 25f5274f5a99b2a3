/*
 * Feeds the registration success screen. fillUserInfo reads the cached user and pushes the
 * nickname and account to the view. fetchActiveUserInfo, which the view calls from showAccount,
 * loads the user's active info and hands it to showCashReward, but only while the view is still
 * attached and the data is present.
 */
package com.cydanix.watch.ui.my.loginmmm.register;

import android.text.TextUtils;

import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.ActiveUserInfo;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

class RegisterSuccessPresenter extends BasePresenter<FuckRegisteSuccessActivity> {
    public void fillUserInfo(){
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if(userInfo != null){
            getView().showNickName(userInfo.getNickName());
            String phone = userInfo.getPhone();
            // An empty phone falls back to the email as the displayed account, so a user without a
            // phone number sees the email instead.
            if(TextUtils.isEmpty(phone)){
                getView().showAccount(userInfo.getEmail(),userInfo.getUserId());
            }else{
                getView().showAccount(phone,userInfo.getUserId());
            }
        }
    }

    public void fetchActiveUserInfo(String userId){
        if (!hasView())
            return;
        RemoteSource.getActiveUserInfo(userId, new OnDataFetch<RemoteResponse<ActiveUserInfo>>() {
            @Override
            public void onSuccess(RemoteResponse<ActiveUserInfo> userInfoRemoteResponse) {
                ActiveUserInfo info = userInfoRemoteResponse.getData();
                if (hasView() && info != null) {
                    getView().showCashReward(info);
                }
            }

            @Override
            public void onFail(NetError error) {
                // A failed lookup is only logged; the screen stays as it is, and no reward dialog
                // is shown.
                XLog.warnTagged("LogInterceptor", "login out fail:" + error);

            }
        }, getView().getRxLifecycle());
    }

}
