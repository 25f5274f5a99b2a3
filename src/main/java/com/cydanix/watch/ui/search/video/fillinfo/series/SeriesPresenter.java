/*
 * Fetches the series for one brand, appends a local "another" entry, and gives the list to
 * SelectSeriesActivity, keeping it in seriesList for filtering. setBrandId must come before start,
 * because start passes that field to the request. Selecting a series stores it in SelectionHolder
 * and opens the model screen for that brand and series. When that screen returns OK with request
 * code 5001, its intent becomes this screen's result and the screen finishes.
 */
package com.cydanix.watch.ui.search.video.fillinfo.series;

import android.app.Activity;
import android.content.Intent;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.Series;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.search.video.fillinfo.SelectionHolder;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class SeriesPresenter extends BasePresenter<SelectSeriesActivity> {
    private String brandId;
    private List<Series> seriesList = new ArrayList<>();

    private void fetchSeries(String brandId) {
        // The request starts at once, and the lifecycle binding is taken from the view at that
        // moment, so start must be called while the view is attached.
        RemoteSource.getSeries(brandId, new OnDataFetch<RemoteListResponse<Series>>() {
            @Override
            public void onSuccess(RemoteListResponse<Series> seriesRemoteListResponse) {
                if (!isViewAttached()) return;
                // The response list is cached and then appended to, so it must accept add.
                seriesList = seriesRemoteListResponse.getData();
                seriesList.add(createAnotherSeries());
                getView().showSeries(seriesList);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                getView().showErrorMessage(error.getMessage(), true);
            }
        }, getView().bindToLifecycle());

    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    Series createAnotherSeries() {
        // Id and name are the literal "another"; only the native name shown in the list comes from
        // resources.
        Series s = new Series();
        s.setId("another");
        s.setSeriesName("another");
        s.setSeriesNameNative(getView().getString(R.string.info_model_another));
        return s;
    }

    public void start() {
        fetchSeries(brandId);
    }

    void onSelectResult(int requestCode, Intent data) {
        // Any other request code is ignored, and this screen stays open.
        if (requestCode == 5001) {
            getView().setResult(Activity.RESULT_OK, data);
            getView().finish();
        }
    }
    void onOtherResult(int requestCode, Intent data) {

    }

    public void filter(String filter) {
        getView().filterSeries(filter, seriesList);
    }


    void onSeriesSelected(Series series) {
        SelectionHolder.setSeries(series);
        XLog.debugTagged("WatchDa", "select series:" + series.getSeriesNameNative());
        // For the "another" entry, the series id passed on is "another".
        ActivityNavigator2.openSelectModel(getView(), brandId, series.getId());
    }
}
