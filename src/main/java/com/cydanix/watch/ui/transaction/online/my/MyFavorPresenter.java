/*
 * Loads the user's favorite goods ten at a time through ListPageHelper and pushes each batch to
 * MyNetByFavorActivity. refresh replaces the list starting from the first page, and loadMore
 * appends the next page. clearInvalidGoods asks the server to drop invalid entries and then calls
 * refresh, whose handlers close the loading dialog it opened.
 */
package com.cydanix.watch.ui.transaction.online.my;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.remote.service.NetBuyService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

/**
 * 网络代购 收藏 Presenter
 */

public class MyFavorPresenter extends BasePresenter<MyNetByFavorActivity> {

    /**
     * Page state shared by refresh and loadMore. A refresh resets it, and a successful load-more
     * reports the returned item count to it.
     */
    private ListPageHelper pager;

    public MyFavorPresenter() {
        this.pager = new ListPageHelper();
    }

    void loadMore() {
        loadFavorites(false);
    }

    void refresh() {
        loadFavorites(true);
    }

    /**
     * Page size is fixed at 10. isRefresh picks which view method receives the list and is passed
     * on to showError.
     */
    private void loadFavorites(final boolean isRefresh) {
        if (!isViewAttached()) {
            return;
        }

        // On the path without isRefresh, the pager advances only in onSuccess, so a failed
        // request asks for the same page again.
        int page = pager.getNextPage();

        // A refresh always asks for the first page, whatever page the pager held before.
        if (isRefresh) {
            page = pager.resetToFirstPage();
        }

        NetBuyService.getGoodsCollection(new OnDataFetch<RemoteResponse<List<SpecialSource>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<SpecialSource>> data) {
                if (!isViewAttached()) {
                    return;
                }


                if (isRefresh) {
                    pager.resetPage();
                    getView().showFavorites(data.getData());
                } else {
                    // The size of the returned list goes to the pager, so an empty page reports 0.
                    pager.onLoadMoreSuccess(data.getData().size());
                    getView().appendFavorites(data.getData());
                }
                // This also closes the dialog opened by clearInvalidGoods, because that path ends
                // in refresh.
                getView().dismissLoadingDialog();
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }
                MyFavorPresenter.this.getView().showError(e.getMessage(),isRefresh);
                MyFavorPresenter.this.getView().dismissLoadingDialog();
            }
        }, page, 10, getView().bindLifecycle());

    }

    /**
     * The dialog opened here is closed in this method only on failure. On success it stays up
     * until the refresh started below completes.
     */
    public void clearInvalidGoods() {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingDialogWithText("正在清理");
        NetBuyService.clearGoodsCollecton(new OnDataFetch<RemoteResponse>(){
            @Override
            public void onSuccess(RemoteResponse data) {
                if (!isViewAttached()) {
                    return;
                }
                // 重新拉取
                refresh();
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoadingDialog();
                ToastUtils.showToast(ZiApp.getInstance(),"清空失效商品失败");
            }
        },getView().bindLifecycle());
    }
}
