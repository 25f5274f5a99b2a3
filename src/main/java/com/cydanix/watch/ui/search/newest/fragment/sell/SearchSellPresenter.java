/*
 * Fetches sale goods for SearchSellFragment from remote services and hands them to the fragment's
 * display methods. searchSales runs keyword searches of type DISCOUNT and takes its page number
 * from the shared ListPageHelper, which the fragment must set first. loadSalesByMarket chains two
 * requests: it finds a discount market's scene id, then fetches that scene's hot goods, with the
 * sceneId field carrying the value between them. Every callback shown checks isViewAttached before
 * touching the view, and each request is bound to the view's lifecycle.
 */
package com.cydanix.watch.ui.search.newest.fragment.sell;

import android.util.Log;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SearchSale;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.List;

class SearchSellPresenter extends BasePresenter<SearchSellFragment> {

    private static final String TAG = "SearchSellPresenter";
    /**
     * Holds the data of the latest search response; it is stored even when the view has already
     * detached.
     */
    private SearchSale searchResult;
    /**
     * Holds the scene id of the first discount market found by loadSalesByMarket. It keeps its
     * earlier value, or null, when no market matches.
     */
    private String sceneId;

    public SearchSellPresenter() {
    }

    /**
     * Loads random special-sale goods for the keyword and shows them through showRefreshedSales.
     * When the data list is null, the callback only dismisses the loading dialog.
     */
    void loadRandomSales(String keyword) {
        if (!isViewAttached()) return;
        getView().showLoadingDialog();
        OnDataFetch<RemoteListResponse<SearchSale.DataBean>> listener = new OnDataFetch<RemoteListResponse<SearchSale.DataBean>>() {
            @Override
            public void onSuccess(RemoteListResponse<SearchSale.DataBean> response) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                if (response.getData() != null) {
                    getView().showRefreshedSales(response.getData());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                getView().showErrorMessage(error.getMessage(), true);
            }
        };

        // The request is sent 200 ms later, so attachment is checked again inside the runnable
        // before getView is used.
        HandlerUtils.postDelayed(() -> {
            if (isViewAttached()) EliService.randomSpecialSaleGoods(keyword, listener, getView().bindToLifecycle());
        }, 200);
    }

    public void openMarket(String dataId) {
        ActivityNavigator2.openSkuById(getView().getActivity(), dataId);
    }

    /**
     * 刷新
     * @param keyword 搜索关键词
     */
    public void refreshSales(String keyword) {
        searchSales(keyword, 10, true);
    }

    /**
     * 无搜索结果时加载卖场商品
     * @param size 数量
     */
    public void loadDefaultSales(String size) {
        // size is passed through as a string, for example "20" from the fragment's empty-result
        // path.
        loadSalesByMarket(size);
    }

    /**
     * 加载更多
     * @param keyword 搜索关键词
     */
    public void loadMoreSales(String keyword) {
        searchSales(keyword, 10, false);
    }

    void loadSalesByMarket(final String size) {
        if (!isViewAttached()) return;

        getView().showLoadingDialog();

        OutletService.getOutletMarket(new OnDataFetch<RemoteResponse<List<OutletMarket>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<OutletMarket>> response) {
                if (!isViewAttached()) return;
                List<OutletMarket> marketList = response.getData();
                // Scans the markets in order and keeps the scene id of the first one
                // SourceTypeHelper reports as discount; later matches are ignored.
                if (!StringUtils.isEmpty(marketList)) {
                    for (OutletMarket market : marketList) {
                        if (SourceTypeHelper.isDiscount(market.getType())) {
                            sceneId = market.getAvailableSceneId();
                            break;
                        }
                    }
                }

                // Runs even when no discount market was found, using whatever sceneId holds. The
                // loading dialog shown above is dismissed only in this second request's callbacks.
                requestMarketSources(size);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                getView().showErrorMessage(error.getMessage(), true);
            }
        }, getView().bindToLifecycle());
    }

    private void requestMarketSources(String size) {
        if (!isViewAttached()) return;
        OnDataFetch<RemoteResponse<SearchSale>> listener = new OnDataFetch<RemoteResponse<SearchSale>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchSale> response) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                SearchSale data = response.getData();
                if (!isViewAttached()) return;
                getView().dismissLoading();
                if (response.getData() != null) {
                    // The fallback list goes to showRefreshedSales, which also switches the grid
                    // to a full-width first cell.
                    getView().showRefreshedSales(data.getList());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                getView().showErrorMessage(error.getMessage(), true);
            }
        };


        RequestParams params = new RequestParams();
        // Always asks for page 1 of sources with status JOIN, sorted by HOT, with the size taken
        // from the caller.
        params.putInt("page", 1)
                .putString("size", size)
                .putString("sceneId", sceneId)
                .putString("status", "JOIN")
                .putString("sort", "HOT");
        OutletService.searchMarketSources(listener, params, getView().bindToLifecycle());

    }

    /**
     * The page is chosen before the request: a refresh uses the value returned by
     * resetToFirstPage, and a load more uses getNextPage. Both the page and the size are sent as
     * strings.
     */
    void searchSales(final String keyword, int size, final boolean isRefresh) {
        Log.e(TAG, "keyword = " + keyword);
        if (!isViewAttached()) return;
        getView().showLoadingDialog();
        OnDataFetch<RemoteResponse<SearchSale>> listener = new OnDataFetch<RemoteResponse<SearchSale>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchSale> response) {
                searchResult = response.getData();
                if (!isViewAttached()) return;
                getView().dismissLoading();
                // The response data, or null when searchResult is missing, goes through
                // StringUtils.safeList before its size and emptiness are read.
                List<SearchSale.DataBean> list = StringUtils.safeList(searchResult == null ? null : searchResult.getData());
                if (isRefresh) {
                    // On refresh the helper is reset and appendSales replaces the list. On load
                    // more the helper is told how many items arrived and replaceSales appends
                    // them.
                    pagingHelper.resetPage();
                    getView().appendSales(list);
                } else {
                    pagingHelper.onLoadMoreSuccess(list.size());
                    getView().replaceSales(list, !list.isEmpty());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                // isRefresh is passed as isPullDown so the fragment finishes the right kind of
                // loading.
                getView().showErrorMessage(error.getMessage(), isRefresh);

            }
        };

        EliService.searchOfSale("" + (isRefresh ? pagingHelper.resetToFirstPage(): pagingHelper.getNextPage()),
                "" + size,
                keyword, "DISCOUNT",
                listener, getView().bindToLifecycle());

    }

    /**
     * Set by SearchSellFragment.initViews. searchSales reads it without a null check, so it must
     * be set before any search.
     */
    private ListPageHelper pagingHelper;

    public void setPagingHelper(ListPageHelper pageHelper) {
        pagingHelper = pageHelper;
    }
}
