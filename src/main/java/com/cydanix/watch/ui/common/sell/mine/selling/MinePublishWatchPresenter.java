/*
 * Runs the network calls behind the listings screen: paged fetching of the user's published
 * watches, refreshing a single listing, and withdrawing one with a reason. Each call first checks
 * that a view is attached, then sends its request through EliService with the view's
 * bindToLifecycle() result. Its callbacks check hasView() again before touching the view. Paging
 * depends on the ListPageHelper that the activity passes in through setListHelper; the helper
 * supplies the page number for each request and is updated when a page arrives. Successful results
 * go back through showList, appendList and removeItem, and failures go back through showError or a
 * toast.
 */
package com.cydanix.watch.ui.common.sell.mine.selling;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.MinePublishBean;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

public class MinePublishWatchPresenter extends BasePresenter<MinePublishWatchActivity> {
    private static final String TAG = "MinePublishWatchPresenter";

    /**
     * Last successfully fetched page, overwritten on each successful fetch.
     */
    private MinePublishBean publishBean;
    /**
     * Set by the activity. fetchPage and its callback dereference it, so setListHelper has to run
     * before refresh or loadMore.
     */
    private ListPageHelper listHelper;

    // 接口刷新卖表信息
    void refreshGoodsSource(String id) {
        // Without a view nothing is sent, since the request needs the view's lifecycle binding.
        if (!hasView()) {
            return;
        }
        EliService.refreshGoods(id, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                XLog.debugTagged(TAG, "RemoteResponse:" + data.getData());
                if (hasView()) {
                    ToastUtils.showToast(getView(), "你的卖表信息已刷新");
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error);
                if (hasView()) {
                    getView().dismissLoadingDialog();
                    ToastUtils.showToast(getView(), error.getMessage());
                }
            }
        }, getView().bindToLifecycle());
    }

    public void refresh() {
        // The first argument is the status filter (1), not the page; the page number comes from
        // listHelper inside fetchPage. Each request asks for 10 items.
        fetchPage(1, 10, true);
    }

    public void loadMore() {
        fetchPage(1, 10, false);
    }

    void fetchPage(int status, int pagesize, final boolean isRefresh) {
        if (!hasView()) {
            return;
        }
        // The loading dialog is dismissed in both callbacks, but only while a view is still
        // attached.
        getView().showLoadingDialog();

        OnDataFetch<RemoteResponse<MinePublishBean>> callback = new OnDataFetch<RemoteResponse<MinePublishBean>>() {
            @Override
            public void onSuccess(RemoteResponse<MinePublishBean> data) {
                XLog.debugTagged(TAG, "RemoteResponse:" + data.getData());
                publishBean = data.getData();

                if (hasView()) {
                    getView().dismissLoadingDialog();
                    // A refresh resets the helper's paging and replaces the whole list.
                    if (isRefresh) {
                        listHelper.resetPage();
                        getView().showList(publishBean.getList());
                    } else {
                        // A load-more reports how many items arrived to the helper (for example 10
                        // for a full page) and then appends them.
                        listHelper.onLoadMoreSuccess(publishBean.getList().size());
                        getView().appendList(publishBean.getList(), !publishBean.getList().isEmpty());
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error);
                if (hasView()) {
                    getView().dismissLoadingDialog();
                    getView().showError(error.getMessage(), isRefresh);
                }
            }
        };
        // Picks the page just before sending: resetToFirstPage() for a refresh, getNextPage() for
        // a load-more.
        int page = isRefresh ? listHelper.resetToFirstPage() : listHelper.getNextPage();

        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", pagesize);
        params.putInt("status", status);
        EliService.minePublishWatch(params, callback, getView().bindToLifecycle());
    }

    public void setListHelper(ListPageHelper listHelper) {
        this.listHelper = listHelper;
    }

    void revokeGoods(final int position, String goodsSourceId, String reason) {
        if (!hasView()) {
            return;
        }
        OnDataFetch<RemoteResponse> callback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                XLog.debugTagged(TAG, "RemoteResponse:" + String.valueOf(data.getData()));
                if (hasView()) {
                    ToastUtils.showToast(getView(), "撤销成功");
                    // position is the adapter index from when the revoke dialog opened; the row at
                    // that index is removed on success.
                    getView().removeItem(position);
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error);
                if (hasView()) {
                    getView().dismissLoadingDialog();
                    ToastUtils.showToast(getView(), error.getMessage());
                }
            }
        };
        RequestParams params = new RequestParams();
        // The chosen reason travels as a parameter, while the listing id is passed to revokeGoods
        // separately.
        params.putString("reason", reason);
        EliService.revokeGoods(params, goodsSourceId, callback, getView().bindToLifecycle());
    }
}
