/*
 * Requests the "START" opening ads through EliService and passes the result to StartActivity. On
 * success the activity gets a copy of the list, or an empty list when the data is null. On failure
 * it gets onError; both the empty list and the error make the activity go to main.
 */
package com.cydanix.watch.ui.main;

import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;

public class StartPresenter extends BasePresenter<StartActivity> {

    private static final String TAG = "StartPresenter";

    public void loadOpenAd() {
        // This guard is needed because getView().bindLifecycle() is evaluated when the request is
        // made.
        if (getView() == null) return;
        EliService.getOpenAD("","START", new OnDataFetch<RemoteListResponse<HomeBannerModel>>() {
            @Override
            public void onSuccess(RemoteListResponse<HomeBannerModel> loginOutRemoteResponse) {
                XLog.debugTagged(TAG, "getOpenAD:" + loginOutRemoteResponse.getMsg(), new Object[0]);
                if (!hasView()) return;
                if (loginOutRemoteResponse.getData() != null) {
                    // The response data is copied into a new ArrayList before it is handed to the
                    // view.
                    ArrayList<HomeBannerModel> list =
                            new ArrayList<HomeBannerModel>(loginOutRemoteResponse.getData());
                    if (getView() != null) {
                        getView().onBannersLoaded(list);
                    }
                } else {
                    // An empty list, not null, is sent so that onBannersLoaded can call size() and
                    // exit to main.
                    getView().onBannersLoaded(new ArrayList<HomeBannerModel>());
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "login out fail:" + error, new Object[0]);
                if (!hasView()) return;
                // Only the error message is passed on, and StartActivity ignores it.
                getView().onError(error.getMessage());
            }
        }, getView().bindLifecycle());
    }
}
