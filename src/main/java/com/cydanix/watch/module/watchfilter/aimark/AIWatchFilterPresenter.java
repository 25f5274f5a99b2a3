/*
 * Drives a filter screen's data: it loads filter groups from RemoteSource, keeps the user's chosen
 * items in a SelectedFilters, and asks the server how many goods match that selection.
 * loadFilterConditions fetches the groups, clears the current selection, orders and trims them
 * through FilterGroupHelper, stores them in filterLists, hands them to the view and then calls
 * refreshSearchCount. selectFilterItem and unselectFilterItem change the shared selection between
 * counts, and the view reads both fields through the getters. Every network callback checks
 * isViewAttached before it touches the view.
 */
package com.cydanix.watch.module.watchfilter.aimark;

import android.util.Log;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.watchfilter.entry.FilterGroupHelper;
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

public class AIWatchFilterPresenter extends BasePresenter<AIWatchFilterActivity> {

    /**
     * Shared selection state; loadFilterConditions clears it on each successful load, so
     * selections made before a reload are dropped.
     */
    private SelectedFilters selectedFilters = new SelectedFilters();
    /**
     * Holds the default group list stored by the last successful load, and stays empty until then.
     */
    private FilterLists filterLists = new FilterLists();


    public FilterLists getFilterLists() {
        return filterLists;
    }

    public SelectedFilters getSelectedFilters() {
        return selectedFilters;
    }


    /**
     * 更新查询结果的数量视图
     */
    public void refreshSearchCount(SelectedFilters selectedFilters) {
        // Returns before building anything when no view is attached, which also covers the getView
        // call that supplies the request tag at the end.
        if (!isViewAttached()) {
            return;
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        RequestParams params = new RequestParams();

        Map<String, Set<FilterItem>> filterItemMap = selectedFilters.getFilterItemMap();
        // Each key in FilterKeys.ALL_KEYS is put with the label values selected under it, whether
        // or not anything is selected for that key.
        for (String key : FilterKeys.ALL_KEYS) {
            params.put(key, selectedFilters.getLabelValues(key));
        }


        // The view may detach while the request is in flight, so both callbacks check
        // isViewAttached again; the response data is the count as a string and goes straight to
        // updateResultCount.
        OnDataFetch<RemoteResponse<String>> listener = new OnDataFetch<RemoteResponse<String>>() {
            @Override
            public void onSuccess(RemoteResponse<String> remoteResponse) {
                if (isViewAttached()) {
                    getView().updateResultCount(remoteResponse.getData());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (isViewAttached()) {
                    getView().showError(error.getMessage());
                }
            }
        };

        Log.e("params", params.toJsonString());
        Log.e("params--", gson.toJson(filterItemMap));

        RemoteSource.searchGoodsCount(params, listener, getView().getRequestTag());
    }

    /**
     * 选中一个item
     */
    public void selectFilterItem(FilterGroup group, FilterItem item) {
        if (group == null) {
            return;
        }
        if (item == null) {
            return;
        }
        // The group is only checked for null; the item is added to the shared selection on its
        // own.
        selectedFilters.addItem(item);

        XLog.info("selectFilterItem", item.getLabelName() + ",  " + item.getLabelValue(), new Object[0]);
    }

    /**
     * 取消选中一个item
     */
    public void unselectFilterItem(FilterGroup group, FilterItem item) {
        // Mirrors selectFilterItem: a null group or item is ignored, and otherwise the item is
        // removed from the shared selection.
        if (group == null) {
            return;
        }
        if (item == null) {
            return;
        }
        selectedFilters.removeItem(item);
    }

    /**
     * 加载筛选条件
     */
    public void loadFilterConditions() {
        // Unlike refreshSearchCount, this method reads getView() for the request tag without an
        // attach check, so it must be called while the view is attached.
        OnDataFetch<RemoteResponse<List<FilterGroup>>> listener = new OnDataFetch<RemoteResponse<List<FilterGroup>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterGroup>> listRemoteResponse) {
                if (!isViewAttached()) {
                    return;
                }
                // The selection is cleared before the new groups are shown, so after each
                // successful load the counts and item states start from nothing.
                if (selectedFilters != null) {
                    selectedFilters.clear();
                }
                List<FilterGroup> list = FilterGroupHelper.prepareGroups(listRemoteResponse.getData());
                getView().dismissLoadingDialog();

                // Only the default group types reach filterLists and the view; prepareGroups has
                // already put the brand group first and set span and collapse state, and
                // filterDefaultGroups keeps that order.
                List<FilterGroup> result = FilterGroupHelper.filterDefaultGroups(list);
                filterLists.setGroupList(result);
                getView().showRefreshedGroups(result);

                // Runs last so that the count matches the freshly cleared selection.
                refreshSearchCount(selectedFilters);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(error.getMessage());
            }
        };
        RemoteSource.getFilterConditionV2(listener, getView().getRequestTag());
    }

}
