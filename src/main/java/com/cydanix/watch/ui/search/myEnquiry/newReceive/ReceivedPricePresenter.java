/*
 * Loads received price offers for one goods item and carries out the accept and not-interested
 * actions for NewReceivePriceActivity. Every request goes through RemoteSource with a callback
 * bound to the view's lifecycle. Callbacks check that the view is still attached before touching
 * it, except the failure toasts. setLoadMoreHelper must be called before the first load succeeds,
 * because onSuccess uses the helper.
 */
package com.cydanix.watch.ui.search.myEnquiry.newReceive;

import android.content.Intent;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.ui.common.watch.enquiry.uninterested.NotInterestActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;

public class ReceivedPricePresenter extends BasePresenter<NewReceivePriceActivity> {
    private static final String TAG = "ReceivedPricePresenter";
    private String goodsId;
    /**
     * Each page request asks the server for 10 records.
     */
    private final int pageSize = 10; //每次加载10条记录

    private ListPageHelper loadMoreHelper;

    public ReceivedPricePresenter(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Returns quietly when no view is attached and throws when goodsId is null, before any request
     * is built.
     */
    private void loadPage(final int page, final boolean refresh) {
        if (!isViewAttached()) return;

        if (goodsId == null) {
            throw new NullPointerException("goodsId is null");
        }

        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", pageSize);
        params.putString("goodsId", goodsId);
        RemoteSource.checkNewBizPriceInfo(params, new OnDataFetch<RemoteListResponse<OfferedPrice>>() {
            @Override
            public void onSuccess(RemoteListResponse<OfferedPrice> result) {
                XLog.debugTagged(TAG, "getBizPriceInfoList : " + result.getData());
                if (isViewAttached()) {
                    // Replace-or-append is decided by the page number, not by the refresh flag.
                    // For example, loadFirstPage sends page 1, which resets the helper and
                    // replaces the list. A next page of 2 reports its item count to the helper and
                    // appends.
                    if (page == 1) {
                        loadMoreHelper.resetPage();
                        // 刷新报价
                        getView().refreshPrices(result.getData());
                    } else {
                        // The helper is told how many items came back, for example 10 for a full
                        // page or 0 at the end.
                        loadMoreHelper.onLoadMoreSuccess(result.getData().size());
                        getView().addPrices(result.getData());
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.errorTagged(TAG, "getBizPriceInfoList:" + error.getMessage());
                if (isViewAttached()) {
                    // The server's message is shown through the view along with which kind of load
                    // failed.
                    getView().showLoadResult(refresh, error.getMessage());
                }
            }
        }, getView().bindToLifecycle());
    }

    /**
     * Sends only the offer id. On success it updates that row in place rather than reloading the
     * list.
     */
    public void markNotInterested(final int position, final OfferedPrice price) {
        if (!isViewAttached()) return;

        if (goodsId == null) {
            throw new NullPointerException("goodsId is null");
        }
        RequestParams params = new RequestParams();
        params.putString("id", price.getId());
        RemoteSource.noInterestPrice(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (isViewAttached()) {
                    ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_add_no_interest));
                    // The item's isInterest field is set to "1" locally so the redrawn row matches
                    // the server without a reload.
                    price.setIsInterest("1");
                    getView().refreshItem(position);
                }
            }
            @Override
            public void onFail(NetError error) {
                // Failure shows the same message text as success, with the error appended.
                ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_add_no_interest) + " " + error);
            }
        }, getView().bindToLifecycle());
    }

    /**
     * Opens the not-interested list for the same goods item, passing goodsId under the same
     * GOODS_ID key this screen was started with.
     */
    void openNotInterestPage() {
        Intent intent = new Intent(getView(), NotInterestActivity.class);
        intent.putExtra("GOODS_ID", goodsId);

        getView().startActivity(intent);
    }


    void loadFirstPage() {
        // Page 1 with refresh true, used both at start and on pull-to-refresh.
        loadPage(1, true);
    }

    public void loadNextPage() {
        // The next page number comes from the helper, so this throws if setLoadMoreHelper has not
        // been called yet.
        loadPage(loadMoreHelper.getNextPage(), false);
    }

    void acceptPrice(final int position, final OfferedPrice price) {
        if (!isViewAttached()) return;

        if (goodsId == null) {
            throw new NullPointerException("goodsId is null");
        }
        RequestParams params = new RequestParams();
        // putString returns the params object, so both keys go onto the same request.
        params.putString("priceId", price.getId()).putString("goodsId", goodsId);
        RemoteSource.acceptGoodsPrice(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (isViewAttached()) {
                    ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_accept_price));
                    // Sets sourceStatus to "3" on the shared item so refreshItem redraws it with
                    // its new state.
                    price.setSourceStatus("3");
                    getView().refreshItem(position);
                }
            }

            @Override
            public void onFail(NetError error) {
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        }, getView().bindToLifecycle());
    }

    public void setLoadMoreHelper(ListPageHelper loadMoreHelper) {
        // Called from the activity's initList, before the first page is requested.
        this.loadMoreHelper = loadMoreHelper;
    }
}
