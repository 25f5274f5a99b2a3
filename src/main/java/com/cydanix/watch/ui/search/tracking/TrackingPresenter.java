/*
 * Loads the user's tracked watches from RemoteSource.getMyTrackingList, 10 per page. refresh asks
 * for the first page and replaces the fragment's list, and loadMore asks for the next page and
 * appends it. The page number comes from a ListPageHelper that the fragment must supply through
 * setPageHelper before the first fetch. Results and errors reach the fragment only while a view is
 * attached.
 */
package com.cydanix.watch.ui.search.tracking;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.TrackWatch;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;

import java.util.List;

public class TrackingPresenter extends BasePresenter<TrackingFragment> {
    private static final String TAG = "TrackingPresenter";

    private ListPageHelper pageHelper;

    public TrackingPresenter() {
    }

    /**
     * Refresh and load more both request pages of 10 items.
     */
    public void refresh() {
        fetchData(10, true);
    }

    public void loadMore() {
        fetchData(10, false);
    }


    /**
     * Uses getView() without a check; onItemClick only calls this after hasView() is true.
     */
    private void openDetail(String goodsId) {
        ActivityNavigator2.openSkuById(getView().getActivity(), goodsId);
    }

    /**
     * Picks the page before sending the request. On success, a refresh calls resetPage and shows
     * the whole list. A load more reports list.size() to pageHelper and then appends; for example,
     * 10 returned items tell the helper that a full page arrived.
     */
    void fetchData(int pageSize, final boolean refresh) {
        OnDataFetch fetch = new OnDataFetch<RemoteListResponse<TrackWatch>>() {
            @Override
            public void onSuccess(RemoteListResponse<TrackWatch> response) {
                XLog.debugTagged(TAG, "RemoteResponse:" + response.getData(), new Object[0]);

                List<TrackWatch> list = response.getData();

                // The view can detach while the request is running; the result is then dropped.
                if (hasView()) {
                    if (refresh) {
                        pageHelper.resetPage();

                        getView().showData(response.getData());

                    } else {
                        pageHelper.onLoadMoreSuccess(list.size());
                        getView().appendData(list);
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.errorTagged(TAG, "RemoteResponse:" + error, new Object[0]);
                if (hasView()) {
                    // refresh is passed through so the fragment ends the matching refresh or
                    // load-more state.
                    getView().showMessage(error.getMessage(), refresh);
                }
            }
        };

        // Throws if setPageHelper has not been called, since pageHelper is read directly.
        int page = refresh ? pageHelper.resetToFirstPage() : pageHelper.getNextPage();

        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", pageSize);
        // Unlike the callbacks, this line needs getView() to be non-null when the fetch starts.
        RemoteSource.getMyTrackingList(params, fetch, getView().bindToLifecycle());
    }

    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    /**
     * Opens the SKU detail for the watch's goods id, and only while a view is attached.
     */
    void onItemClick(TrackWatch watch) {
        if(hasView()){
            openDetail(watch.getGoodsId());
        }


    }
}
