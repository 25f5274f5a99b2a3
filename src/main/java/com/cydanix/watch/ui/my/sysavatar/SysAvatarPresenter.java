/*
 * Fetches the system avatar list through RemoteSource and hands it to
 * SysAvatarActivity.showAvatars, showing a toast with the error message on failure. The request is
 * made with the view's lifecycle binding, so getView() must be non-null when loadSystemAvatars is
 * called.
 */
package com.cydanix.watch.ui.my.sysavatar;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SystemAvatar;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

public class SysAvatarPresenter extends BasePresenter<SysAvatarActivity> {

    void loadSystemAvatars() {
        OnDataFetch<RemoteListResponse<SystemAvatar>> fetchCallback = new OnDataFetch<RemoteListResponse<SystemAvatar>>() {

            @Override
            public void onSuccess(RemoteListResponse<SystemAvatar> response) {
                List<SystemAvatar> avatars = response.getData();
                // The response can arrive after the activity is detached, so the list is delivered
                // only while a view is present.
                if (!hasView()) {
                    return;
                }
                getView().showAvatars(avatars);
            }

            @Override
            public void onFail(NetError error) {
                ToastUtils.show(ZiApp.getInstance(), "获取可选头像列表失败:" + error.getMessage());
            }
        };
        RemoteSource.getSystemAvatar(fetchCallback, getView().bindToLifecycle());
    }
}
