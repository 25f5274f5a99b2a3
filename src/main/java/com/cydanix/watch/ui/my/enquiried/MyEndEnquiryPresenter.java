/*
 * Loads the user's ended enquiries in pages of 10 through RemoteSource.getMyEndEnquiryList. Page
 * indexes come from a ListPageHelper that the activity supplies with setListController, which must
 * be called before any load. A refresh resets the helper to the first page and sends the result to
 * onMoreLoaded, which replaces the list. A next-page load asks the helper for the following index,
 * reports the returned size back to it, and passes the items to onListLoaded, which appends them.
 */
package com.cydanix.watch.ui.my.enquiried;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.EndEnquiryPrice;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;

public class MyEndEnquiryPresenter extends BasePresenter<MyEndEnquiryActivity> {

    private static final String TAG = "MyEndEnquiryPresenter";

    private ListPageHelper listController;

    public void loadFirstPage(){
        fetchList(10, true);
    }

    void loadNextPage(){
        fetchList(10, false);
    }


    /**
     * Builds the callback first and the request after it; isRefresh decides both the page index
     * sent and how the result is handled.
     */
    private void fetchList(int pageSize, final boolean isRefresh){
        OnDataFetch<RemoteListResponse<EndEnquiryPrice>> onDataFetch = new OnDataFetch<RemoteListResponse<EndEnquiryPrice>>() {
            @Override
            public void onSuccess(RemoteListResponse<EndEnquiryPrice> response) {
                // Logged before the attach check, so responses for a closed screen are still
                // logged.
                XLog.debugTagged(TAG, "getAskPriceGoodList:"+ response.getData());
                if (!isViewAttached()){
                    return;
                }
                if (isRefresh){
                    // The helper is reset again on success, on top of the reset done when the
                    // request was built.
                    listController.resetPage();
                    getView().onMoreLoaded(response.getData());
                }else{
                    // The helper records how many items this page returned.
                    listController.onLoadMoreSuccess(response.getData().size());
                    getView().onListLoaded(response.getData());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()){
                    return;
                }
                getView().onListFail(error.getMessage(), isRefresh);
            }
        };
        RequestParams requestParams = new RequestParams();
        int pageIndex = 0;
        if (isRefresh){
            // A refresh resets the helper and sends the index it returns; a load-more sends the
            // next index.
            pageIndex = listController.resetToFirstPage();
        }else{
            pageIndex = listController.getNextPage();
        }
        requestParams.putInt("page", pageIndex);
        requestParams.putInt("size", pageSize);
        RemoteSource.getMyEndEnquiryList(requestParams, onDataFetch, getView().getLifecycleProvider());
    }

    private void openGoodsDetail(String goodsId) {
        ActivityNavigator2.openSkuById(getView(), goodsId);
    }

    /**
     * Opens the goods detail using the goods id from the item's nested user enquiry info.
     */
    void openEnquiry(EnquiryPrice item) {
        if (!isViewAttached()){
            return;
        }
        openGoodsDetail(item.getUserEnquiryInfo().getGoodsId());
    }

    public void setListController(ListPageHelper listController) {
        this.listController = listController;
    }
}
