/*
 * Drives the enquiry page: it gates ticket refreshes behind a cooldown, loads the offers made on
 * the cached SKU, and sends accept or not-interested choices for single offers. Shared state lives
 * in SkuCache: the current SkuDetail, the cooldown length in seconds, and the expire time that
 * refresh progress is measured against. Each request method checks that the view is attached
 * before building parameters. It sends through RemoteSource bound to the view's lifecycle.
 * Callbacks check attachment again before touching the view, since a response can arrive after the
 * fragment has gone.
 */
package com.cydanix.watch.ui.common.watch.sku.askprice;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.ErrorCodeEnum;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.SkuCache;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.data.model.RefreshTicket;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.DateUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

/**
 * Presenter for enquiry page
 */
public class EnquiryPresenter extends BasePresenter<EnquiryFragment> {

    private static final String TAG = "EnquiryPresenter";
    private final int maxRetries = 5;

    /**
     * Ready means at least a full cooldown has passed since the SKU's last refresh, that is, a
     * progress value of 100 or more.
     */
    private boolean isTicketReady(SkuDetail sku) {
        return getTicketProgress(sku) >= 100;
    }


    /**
     * Progress is the seconds between the SKU's refresh time and the cached expire time, as a
     * percentage of the cooldown. For example, 30 seconds passed with a 60-second cooldown gives
     * 100 * 30 / 60 = 50. Values above 100 are not capped.
     */
    int getTicketProgress(SkuDetail sku) {
        String endTime = SkuCache.getInstance().getExpireTime();
        String startTime = sku.getRefreshTime();

        float delta = NumberUtils.DateFormatter.diffSeconds(startTime, endTime);

        XLog.debugTagged(TAG, sku.getRefreshTime()+"   "+endTime, new Object[0]);

        int coolDownSecond = SkuCache.getInstance().getCd();
        int progress = (int) (100 * delta / coolDownSecond);
        XLog.debugTagged(TAG, "getTicketProgress pass:" + delta + "  , progress:" + progress+"  ,coolDownSecond:"+coolDownSecond, new Object[0]);
        // With a cooldown of 0 and a positive delta, the float division gives infinity and the int
        // cast turns it into Integer.MAX_VALUE, which this line maps to 0.
        if (progress == Integer.MAX_VALUE) progress = 0;
        return progress;
    }

