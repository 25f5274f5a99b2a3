/*
 * Logs in through the SMS-code login request, always sending the fixed value in code. On success
 * it stores the returned token and profile in UserInfoManager, shows a success toast, binds the
 * push alias to the user and closes the given activity.
 */
package com.cydanix.watch.data.remote;

import android.app.Activity;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.device.PushHelper;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.device.DeviceUtils;
import com.cydanix.zilib.log.XLog;

/** 测试帮助类
 */
public class ApiTestUtil {

    private static final String TAG = "ApiTestUtil";

    /**
     * Sent as phoneCode on every call of login8888, so only the phone number and the device id
     * change between calls.
     */
    private static final String code = "8888";


    public static void login8888(Activity acivity ,String phone){
        final UserInfoManager userInfoManager = UserInfoManager.getInstance();
        String device = DeviceUtils.getDeviceId();
        RemoteSource.loginBySmsCode(new RequestParams()
                .putString("phone", phone)
                .putString("phoneCode", code)
                .putInt("userType", 0)
                .putString("device", device), new OnDataFetch<RemoteResponse<UserInfo>>() {

            @Override
            public void onSuccess(RemoteResponse<UserInfo> user) {
                UserInfo ui = user.getData();
                userInfoManager.loginWithToken(ui.getToken());
                userInfoManager.setUserInfo(ui);
                ToastUtils.showToastRes(ZiApp.getInstance(), R.string.tip_login_success);
                PushHelper.bindAlias(ui);
                // The activity is finished only on success; on failure it stays open and the error
                // message is just logged as a warning.
                acivity.finish();
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "login8888："+ error.getMessage());
            }
        }, null);
    }
}
