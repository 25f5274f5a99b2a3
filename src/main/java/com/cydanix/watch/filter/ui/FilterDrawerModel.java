/*
 * Holds the filter drawer's state: the group lists, the chosen items and the last fetched goods
 * count. The presenter adds and removes items as the user taps, then asks fetchGoodsCount to send
 * every filter key with its chosen values. The reply updates the stored count and is handed back
 * to the attached presenter for display.
 */
package com.cydanix.watch.filter.ui;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.watchfilter.param.FilterKeys;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.module.watchfilter.result.FilterLists;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * <p>Description:过滤器菜单数据模型</p>
 */
class FilterDrawerModel extends BasePresenter<FilterDrawerPresenter> {


    private FilterLists lists;

    /**
     * Stays 0 until a count reply arrives, and the presenter's apply buttons do nothing while it
     * is 0.
     */
    private int goodsCount = 0;

    private SelectedFilters selectedFilters = new SelectedFilters();


    /**
     * The group is not used beyond the null check; only the child is stored.
     */
    void selectItem(FilterGroup parent, FilterItem child) {
        if (null == parent || null == child) return;
        selectedFilters.addItem(child);
        XLog.info("selectFilterItem", child.getLabelName() + ",  " + child.getLabelValue());

    }

    FilterLists getLists() {
        return lists;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    SelectedFilters getSelectedFilters() {
        return selectedFilters;
    }

    void mergeFilters(SelectedFilters filters) {
        selectedFilters.replaceWith(filters);
    }

    void setLists(FilterLists lists) {
        this.lists = lists;
    }

    void deselectItem(FilterGroup parent, FilterItem child) {
        if (null == parent || null == child) return;
        selectedFilters.removeItem(child);
    }

    /**
     * Does nothing once detached. Each key in FilterKeys.ALL_KEYS is sent with whatever
     * getLabelValues returns for it, so keys with no choice still appear. Binding to the target
     * view stops delivery once that view is detached.
     */
    void fetchGoodsCount(SelectedFilters filters, View target) {
        if (!isAttached()) return;

        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        RequestParams params = new RequestParams();
        Map<String, Set<FilterItem>> filterMap = filters.getFilterItemMap();
        for (String key : FilterKeys.ALL_KEYS) {
            params.put(key, filters.getLabelValues(key));
        }

        OnDataFetch l = new OnDataFetch<RemoteResponse<String>>() {
            @Override
            public void onSuccess(@Nullable RemoteResponse<String> data) {

                // Checked again because the presenter may detach while the request is in flight.
                // The raw string goes to the view, and its parsed int is kept for the apply check.
                if (isAttached()) {
                    String resultBean = data.getData();
                    goodsCount = NumberUtils.IntParser.parse(resultBean);
                    getView().updateCount(resultBean);
                }

            }

            @Override
            public void onFail(NetError netError) {
                if (isAttached()) {

                }
            }
        };
        Log.e("params",params.toJsonString());

        Log.e("params--",gson.toJson(filterMap));
        RemoteSource.searchGoodsCount(params, l, RxLifecycleAndroid.bindView(target));
    }

}
