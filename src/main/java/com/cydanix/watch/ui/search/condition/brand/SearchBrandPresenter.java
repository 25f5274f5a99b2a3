/*
 * Connects SearchBrandActivity to RemoteSource. loadBrandDetail fetches the brand detail and
 * passes a non-null result to showBrandDetail, or shows the error text as a toast. followBrand
 * sends brandId and type, then reports back through onFollowResult or onFollowFail. Every callback
 * checks isViewAttached before touching the view, and every request is bound to the view's
 * lifecycle. The PhotoCallback methods do nothing.
 */
package com.cydanix.watch.ui.search.condition.brand;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.BrandDetailBean;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;

import java.io.File;

/**
 * 品牌页面主持
 */

public class SearchBrandPresenter extends BasePresenter<SearchBrandActivity> implements BrandContract.PhotoCallback {

    private static final String TAG = "SearchBrandPresenter";

    void loadBrandDetail(String keys) {
        RemoteSource.getBrandDetail(keys, new OnDataFetch<RemoteResponse<BrandDetailBean>>() {
            @Override
            public void onSuccess(RemoteResponse<BrandDetailBean> response) {
                XLog.debugTagged(TAG, "RemoteResponse:" + response.getData(), new Object[0]);
                BrandDetailBean detailBean = response.getData();
                // When the response data is null on success, no view method is called.
                if (isViewAttached() && detailBean != null) {
                    getView().showBrandDetail(detailBean);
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

    void followBrand(String brandId, String type) {
        final OnDataFetch<RemoteResponse> followCallback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                XLog.debugTagged(TAG, "RemoteResponse:" + response.getData(), new Object[0]);
                if (isViewAttached()) {
                    // Type "1" reports followed. Any other type, such as the "2" the activity
                    // sends to unfollow, reports unfollowed.
                    if ("1".equals(type)) {
                        getView().onFollowResult(true);
                    }else{
                        getView().onFollowResult(false);
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error, new Object[0]);
                if (isViewAttached()) {
                    getView().onFollowFail(error.getMessage());
                }
            }
        };
        RequestParams params = new RequestParams();
        params.putString("brandId", brandId);
        params.putString("type", type);
        // As in loadBrandDetail, getView() must be non-null when this is called.
        RemoteSource.followOfBrand(params, followCallback, getView().bindToLifecycle());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onImageReady(File file) {

    }

    @Override
    public void onRetry() {

    }


}
