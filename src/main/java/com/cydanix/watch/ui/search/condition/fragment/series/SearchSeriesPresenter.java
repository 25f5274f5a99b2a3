/*
 * Loads a brand's detail and its series list for SearchSeriesFragment, and opens the search screen
 * through view intents. Each load method issues one request bound to the fragment's lifecycle. A
 * success with null data is ignored, and a failure passes the error message to the fragment's
 * matching error method. The two static helpers build a search URI with query parameters and start
 * it as ACTION_VIEW; they need no presenter instance.
 */
package com.cydanix.watch.ui.search.condition.fragment.series;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cydanix.watch.data.model.BrandDetailBean;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SeriesFromByBrandBean;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class SearchSeriesPresenter extends BasePresenter<SearchSeriesFragment> {
    private static final String TAG = "SearchSeriesPresenter";

    /**
     * No attachment check happens before getView() is used to bind the lifecycle, so the view must
     * be attached when this is called.
     */
    void loadBrandDetail(String id) {
        RemoteSource.getBrandDetail(id, new OnDataFetch<RemoteResponse<BrandDetailBean>>() {
            @Override
            public void onSuccess(RemoteResponse<BrandDetailBean> result) {
                // result itself is dereferenced without a null check; only its data is checked.
                XLog.debugTagged(TAG, "RemoteResponse:" + result.getData());
                BrandDetailBean detail = result.getData();
                if (isViewAttached() && detail != null) {
                    getView().showBrandDetail(detail);
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error);
                if (isViewAttached()) {
                    getView().showBrandError(error.getMessage());
                }
            }
        }, getView().bindToLifecycle());
    }

    void loadSeriesByBrand(String id) {
        // Same pattern as loadBrandDetail: null list data shows nothing, and failure goes to
        // showSeriesError.
        RemoteSource.getSeriesByBrand(id,
                new OnDataFetch<RemoteListResponse<SeriesFromByBrandBean>>() {
                    @Override
                    public void onSuccess(RemoteListResponse<SeriesFromByBrandBean> result) {
                        XLog.debugTagged(TAG, "RemoteResponse:" + result.getData());
                        List<SeriesFromByBrandBean> seriesFromByBrandBeans = result.getData();
                        if (isViewAttached() && seriesFromByBrandBeans != null) {
                            getView().showSeries(seriesFromByBrandBeans);
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        XLog.warnTagged(TAG, "RemoteResponse:" + error);
                        if (isViewAttached()) {
                            getView().showSeriesError(error.getMessage());
                        }
                    }
                },
                getView().bindToLifecycle());
    }

    /**
     * The parameter order differs from the query order. Arguments come brand id, native brand
     * name, series id, series name, English brand name; the query puts series id and name first.
     * Uri.encode("A & B") yields "A%20%26%20B".
     */
    public static void openSeriesSearch(Activity from, String listBrandId, String listBrandNameNative, String seriesId, String seriesNameNative, String listBrandNameEn) {
        // values are encoded so that characters like '&' in names don't break the query
        Uri uri = Uri.parse(String.format("cztecwatch://main/search?seriesId=%s&seriesName=%s&brandId=%s&brandName=%s&brandNameEn=%s", Uri.encode(seriesId), Uri.encode(seriesNameNative), Uri.encode(listBrandId), Uri.encode(listBrandNameNative), Uri.encode(listBrandNameEn)));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        from.startActivity(intent);
    }

    /**
     * The same search link without series parameters, used by the find layout to search the whole
     * brand. Each value is encoded the same way.
     */
    public static void openBrandSearch(Activity from, String listBrandId, String listBrandNameNative, String listBrandNameEn) {
        Uri uri = Uri.parse(String.format("cztecwatch://main/search?brandId=%s&brandName=%s&brandNameEn=%s", Uri.encode(listBrandId), Uri.encode(listBrandNameNative), Uri.encode(listBrandNameEn)));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        from.startActivity(intent);
    }
}
