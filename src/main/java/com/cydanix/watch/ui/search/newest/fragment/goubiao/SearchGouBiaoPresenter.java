/*
 * Fetches sale items for SearchGouBiaoFragment from remote services: a paged keyword search
 * through ListPageHelper, random special items as a fallback, and a market-based lookup. Each
 * request shows a loading dialog, and each callback checks hasView before touching the fragment,
 * since the fragment may be gone when a response arrives. Search and random requests are posted
 * 200 ms later and recheck the view before sending. loadMarketThenSearch first stores the scene id
 * of the first online-shopping market, then loadMarketSources sends that id in its query.
 */
package com.cydanix.watch.ui.search.newest.fragment.goubiao;

import android.util.Log;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SearchSale;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.List;

/**
 * 搜索-表款列表
 */

class SearchGouBiaoPresenter extends BasePresenter<SearchGouBiaoFragment> {
    /**
     * Supplied by the fragment through setPageHelper. searchSales dereferences it before any
     * request, so setPageHelper must be called first.
     */
    private ListPageHelper listPageHelper;
    /**
     * Holds the body of the latest search response; assigned even when the view is gone.
     */
    private SearchSale saleResult;
    /**
     * Set by loadMarketThenSearch and read by loadMarketSources; if no market matches, it keeps
     * its earlier value, which is null until the first match.
     */
    private  String availableSceneId;

    private static final String TAG="SearchSellPresenter";


    public void openSaleDetail(String saleId) {
        ActivityNavigator2.openSkuById(getView().getActivity(), saleId);
    }


    public void refreshSales(String sceneId) {
        // Refresh and load-more both ask for 10 items per page.
        searchSales(sceneId, 10, true);
    }

    public void loadRandomSales(String sceneId) {
        fetchRandomSales(sceneId);
    }
    public void loadMoreSales(String sceneId) {
        searchSales(sceneId, 10, false);
    }
    /**
     * 从远端获取随机数据
     */
    void fetchRandomSales(String sceneId) {
        if (hasView()) {
            getView().showLoadingDialog();

            final OnDataFetch<RemoteListResponse<SearchSale.DataBean>> fetchCallback = new OnDataFetch<RemoteListResponse<SearchSale.DataBean>>() {
                @Override
                public void onSuccess(RemoteListResponse<SearchSale.DataBean> response) {
                    if (hasView()) {
                        getView().dismissLoading();

                        // A null data list only dismisses the dialog and leaves the list as it
                        // was.
                        if (response.getData() != null) {
                            // Delivered through setSaleList, so the fragment switches to special
                            // mode.
                            getView().setSaleList(StringUtils.safeList(response.getData()));
                        }
                    }
                }

                @Override
                public void onFail(final NetError error) {
                    if (hasView()) {
                        getView().dismissLoading();
                        getView().showError(error.getMessage(), true);
                    }
                }
            };

            // The view is checked again inside the delayed task because it may be detached during
            // the 200 ms wait.
            HandlerUtils.postDelayed(() -> {
                if (hasView()) {
                    EliService.randomSpecialSaleGoods(sceneId, fetchCallback, getView().bindToLifecycle());
                }
            }, 200);
        }
    }
    /**
     * 加载可用市场
     */
    void loadMarketThenSearch(String size) {
        if (hasView()) {
            getView().showLoadingDialog();

            final OnDataFetch<RemoteResponse<List<OutletMarket>>> fetchCallback = new OnDataFetch<RemoteResponse<List<OutletMarket>>>() {
                @Override
                public void onSuccess(RemoteResponse<List<OutletMarket>> response) {
                    if (hasView()) {
                        List<OutletMarket> mMarketList = response.getData();
                        // For markets [offline A, online B, online C], B's available scene id is
                        // kept and the loop stops.
                        if (!StringUtils.isEmpty(mMarketList)) {
                            for (OutletMarket market : mMarketList) {
                                if (SourceTypeHelper.isOnlineShopping(market.getType())) {
                                    //当前晒选定为取出第一个可用的卖场进行展示
                                    availableSceneId = market.getAvailableSceneId();
                                    break;
                                }
                            }
                        }
                        // Runs even when the list is empty or nothing matched; the loading dialog
                        // stays up until loadMarketSources' callback dismisses it.
                        loadMarketSources(size);


                    }
                }

                @Override
                public void onFail(final NetError error) {
                    if (hasView()) {
                        getView().dismissLoading();

                        getView().showError(error.getMessage(), true);
                    }
                }
            };
            OutletService.getOutletMarket(
                    fetchCallback,
                    getView().bindToLifecycle());


        }
    }


