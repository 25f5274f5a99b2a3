/*
 * Loads the user's enquiries for MyEnquiryFragment through RemoteSource and keeps them in the
 * shared EnquiryPriceCache, using a ListPageHelper supplied by the fragment to choose page
 * numbers. loadData shows the cache if it holds items and otherwise runs loadAllEnquiries, which
 * stores the full list and then fetches the first page with a reset. refreshEnquiries fetches
 * later pages and appends them. Each network callback checks hasView first, so responses that
 * arrive after the view is gone are dropped.
 */
package com.cydanix.watch.ui.search.myEnquiry;

import android.app.Activity;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.EnquiryPriceCache;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

import java.util.List;

/**
 * Remark   ： 该类用于实现  询价
 */
public class MyEnquiryPresenter extends BasePresenter<MyEnquiryFragment> {

    private static final String TAG = "MyEnquiryPresent";
    private ListPageHelper pager;

    /**
     * Shows cached items if there are any; an empty cache triggers a full load from the server.
     */
    public void loadData() {
        List<EnquiryPrice> priceItems = EnquiryPriceCache.getInstance().getEnquiryPrices();
        if (priceItems.isEmpty()) {
            loadAllEnquiries();
        } else {
            getView().setData(priceItems);
        }
    }

    /**
     * Chains two requests: the enquiry list replaces the cache, and then the first page of 10 is
     * fetched with a reset so the fragment shows the whole cache. A failure of the first request
     * shows the error and skips the page fetch.
     */
    void loadAllEnquiries() {
        OnDataFetch<RemoteListResponse<EnquiryPrice>> listener =
                new OnDataFetch<RemoteListResponse<EnquiryPrice>>() {
                    @Override
                    public void onSuccess(RemoteListResponse<EnquiryPrice> response) {
                        XLog.debugTagged(TAG, "RemoteResponse:" + response.getData(), new Object[0]);
                        if (hasView()) {
                            EnquiryPriceCache.getInstance().setEnquiryPrices(response.getData());
                            boolean reset = true;
                            fetchPage(10, reset);
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        XLog.warnTagged(TAG, "RemoteResponse:" + error.getMessage(), new Object[0]);
                        if (hasView()) {
                            getView().showError(error.getMessage());
                        }
                    }
                };
        RemoteSource.getMyEnquiryList(listener, getView().bindToLifecycle());
    }

    /**
     * Turn a page, and refresh the displayed list.
     */
    void refreshEnquiries() {
        // Fetches the next page of 10 and appends it to the list without resetting.
        fetchPage(10, false);
    }

    private void openGoodsDetail(String goodsId) {
        Activity activity = getView().getActivity();
        ActivityNavigator2.openSkuById(activity, goodsId);
    }

    /**
     * Retrieve data from server.
     */
    private void fetchPage(int pageSize, final boolean resetPageNo) {
        // Page results are added to the cache in both branches. A reset resets the pager and shows
        // the entire cache; otherwise the pager is given the size of this page and only the new
        // items are appended to the adapter.
        OnDataFetch<RemoteListResponse<EnquiryPrice>> listener =
                new OnDataFetch<RemoteListResponse<EnquiryPrice>>() {
            @Override
            public void onSuccess(RemoteListResponse<EnquiryPrice> response) {
                XLog.debugTagged(TAG, "getAskPriceGoodList:" + response.getData(), new Object[0]);
                if (hasView()) {
                    EnquiryPriceCache cache = EnquiryPriceCache.getInstance();
                    cache.addEnquiryPrices(response.getData());
                    if (resetPageNo) {
                        pager.resetPage();
                        getView().setData(cache.getEnquiryPrices());
                    } else {
                        pager.onLoadMoreSuccess(response.getData().size());
                        getView().addData(response.getData());
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error.getMessage(), new Object[0]);
                if (hasView()) {
                    getView().showError(error.getMessage());
                }
            }
        };
        RequestParams params = new RequestParams();
        // A reset starts again from the pager's first page number, and otherwise the pager gives
        // the next page number; the pager must already be set through setListPageHelper.
        int pageNo = resetPageNo ? pager.resetToFirstPage() : pager.getNextPage();
        params.putInt("page", pageNo);
        params.putInt("size", pageSize);

        RemoteSource.getMyEndEnquiryList(params, listener, getView().bindToLifecycle());
    }

    /**
     * Taps that arrive after the view has detached are ignored, since opening the detail screen
     * needs the view's activity.
     */
    void onGoodsClicked(EnquiryPrice price) {
        if (!hasView()) return;
        openGoodsDetail(price.getUserEnquiryInfo().getGoodsId());
    }

    /**
     * The fragment calls this in initRecyclerView, before any page fetch can run.
     */
    public void setListPageHelper(ListPageHelper pager) {
        this.pager = pager;
    }
}
