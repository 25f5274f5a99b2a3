/*
 * Loads the outlet sessions, keeps the one matching the id given by the activity, and pages the
 * goods of its scene into two cached lists, all goods and bid-only, each with its own paginator.
 * The activity drives it through reloadMarket and loadMoreSources, and results return through
 * showMarket, showSources, appendSources, updateIndicator and showErrorAndExit. Each entry point
 * and callback checks hasView first, because a response can arrive after the view is gone.
 * loadSources reads market, so a session load must succeed before paging.
 */
package com.cydanix.watch.ui.transaction.outlet;

import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.outlet.SpecialSourceWrapper;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表的的业务处理器
 */
public class OutletGoodListPresenter extends BasePresenter<OutletGoodListActivity> {
    private String outletId;
    private ListPageHelper paginator = new ListPageHelper(); //分页
    private ListPageHelper offeredPaginator = new ListPageHelper(); //报价列表分页
    List<SpecialSource> sources = new ArrayList<>();            //全部商品
    List<SpecialSource> offeredSources = new ArrayList<>();     //报价列表
    private OutletMarket market;                                //场次数据

    /**
     * Selects which list, paginator and server filter the next page request uses;
     * toggleOfferFilter flips it.
     */
    private boolean offeredOnly = false;

    public OutletGoodListPresenter(String outletId) {
        this.outletId = outletId;
    }

    /**
     * 获取场次数据;
     */
    void loadMarket() {
        if (!hasView()) return;

        OnDataFetch<RemoteResponse<List<OutletMarket>>> onDataFetch = new OnDataFetch<RemoteResponse<List<OutletMarket>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<OutletMarket>> response) {
                if (!hasView()) return;
                List<OutletMarket> marketList = response.getData();
                // A null or empty list leaves the market unset. The list selects the Collection
                // overload of isEmpty.
                if (!StringUtils.isEmpty(marketList)) {
                    // The first session whose id equals outletId wins. The field is not cleared
                    // beforehand, so after an earlier success a response lacking that id still
                    // shows the previously found session.
                    for (OutletMarket market : marketList) {
                        if (market.getId().equals(outletId)) {
                            OutletGoodListPresenter.this.market = market;
                            break;
                        }
                    }
                }
                if (OutletGoodListPresenter.this.market != null) {
                    getView().showMarket(OutletGoodListPresenter.this.market);
                } else {
                    // No matching session closes the screen through showErrorAndExit as a failed
                    // refresh.
                    getView().showErrorAndExit(true, "没有专场数据");
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) return;
                getView().showErrorAndExit(true, error.getMessage());
            }
        };
        OutletService.getOutletMarket(onDataFetch, getView().bindLifecycle());
    }

    /**
     * 加载下一页商品
     */
    void loadMoreSources() {
        loadSources(false);
    }

    /**
     * 重新获取数据的操作;
     */
    void reloadMarket() {
        // Fetches only the session list; no goods page is requested here.
        loadMarket();
    }

    /**
     * 切换所有和已经报价的情况;
     */
    void toggleOfferFilter() {
        if (!hasView()) return;
        // Flips the filter and shows the cached list for the new side; when that cache is empty
        // the session list is reloaded rather than a page being fetched.
        offeredOnly = !offeredOnly;
        List<SpecialSource> sources = offeredOnly ? offeredSources : this.sources;
        getView().updateIndicator(offeredOnly, sources);
        if (sources.isEmpty()) {
            reloadMarket();
        }
    }

    public OutletMarket getMarket() {
        return market;
    }

    public boolean isMarketWaiting() {
        // False while no session is loaded.
        return market != null && market.isWaitingCurrent();
    }

    private void loadSources(boolean isRefresh) {
        if (!hasView()) return;

        // Each list pages on its own, and only a page that arrived moves its paginator on.
        final ListPageHelper pager = offeredOnly ? offeredPaginator : paginator;
        OnDataFetch<RemoteResponse<SpecialSourceWrapper>> onDataFetch = new OnDataFetch<RemoteResponse<SpecialSourceWrapper>>() {
            @Override
            public void onSuccess(RemoteResponse<SpecialSourceWrapper> response) {
                if (!hasView()) return;
                List<SpecialSource> sources = response.getData().getList();
                // On refresh the paginator resets and the current filter's cache is replaced; on
                // load-more the page is appended to the screen and that cache. offeredOnly is read
                // again when the response arrives, so a toggle in between puts the page into the
                // other cache while the paginator chosen at request time is the one advanced.
                if (isRefresh) {
                    pager.onRefreshSuccess();
                    getView().showSources(sources);
                    if (offeredOnly) {
                        offeredSources.clear();
                        offeredSources.addAll(sources);
                    } else {
                        OutletGoodListPresenter.this.sources.clear();
                        OutletGoodListPresenter.this.sources.addAll(sources);
                    }
                } else {
                    pager.onLoadMoreSuccess(sources.size());
                    getView().appendSources(sources);
                    if (offeredOnly) {
                        offeredSources.addAll(sources);
                    } else {
                        OutletGoodListPresenter.this.sources.addAll(sources);
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) return;
                getView().showErrorAndExit(isRefresh, error.getMessage());
            }
        };
        // A refresh restarts at the first page and load-more asks the paginator for the next;
        // pages of 10 items are requested for the session's available scene, with offeredOnly as
        // the filter.
        int nextPage = isRefresh ? pager.resetToFirstPage() : pager.getNextPage();
        OutletService.getMarketSources(onDataFetch, market.getAvailableSceneId(), nextPage, 10, offeredOnly, false, getView().bindLifecycle());
    }
}
