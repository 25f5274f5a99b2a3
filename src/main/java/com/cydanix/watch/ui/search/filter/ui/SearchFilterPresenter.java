/*
 * Fetches the filter options and the matching goods count for the search filter screen, and hands
 * the results to SearchFilterActivity. loadFilterCondition pulls the full list of filter groups
 * and passes it to setData. queryGoodsCount turns a SearchParams into RequestParams and asks for
 * the count after a 200 ms delay; the count reaches updateTotalCount. Both requests are bound to
 * the view's lifecycle, and a failure in either reaches showError while the view is attached.
 */
package com.cydanix.watch.ui.search.filter.ui;

import android.os.Handler;
import android.util.Log;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.searchfilter.SearchFindBean;
import com.cydanix.watch.data.model.searchfilter.SearchParams;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SearchFilterPresenter extends BasePresenter<SearchFilterActivity> {

    private final static String TAG = "SearchFilterPresenter";
    public SearchFilterPresenter() {
    }

    /**
     * 请求筛选数据
     */
    public void loadFilterCondition() {

        RemoteSource.getFilterCondition(new OnDataFetch<RemoteListResponse<SearchFindBean>>() {
            @Override
            public void onSuccess(RemoteListResponse<SearchFindBean> response) {
                List<SearchFindBean> data = response.getData();
                XLog.debugFormat(TAG, "RemoteResponse:" + (data == null ? null : data.size()));
                // A null list is logged as null and ignored, so the view keeps whatever it already
                // shows.
                if (data != null) {
                    getView().setData(data);
                }

            }

            @Override
            public void onFail(NetError e) {
                XLog.debugFormat(TAG, "RemoteResponse: onFail--" + e);

                // The error can arrive after the screen is gone, so the message is shown only
                // while the view is attached.
                if (isViewAttached()) {
                    getView().showError(e.getMessage());
                }
            }
        }, getView().bindToLifecycle());
    }

    /**
     * 获取产品数量
     */

    public void queryGoodsCount(SearchParams params) {
        // Returns without a request when no view is attached, because the request itself needs
        // getView().bindToLifecycle().
        if (!isViewAttached()) return;
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        final RequestParams requestParams = new RequestParams();

        // Attributes are keyed by labelId, so a later attribute with the same labelId replaces an
        // earlier one: two entries with labelId "7" send only the second.
        Map<String, SearchParams.AttributesBean> attributesMap = new HashMap<>();
        if (params.getAttributes()!= null) {
            for (int i = 0; i < params.getAttributes().size(); i++) {
                attributesMap.put(params.getAttributes().get(i).getLabelId(), params.getAttributes().get(i));
            }
        }

        requestParams.putString("keyword", params.getKeyword());
        requestParams.put("seriesIds", params.getSeriesIds());
        requestParams.put("brandIds", params.getBrandIds());
        requestParams.put("officialPriceRanges", params.getOfficialPriceRanges());
        requestParams.put("preservationRateRanges", params.getPreservationRateRanges());
        requestParams.put("secondhandPriceRanges", params.getSecondhandPriceRanges());
        // When no attributes are set, the attributes key is left out entirely instead of being
        // sent as an empty list.
        if (!attributesMap.isEmpty()) {
            requestParams.put("attributes", toJsonAttributes(attributesMap));
        }


        final OnDataFetch<RemoteResponse<String>> listener = new OnDataFetch<RemoteResponse<String>>() {
            @Override
            public void onSuccess(RemoteResponse<String> response) {

                if (isViewAttached()) {
                    // The count arrives as a String and is passed to the view as is.
                    getView().updateTotalCount(response.getData());
                }

            }

            @Override
            public void onFail(NetError e) {
                if (isViewAttached()) {
                    getView().showError(e.getMessage());
                }
            }
        };
        Log.e("params",requestParams.toJsonString());
        Log.e("params--",gson.toJson(params.getAttributes()));
        // The request runs 200 ms later on the calling thread's Looper. Each call posts its own
        // request, so three quick calls send three requests.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Attachment is checked again because the view may detach during the delay.
                if (!isViewAttached()) return;
                RemoteSource.searchGoodsCount(requestParams, listener, getView().bindToLifecycle());
            }
        }, 200);
    }

    /**
     * Each attribute becomes a Gson tree; the list follows the HashMap's iteration order, not the
     * order of the attributes in SearchParams.
     */
    private List<JsonElement> toJsonAttributes(Map<String, SearchParams.AttributesBean> map) {

        Gson gson = new Gson();
        List<JsonElement> array = new LinkedList<>();
        for (SearchParams.AttributesBean propertyField : map.values()) {
            array.add(gson.toJsonTree(propertyField));

        }
        return array;
    }

}
