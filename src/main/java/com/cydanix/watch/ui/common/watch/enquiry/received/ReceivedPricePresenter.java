/*
 * Loads, and acts on, the price offers received for the good held in SkuCache, on behalf of
 * ReceivedPriceActivity. A refresh first asks the server for a single offer marked not
 * interesting, only to decide the toolbar icon and the empty tip. Then, whether that request
 * succeeds or fails, it loads the first page of offers still of interest; loadMore asks for the
 * following page. acceptPrice and markNoInterest each post one action and remove the row on
 * success. The request methods return early when the view is detached or no SkuDetail is cached,
 * and setPagingHelper must be called before any page is loaded.
 */
package com.cydanix.watch.ui.common.watch.enquiry.received;

import android.content.Intent;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.common.watch.enquiry.uninterested.NotInterestActivity;
import com.cydanix.watch.cache.SkuCache;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

import java.util.LinkedList;
import java.util.List;

/**
 * 已收到的报价信息
 */

public class ReceivedPricePresenter
        extends BasePresenter<ReceivedPriceActivity> {

    private static final String LOG_TAG = "ReceivedPricePresenter";

    /**
     * Supplied by the activity through setPagingHelper; loadPrices takes its page numbers from it
     * and dereferences it without a check.
     */
    private ListPageHelper pagingHelper;


    /**
     * Holds only the most recent page: each non-null response clears it before adding, and the
     * same list object is passed to the view every time.
     */
    private List<OfferedPrice> offeredPrices = new LinkedList<>();


    /**
     * Posts the offer's id. On success it flags the object as not interesting, shows the toolbar
     * icon because at least one marked offer now exists, and removes the row at the given index.
     */
    public void markNoInterest(final int position, final OfferedPrice offeredPrice) {
        if (!isViewAttached()) {
            return;
        }

        // The cached detail is not used in the request; a missing one just stops the action.
        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("id", offeredPrice.getId());
        RemoteSource.noInterestPrice(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.word_nointerest));
                offeredPrice.setIsInterest("1");
                getView().showGarbageIcon(true);
                getView().removeItem(position);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), "操作失败,请重试");
            }
        }, getView().getRequestTag());
    }

    /**
     * Page 1 with size 1 is enough here: only whether any not-interesting offer exists for this
     * good matters, so at most one record is fetched.
     */
    void fetchNoInterestList() {
        if (!isViewAttached()) {
            return;
        }

        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.putInt("page", 1);
        params.putInt("size", 1);
        params.put("goodsId", skuDetail.getGoodsId());
        params.putInt("isInterest", 1);

        RemoteSource.getBizPriceInfoList(params, new OnDataFetch<RemoteListResponse<OfferedPrice>>() {
            @Override
            public void onSuccess(RemoteListResponse<OfferedPrice> response) {
                XLog.debugTagged(LOG_TAG, "getBizPriceInfoList : " + response.getData());
                List<OfferedPrice> list = response.getData();
                // True only for a non-null, non-empty list; for example, a one-item response shows
                // the icon and the tip about marked offers.
                boolean noInterest = (list != null) && (!list.isEmpty());
                if (!isViewAttached()) {
                    return;
                }
                getView().showGarbageIcon(noInterest);
                // The offer list loads after this check on both success and failure, so a refresh
                // reaches loadPrices unless the view has detached.
                loadPrices(10, true);
            }

            @Override
            public void onFail(NetError error) {
                XLog.errorTagged(LOG_TAG, "getBizPriceInfoList:" + error);
                if (!isViewAttached()) {
                    return;
                }
                // When this check fails, the icon keeps its previous visibility.
                loadPrices(10, true);
                ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_fetch_nointerest_fail));
            }
        }, getView().getRequestTag());
    }

    /**
     * Passes the good id to NotInterestActivity under GOODS_ID. getSkuDetail is not null-checked
     * here, so a cached detail is required.
     */
    void openNotInterest() {
        Intent intent = new Intent(getView(), NotInterestActivity.class);
        intent.putExtra("GOODS_ID", SkuCache.getInstance().getSkuDetail().getGoodsId());
        getView().startActivity(intent);
    }

    void refresh() {
        fetchNoInterestList();
    }

    public void loadMore() {
        loadPrices(10, false);
    }


    /**
     * A refresh resets the helper to its first page; otherwise the helper supplies the next page
     * number. Both callers pass a limit of 10 items.
     */
    private void loadPrices(int limit, final boolean isRefresh) {
        if (!isViewAttached()) {
            return;
        }

        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }
        int pageNum = isRefresh ? pagingHelper.resetToFirstPage() : pagingHelper.getNextPage();


        RequestParams params = new RequestParams();
        params.putInt("page", pageNum);
        params.putInt("size", limit);
        params.put("goodsId", skuDetail.getGoodsId());
        // isInterest "0" selects offers still of interest, the counterpart of the 1 used in
        // fetchNoInterestList. userEnquiryId is sent only with this request.
        params.put("isInterest", "0");
        params.put("userEnquiryId", skuDetail.getUserEnquiryId());


        RemoteSource.getBizPriceInfoList(params, new OnDataFetch<RemoteListResponse<OfferedPrice>>() {
            @Override
            public void onSuccess(RemoteListResponse<OfferedPrice> response) {
                XLog.debugTagged(LOG_TAG, "getBizPriceInfoList : " + response.getData());
                if (response.getData() != null) {
                    offeredPrices.clear();
                    offeredPrices.addAll(response.getData());
                }
                // A refresh resets the helper's page and replaces the list; a load-more reports
                // this page's size to the helper and appends the page.
                if (isRefresh) {
                    pagingHelper.resetPage();
                    getView().setPrices(offeredPrices);
                } else {
                    pagingHelper.onLoadMoreSuccess(offeredPrices.size());
                    getView().appendPrices(offeredPrices);
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.errorTagged(LOG_TAG, "getBizPriceInfoList:" + error.getMessage());
                if (!isViewAttached()) {
                    return;
                }
                // isRefresh goes along with the message so the view can end the matching refresh
                // or load-more.
                getView().showError(isRefresh, error.getMessage());
            }
        }, getView().getRequestTag());
    }

    /**
     * Returns a new list holding only the items whose source status is "0". The input list is not
     * modified, and every status must be non-null.
     */
    private List<OfferedPrice> filterAcceptable(List<OfferedPrice> list) {
        List<OfferedPrice> acceptable = new LinkedList<>();
        for (OfferedPrice e : list) {
            // 只放入待接受报价
            if (e.getSourceStatus().equals("0")) {
                acceptable.add(e);
            }
        }
        return acceptable;
    }

    void acceptPrice(final int position, final OfferedPrice item) {
        if (!isViewAttached()) {
            return;
        }
        final SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("priceId", item.getId()).put("goodsId", skuDetail.getGoodsId());
        RemoteSource.acceptGoodsPrice(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(),
                        ZiApp.getInstance().getString(R.string.sku_enquiry_accept_tip));
                // 已接受报价
                item.setSourceStatus("3");
                // 损耗积分
                skuDetail.consumeTicket(1);
                // The accepted offer leaves this list of pending offers; removeItem also switches
                // the view to its empty state when this was the last row.
                getView().removeItem(position);
                SkuCache.getInstance().setLoaded(true);
            }

            @Override
            public void onFail(NetError error) {
                if (isViewAttached()) {
                    // The failure toast appends the error's string form to the message.
                    ToastUtils.showToast(ZiApp.getInstance(),
                            getView().getString(R.string.msg_accept_fail) + ":" + error);
                }
            }
        }, getView().getRequestTag());
    }

    /**
     * Called by the activity in initRecyclerView, before its first refresh.
     */
    public void setPagingHelper(ListPageHelper pageHelper) {
        this.pagingHelper = pageHelper;
    }
}
