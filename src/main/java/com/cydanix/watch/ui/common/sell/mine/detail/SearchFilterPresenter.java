/*
 * Presenter for DetailPublishActivity that sends three EliService requests: the publish detail,
 * paged price quotes, and a revoke. Quote paging uses the ListPageHelper that the activity passes
 * in through setPageHelper. loadPrePrices records the source id and sort flag, so loadMore and
 * later refreshes repeat the same query. Each request is skipped when no view is attached, and
 * each callback checks again before touching the view, because the view may have gone by the time
 * a response arrives.
 */
package com.cydanix.watch.ui.common.sell.mine.detail;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.PrePriceBean;
import com.cydanix.watch.data.model.PublishDetailBean;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

public class SearchFilterPresenter extends BasePresenter<DetailPublishActivity> {
    private static final String TAG = "DetailPublishPresenter";

    /**
     * Holds the latest quote response and is replaced on every success.
     */
    private PrePriceBean prePriceBean;

    private ListPageHelper pageHelper;
    private String goodsSourceId;
    /**
     * Starts at 1, so refreshes before any sort change request sort 1.
     */
    private int sortOrder = 1;

    void loadDetail(String sourceId) {
        // On success, null data is ignored; on failure, the loading dialog is hidden and the
        // server message is shown as a toast.
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<PublishDetailBean>> onDataFetch = new OnDataFetch<RemoteResponse<PublishDetailBean>>() {
            @Override
            public void onSuccess(RemoteResponse<PublishDetailBean> response) {
                PublishDetailBean detail = response.getData();
                if (isViewAttached() && detail != null) {
                    getView().showDetail(detail);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (isViewAttached()) {
                    getView().dismissLoadingDialog();
                    ToastUtils.showToast(getView(), error.getMessage());
                }
            }
        };

        EliService.currentPublishDetail(sourceId, onDataFetch, getView().getRequestTag());
    }

    public void loadMore() {
        // Requests the next page of 10 with the id and sort saved by the last loadPrePrices.
        fetchPrePrices(goodsSourceId, sortOrder, 10, false);
    }

    /**
     * 获取验货机构的列表
     */
    void fetchPrePrices(String sourceId, int sortFlag, int size, final boolean refresh) {
        // When refresh is true, the helper starts again from its first page and the result
        // replaces the list; otherwise the helper's next page is requested, and the result is
        // appended.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingDialog();

        OnDataFetch onDataFetch = new OnDataFetch<RemoteResponse<PrePriceBean>>() {
            @Override
            public void onSuccess(RemoteResponse<PrePriceBean> response) {
                XLog.debugTagged("DetailPublishPresenter", "RemoteResponse:" + response.getData(), new Object[0]);

                prePriceBean = response.getData();

                if (isViewAttached()) {
                    getView().dismissLoadingDialog();
                    if (refresh) {
                        pageHelper.resetPage();
                        getView().replaceList(prePriceBean.getList());
                    } else {
                        // Tells the helper how many items this page held so it can keep track of
                        // paging.
                        pageHelper.onLoadMoreSuccess(prePriceBean.getList().size());
                        getView().appendList(prePriceBean.getList(), !prePriceBean.getList().isEmpty());
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged("DetailPublishPresenter", "RemoteResponse:" + error, new Object[0]);
                if (isViewAttached()) {
                    getView().dismissLoadingDialog();
                    getView().showLoadFailure(error.getMessage(), refresh);
                }
            }
        };

        int currentPage;

        // The page number comes from the helper: its first page for a refresh, its next page for
        // load-more.
        if (refresh) {
            currentPage = pageHelper.resetToFirstPage();
        } else {
            currentPage = pageHelper.getNextPage();
        }

        // For example, loadPrePrices(id, 1) sends the helper's first page, size 10 and sort 1.
        RequestParams requestParams = new RequestParams();
        requestParams.putInt("page", currentPage);
        requestParams.putInt("size", size);
        requestParams.putInt("sort", sortFlag);

        EliService.publishPrePrice(sourceId, requestParams, onDataFetch, getView().getRequestTag());
    }

    /**
     * On success, a toast confirms the revoke and the activity closes itself through
     * onRevokeSuccess; on failure, the server message is shown as a toast.
     */
    void revoke(String userGoodsSourceId, String reason) {
        if (!isViewAttached()) {
            return;
        }
        OnDataFetch onDataFetch = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                XLog.debugTagged("DetailPublishPresenter", "RemoteResponse:" + response.getData(), new Object[0]);
                if (isViewAttached()) {
                    ToastUtils.showToast(getView(), "撤销成功");
                    getView().onRevokeSuccess();
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged("DetailPublishPresenter", "RemoteResponse:" + error, new Object[0]);
                if (isViewAttached()) {
                    getView().dismissLoadingDialog();
                    ToastUtils.showToast(getView(), error.getMessage());
                }
            }
        };
        RequestParams requestParams = new RequestParams();
        // The reason is the label text of the revoke dialog button that was pressed.
        requestParams.putString("reason", reason);
        EliService.revokeGoods(requestParams, userGoodsSourceId, onDataFetch, getView().getRequestTag());
    }

    /**
     * Entry point for first-page loads from onRefresh and sort changes; it stores the id and flag
     * before fetching so a later loadMore continues the same query.
     */
    public void loadPrePrices(String goodsSourceId, int flag) {
        this.goodsSourceId = goodsSourceId;
        this.sortOrder = flag;
        fetchPrePrices(goodsSourceId, flag, 10, true);
    }

    int getSortOrder() {
        return sortOrder;
    }

    /**
     * Must be called before any quote request, because fetchPrePrices uses the helper without a
     * null check.
     */
    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }
}
