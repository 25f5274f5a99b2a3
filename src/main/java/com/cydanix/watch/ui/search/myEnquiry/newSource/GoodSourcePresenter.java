/*
 * Loads pages of goods sources for one goods item, filtered by an enquiry id and a look time, and
 * sends price reminders for single sources. NewGoodSourceActivity creates it from intent extras
 * and hands it a ListPageHelper before the first load. Page 1 results replace the list and reset
 * the helper, later pages append and report their size. remindSource marks the item reminded in
 * place and asks the view to redraw that row.
 */
package com.cydanix.watch.ui.search.myEnquiry.newSource;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.GoodSource;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.List;

public class GoodSourcePresenter extends BasePresenter<NewGoodSourceActivity> {
    private static final String TAG = "GoodSourcePresenter";
    private String goodsId;
    private String userEnquiryId;
    private String lookTime;
    private final int pageSize = 10; //每次加载10条记录

    private ListPageHelper loadMoreHelper;

    /**
     * Only goodsId is checked before a request; userEnquiryId and lookTime are sent as given, even
     * when null.
     */
    public GoodSourcePresenter(String goodsId, String userEnquiryId, String lookTime) {
        this.goodsId = goodsId;
        this.userEnquiryId = userEnquiryId;
        this.lookTime = lookTime;
    }

    void loadFirstPage() {
        // The first page number comes from the helper rather than a literal, but onSuccess still
        // replaces the list only when that number equals 1.
        loadPage(loadMoreHelper.resetToFirstPage(), true);
    }

    void loadNextPage() {
        // Both load methods use the helper, so setLoadMoreHelper must have been called first.
        loadPage(loadMoreHelper.getNextPage(), false);
    }


    /**
     * Returns quietly with no view attached and throws for a null goodsId. Otherwise it sends
     * page, size, goodsId, userEnquiryId and lookTime.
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
        params.putString("userEnquiryId", userEnquiryId);
        params.putString("lookTime", lookTime);
        RemoteSource.getNewOpenGoodsSourceInfo(params, new OnDataFetch<RemoteListResponse<GoodSource>>() {
            @Override
            public void onSuccess(RemoteListResponse<GoodSource> result) {
                XLog.debugTagged(TAG, "getOpenGoodsSourceInfo : " + result.getData());
                List<GoodSource> goodSources = result.getData();
                // For example, page 1 resets the helper and replaces all rows, while page 2 with
                // 10 results reports 10 to the helper and appends them.
                if (page == 1) {
                    loadMoreHelper.resetPage();
                    getView().refreshSources(result.getData());
                } else {
                    loadMoreHelper.onLoadMoreSuccess(goodSources.size());
                    getView().addSources(result.getData());
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.errorTagged(TAG, "getOpenGoodsSourceInfo:" + error);
                // The refresh flag passes through so the view ends the matching indicator.
                getView().showLoadResult(refresh, error.getMessage());
            }
        }, getView().bindToLifecycle());
    }

    public void setLoadMoreHelper(ListPageHelper loadMoreHelper) {
        this.loadMoreHelper = loadMoreHelper;
    }

    /**
     * Runs whatever the item's state; on success the source is flagged reminded locally and its
     * row redrawn, and on failure the view shows the error.
     */
    public void remindSource(final int position, final GoodSource source) {
        RequestParams params = new RequestParams();
        params.putString("goodsSourceId", source.getGoodsSourceId());
        RemoteSource.remindBizSourcePrice(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                source.setMReminded();
                getView().refreshItem(position, source);
            }

            @Override
            public void onFail(NetError error) {
                getView().showReminderError(error.getMessage());
            }
        }, getView().bindToLifecycle());
    }
}
