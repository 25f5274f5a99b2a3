/*
 * Drives the online goods detail screen. loadGoodsDetail fetches the item by the constructor's id,
 * stores it in goods and shows it, then chains loadMarkets and loadMarketSources to fill the
 * recommendation list. loadMarkets picks a scene id from the first market whose type counts as
 * online shopping, and loadMarketSources sends that id with a hot-sorted page 1 query. The stored
 * goods feeds sharing and copy-link, so those need a finished detail load. Coupon sharing, ticket
 * loading and favorite toggling work on objects the caller passes in, and every network callback
 * returns early once the view is detached.
 */
package com.cydanix.watch.ui.transaction.online.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.outlet.SpecialSourceWrapper;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.NetBuyService;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.http.Response;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

public class GoodDetailPresenter extends BasePresenter<BuyOnlineGoodDetailActivity> {

    /**
     * Recommendation count. loadGoodsDetail passes it as the string 20, which becomes the size
     * parameter in loadMarketSources.
     */
    private static final int PAGE_SIZE = 20;

    private String goodsId;
    /**
     * Set only by a successful loadGoodsDetail and read by shareGoods, copyLink and getGoods, so
     * it is null until then.
     */
    private SpecialSource goods;


    /**
     * Chosen by loadMarkets and sent by loadMarketSources. When no online-shopping market is found
     * it keeps its previous value, which is null on the first load.
     */
    private String sceneId;

    /**
     * Last ticket returned by loadDiscountTicket, also handed to the view.
     */
    private TransactionLicense discountTicket;

    /**
     * buildGoodsUrl fills the placeholders in order with the server name, detailPageName and the
     * goods id.
     */
    private String goodsUrlFormat = "http://appweb%sshop.example/#/sale/%s/%s";
    private String goodsShareText = "这个一定要分享给你~";
    /**
     * Overwritten on each shareGoods call. shareCoupon uses its own local title and leaves this
     * field unchanged.
     */
    private String shareTitle = "";
    private String detailPageName = "online-detail";

    // 优惠券
    private String likeUrlFormat = "http://appweb%sshop.example/#/sale/share-like/%s";
    /**
     * The placeholder takes the coupon title in shareCoupon.
     */
    private String couponTextFormat = "1张赴港购买%s的超低折扣券";

