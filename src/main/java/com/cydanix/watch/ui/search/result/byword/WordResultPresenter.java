/*
 * Loads search results for one keyword, ten goods per page, for WordResultActivity. loadFirstPage
 * and loadNextPage both go through loadPage, which gets the page number from ListPageHelper and
 * sends keyword, page and size to RemoteSource.searchGoodsV2. It routes a first page to
 * showResult, later pages to showGoods, and errors or data-less replies to showFailure. Each load
 * first shows the loading dialog and the keyword on the view.
 */
package com.cydanix.watch.ui.search.result.byword;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.List;

/**
 * 商品搜索Helper
 */
public class WordResultPresenter extends BasePresenter<WordResultActivity> {

    public static String sortPriceDesc = "officialprice,desc";

    public static String sortPriceAsc = "officialprice,asc";

    public static String sortSearchCountDesc = "searchcount,desc";

    /**
     * Holds the page position across loads; reset by first-page requests and told the item count
     * after each successful load-more.
     */
    private ListPageHelper paginator = new ListPageHelper();

    private String sortOrder = sortPriceDesc;

    private String keyword;

    public WordResultPresenter(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void loadFirstPage() {
        loadPage(true);
    }

    public void loadNextPage() {
        loadPage(false);
    }


    /**
     * first is captured by both callbacks so that a reply, success or failure, is routed to the
     * matching refresh or load-more handling.
     */
    private void loadPage(final boolean first) {
        if (!isViewAttached())
            return;

        getView().showLoadingDialog(); // display for loading
        getView().showKeyword();

        RequestParams params = new RequestParams();
        // Each request asks for 10 items.
        params.putInt("page", first ? paginator.resetToFirstPage() : paginator.getNextPage()).putInt("size", 10);
        params.putString("keyword", keyword);

        RemoteSource.searchGoodsV2(params, new OnDataFetch<RemoteResponse<SearchResult>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchResult> response) {
                if (!isViewAttached()) return;
                // A response without data ends the load as a failure; a missing goods list is shown as empty.
                if (response == null || response.getData() == null) {
                    getView().showFailure(first, null);
                    return;
                }
                SearchResult result = response.getData();
                List<SearchResult.GoodVOsBean> items = StringUtils.safeList(result.getGoodVOs());
                if (first) {
                    paginator.resetPage();
                    result.setGoodVOs(items);
                    getView().showResult(result);
                } else {
                    // The paginator learns how many items the page held only on success.
                    paginator.onLoadMoreSuccess(items.size());
                    getView().showGoods(items);
                }

            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached())
                    return;
                getView().showFailure(first, error.getMessage());
            }
        }, getView().bindToLifecycle());


    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns ascending price order when isInit is true, descending otherwise.
     */
    private String getSortParam(boolean isInit) {
        String sortParam = "officialPrice,asc";
        if (!isInit) sortParam = "officialPrice,desc";
        return sortParam;
    }

}