    /**
     * Does nothing when the view is detached or the SKU is null. Otherwise it either reports the
     * cooldown locally or asks the server to refresh the SKU's enquiry ticket.
     */
    void refreshTicket(final SkuDetail sku) {
        if (!isViewAttached()) {
            return;
        }
        if (sku == null) {
            return;
        }

        //检查是否冷却
        if (!isTicketReady(sku)) {
            // While cooling down no request is sent; the user sees the interval message followed
            // by the formatted cooldown.
            String info = ErrorCodeEnum.ENQUIRY_REFRESH_INTERVAL.getDesc() + "(" + SkuCache.getInstance().formatCd() + ")";
            getView().showRefreshResult(sku, info);
            return;
        }

        RequestParams params = new RequestParams();
        params.put("goodsId", sku.getGoodsId());

        RemoteSource.refreshEnquiry(params, new OnDataFetch<RemoteResponse<RefreshTicket>>() {

            @Override
            public void onSuccess(RemoteResponse<RefreshTicket> response) {


                RefreshTicket result = response.getData();

                if (isViewAttached()) {
                    // Stamping the refresh time with the current time restarts the progress
                    // measured by getTicketProgress from zero.
                    sku.setRefreshTime(DateUtils.format(System.currentTimeMillis()));
                    XLog.debugTagged(TAG, "setRefreshTime:" + sku.getRefreshTime(), new Object[0]);

                    // The server's interval time replaces the cached cooldown, so later progress
                    // checks use the new length.
                    SkuCache.getInstance().setCd(NumberUtils.IntParser.parseInt(result.getIntervalTime()));
                    NumberUtils.IntParser.parseNumber(result.getRewardValue());
                    NumberUtils.IntParser.parseNumber(sku.getSkuTicket());

                    ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_ticket_refresh_success);
                    String msg = NumberUtils.IntParser.formatCount(result.getSkuTicket(),
                            1);
                    // The view receives the whole RefreshTicket together with the ticket count
                    // formatted by formatCount.
                    getView().updateTicket(response.getData(), msg);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }

                // A server refusal with the interval code shows the same message as the local
                // cooldown check; other error codes change nothing on screen.
                if (error.getCode().equals(ErrorCodeEnum.ENQUIRY_REFRESH_INTERVAL.getCode())) {
                    String info = ErrorCodeEnum.ENQUIRY_REFRESH_INTERVAL.getDesc() + "(" + SkuCache.getInstance().formatCd() + ")";
                    getView().showRefreshResult(sku, info);
                }

            }
        }, getView().bindToLifecycle());
    }


    public static final int PAGE_FIRST = 1;

    /**
     * Requests the first page of up to 50 offers for the cached SKU's goods and user enquiry, and
     * passes the returned list to the view unchanged. Without a cached SKU nothing is sent.
     */
    void loadOfferedPrices() {
        if (!isViewAttached()) {
            return;
        }
        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.putInt("page", PAGE_FIRST);
        requestParams.putInt("size", 50);
        requestParams.put("goodsId", skuDetail.getGoodsId());
        requestParams.put("userEnquiryId", skuDetail.getUserEnquiryId());


        RemoteSource.getBizPriceInfoList(requestParams,
                new OnDataFetch<RemoteListResponse<OfferedPrice>>() {

                    @Override
                    public void onSuccess(RemoteListResponse<OfferedPrice> result) {

                        XLog.debugTagged(TAG, "getBizPriceInfoList : " + result.getData(), new Object[0]);
                        if (!isViewAttached()) {
                            return;
                        }
                        List<OfferedPrice> offeredPrices = result.getData();
                        getView().setReceivePrices(offeredPrices);

                    }

                    @Override
                    public void onFail(NetError error) {

                        // A failure is only logged; the list on screen is left as it was.
                        XLog.errorTagged(TAG, "getBizPriceInfoList:" + error.getMessage(), new Object[0]);
                        if (!isViewAttached()) {

                        }
                    }
                }, getView().bindToLifecycle());
    }

    /**
     * The position is the adapter row of the offer and is used to remove that row once the server
     * accepts the price.
     */
    void acceptPrice(final int position, final OfferedPrice offeredPrice) {

        if (!isViewAttached()) {
            return;
        }

        final SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("priceId", offeredPrice.getId()).put("goodsId", skuDetail.getGoodsId());
        RemoteSource.acceptGoodsPrice(requestParams, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), ZiApp.getInstance().getString(R.string.msg_accept_price));
                // On success the offer's source status is set to "3" and one ticket is taken from
                // the cached SkuDetail. The row is then removed and the cache is flagged as
                // loaded.
                offeredPrice.setSourceStatus("3");
                skuDetail.consumeTicket(1);
                getView().removeReceivePriceAt(position);
                SkuCache.getInstance().setLoaded(true);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                // The failure toast appends the NetError's string form to the localized failure
                // text.
                ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_accept_fail) + ":" + error);
            }
        }, getView().bindToLifecycle());

    }

    /**
     * 标记不感兴趣
     */
    public void markNoInterest(final int position, final OfferedPrice offeredPrice) {
        // The cached SKU is looked up only so that nothing is sent when none is cached; the
        // request itself carries only the offer id.
        if (!isViewAttached()) {
            return;
        }
        final SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", offeredPrice.getId());
        //标记不感兴趣

        RemoteSource.noInterestPrice(requestParams, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                // Unlike an accepted price, the offer stays in the list: its interest flag changes
                // and only its row is redrawn.
                ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.word_nointerest));
                //修改状态
                offeredPrice.setIsInterest("1");
                //刷新列表
                getView().notifyReceivePriceChanged(position);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), "操作失败,请重试");
            }
        },getView().bindToLifecycle());
    }
}