    public GoodDetailPresenter(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Runs from the success handler of loadMarkets and asks for page 1 of sources in sceneId with
     * status JOIN, sorted HOT. Both outcomes close the loading dialog that loadMarkets opened.
     */
    private void loadMarketSources(final String pageSize) {
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<SpecialSourceWrapper>> fetch = new OnDataFetch<RemoteResponse<SpecialSourceWrapper>>() {
            @Override
            public void onSuccess(RemoteResponse<SpecialSourceWrapper> data) {
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoadingDialog();
                SpecialSourceWrapper wrapper = data.getData();
                getView().showRecommend(wrapper.getList());
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoadingDialog();
                // Passes the same true flag as the failure branch of loadMarkets, so either step
                // of the chain reports errors the same way.
                getView().showRecommendLayout(e.getMessage(), true);
            }
        };

        RequestParams params = new RequestParams();
        params.putInt("page", 1)
                .putString("size", pageSize)
                .putString("sceneId", sceneId)
                .putString("status", "JOIN")
                .putString("sort", "HOT");
        OutletService.getMarketSources(fetch, params, getView().bindLifecycle());
    }

    /**
     * For goods id 42 the fragment ends in sale/online-detail/42, with the server name placed in
     * the host part. goods must already be loaded.
     */
    private String buildGoodsUrl() {
        return String.format(goodsUrlFormat, RemoteSource.getServerName(), detailPageName, goods.getId());
    }

    /**
     * 加载特卖场
     *
     * @param pageSize 特卖场备选数量
     */
    void loadMarkets(final String pageSize) {

        if (!isViewAttached()) {
            return;
        }

        // The dialog stays up across both requests. Only the handlers in loadMarketSources or the
        // failure branch below dismiss it.
        getView().showLoadingDialog();

        OutletService.getOutletMarket(new OnDataFetch<RemoteResponse<List<OutletMarket>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<OutletMarket>> data) {
                if (!isViewAttached()) {
                    return;
                }
                List<OutletMarket> markets = data.getData();
                // When the list is empty or nothing matches, sceneId is left unchanged and the
                // request below still runs.
                if (!StringUtils.isEmpty(markets)) {
                    for (OutletMarket market : markets) {
                        // Only the first market that SourceTypeHelper treats as online shopping
                        // supplies the scene id, because break stops at it even if later markets
                        // also match.
                        if (SourceTypeHelper.isOnlineShopping(market.getType())) {
                            sceneId = market.getAvailableSceneId();
                            break;
                        }
                    }
                }
                // 发请求
                loadMarketSources(pageSize);
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoadingDialog();
                getView().showRecommendLayout(e.getMessage(), true);
            }
        }, getView().bindLifecycle());
    }

    /**
     * Needs goods loaded. If the brand is B and formatPrice yields 500, the title becomes "B 腕表
     * 500 元优惠券". The text is the fixed goodsShareText and the image is the cover URL from
     * ImageLoader2.
     */
    public void shareGoods(String shareType) {
        String url = buildGoodsUrl();


        String shareText = goodsShareText;
        String imageUrl = ImageLoader2.getImageUrl(goods.getCover(), true);

        shareTitle = String.format("%s 腕表 %s 元优惠券",
                goods.getBrandName(),
                NumberUtils.PriceFormatter.formatPrice(goods.getPriceDiscount()));

        showShareDialog(shareText, shareTitle, url, imageUrl, shareType, getView());
    }


    /**
     * Copies the same URL that shareGoods shares to the clipboard as plain text labelled text,
     * then shows a toast. goods must already be loaded.
     */
    public void copyLink() {
        String url = buildGoodsUrl();

        ClipboardManager cmb = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", url));
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    SpecialSource getGoods() {
        return goods;
    }

    /**
     * Start of the chain. Success stores and shows goods, then calls loadMarkets with PAGE_SIZE.
     * Failure reports through onLoadFailed and skips the recommendations.
     */
    void loadGoodsDetail() {
        if (!isViewAttached()) {
            return;
        }

        OutletService.getGoodsDetail(new OnDataFetch<RemoteResponse<SpecialSource>>() {
            @Override
            public void onSuccess(RemoteResponse<SpecialSource> data) {

                if (!isViewAttached()) {
                    return;
                }

                goods = data.getData();

                getView().showGoodDetail(goods);
                loadMarkets(String.valueOf(PAGE_SIZE));

            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }

                getView().onLoadFailed(e.getMessage());
            }
        }, goodsId, getView().bindLifecycle());
    }

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * Picks the action from the item's current collected flag. That flag changes only in the
     * success handlers of collectGoods and cancelCollect.
     */
    void toggleCollect(SpecialSource source) {
        if (!isViewAttached()) {
            return;
        }

        if (source.isCollected()) {
            cancelCollect(source);
        } else {
            collectGoods(source);
        }
    }

    /**
     * Builds the share from the coupon rather than goods, so it works before the detail loads. The
     * URL fills likeUrlFormat with the server name and coupon id, and the title and text carry the
     * coupon title and brand name.
     */
    public void shareCoupon(String shareType, TransactionLicense coupon) {

        if (!isViewAttached()) {
            return;
        }

        String url = String.format(likeUrlFormat, RemoteSource.getServerName(), coupon.getId());

        String shareTitle = String.format(couponTextFormat, coupon.getTitle());
        String shareText = String.format("我看中这只%s，祝我得更多优惠吧", coupon.getBrandName());

        String imageUrl = ImageLoader2.getImageUrl(coupon.getCover(), true);
        showShareDialog(shareText, shareTitle, url, imageUrl, shareType, getView());

    }

    /**
     * 获取赠送的优惠券 ticket
     */
    void loadDiscountTicket(final SpecialSource source) {

        if (!isViewAttached()) {
            return;
        }

        // Requests the ticket by the item's id. Success stores it in discountTicket and passes it
        // with the item to onLicenseReceived, and failure goes to onLicenseError.
        OutletService.getDiscountTicket(new OnDataFetch<RemoteResponse<TransactionLicense>>() {
            @Override
            public void onSuccess(RemoteResponse<TransactionLicense> data) {
                if (!isViewAttached()) {
                    return;
                }

                discountTicket = data.getData();
                getView().onLicenseReceived(source, discountTicket);
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }
                GoodDetailPresenter.this.getView().onLicenseError(e);
            }
        }, source.getId(), getView().bindLifecycle());
    }

    /**
     * Only after the server succeeds does it set the collected flag to the string true and refresh
     * the favorite state. A failure only shows a toast with the error message.
     */
    private void collectGoods(final SpecialSource source) {

        if (!isViewAttached()) {
            return;
        }

        NetBuyService.collectGoods(new OnDataFetch() {
            @Override
            public void onSuccess(Response data) {
                if (!isViewAttached()) {
                    return;
                }

                source.setCollected("true");
                getView().updateFavorState(source);
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), "收藏失败:" + e.getMessage());
            }
        }, source.getId(), getView().bindLifecycle());
    }

    /**
     * The activity is passed on to ShareBuilder.share. Every share uses the launcher share icon
     * and the platform named by shareType.
     */
    private void showShareDialog(String shareText, String shareTitle, String shareLink, String imageUrl, String shareType, Activity act) {
        ShareBuilder
                .create()
                .text(shareText)
                .title(shareTitle)
                .url(shareLink)
                .platform(shareType)
                .imageUrl(imageUrl)
                .icon(R.mipmap.ic_launcher_share)
                .share(act);
    }


    /**
     * Counterpart of collectGoods. Success sets the flag to the string false and updates the view,
     * and failure shows a toast.
     */
    public void cancelCollect(final SpecialSource source) {
        if (!isViewAttached()) {
            return;
        }

        NetBuyService.deleteGoodsCollection(new OnDataFetch() {
            @Override
            public void onSuccess(Response data) {
                if (!isViewAttached()) {
                    return;
                }

                source.setCollected("false");
                getView().updateFavorState(source);
            }

            @Override
            public void onFail(NetError e) {

                if (!isViewAttached()) {
                    return;
                }

                ToastUtils.showToast(ZiApp.getInstance(), "删除操作失败:" + e.getMessage());
            }
        }, source.getId(), getView().bindLifecycle());
    }
}
