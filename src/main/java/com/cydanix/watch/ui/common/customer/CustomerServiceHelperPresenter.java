/*
 * Fetches the signed-in user's profile for CustomerServiceHelper and passes it back along one of
 * two paths chosen by a flag. Failures are logged and shown as a toast.
 */
package com.cydanix.watch.ui.common.customer;

import android.content.Context;

import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class CustomerServiceHelperPresenter {
    private static final String TAG = "CustomerServiceHelperPresenter";
    protected Context context;
    /**
     * Last fetched user, replaced on each successful fetch.
     */
    protected UserInfo userInfo;
    protected CustomerServiceHelper helper;
    protected RxAppCompatActivity activity;

    public CustomerServiceHelperPresenter(Context context, CustomerServiceHelper helper) {
        this.context = context;
        this.helper = helper;
    }


    /**
     * 异步从服务器拿信息
     */
    void fetchUserInfo(boolean showCustomerService) {
        // Being attached only means the helper reference is not null.
        if (!isAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<UserInfo>> fetch = new OnDataFetch<RemoteResponse<UserInfo>>() {
            @Override
            public void onSuccess(RemoteResponse<UserInfo> data) {
                // Stored before the attach check, so the latest user is kept even when the helper
                // is gone.
                userInfo = data.getData();

                if (!isAttached()) {
                    return;
                }
                // After a login (flag on) the chat session is only checked; otherwise the chat opens.
                if (showCustomerService) {
                    helper.setUserAndCheckLogin(userInfo, true);
                } else {
                    helper.initChatSession(userInfo);
                }
            }

            @Override
            public void onFail(NetError error) {
                // The failure is logged in every case but shown as a toast only while attached.
                XLog.warnTagged(TAG, "login out fail:" + error);
                if (!isAttached()) {
                    return;
                }
                ToastUtils.showToast(context, error.getMessage());
            }
        };

        // The helper's lifecycle transformer binds the request to the host activity.
        RemoteSource.getUserInfo(fetch, helper.getLifecycleProvider());
    }


    protected boolean isAttached() {
        return helper != null;
    }
}
