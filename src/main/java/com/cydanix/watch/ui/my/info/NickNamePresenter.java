/*
 * Saves a new nickname to the server for ChangeNickNameActivity. On success it updates the cached
 * user info, saves it locally and hands the name back to the screen. Both callbacks do nothing
 * once the view has detached, and a failure shows a toast with the fail message and the error
 * joined by a colon.
 */
package com.cydanix.watch.ui.my.info;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

public class NickNamePresenter extends BasePresenter<ChangeNickNameActivity> {
    public void saveNickName(final String nickName) {
        // With no view there is nothing to bind the request to or report to, so no save is sent.
        if (!hasView()) {
            return;
        }
        OnDataFetch<RemoteResponse> dataListener = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if (hasView()) {
                    // The cache is updated and saved before returnNickName, which closes the page.
                    UserInfoManager.getInstance().getUserInfo().setNickName(nickName);
                    UserInfoManager.getInstance().saveUserInfoToLocal();

                    getView().returnNickName(nickName);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), (getView().getString(R.string.msg_save_nickname_fail) + ":" + error));
            }
        };
        RequestParams params = new RequestParams();
        params.putString("nickName", nickName);
        // The request carries the name under the nickName key and is passed the view's
        // bindLifecycle() result.
        RemoteSource.saveUserInfo(params, dataListener, getView().bindLifecycle());
    }
}
