/*
 * Fetches the hot-location list for LocationActivity and passes it to showLocations. On failure it
 * dismisses the view's loading dialog and shows the error message as a toast.
 */
package com.cydanix.watch.ui.common.sell.publish.location;

import com.cydanix.watch.data.model.LocationBean;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class LocationPresenter extends BasePresenter<LocationActivity> {

    private static final String TAG = "LocationPresenter";

    void loadHotLocations() {
        // getView() is needed below for the lifecycle binding, so nothing is requested without a
        // view.
        if (!isViewAttached()) {
            return;
        }

        // The request is passed the activity's lifecycle binding along with the callback.
        EliService.getHotLocation(new OnDataFetch<RemoteListResponse<LocationBean>>() {
            @Override
            public void onSuccess(RemoteListResponse<LocationBean> remoteResponse) {
                XLog.debugTagged(TAG, "RemoteResponse:" + remoteResponse.getData(), new Object[0]);
                List<LocationBean> locations = remoteResponse.getData();
                // The view may have detached while the request was in flight. A null data list
                // leaves the grid as it was.
                if (isViewAttached() && locations != null) {
                    getView().showLocations(locations);
                }
            }

            @Override
            public void onFail(NetError e) {
                XLog.warnTagged(TAG, "RemoteResponse:" + e, new Object[0]);
                // The same attached check guards the failure path, because the response can arrive
                // after the screen has gone.
                if (isViewAttached()) {
                    getView().dismissLoadingDialog();
                    ToastUtils.showToast(getView(), e.getMessage());
                }
            }

        }, getView().bindToLifecycle());
    }


}
