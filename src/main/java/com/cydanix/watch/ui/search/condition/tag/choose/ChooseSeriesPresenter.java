/*
 * Loads the series of one brand and shows them with an "unlimited" entry first. Search filtering
 * is handed to the view along with the cached list. Picking a series stores it in SelectionHolder
 * and TagManager and finishes with RESULT_OK. setTagId must come before refresh, because the
 * stored id is sent to getSeries as the brand id.
 */
package com.cydanix.watch.ui.search.condition.tag.choose;

import android.app.Activity;
import android.content.Intent;

import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.Series;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.search.condition.tag.TagManager;
import com.cydanix.watch.ui.search.video.fillinfo.SelectionHolder;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class ChooseSeriesPresenter extends BasePresenter<ChooseSeriesActivity> {

    /**
     * Cached list that each successful load rebuilds, with the "unlimited" entry first and the
     * server items after it; searchSeries also reads it.
     */
    private List<Series> seriesList = new ArrayList<>();
    private String tagId;

    private void loadSeries(String brandId) {
        // getView().bindToLifecycle() is evaluated before the request starts, so loadSeries needs
        // an attached view.
        RemoteSource.getSeries(brandId, new OnDataFetch<RemoteListResponse<Series>>() {
            @Override
            public void onSuccess(RemoteListResponse<Series> remoteResponse) {
                if (isViewAttached()) {
                    // Clearing first keeps repeated refreshes from piling up duplicates. If the
                    // server returns null data, the list holds only the "unlimited" entry.
                    seriesList.clear();
                    // 先插入不限的.
                    Series unlimited = TagManager.createUnlimitedSeries();
                    seriesList.add(unlimited);
                    if (remoteResponse.getData() != null) {
                        seriesList.addAll(remoteResponse.getData());
                    }
                    getView().showSeries(seriesList);
                }
            }

            @Override
            public void onFail(NetError netError) {
                if (isViewAttached()) {
                    getView().showError(netError.getMessage(), true);
                }
            }
        }, getView().bindToLifecycle());
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void refresh() {
        loadSeries(tagId);
    }

    void selectSeries(Series series) {
        XLog.debugTagged("WatchDa", "select series:" + series.getSeriesNameNative());
        SelectionHolder.setSeries(series);
        TagManager.selectSeries(series);
        // The result has no extras; the choice is kept only in SelectionHolder and TagManager.
        Intent intent = new Intent();
        getView().setResult(Activity.RESULT_OK, intent);
        getView().finish();
    }

    /**
     * Before the first successful load the list is empty, so the filter has nothing to match.
     */
    void searchSeries(String text) {
        getView().filterSeries(text, seriesList);
    }
}
