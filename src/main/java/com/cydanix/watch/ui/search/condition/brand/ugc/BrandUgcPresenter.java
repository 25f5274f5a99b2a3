/*
 * Loads a brand's details for BrandUGCActivity with one lifecycle-bound request. A non-null result
 * goes to showBrandDetail, which also supplies the brand name the publish button uses, and a
 * failure goes to showToast. Both callbacks log the response and check that the view is attached
 * before using it.
 */
package com.cydanix.watch.ui.search.condition.brand.ugc;

import com.cydanix.watch.data.model.BrandDetailBean;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

public class BrandUgcPresenter extends BasePresenter<BrandUGCActivity> {

    private final static String TAG = "BrandUgcPresenter";


    void loadBrandDetail(String brandId) {
        RemoteSource.getBrandDetail(brandId, new OnDataFetch<RemoteResponse<BrandDetailBean>>() {

            @Override
            public void onSuccess(RemoteResponse<BrandDetailBean> data) {
                XLog.debugTagged(TAG, "RemoteResponse:" + data.getData(), new Object[0]);
                BrandDetailBean brandDetail = data.getData();
                // With a null body, showBrandDetail is not called, so brandNameNative keeps its
                // initial empty string.
                if (isViewAttached() && brandDetail != null) {
                    getView().showBrandDetail(brandDetail);
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error, new Object[0]);
                if (isViewAttached()) {
                    getView().showToast(error.getMessage());
                }
            }
        }, getView().bindToLifecycle());
    }

}
