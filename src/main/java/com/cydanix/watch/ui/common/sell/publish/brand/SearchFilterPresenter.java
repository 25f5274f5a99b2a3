/*
 * Fetches the three levels of a watch pick list (brands, then the series of one brand, then the
 * goods of a brand and series) and passes each result to SelectWatchBrandActivity through
 * onBrandsLoaded, onSeriesLoaded and onGoodsLoaded. Each request shows the view's loading dialog
 * first and hides it in its callback. Every callback returns early when the view is gone, so
 * responses that arrive after the screen closes are dropped. Brand and goods requests are posted
 * on a Handler with a short delay and re-check the view before firing, while the series request
 * goes out at once. All requests carry the view's request tag.
 */
package com.cydanix.watch.ui.common.sell.publish.brand;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.data.model.BrandCollection;
import com.cydanix.watch.data.model.Model;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SearchConditions;
import com.cydanix.watch.data.model.SeriesFromByBrandBean;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchFilterPresenter extends BasePresenter<SelectWatchBrandActivity> {

    private static final String TAG = "SelectWatchBrandPresenter";


    /**
     * Flattened brand list that collectBrands clears and refills on every successful load. The
     * same instance is passed to the view each time, and the view copies it into its own list.
     */
    private List<Brand> brands = new ArrayList<>();

    /***
     * 获取品牌
     */
    void loadBrands() {
        // Returns before showing the dialog if no view is attached, so a hidden screen never gets
        // a loading dialog it cannot dismiss.
        if (!hasView()) return;
        getView().showLoading();
        OnDataFetch<RemoteResponse<SearchConditions>> fetch = new OnDataFetch<RemoteResponse<SearchConditions>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchConditions> result) {
                SearchConditions conditions = result.getData();
                if (!hasView()) {
                    return;
                }
                getView().hideLoading();
                // The list is rebuilt before onBrandsLoaded, so the view receives this load's
                // brands rather than the previous load's.
                collectBrands(conditions.getBrandCollection());
                getView().onBrandsLoaded(brands);


            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) {
                    return;
                }
                getView().hideLoading();
                getView().showMessage(error.getMessage());
            }
        };

        // new Handler() binds to the calling thread's Looper, so the request starts 200 ms later
        // on that thread. The view is checked again because it may have been destroyed during the
        // delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasView()) return;
                RemoteSource.getSearchTags(fetch, getView().getRequestTag());
            }
        },200);

    }

    /**
     * Concatenates the 26 lettered buckets in A-to-Z order, then replaces the contents of brands
     * in place. For example, A=[x,y], B=[] and C=[z] give [x,y,z]. Each bucket must be non-null,
     * because addAll with a null collection throws NullPointerException.
     */
    private void collectBrands(BrandCollection brandCollection) {
        List<Brand> brandList = new LinkedList<>();
        brandList.addAll(brandCollection.getA());
        brandList.addAll(brandCollection.getB());
        brandList.addAll(brandCollection.getC());
        brandList.addAll(brandCollection.getD());
        brandList.addAll(brandCollection.getE());
        brandList.addAll(brandCollection.getF());
        brandList.addAll(brandCollection.getG());
        brandList.addAll(brandCollection.getH());
        brandList.addAll(brandCollection.getI());
        brandList.addAll(brandCollection.getJ());
        brandList.addAll(brandCollection.getK());
        brandList.addAll(brandCollection.getL());
        brandList.addAll(brandCollection.getM());
        brandList.addAll(brandCollection.getN());
        brandList.addAll(brandCollection.getO());
        brandList.addAll(brandCollection.getP());
        brandList.addAll(brandCollection.getQ());
        brandList.addAll(brandCollection.getR());
        brandList.addAll(brandCollection.getS());
        brandList.addAll(brandCollection.getT());
        brandList.addAll(brandCollection.getU());
        brandList.addAll(brandCollection.getV());
        brandList.addAll(brandCollection.getW());
        brandList.addAll(brandCollection.getX());
        brandList.addAll(brandCollection.getY());
        brandList.addAll(brandCollection.getZ());
        brands.clear();
        brands.addAll(brandList);
    }

    /***
     * 根据品牌获取系列
     */
    void loadSeriesByBrand(String brandId) {
        getView().showLoading();
        // Sent immediately, unlike the brand and goods requests, which wait on a Handler.
        RemoteSource.getSeriesByBrand(brandId, new OnDataFetch<RemoteListResponse<SeriesFromByBrandBean>>() {
            @Override
            public void onSuccess(RemoteListResponse<SeriesFromByBrandBean> result) {
                XLog.d(TAG, "RemoteResponse:" + result.getData(), new Object[0]);
                List<SeriesFromByBrandBean> seriesBeanList = result.getData();
                if (!hasView()) {
                    return;
                }
                getView().hideLoading();
                // A null list hides the dialog but leaves the view's series list as it was.
                if (seriesBeanList != null) {
                    getView().onSeriesLoaded(seriesBeanList);
                }

            }

            @Override
            public void onFail(NetError error) {
                XLog.e(TAG, "RemoteResponse:" + error, new Object[0]);
                if (!hasView()) {
                    return;
                }
                getView().hideLoading();
                getView().showErrorToast(error.getMessage());

            }
        }, getView().getRequestTag());
    }



    /***
     * 根据品牌和系列获取型号
     */
    public void loadGoods(String brandId, String seriesId) {
        getView().showLoading();
        OnDataFetch<RemoteResponse<Model>> apiModelFetch = new OnDataFetch<RemoteResponse<Model>>() {
            @SuppressLint("NewApi")
            @Override
            public void onSuccess(RemoteResponse<Model> result) {
                if (hasView()) {
                    getView().onGoodsLoaded(result.getData().getGoodVOs());
                    getView().hideLoading();
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onFail(NetError error) {
                if (hasView()) {
                    getView().showToast(error.getMessage());
                    getView().hideLoading();
                }
            }
        };

        // The request takes lists of ids, so the single brand and series are each wrapped in a
        // one-element list. Page 1 with size 1000 asks for up to 1000 goods in one page, and no
        // further page is ever requested.
        List<String> seriesIds = new ArrayList<>();
        List<String> brandIds = new ArrayList<>();
        seriesIds.add(seriesId);
        brandIds.add(brandId);
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("size", "1000");
        params.put("brandIds", brandIds);
        params.put("seriesIds", seriesIds);
        // Posted 300 ms later on the calling thread's Looper. The params and callback built above
        // are captured for that later run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasView()) return;
                EliService.getAppGoods(params, apiModelFetch, getView().getRequestTag());
            }
        }, 300);

    }


}
