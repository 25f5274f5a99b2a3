/*
 * Fetches watch search pages for SearchWatchFragment and opens a product screen by id. Each fetch
 * shows a loading dialog, takes a page index from the shared ListPageHelper and posts the
 * EliService request after a short delay. On success it resets the helper and shows a first page,
 * or advances the helper and appends; on failure it reports the error. setPaginator must be called
 * before the first load.
 */
package com.cydanix.watch.ui.search.newest.fragment.watch;

import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.data.model.SearchWatch;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;

public class SearchWatchPresenter extends BasePresenter<SearchWatchFragment> {
    private ListPageHelper paginator;
    /**
     * Last response body, replaced on every success before the attachment check.
     */
    private SearchWatch searchData;

    /**
     * Needs an attached view, since the activity is taken from it.
     */
    public void openWatchDetail(String skuId) {
        ActivityNavigator2.openSkuById(getView().getActivity(), skuId);
    }

    public void loadFirstPage(String keyword) {
        fetchSearchPage(keyword, 10, true);
    }

    public void loadNextPage(String keyword) {
        fetchSearchPage(keyword, 10,false);
    }

    void fetchSearchPage(String keyword, int pageSize, boolean isRefresh) {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingDialog();
        final OnDataFetch<RemoteResponse<SearchWatch>> fetch = new OnDataFetch<RemoteResponse<SearchWatch>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchWatch> searchWatchRemoteResponse) {
                searchData = searchWatchRemoteResponse.getData();
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoading();
                // For example, a next page of 10 items advances the paginator by 10 and appends
                // with hasMore true, while an empty page passes hasMore false.
                if (isRefresh) {
                    paginator.resetPage();
                    getView().showFirstPage(searchData.getData());
                }

                else {
                    paginator.onLoadMoreSuccess(searchData.getData().size());
                    getView().appendResults(searchData.getData(), !searchData.getData().isEmpty());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }

                // Dismisses the dialog shown before the request, then reports whether the failing
                // load was a refresh.
                getView().dismissLoading();
                getView().showMessage(error.getMessage(), isRefresh);
            }
        };

        // The page index is fixed before the delay. The delayed task checks attachment again when
        // it runs, 200 ms later.
        final int index = isRefresh ? paginator.resetToFirstPage() : paginator.getNextPage();

        // The request is posted with a short delay
        HandlerUtils.postDelayed(() -> {
            if (!isViewAttached()) {
                return;
            }
            // The index and the page size are sent as strings, and the call is bound to the view's
            // lifecycle.
            EliService.searchOfWatch(
                index + "",
                pageSize + "",
                keyword,
                fetch,
                getView().bindToLifecycle());
        }, 200L);

    }

    public void setPaginator(ListPageHelper paginator) {
        this.paginator = paginator;
    }
}
