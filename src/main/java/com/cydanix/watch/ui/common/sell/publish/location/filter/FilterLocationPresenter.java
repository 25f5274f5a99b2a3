/*
 * Fetches the full location list for FilterLocationActivity and passes it to showLocations,
 * ignoring a null list. On failure it dismisses the loading dialog and toasts the error, but only
 * while the view is attached.
 */
package com.cydanix.watch.ui.common.sell.publish.location.filter;

import com.cydanix.watch.data.model.LocationBean;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class FilterLocationPresenter extends BasePresenter<FilterLocationActivity> {

    /**
     * Uses the same tag as the hot-location presenter, so log lines from both screens appear under
     * one tag.
     */
    private static final String TAG = "LocationPresenter";

    void loadAllLocations() {
        // getView() supplies the lifecycle binding below, so the call is skipped when no view is
        // attached.
        if (!isViewAttached()) {
            return;
        }

        EliService.getAllLocation(new OnDataFetch<RemoteListResponse<LocationBean>>() {
            @Override
            public void onSuccess(RemoteListResponse<LocationBean> remoteResponse) {
                XLog.debugTagged(TAG, "RemoteResponse:" + remoteResponse.getData(), new Object[0]);
                List<LocationBean> locations = remoteResponse.getData();
                // Also covers a screen closed before the response came back; a null list leaves
                // the current contents unchanged.
                if (isViewAttached() && locations != null) {
                    getView().showLocations(locations);
                }
            }

            @Override
            public void onFail(NetError e) {
                // The failure is logged before the attached check, so it is recorded even after
                // the screen has gone.
                XLog.warnTagged(TAG, "RemoteResponse:" + e, new Object[0]);
                if (isViewAttached()) {
                    getView().dismissLoadingDialog();
                    ToastUtils.showToast(getView(), e.getMessage());
                }
            }

        }, getView().bindToLifecycle());
    }


}
