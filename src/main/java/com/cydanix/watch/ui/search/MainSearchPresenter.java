/*
 * Requests the current user's tracking list from RemoteSource for MainSearchFragment. Whether the
 * request succeeds or fails, the fragment's loading state is ended, and the result is only logged.
 * The request is bound to the fragment's lifecycle, and getView() must return the attached
 * fragment whenever this runs or a callback fires.
 */
package com.cydanix.watch.ui.search;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.TrackWatch;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

public class MainSearchPresenter extends BasePresenter<MainSearchFragment> {

  private static final String TAG = "MainSearchPresenter";

  /**
   * Both callbacks call dismissLoading, so the loading state ends on success and on failure alike.
   */
  void loadTrackingList(int page, boolean isForceRefresh){

    OnDataFetch<RemoteListResponse<TrackWatch>> onDataFetch = new OnDataFetch<RemoteListResponse<TrackWatch>>() {
      @Override
      public void onSuccess(RemoteListResponse<TrackWatch> response) {
        XLog.debugTagged(TAG, "RemoteResponse:" + response.getData(), new Object[0]);
        response.getData();
        getView().dismissLoading();
      }

      @Override
      public void onFail(NetError error) {
        XLog.warnTagged(TAG, "RemoteResponse:" + error, new Object[0]);
        getView().dismissLoading();
      }
    };

    RequestParams requestParams = new RequestParams();
    requestParams.putInt("page", 1);
    requestParams.putInt("size", 1);

    // bindToLifecycle ties the request to the fragment's lifecycle.
    RemoteSource.getMyTrackingList(requestParams, onDataFetch, getView().bindToLifecycle());
  }
}