    private void loadMarketSources(String size) {
        if (!hasView()) {
            return;
        }

        final OnDataFetch<RemoteResponse<SearchSale>> fetchCallback = new OnDataFetch<RemoteResponse<SearchSale>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchSale> response) {
                if (hasView()) {
                    SearchSale result = response.getData();
                    getView().dismissLoading();

                    if (hasView()) {
                        getView().dismissLoading();

                        if (response.getData() != null) {
                            getView().setSaleList(StringUtils.safeList(result.getList()));
                        }
                    }
                }
            }

            @Override
            public void onFail(final NetError error) {
                if (hasView()) {
                    getView().dismissLoading();

                    getView().showError(error.getMessage(), true);
                }
            }
        };
        RequestParams params = new RequestParams();
        // Always asks for page 1, status JOIN and sort HOT; size is passed through as given.
        params.putInt("page", 1).putString("size", size).putString("sceneId", availableSceneId).putString("status", "JOIN").putString("sort", "HOT");
        OutletService.searchMarketSources(fetchCallback, params, getView().bindToLifecycle());

    }
    /**
     * 刷新、分页逻辑都放在这里
     *
     * @param keyword 搜索关键字
     */
    void searchSales(String keyword, int limit, boolean needRefresh) {
        Log.e(TAG,"keyword = "+keyword);
        if (hasView()) {
            getView().showLoadingDialog();

            final OnDataFetch<RemoteResponse<SearchSale>> fetchCallback = new OnDataFetch<RemoteResponse<SearchSale>>() {
                @Override
                public void onSuccess(RemoteResponse<SearchSale> response) {
                    saleResult = response.getData();
                    // A null body becomes a null argument to StringUtils.safeList rather than
                    // being dereferenced.
                    final List<SearchSale.DataBean> shopSales = StringUtils.safeList(saleResult == null ? null : saleResult.getData());

                    if (hasView()) {
                        getView().dismissLoading();

                        if (needRefresh) {
                            // A refresh resets the helper's paging before the first page is shown.
                            listPageHelper.resetPage();

                            getView().showSaleList(shopSales);
                        } else {
                            // The number of items received is reported to the helper; the
                            // fragment's hasMore flag is true when the page is non-empty.
                            listPageHelper.onLoadMoreSuccess(shopSales.size());
                            getView().loadMoreSales(shopSales, !shopSales.isEmpty());
                        }
                    }
                }

                @Override
                public void onFail(final NetError error) {
                    if (hasView()) {
                        getView().dismissLoading();

                        // needRefresh is passed as resetPageIndex, so only a failed refresh asks
                        // the fragment to reset paging.
                        getView().showError(error.getMessage(), needRefresh);
                    }
                }
            };

            // The page number is taken at once, before the delay: page 1 reset for a refresh, the
            // helper's next page otherwise.
            final int pageIndex = needRefresh ? listPageHelper.resetToFirstPage() : listPageHelper.getNextPage();

            HandlerUtils.postDelayed(() -> {
                if (hasView()) {
                    // Page number and limit are sent as strings, with an empty fourth argument.
                    EliService.searchOfSale(pageIndex + "", limit + "", keyword, "", fetchCallback,
                            getView().bindToLifecycle());
                }
            }, 200);
        }
    }

    /**
     * Called by the fragment while it sets up its list, before any search is started.
     */
    public void setPageHelper(ListPageHelper listHelper) {
        listPageHelper = listHelper;
    }
}
