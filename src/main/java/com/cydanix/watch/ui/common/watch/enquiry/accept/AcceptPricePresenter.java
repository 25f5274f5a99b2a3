/*
 * Loads paged lists of the prices offered for the SKU in SkuCache, and handles the copy-WeChat and
 * call actions for AcceptPriceActivity. refresh and loadMore both go through loadPrices with pages
 * of 10. loadPrices takes its page number from the ListPageHelper, which the activity must supply
 * through setPaginator first. Results and failures go back to the activity, which replaces or
 * appends rows or shows an error.
 */
package com.cydanix.watch.ui.common.watch.enquiry.accept;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.cache.SkuCache;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class AcceptPricePresenter extends BasePresenter<AcceptPriceActivity> {

    private static final String TAG = "ReceivedPricePresenter";
    private ListPageHelper paginator;

    /**
     * 刷新
     */
    void refresh() {
        loadPrices(10, true);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        loadPrices(10, false);
    }

    private void copyToClipboard(String info) {
        // Uses the attached activity as the Context for the clipboard service, so callers check
        // isViewAttached first.
        ClipboardManager cmb = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", info));
    }

    void loadPrices(int size, final boolean refresh) {
        if (!isViewAttached()) {
            return;
        }
        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        // Without a cached SkuDetail there is nothing to query, so no request is made and no
        // callback reaches the view.
        if (skuDetail == null) {
            return;
        }

        // A refresh resets the paginator to its first page, while load more asks it for the next
        // page.
        int page = refresh ? paginator.resetToFirstPage() : paginator.getNextPage();

        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", size);
        params.putString("goodsId", skuDetail.getGoodsId());
        params.putString("userEnquiryId", skuDetail.getUserEnquiryId());
        RemoteSource.getAcceptPriceList(params, new OnDataFetch<RemoteListResponse<OfferedPrice>>() {
            @Override
            public void onSuccess(RemoteListResponse<OfferedPrice> data) {
                XLog.debugTagged(TAG, "getBizPriceInfoList : " + data.getData(), new Object[0]);
                List<OfferedPrice> offeredPrices = data.getData();
                if (refresh) {
                    // On refresh success the paginator is reset again and the rows are replaced;
                    // on load-more success the number of items received is reported so the
                    // paginator can track the next page.
                    paginator.resetPage();
                    getView().showPrices(offeredPrices);
                } else {
                    paginator.onLoadMoreSuccess(offeredPrices.size());
                    getView().appendPrices(offeredPrices);
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.errorTagged(TAG, "getBizPriceInfoList:" + error, new Object[0]);
                // Failure callbacks are dropped once the activity has detached.
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(refresh, error.getMessage());
            }
        }, getView().getLifecycleProvider());
    }

    /**
     * 一键复制
     */
    void copyWechat(OfferedPrice price) {
        if (!isViewAttached()) {
            return;
        }
        // The account is copied before the dialog opens, so it is already on the clipboard when
        // the user confirms and WeChat opens.
        copyToClipboard(price.getBizWechat());
        getView().showWechatDialog();
    }

    public void setPaginator(ListPageHelper paginator) {
        this.paginator = paginator;
    }

    /**
     * 一键拨号提示，引导用户去拨号
     */
    void callPhone(OfferedPrice price) {
        if (!isViewAttached()) {
            return;
        }
        // Only asks for confirmation; the activity dials after the user agrees.
        getView().showDialDialog(price.getBizPhone());
    }
}
