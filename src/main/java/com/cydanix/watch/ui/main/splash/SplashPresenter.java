package com.cydanix.watch.ui.main.splash;

import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashPresenter extends BasePresenter<Splash> {

    /**
     * The lifecycle is read from the view at call time, so this returns early when no view is
     * present.
     */
    public void fetchOpenAd(){
        if (getView() == null) return;
        EliService.getOpenAD("APP_DBD", "START", new OnDataFetch<RemoteListResponse<HomeBannerModel>>() {
            @Override
            public void onSuccess(RemoteListResponse<HomeBannerModel> data) {
                // The response can arrive after the view has gone. In that case it is dropped.
                if (!isViewAttached()) {
                    return;
                }
                // The view receives its own ArrayList copy of the response data; a missing list
                // counts as empty, so the screen still moves on.
                List<HomeBannerModel> banners = new ArrayList<>(StringUtils.safeList(data.getData()));
                if (getView() != null) {
                    getView().onBannerLoaded(banners);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onBannerError(error.getMessage());
            }
        },getView().bindToLifecycle());
    }

}
