/*
 * Loads pages of goods sources for the goods held in SkuCache and handles the "remind me" action
 * on a row, reporting each outcome back to GoodSourceActivity. refresh and loadMore both go
 * through loadSources, which takes its page number from the ListPageHelper the view hands in
 * through setPageHelper; that call must come before any load. remind posts a reminder for one
 * source. If the server answers that no enquiry is open, the view is asked to confirm, and
 * openEnquiry opens the enquiry and then retries remind with the same position and item. Loaded
 * lists pass through filterReminded, which drops reminded items only while the AppConfig filter
 * flag is on.
 */
package com.cydanix.watch.ui.common.watch.enquiry.goodsrouce;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.ErrorCodeEnum;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.GoodSource;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.debug.AppConfig;
import com.cydanix.watch.cache.HomeTabCache;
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

public class GoodSourcePresenter extends BasePresenter<GoodSourceActivity> {


    private static final String TAG = "GoodSourcePresenter";

    /**
     * Supplies page numbers and tracks paging; it stays null until setPageHelper runs, and
     * loadSources uses it without a null check.
     */
    private ListPageHelper pageHelper;

    /**
     * 提醒我
     *
     * @param position   位置
     * @param goodSource 对象
     */
    public void remind(int position, GoodSource goodSource) {
        // The only request parameter is the source's id; position is used only to redraw the row
        // afterwards.
        RequestParams requestParams = new RequestParams();
        requestParams.putString("goodsSourceId", goodSource.getGoodsSourceId());
        RemoteSource.remindBizSourcePrice(requestParams, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                // The reply can arrive after the activity has gone, so nothing touches the view
                // unless it is still attached.
                if (!isViewAttached()) return;

                // The item is marked reminded locally rather than reloaded, so position must still
                // point at this item when refreshItem redraws it.
                goodSource.setMReminded();
                getView().refreshItem(position, goodSource);

                ToastUtils.showToastRes(ZiApp.getInstance(), R.string.tip_remind_good_source_success);
                SkuCache.getInstance().setLoaded(true);
            }

            @Override
            public void onFail(NetError netError) {
                //用户没有开单（未开单）
                if (netError.getCode().equals(ErrorCodeEnum.ENQUIRY_NO_OPEN.getCode())) {
                    // An unopened enquiry is not an error for the user: the view is asked to
                    // confirm, and openEnquiry in this class then retries remind for the same row.
                    getView().confirmEnquiry(position, goodSource);
                    return;
                }

                //验证失败
                if (netError.getCode().equals(ErrorCodeEnum.LOGIN_NO.getCode())) {
                    getView().showNeedLoginNotice();
                    return;
                }
                //询价向已满
                if (netError.getCode().equals(ErrorCodeEnum.ENQUIRY_OPEN_MAX.getCode())) {
                    getView().showToast(netError.getMessage());
                    return;
                }

                getView().showToast(netError.getMessage());
            }

        }, getView().bindToLifecycle());
    }


    /**
     * 获取title
     *
     * @return 标题
     */
    public String getTitle() {
        // Falls back to the plain sources title when no SKU detail is cached; the "more sources"
        // text is used only while the cached SKU has an enquiry in progress.
        String strGoodSource = ZiApp.getInstance().getResources().getString(R.string.good_source_title);
        SkuDetail detail = SkuCache.getInstance().getSkuDetail();
        if (detail != null && detail.isEnquiryOnGoing()) {
            return ZiApp.getInstance().getResources().getString(R.string.sku_tip_more_sources);
        } else {
            return strGoodSource;
        }
    }

    void refresh() {
        // Both entry points request 10 items; only the refresh flag differs.
        loadSources(10, true);
    }

    public void loadMore() {
        loadSources(10, false);
    }

    /**
     * 加载商品来源列表
     */
    private void loadSources(int limit, final boolean isRefresh) {
        // Returns without any callback when detached or when no SKU is cached, so the view's
        // loading state is left as it was.
        if (!isViewAttached()) return;

        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        // 页码
        requestParams.putInt("page", isRefresh ? pageHelper.resetToFirstPage() : pageHelper.getNextPage());
        requestParams.putInt("size", limit);
        // 商品 ID
        requestParams.putString("goodsId", skuDetail.getGoodsId());
        RemoteSource.getOpenGoodsSourceInfo(requestParams, new OnDataFetch<RemoteListResponse<GoodSource>>() {
            @Override
            public void onSuccess(RemoteListResponse<GoodSource> goodSourceRemoteResponse) {
                XLog.debugTagged(TAG, "getOpenGoodsSourceInfo : " + goodSourceRemoteResponse.getData());

                // filterReminded never returns null, so size() below is safe even when the server
                // sends no data.
                List<GoodSource> requestSources = filterReminded(goodSourceRemoteResponse.getData());
                // A refresh hands the list to appendSources and resets the helper's paging; a
                // later page goes to showSources and reports its size to onLoadMoreSuccess.
                if (isRefresh) {
                    getView().appendSources(requestSources);
                    pageHelper.resetPage();
                } else {
                    getView().showSources(requestSources);
                    pageHelper.onLoadMoreSuccess(requestSources.size());
                }
            }

            @Override
            public void onFail(NetError netError) {
                XLog.errorTagged(TAG, "getOpenGoodsSourceInfo:" + netError.getMessage());

                // isRefresh is passed through so the view can tell which of the two loads failed.
                getView().setListState(isRefresh, netError.getMessage());
            }
        }, getView().bindToLifecycle());
    }

    /**
     * filter out reminded items when the debug filter is enabled
     */
    private List<GoodSource> filterReminded(List<GoodSource> list) {
        // Always returns a fresh list that the caller may change; null or empty input gives an
        // empty list.
        if (list == null || list.isEmpty()) {
            return new LinkedList<>();
        }
        List<GoodSource> result = new LinkedList<>();
        // With the flag on, [A reminded, B not] becomes [B]; with it off, both are copied in their
        // original order.
        if (!AppConfig.isGoodSourceFilter()) {
            result.addAll(list);
            return result;
        }
        for (GoodSource source : list) {
            if (!source.isReminded()) {
                result.add(source);
            }
        }
        return result;
    }

    /**
     * Must be called before refresh or loadMore, which read the helper without checking it.
     */
    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    /**
     * 开启询价
     */
    void openEnquiry(final int position, final GoodSource goodSource) {
        // Returns silently when detached or when no SKU is cached, but a cached SKU without a
        // goods id throws.
        if (!isViewAttached()) return;

        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }
        String goodsId = skuDetail.getGoodsId();
        if (goodsId == null) {
            throw new NullPointerException("goodsId is null");
        }
        RequestParams requestParams = new RequestParams();
        requestParams.putString("goodsId", goodsId);
        RemoteSource.openEnquiry(requestParams, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                // On success the home tab is made visible, and the same row's reminder is sent
                // again through remind.
                HomeTabCache.getInstance().setHomeTabVisible(true);
                remind(position, goodSource);
            }

            @Override
            public void onFail(NetError netError) {
                if (!isViewAttached()) return;
                
                // The toast joins the fixed failure text and the server message with a colon, e.g.
                // "<failure text>:<server message>".
                ToastUtils.showToast(getView().getApplicationContext(),
                        getView().getResources().getString(R.string.msg_open_enquiry_fail) + ":" + netError.getMessage());

            }
        }, getView().bindToLifecycle());
    }


}
