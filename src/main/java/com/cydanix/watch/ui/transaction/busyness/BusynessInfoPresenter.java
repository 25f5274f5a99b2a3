/*
 * Loads one shop for BusynessInfoActivity, using the id given at construction, and passes the
 * result back to the activity. loadShopInfo returns early when no view is attached, and the
 * callback checks again because the response can arrive after the activity is gone. On success the
 * shop is stored and bound with bindShopInfo, and its linked article is passed to showPgc. On
 * failure the error goes to showError.
 */
package com.cydanix.watch.ui.transaction.busyness;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.outlet.ShopInfo;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

public class BusynessInfoPresenter extends BasePresenter<BusynessInfoActivity> {

    private String shopId;

    public BusynessInfoPresenter(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Holds the shop from the latest successful load and is replaced on each success.
     */
    private ShopInfo shopInfo;

    void loadShopInfo() {
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<ShopInfo>> callback = new OnDataFetch<RemoteResponse<ShopInfo>>() {
            @Override
            public void onSuccess(RemoteResponse<ShopInfo> result) {

                if (!isViewAttached()) {
                    return;
                }
                // The order matters: bindShopInfo stores and draws the shop before showPgc shows
                // or hides the article block for it.
                shopInfo = result.getData();

                getView().bindShopInfo(shopInfo);
                getView().showPgc(shopInfo.getPgc());

            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(error);
            }
        };

        RequestParams params = new RequestParams();
        // Sends the id with an empty parameter set and passes the view's bindLifecycle() result
        // along with the request.
        OutletService.getShopInfo(callback, shopId, params, getView().bindLifecycle());

    }
}
