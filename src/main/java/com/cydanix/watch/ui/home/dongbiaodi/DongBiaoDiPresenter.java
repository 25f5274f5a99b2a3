/*
 * Supplies the home fragment with its page config and with the publishing subject id.
 * loadPageConfig waits 800 ms, then reads the shared PageConfigHolder and hands the result to
 * renderPageConfig. fetchAppIndex requests app index data, stores its user subject id and
 * optionally opens that subject. Each entry point and each callback first checks that the view is
 * still attached, because both results arrive later.
 */
package com.cydanix.watch.ui.home.dongbiaodi;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.model.layout.PageConfig;
import com.cydanix.watch.data.model.sang.AppIndexModel;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.ui.home.PageConfigHolder;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

class DongBiaoDiPresenter extends BasePresenter<DongBiaoDiFragment> {

    /**
     * Null until the first successful fetchAppIndex; the fragment's first menu tile reads it.
     */
    private String userSubjectId;

    public String getUserSubjectId() {
        return userSubjectId;
    }

    void loadPageConfig() {
        if (!isViewAttached()) {
            return;
        }

        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Attachment is checked again here because the fragment may detach during the 800
                // ms delay.
                if (!isViewAttached()) {
                    return;
                }
                PageConfig pageConfig = PageConfigHolder.getInstance().getConfig();
                getView().renderPageConfig(pageConfig);
            }
        }, 800L);
    }

    /**
     * 加载发布专题的ID
     *
     * @param isJump 是否需要跳转
     */
    void fetchAppIndex(final boolean isJump) {
        if (!isViewAttached()) {
            return;
        }

        // bindToLifecycle ties the request to the fragment's lifecycle.
        OutletService.getAppIndexData(new OnDataFetch<RemoteResponse<AppIndexModel>>() {
            @Override
            public void onSuccess(RemoteResponse<AppIndexModel> response) {
                if (!isViewAttached()) {
                    return;
                }
                AppIndexModel data = response.getData();
                // A later successful fetch overwrites the stored id.
                userSubjectId = data.getUserSubjectId();
                if (isJump) {
                    ActivityNavigator2.openSubjectDetail(getView().getActivity(), userSubjectId);
                }
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }
                // Appending an empty string turns a null message into the text "null" rather than
                // passing null to the toast.
                ToastUtils.showToast(ZiApp.getInstance(), e.getMessage() + "");
            }
        }, getView().bindToLifecycle());
    }
}
