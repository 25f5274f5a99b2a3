/*
 * Loads the tracked-watch list page by page for TrackWatchActivity. It reads the page number from
 * the ListPageHelper the activity sets, and it advances or resets the helper only when a request
 * succeeds. Results are sent to the activity only while it is still attached. setPageHelper must
 * be called before refreshList or loadMoreList.
 */
package com.cydanix.watch.ui.my.box.watch;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.TrackWatch;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class TrackWatchPresenter extends BasePresenter<TrackWatchActivity> {

    private static final String TAG = "TrackWatchActPresenter";

    private ListPageHelper pageHelper;

    public void refreshList() {
        requestList(10, true);
    }

    public void loadMoreList() {
        requestList(10, false);
    }

    private void openGoodsDetail(String goodsId) {
        ActivityNavigator2.openSkuById(getView(), goodsId);
    }

    /**
     * size is the page length, 10 from both callers. A refresh asks for the helper's first page
     * and a load-more for its next page. Callbacks touch the view only while it is still attached.
     */
    void requestList(int size, final boolean isRefresh) {
        // Both callbacks capture isRefresh, so a response is routed by the kind of request that
        // started it, whatever was started since.
        OnDataFetch<RemoteListResponse<TrackWatch>> onDataFetch = new OnDataFetch<RemoteListResponse<TrackWatch>>() {
            @Override
            public void onSuccess(RemoteListResponse<TrackWatch> remoteResponse) {
                XLog.debugTagged(TAG, "RemoteResponse:" + remoteResponse.getData());
                List<TrackWatch> watchList = remoteResponse.getData();
                if (isViewAttached()) {
                    if (isRefresh) {
                        // The helper is reset again here, after the first page really arrived, in
                        // addition to the reset done before sending.
                        pageHelper.resetPage();
                        getView().refreshWatches(remoteResponse.getData());
                    } else {
                        // The helper is given the received count. An empty page passes 0, and the
                        // data list must be non-null here because size() is called on it.
                        pageHelper.onLoadMoreSuccess(watchList.size());
                        getView().appendWatches(watchList);
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error);
                if (isViewAttached()) {
                    getView().showLoadError(error.getMessage(), isRefresh);
                }
            }
        };
        // The refresh branch resets the helper and sends its first page. The load-more branch
        // sends the next page without advancing the helper; only a success advances it.
        int page = isRefresh ? pageHelper.resetToFirstPage() : pageHelper.getNextPage();

        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", size);
        // getView() is not checked here, so the view must be attached when a request starts. The
        // lifecycle binding ties the call to the activity.
        RemoteSource.getMyTrackingList(params, onDataFetch, getView().bindToLifecycle());
    }

    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }


    /**
     * Taps after the view detaches are ignored, because opening the detail page needs the view as
     * its context.
     */
    void onWatchClick(TrackWatch item) {
        if (isViewAttached()) {
            openGoodsDetail(item.getGoodsId());
        }
    }

}
