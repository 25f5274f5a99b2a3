/*
 * Fetches hot watch results ten at a time, sorted by searchCount, and pushes them to
 * HotWatchFragment. loadData restarts at the first page and loadMore asks for the next one, both
 * through requestGoods. requestGoods takes page numbers from the ListPageHelper given to
 * setPageHelper. Responses reach the fragment only while a view is attached.
 */
package com.cydanix.watch.ui.search.hot;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class HotWatchPresenter extends BasePresenter<HotWatchFragment> {

    private static final String TAG = "HotPresenter";
    /**
     * False by default, so requests sort by searchCount descending until toggleFilter flips it.
     * Toggling does not reload; it only changes the sort of the next request.
     */
    private boolean ascending = false;
    private ListPageHelper pageHelper;

    void loadData() {
        requestGoods(10, true);
    }

    public void loadMore() {
        requestGoods(10, false);
    }

    /**
     * Flips the sort order, then shows the filter panel when it becomes ascending and hides it
     * otherwise.
     */
    void toggleFilter() {

        ascending = !ascending;

        if (hasView()) {

            if (ascending) {
                getView().showFilterPanel();
            } else {
                getView().hideFilterPanel();
            }

        }
    }

    private void requestGoods(int pageSize, final boolean refresh) {

        OnDataFetch<RemoteResponse<SearchResult>> fetch = new OnDataFetch<RemoteResponse<SearchResult>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchResult> remoteResponse) {

                XLog.debugTagged(TAG, "RemoteResponse:" + remoteResponse.getData());

                // A response that arrives after the view is gone is discarded, including its page
                // bookkeeping.
                if (hasView()) {
                    List<SearchResult.GoodVOsBean> data = remoteResponse.getData().getGoodVOs();

                    if (refresh) {
                        // On refresh the helper is reset before the list is replaced. On load-more
                        // it receives data.size(), for example 10 for a full page.
                        pageHelper.resetPage();
                        getView().showGoods(data);
                    } else {
                        pageHelper.onLoadMoreSuccess(data.size());
                        getView().appendGoods(data);
                    }
                }
            }

            @Override
            public void onFail(NetError netError) {
                XLog.warn(TAG, "RemoteResponse:" + netError.getMessage());

                if (hasView()) {
                    getView().showError(refresh, netError.getMessage());
                }

            }
        };

        // On refresh the helper is reset to its first page; otherwise it supplies the following
        // page number.
        int pageNumber = refresh ? pageHelper.resetToFirstPage() : pageHelper.getNextPage();

        RequestParams params = new RequestParams();

        params.putInt("page", pageNumber)
                .putInt("size", pageSize)
                .putString("sort", sortParam(ascending));

        RemoteSource.searchGoods(params, fetch, null);
    }

    private void openGoodDetail(String goodInfo) {
        ActivityNavigator2.openSkuById(getView().getActivity(), goodInfo);
    }


    /**
     * 手表列表点击事件
     */
    void onGoodClick(SearchResult.GoodVOsBean item) {

        if (hasView()) {
            // Opens the detail page on the current view's activity, using the id from the good's
            // info.
            openGoodDetail(item.getGoodInfo().getId());
        }

    }

    public void setPageHelper(ListPageHelper listPageHelper) {
        this.pageHelper = listPageHelper;
    }

    private String sortParam(boolean ascending) {
        if (ascending) {
            return "searchCount,asc";
        } else {
            return "searchCount,desc";
        }
    }

}
