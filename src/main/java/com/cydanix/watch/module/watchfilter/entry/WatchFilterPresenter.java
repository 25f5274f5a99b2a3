/*
 * Holds the full filter catalog and the user's current picks for the filter entry screen, and asks
 * the server how many goods match. loadFilterConditions fetches the filter groups, clears any
 * earlier picks, stores the prepared groups in filterLists and shows them. It then calls
 * fetchGoodsCount with the now empty selection. selectFilterItem and deselectFilterItem edit the
 * shared SelectedFilters in place. Network callbacks check hasView first, so a result that arrives
 * after the view detaches changes nothing.
 */
package com.cydanix.watch.module.watchfilter.entry;

import android.util.Log;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.watchfilter.param.FilterKeys;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.module.watchfilter.result.FilterLists;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class WatchFilterPresenter extends BasePresenter<WatchFilterActivity2> {

    private FilterLists filterLists = new FilterLists();
    private SelectedFilters selectedFilters = new SelectedFilters();

    public FilterLists getFilterLists() {
        return filterLists;
    }

    public SelectedFilters getSelectedFilters() {
        return selectedFilters;
    }

    /**
     * Counts goods for the selection passed in, which need not be the field. Each key in
     * FilterKeys.ALL_KEYS becomes one request parameter holding that key's label values, and the
     * returned string goes to the view's updateResultCount.
     */
    public void fetchGoodsCount(SelectedFilters selectedFilters) {
        if (!hasView()) {
            return;
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        RequestParams params = new RequestParams();
        Map<String, Set<FilterItem>> filterItemMap = selectedFilters.getFilterItemMap();
        for (String key : FilterKeys.ALL_KEYS) {
            params.put(key, selectedFilters.getLabelValues(key));
        }

        OnDataFetch<RemoteResponse<String>> callback = new OnDataFetch<RemoteResponse<String>>() {
            @Override
            public void onSuccess(RemoteResponse<String> response) {
                if (hasView()) {
                    getView().updateResultCount(response.getData());
                }
            }

            @Override
            public void onFail(NetError netError) {
                if (hasView()) {
                    getView().showErrorView(netError.getMessage());
                }
            }
        };

        Log.e("params", params.toJsonString());
        Log.e("params--", gson.toJson(filterItemMap));

        RemoteSource.searchGoodsCount(params, callback, getView().getRequestTag());
    }

    /**
     * The group argument is only checked for null; only the item itself is added to the selection.
     */
    public void selectFilterItem(FilterGroup filterGroup, FilterItem filterItem) {
        if (filterGroup == null || filterItem == null) {
            return;
        }

        selectedFilters.addItem(filterItem);
        XLog.info("selectFilterItem", filterItem.getLabelName() + ",  " + filterItem.getLabelValue());
    }

    public void loadFilterConditions() {
        OnDataFetch<RemoteResponse<List<FilterGroup>>> onDataFetch = new OnDataFetch<RemoteResponse<List<FilterGroup>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterGroup>> response) {
                if (!hasView()) {
                    return;
                }
                // A fresh catalog starts with no picks, so the count fetched at the end of this
                // callback is the total for an unfiltered search.
                if (selectedFilters != null) {
                    selectedFilters.clear();
                }

                List<FilterGroup> groups = FilterGroupHelper.prepareGroups(response.getData());

                getView().dismissLoadingDialog();

                // filterLists is updated before the view redraws, so getFilterLists returns the
                // same groups the view is about to show.
                filterLists.setGroupList(groups);

                getView().showRefreshedGroups(groups);

                fetchGoodsCount(selectedFilters);
            }

            @Override
            public void onFail(NetError netError) {
                if (!hasView()) {
                    return;
                }

                getView().showErrorView(netError.getMessage());
            }
        };

        RemoteSource.getFilterConditionV2(onDataFetch, getView().getRequestTag());
    }

    /**
     * Works like selectFilterItem in reverse: a null argument is ignored and only the item is
     * removed.
     */
    public void deselectFilterItem(FilterGroup filterGroup, FilterItem filterItem) {
        if (filterGroup == null || filterItem == null) {
            return;
        }

        selectedFilters.removeItem(filterItem);
    }


}
