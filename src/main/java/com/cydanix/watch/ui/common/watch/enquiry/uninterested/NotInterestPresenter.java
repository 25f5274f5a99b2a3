/*
 * Loads pages of offered prices for one goods id and accepts a price, reporting results to
 * NotInterestActivity. setGoodsId and setPaginator must both be called before refresh or loadMore:
 * fetchPrices throws when goodsId is null and uses the paginator to pick the page. A refresh
 * resets the paginator to its first page and replaces the view's list; a load-more asks for the
 * next page, reports how many items came back and appends them. An accept sends the price id with
 * the cached SKU's goods id and, on success, updates the price, that SKU and the row.
 */
package com.cydanix.watch.ui.common.watch.enquiry.uninterested;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.cache.SkuCache;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class NotInterestPresenter extends BasePresenter<NotInterestActivity> {

    private static final String TAG = "ReceivedPricePresenter";

    /**
     * The activity creates this over its RecyclerView; it is the only source of page numbers here.
     */
    private ListPageHelper paginator;

    /**
     * sku id
     */
    private String goodsId;

    /**
     * Refresh and load-more both request 10 items per page.
     */
    void refresh() {
        fetchPrices(10, true);
    }

    void loadMore() {
        fetchPrices(10, false);
    }

    /**
     * Returns without a request when no view is attached, so a call made after the activity
     * detaches does nothing.
     */
    void fetchPrices(int pageSize, final boolean refresh) {

        if (!isViewAttached()) {
            return;
        }

        if (goodsId == null) {
            throw new NullPointerException("goodsId is null");
        }

        // 重置或者获得下一页
        final int page = refresh ? paginator.resetToFirstPage() : paginator.getNextPage();

        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("size", pageSize);
        params.put("goodsId", goodsId);
        // isInterest is always sent as 1, together with page, size and goodsId.
        params.put("isInterest", 1);

        RemoteSource.getBizPriceInfoList(params, new OnDataFetch<RemoteListResponse<OfferedPrice>>() {

            @Override
            public void onSuccess(RemoteListResponse<OfferedPrice> response) {
                XLog.debugTagged(TAG, "getBizPriceInfoList : " + response.getData(), new Object[0]);
                List<OfferedPrice> data = response.getData();
                // After a refresh the paginator is reset again and the list replaced; after a
                // load-more the paginator gets the returned item count and the items are appended.
                if (refresh) {
                    paginator.resetPage();
                    getView().appendPrices(data);
                } else {
                    paginator.onLoadMoreSuccess(data.size());
                    getView().showRefreshedPrices(data);
                }
            }

            @Override
            public void onFail(NetError error) {
                // A failure only shows a toast; the view's list is left as it was.
                XLog.errorTagged(TAG, "getBizPriceInfoList:" + error, new Object[0]);
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_fetch_nointerest_fail));
            }
        }, getView().getRequestTag());
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * The goods id sent comes from the SkuCache's SkuDetail, not from the goodsId field; with no
     * cached SKU the method returns without a request or a message.
     */
    void acceptPrice(final int position, final OfferedPrice price) {

        if (!isViewAttached()) {
            return;
        }
        final SkuDetail sku = SkuCache.getInstance().getSkuDetail();

        // 可能存在异常
        if (sku == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("priceId", price.getId())
                .put("goodsId", sku.getGoodsId());

        RemoteSource.acceptGoodsPrice(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {

                // All local updates, including to the shared cached SKU, happen only while the
                // view is attached; if it has detached, the server accepts the price and nothing
                // local changes.
                if (isViewAttached()) {
                    ToastUtils.showToast(ZiApp.getInstance(), "已接受该报价");

                    price.setSourceStatus("3");

                    sku.consumeTicket(1);

                    // The row is redrawn after the status change so the rebind reads the new
                    // status; position is the one captured when the user tapped.
                    getView().notifyPriceChanged(position);

                    SkuCache.getInstance().setLoaded(true);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (isViewAttached()) {
                    ToastUtils.showToast(ZiApp.getInstance(),
                            getView().getString(R.string.msg_accept_fail) + ":" + error);
                }
            }
        }, getView().getRequestTag());
    }

    /**
     * Must be set before the first fetch, as the activity does in initRefreshLayout.
     */
    public void setPaginator(ListPageHelper paginator) {
        this.paginator = paginator;
    }
}
