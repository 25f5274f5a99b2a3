/*
 * Loads the offered prices for one goods item and enquiry, and routes view events back to
 * BizInfoActivity. goodsId, userEnquiryId and the ListPageHelper must be set before refresh,
 * because loadPrices reads all three. Each successful load replaces the prices field, which
 * onPositionSelected indexes when an avatar is tapped.
 */
package com.cydanix.watch.ui.common.watch.enquiry.bizinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

import java.util.List;

class BizInfoPresenter extends BasePresenter<BizInfoActivity> {

    private static final String TAG = "BizInfoPresenter";

    private String goodsId;
    private String userEnquiryId;

    private ListPageHelper listRefresher;

    private int pageSize = 50;

    /**
     * Holds the latest response in avatar order and stays null until the first load succeeds.
     */
    private List<OfferedPrice> prices;

    void refresh() {
        loadPrices(pageSize, true);

    }

    private void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(clipData);
    }

    /**
     * Copies the account before opening the dialog, so it is ready to paste once WeChat opens.
     */
    void copyWechat(OfferedPrice price) {
        if(!isViewAttached()){
            return;
        }
        copyToClipboard(price.getBizWechat());
        getView().showWeChatDialog();
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setUserEnquiryId(String userEnquiryId) {
        this.userEnquiryId = userEnquiryId;
    }

    /**
     * When refresh is true, the helper resets to its first page and the results go to showPrices.
     * When it is false, the helper is told the count and the results go to appendPrices. The
     * request is tied to the activity lifecycle through bindLifecycle.
     */
    private void loadPrices(int pageSize, final boolean refresh) {
        if (!isViewAttached()) {
            return;
        }
        int targetPage = refresh ? listRefresher.resetToFirstPage() : listRefresher.getNextPage();
        RequestParams params = new RequestParams();
        params.putInt("page", targetPage);
        params.putInt("size", pageSize);
        params.putString("goodsId", this.goodsId);
        params.putString("userEnquiryId", this.userEnquiryId);

        RemoteSource.getAcceptPriceList(params, new OnDataFetch<RemoteListResponse<OfferedPrice>>() {
            @Override
            public void onSuccess(RemoteListResponse<OfferedPrice> tRemoteListResponse) {

                // Replaces the previous list rather than extending it.
                prices =tRemoteListResponse.getData();

                if (refresh) {
                    listRefresher.resetPage();
                    getView().showPrices(prices);
                } else {
                    listRefresher.onLoadMoreSuccess(prices.size());
                    getView().appendPrices(prices);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(error.getMessage());
                // The toast shows the fixed failure text, a colon, then the error's string form.
                ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_fail_fetch_data) +":"+ error);
            }
        }, getView().bindLifecycle());
    }

    public void setListRefresher(ListPageHelper listRefresher) {
        this.listRefresher = listRefresher;
    }

    public void onPositionSelected(int position) {
        if (!isViewAttached()) {
            return;
        }

        XLog.debugTagged(TAG, "position:" + position + " count: " + this.prices.size());

        // Ignores indexes outside the current list, such as 3 when there are three prices.
        if(position >=0&&position<this.prices.size()){
            getView().showPriceInfo(this.prices.get(position));
        }
    }

    void callBizPhone(OfferedPrice price) {
        if (!isViewAttached()) {
            return;
        }

        getView().showPhoneDialog(price.getBizPhone());
    }
}
