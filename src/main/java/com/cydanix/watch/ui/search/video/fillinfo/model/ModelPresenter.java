/*
 * Loads the goods for one brand and series from the remote search, appends a local "another"
 * entry, and hands the list to SelectModelActivity. setBrandId and setSeriesId must be called
 * before start, because fetchGoods reads both fields when it builds the request. The last fetched
 * list stays in goods, so filter can work on it without another request. Choosing a good records
 * it in SelectionHolder, returns the brand, series and good ids to the caller as an OK result, and
 * finishes the activity.
 */
package com.cydanix.watch.ui.search.video.fillinfo.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.cydanix.watch.R;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.search.video.fillinfo.SelectionHolder;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ModelPresenter extends BasePresenter<SelectModelActivity> {
    /**
     * Requests always ask for page 1 with this size, and no later page is requested here.
     */
    private int pageSize = 200;
    private String brandId;
    private String seriesId;

    private List<SearchResult.GoodVOsBean> goods = new ArrayList<>();
    /**
     * Nothing in this class changes this flag, so requests sort by second-hand price, descending.
     */
    private boolean sortAscending = false;

    // Extra "another" entry appended after the fetched goods
    private SearchResult.GoodVOsBean createAnotherGoods() {
        // Id, alias and name are all the literal "another", and only the displayed native and
        // origin names come from resources. onGoodSelected therefore returns "another" as GOODS_ID
        // for this entry.
        SearchResult.GoodVOsBean goodVOsBean = new SearchResult.GoodVOsBean();
        SearchResult.GoodVOsBean.GoodInfoBean goodInfoBean = new SearchResult.GoodVOsBean.GoodInfoBean();
        goodVOsBean.setGoodInfo(goodInfoBean);

        goodInfoBean.setAlias("another");
        goodInfoBean.setGoodName("another");
        goodInfoBean.setGoodNameNative(getView().getString(R.string.info_model_another));
        goodInfoBean.setGoodNameOrigin(getView().getString(R.string.info_model_another));
        goodInfoBean.setId("another");

        return goodVOsBean;
    }

    private void fetchGoods() {
        if (!isViewAttached()) return;
        String sort = buildSortOrder(sortAscending);
        RequestParams params = new RequestParams();
        // Example: with the default fields the query is page=1, size=200,
        // sort=secondHandPrice,desc.
        params.putInt("page", 1).putInt("size", pageSize).putString("sort", sort);

        // Brand and series ids are each sent as a single-element list.
        List<String> brands = new LinkedList<>();
        brands.add(brandId);
        params.put("brandIds", brands);

        List<String> series = new LinkedList<>();
        series.add(seriesId);
        params.put("seriesIds", series);

        OnDataFetch<RemoteResponse<SearchResult>> onDataFetch = new OnDataFetch<RemoteResponse<SearchResult>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchResult> searchResult) {
                if (!isViewAttached()) return;
                // The response list is cached and then appended to, so it must accept add. The
                // same list object is shown now and filtered later.
                goods = searchResult.getData().getGoodVOs();
                goods.add(createAnotherGoods());
                getView().showGoods(goods);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                getView().showErrorMessage(error.getMessage(), true);
            }
        };

        // The request is posted 200 ms later on a Handler for the calling thread's looper. The
        // attach check is repeated because the view may have been detached in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isViewAttached()) return;
                RemoteSource.searchGoods(params, onDataFetch, getView().bindToLifecycle());
            }
        }, 200);
    }

    public void start() {
        fetchGoods();
    }

    /**
     * Filters the cached goods, which already include the "another" entry. Before the first
     * successful response, the cached list is empty.
     */
    public void filter(String filter) {
        getView().filterGoods(filter, goods);
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    /**
     * The choice is stored first so SelectionHolder.isSameGood can match it when rows are bound
     * later. The result carries the ids under BRAND_ID, SERIES_ID and GOODS_ID.
     */
    public void onGoodSelected(SearchResult.GoodVOsBean selectStyle) {
        SelectionHolder.setGood(selectStyle);

        Intent i = new Intent();
        i.putExtra("BRAND_ID", brandId);
        i.putExtra("SERIES_ID", seriesId);
        i.putExtra("GOODS_ID", selectStyle.getGoodInfo().getId());
        getView().setResult(Activity.RESULT_OK, i);
        getView().finish();
    }

    private String buildSortOrder(boolean ascending) {
        return ascending ? "secondHandPrice,asc" : "secondHandPrice,desc";
    }
}
