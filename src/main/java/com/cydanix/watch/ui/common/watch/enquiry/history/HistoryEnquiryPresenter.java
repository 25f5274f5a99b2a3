/*
 * Loads pages of enquiry history for the goods held in SkuCache, 10 items per request, and handles
 * copying a WeChat account and dialing a phone number for a row. The activity must call
 * setPageHelper before refresh or loadMore, because page numbers come from that helper. A
 * successful refresh goes to setEnquiries and a successful later page goes to appendEnquiries;
 * failures go to onLoadError with the same refresh flag.
 */
package com.cydanix.watch.ui.common.watch.enquiry.history;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.HistoryEnquiry;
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

/**
 * <pre>
 * 询价历史列表
 * 复制微信号
 * 上拉加载更多
 * </pre>
 */
public class HistoryEnquiryPresenter extends BasePresenter<HistoryEnquiryActivity> {

    private static final String TAG = "HistoryEnquiry";

    /**
     * Set by the activity during list setup and read on every load without a null check.
     */
    private ListPageHelper pageHelper;

    public void refresh() {
        loadEnquiries(10, true);
    }

    public void loadMore() {
        loadEnquiries(10, false);
    }

    /**
     * Copy text to system Clipboard
     */
    private void copyToClipboard(String text) {
        // The clipboard is obtained through the view, so callers must first check that it is
        // attached, as copyWechat does.
        ClipboardManager clipboard = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }

    void loadEnquiries(int limit, final boolean isRefresh) {
        // With no attached view or no cached SKU it returns without calling the view, so no
        // loading state is cleared.
        if (!isViewAttached()) return;

        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }

        // A refresh restarts from the helper's first page; otherwise the helper gives the
        // following page.
        int page = isRefresh ? pageHelper.resetToFirstPage() : pageHelper.getNextPage();
        RequestParams requestParams = new RequestParams();
        requestParams.putInt("page", page);
        requestParams.putInt("size", limit);
        requestParams.putString("goodsId", skuDetail.getGoodsId());

        RemoteSource.getHistoryEnquiryList(requestParams, new OnDataFetch<RemoteListResponse<HistoryEnquiry>>() {
            @Override
            public void onSuccess(RemoteListResponse<HistoryEnquiry> recordPriceRemoteListResponse) {

                if (!isViewAttached()) return;

                XLog.debugTagged(TAG, "HistoryEnquiry:" + recordPriceRemoteListResponse.getData());
                // Passed on without a null check; both view methods call isEmpty on it.
                List<HistoryEnquiry> recordPrices = recordPriceRemoteListResponse.getData();
                if (isRefresh) {
                    // A refresh resets paging before replacing the rows; a later page reports its
                    // size so the helper can track paging.
                    pageHelper.resetPage();
                    getView().setEnquiries(recordPrices);
                } else {
                    pageHelper.onLoadMoreSuccess(recordPrices.size());
                    getView().appendEnquiries(recordPrices);
                }
            }

            @Override
            public void onFail(NetError netError) {
                getView().onLoadError(isRefresh, netError.getMessage());
                XLog.errorTagged(TAG, "HistoryEnquiry fail:" + netError);
            }
        }, getView().bindToLifecycle());
    }

    /**
     * 复制微信
     */
    void copyWechat(HistoryEnquiry historyEnquiry) {
        if (!isViewAttached()) return;

        // Copies the account before the dialog appears, so it is already on the clipboard when the
        // user chooses to open WeChat.
        copyToClipboard(historyEnquiry.getBizWechat());
        getView().showWeChatDialog();
    }

    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    /**
     * 打电话
     */
    void dialPhone(HistoryEnquiry historyEnquiry) {

        if (!isViewAttached()) return;

        // Only shows a confirmation dialog; the dialer starts from the activity when the user
        // confirms.
        getView().showDialDialog(historyEnquiry.getBizPhone());
    }


}
