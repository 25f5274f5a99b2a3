/*
 * Loads data for SearchOnlineBuyFragment along two paths. The keyword path, searchPage, asks
 * EliService for one page of ONLINE_SHOPPING sales after a 200 ms delay, taking the page number
 * from the ListPageHelper the fragment supplied. The fallback path, fetchOutletMarket, fetches the
 * outlet market list, keeps the scene id of the first online-shopping market in mSceneId, and then
 * calls searchSales. searchSales queries OutletService and shows the result as a header list.
 * Callbacks check isViewAttached before touching the fragment, because responses and delayed posts
 * can arrive after it is gone.
 */
package com.cydanix.watch.ui.search.newest.fragment.onlineshop;

import android.util.Log;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SearchSale;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.List;

/**
 * 搜索 - 在线购买tab的presenter
 */
class SearchOnlineBuyPresenter extends BasePresenter<SearchOnlineBuyFragment> {
    private static final String TAG = "SearchSellPresenter";

    /**
     * The last searchPage response body; each keyword success overwrites it.
     */
    private SearchSale mData;
    /**
     * Written only when a market list holds an online-shopping entry; otherwise it keeps its
     * previous value, which is null before the first match, and searchSales sends that value
     * anyway.
     */
    private String mSceneId;

    private ListPageHelper mPaginator;

    /**
     * Always requests page 1 with status JOIN and sort HOT; key is sent under "size", so the
     * fallback started by loadMore("20") sends "20". Its callbacks dismiss the loading dialog that
     * fetchOutletMarket opened.
     */
    private void searchSales(String key) {
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<SearchSale>> listener
                = new OnDataFetch<RemoteResponse<SearchSale>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchSale> data) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                SearchSale model = data.getData();
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                if (data.getData() != null) {
                    // This path reads model.getList(), while searchPage reads getData() of the
                    // same SearchSale type; a null body leaves the list unchanged, and a non-null
                    // one goes to showRefreshedResults, which switches the fragment to header
                    // mode.
                    getView().showRefreshedResults(model.getList());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                getView().showErrorMessage(error.getMessage(), true);
            }
        };

        RequestParams params = new RequestParams();
        params.putInt("page", 1).putString("size", key).putString("sceneId", mSceneId).putString("status", "JOIN").putString("sort", "HOT");
        OutletService.searchMarketSources(listener, params, getView().bindToLifecycle());

    }

    /**
     * 根据id打开sku详情页面
     *
     * @param skuId
     */
    public void openDetail(String skuId) {
        ActivityNavigator2.openSkuById(getView().getActivity(), skuId);
    }

    public void refreshSearch(String keyword) {
        searchPage(keyword, 10, true);
    }

    /**
     * Starts the market-list fallback rather than a next page; key becomes the size sent by
     * searchSales.
     */
    public void loadMore(String key) {
            fetchOutletMarket(key);
    }

    /**
     * Next keyword page with the same page size of 10 that refreshSearch uses.
     */
    public void loadNextPage(String keyword) {
        searchPage(keyword, 10, false);
    }

    /**
     * 随机在线购买商品列表
     *
     * @param key
     */

    void fetchSpecialSaleGoods(String key) {
        // Shows the loading dialog at once, then after 200 ms asks EliService for random
        // special-sale goods for key; a non-null list goes to showRefreshedResults and a failure
        // is reported as a refresh.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingDialog();

        OnDataFetch<RemoteListResponse<SearchSale.DataBean>> listener = new OnDataFetch<RemoteListResponse<SearchSale.DataBean>>() {
            @Override
            public void onSuccess(RemoteListResponse<SearchSale.DataBean> data) {
                //列表内容可能为空
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                if (data.getData() != null) {
                    getView().showRefreshedResults(data.getData());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                getView().showErrorMessage(error.getMessage(), true);
            }
        };

        // 延迟200毫秒后再发起请求
        HandlerUtils.postDelayed(() -> {
            // The view can detach during the 200 ms wait, so attachment is checked again before
            // bindToLifecycle is called on it.
            if (isViewAttached()) {
                EliService.randomSpecialSaleGoods(key, listener,getView().bindToLifecycle());
            }
        },200L);
    }


    /**
     * The loading dialog opened here stays up on success, because searchSales is chained without
     * dismissing it; searchSales' callbacks or this method's failure path close it.
     */
    void fetchOutletMarket(String key){
        if(!isViewAttached()){
            return;
        }
        getView().showLoadingDialog();
        OnDataFetch<RemoteResponse<List<OutletMarket>>> listener = new OnDataFetch<RemoteResponse<List<OutletMarket>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<OutletMarket>> data) {
                if (!isViewAttached()) {
                    return;
                }
                List<OutletMarket> outletMarkets = data.getData();
                // If the list is empty, the loop is skipped, yet searchSales still runs with
                // whatever mSceneId already holds.
                if(!StringUtils.isEmpty(outletMarkets)){
                    for(OutletMarket item : outletMarkets){
                        // The break keeps the first match, so the order of the response decides
                        // which market's scene id is used.
                        if(SourceTypeHelper.isOnlineShopping(item.getType())){
                            mSceneId = item.getAvailableSceneId();
                            break;
                        }
                    }
                }
                searchSales(key);

            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                getView().showErrorMessage(error.getMessage(), true);
            }
        };

        OutletService.getOutletMarket(listener,getView().bindToLifecycle());
    }



    /**
     * @param keyword
     * @param pageSize
     * @param refresh  是否刷新
     */
    void searchPage(String keyword, int pageSize, final boolean refresh) {
        Log.e(TAG, "keyword = " + keyword);
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingDialog();

        OnDataFetch<RemoteResponse<SearchSale>> listener = new OnDataFetch<RemoteResponse<SearchSale>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchSale> searchSaleRemoteResponse) {
                // mData is assigned before the attach check, so it is updated even when the result
                // is then dropped.
                mData = searchSaleRemoteResponse.getData();
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                List<SearchSale.DataBean> list = StringUtils.safeList(mData == null ? null : mData.getData());
                // On refresh the paginator is reset and the fragment chooses between showing the
                // items and starting the fallback. On load-more the paginator gets the received
                // count, for example 10 for a full page or 3 for a short one.
                if (refresh) {
                    mPaginator.resetPage();
                    getView().appendSearchResults(list);
                } else {
                    mPaginator.onLoadMoreSuccess(list.size());
                    getView().appendMoreResults(list, !list.isEmpty());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                getView().showErrorMessage(error.getMessage(), refresh);
            }
        };

        // The page is read now, before the delay, so the posted lambda captures a fixed number:
        // refresh resets to the first page, and load-more takes the next one.
        int page;
        if (refresh) {
            page = mPaginator.resetToFirstPage();
        } else {
            page = mPaginator.getNextPage();
        }

        HandlerUtils.postDelayed(() -> {
            if (isViewAttached()) {
                // Page and size are sent as strings, so page 2 with size 10 becomes "2" and "10".
                EliService.searchOfSale("" + page, "" + pageSize, keyword, "ONLINE_SHOPPING", listener,getView().bindToLifecycle());
            }
        }, 200L);
    }



    /**
     * Has to be set before refreshSearch or loadNextPage, since searchPage calls mPaginator
     * directly.
     */
    public void setPaginator(ListPageHelper paginator) {
        mPaginator = paginator;
    }
}
