/*
 * Drives the goods detail screen through a chain of requests. fetchGoodsDetail loads the product
 * for the id given to the constructor, stores it and binds it to the view. It then calls
 * fetchSceneThenSources, which finds the scene id of the first discount market, and fetchSources,
 * which loads the first page of recommended items for that scene. buildShareUrl, shareGoods and
 * copyLink read the stored source, so they need a detail load that has already succeeded.
 * fetchDiscountTicket claims a license and hands it to the view, while shareGoods and shareLicense
 * both end in showShareDialog.
 */
package com.cydanix.watch.ui.transaction.hk.detail;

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
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

/**
 * <h1>HKGoodDetailPresenter</h1>
 *
 * @see HKGoodDetailActivity
 */
public class HKGoodDetailPresenter extends BasePresenter<HKGoodDetailActivity> {


    /**
     * buildShareUrl fills this with the server name, pageTag and the source id.
     */
    private String saleUrlFormat = "http://h5%sshop.example/#/sale/%s/%s";
    private String shareTitlePrefix = "超值的";
    private String shareContent = "我在优选App看到的，一定要分享给你";
    /**
     * Fills the second placeholder of saleUrlFormat.
     */
    private String pageTag = "hk-detail";

    /**
     * Share title for a license, filled with the license's brand name.
     */
    private String shareTextFormat = "我看中这只%s，祝我得更多优惠吧";
    /**
     * shareLicense fills this with the server name and the license id.
     */
    private String likeUrlFormat = "http://h5%sshop.example/#/sale/share-like/%s";
    /**
     * Share content for a license, filled with the license title.
     */
    private String likeTitleFormat = "1张赴港购买%s的超低折扣券";

    private SpecialSource source;// 商品详情对象
    /**
     * Stays null when no discount-type market is found. fetchSources sends whatever value this
     * field holds at that moment.
     */
    private String sceneId;// 这个id后面要用, 先存着
    /**
     * Holds the last license returned by fetchDiscountTicket.
     */
    private TransactionLicense license;

    private String goodsId;
    /**
     * Page size for the recommendation request, sent as a string.
     */
    private final static int PAGE_SIZE = 20;

    public HKGoodDetailPresenter(String id) {
        goodsId = id;
    }

    /**
     * RecyclerView初始化需要使用的sources
     */
    private void fetchSources(String size) {
        if (!isViewAttached()) return;
        OnDataFetch<RemoteResponse<SpecialSourceWrapper>> listener =
                new OnDataFetch<RemoteResponse<SpecialSourceWrapper>>() {
                    @Override
                    public void onSuccess(RemoteResponse<SpecialSourceWrapper> t) {
                        if (!isViewAttached()) return;
                        // Closes the loading dialog that fetchSceneThenSources opened, before the
                        // list is shown.
                        getView().dismissLoadingDialog();
                        SpecialSourceWrapper wrapper = t.getData();
                        getView().showRecommend(wrapper.getList());
                    }

                    @Override
                    public void onFail(NetError netError) {
                        if (!isViewAttached()) return;
                        getView().dismissLoadingDialog();
                        // A failure is shown in the recommendation area; the detail already bound
                        // stays on screen.
                        getView().showRecommendLayout(netError.getMessage(), true);
                    }
                };

        RequestParams params = new RequestParams();
        // Always asks for page 1, sorted by HOT and filtered to status JOIN. No later page is
        // fetched here.
        params.putInt("page", 1).putString("size", size)
                .putString("sceneId", sceneId).putString("status", "JOIN")
                .putString("sort", "HOT");// 第一次只取第一页

        OutletService.getMarketSources(listener, params, getView().bindLifecycle());
    }

    /**
     * 组装分享网址
     */
    private String buildShareUrl() {
        // Example: with source id 42, the link ends in the sale path followed by hk-detail/42. The
        // server name goes in the host slot. Needs source to be set.
        return String.format(saleUrlFormat, RemoteSource.getServerName(), pageTag, source.getId());
    }

    /**
     * Opens the loading dialog, which fetchSources closes on success or this method's failure
     * branch closes on error. The scene id is resolved first so that the recommendation request
     * can carry it.
     */
    void fetchSceneThenSources(final String size) {
        if (!this.isViewAttached()) return;
        getView().showLoadingDialog();

        OnDataFetch<RemoteResponse<List<OutletMarket>>> listener =
                new OnDataFetch<RemoteResponse<List<OutletMarket>>>() {
                    @Override
                    public void onSuccess(RemoteResponse<List<OutletMarket>> t) {
                        if (!isViewAttached()) return;
                        List<OutletMarket> list = t.getData();
                        // Takes the scene id of the first market whose type is a discount type and
                        // ignores any later match. An empty list leaves sceneId as it was.
                        if (!StringUtils.isEmpty(list)) {
                            for (OutletMarket o : list) {
                                if (SourceTypeHelper.isDiscount(o.getType())) {// 找
                                    sceneId = o.getAvailableSceneId();// 拿
                                    break;// 不要再循环了
                                }
                            }
                        }
                        // Runs even when no discount market matched.
                        fetchSources(size);
                    }

                    @Override
                    public void onFail(NetError netError) {
                        if (!isViewAttached()) return;
                        getView().dismissLoadingDialog();
                        getView().showRecommendLayout(netError.getMessage(), true);
                    }
                };

        OutletService.getOutletMarket(listener, getView().bindLifecycle());
    }

    void fetchGoodsDetail() {
        if (!this.isViewAttached()) return;
        OnDataFetch<RemoteResponse<SpecialSource>> callback =
                new OnDataFetch<RemoteResponse<SpecialSource>>() {
                    @Override
                    public void onSuccess(RemoteResponse<SpecialSource> t) {
                        if (!isViewAttached()) return;
                        // The source is stored before binding because the share and copy actions
                        // read it. Only after that does the scene and recommendation chain start.
                        source = t.getData();
                        getView().bindData(source);
                        fetchSceneThenSources("" + PAGE_SIZE);// 获取相应sourceId, 然后为RecyclerView加载数据
                    }

                    @Override
                    public void onFail(NetError netError) {
                        if (!isViewAttached()) return;
                        // A detail failure is reported as a page error, and no recommendation
                        // request follows.
                        getView().onLoadError(netError.getMessage());
                    }
                };

        OutletService.getGoodsDetail(callback, goodsId, getView().bindLifecycle());
    }

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * 领券
     *
     * @param sp 销售源
     */
    void fetchDiscountTicket(final SpecialSource sp) {
        // The view must be attached; otherwise no claim request is sent.
        if (!this.isViewAttached()) return;

        OnDataFetch<RemoteResponse<TransactionLicense>> callback =
                new OnDataFetch<RemoteResponse<TransactionLicense>>() {
                    @Override
                    public void onSuccess(RemoteResponse<TransactionLicense> t) {
                        if (!isViewAttached()) return;
                        // Stored in the license field and passed to the view together with the
                        // source it was claimed for.
                        license = t.getData();
                        getView().claimLicense(sp, license);// 领取成功后的操作
                    }

                    @Override
                    public void onFail(NetError netError) {
                        if (!isViewAttached()) return;
                        getView().onError(netError);
                    }
                };
        OutletService.getDiscountTicket(callback, sp.getId(), getView().bindLifecycle());
    }

    /**
     * 分享平台参数接口
     *
     * @param id 分享平台id
     */
    public void shareGoods(String id) {
        // Title is shareTitlePrefix plus the source title; the cover is resolved to a full image
        // URL.
        String shareUrl = buildShareUrl();
        String title = shareTitlePrefix + source.getTitle();
        String imageUrl = ImageLoader2.resolveUrl(source.getCover(), true);
        showShareDialog(title, shareContent, shareUrl, imageUrl, id, getView());
    }

    /**
     * 复制到剪贴板
     */
    public void copyLink() {
        String shareUrl = buildShareUrl();
        // The view acts as the Context for the clipboard service, and a toast confirms the copy.
        ClipboardManager cmb = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", shareUrl);
        cmb.setPrimaryClip(clip);
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    SpecialSource getSource() {
        return source;
    }

    /**
     * Uses the license passed in, not the stored field. The share title is built from the brand
     * name, and the content from the license title.
     */
    public void shareLicense(String id, TransactionLicense license) {
        if (!isViewAttached()) return;

        String shareUrl = String.format(likeUrlFormat, RemoteSource.getServerName(), license.getId());
        String title2 = String.format(likeTitleFormat, license.getTitle());

        showShareDialog(
                String.format(shareTextFormat, license.getBrandName()),
                title2,
                shareUrl,
                ImageLoader2.resolveUrl(license.getCover(), true),
                id,
                getView()
        );
    }

    /**
     * type is the platform id chosen by the caller. The launcher share icon is attached on every
     * share.
     */
    private void showShareDialog(
            String shareTitle, String shareContent,
            String shareUrl, String imageUrl,
            String type, Activity activity
    ) {
        ShareBuilder.create()
                .title(shareTitle)
                .content(shareContent)
                .url(shareUrl)
                .platform(type)
                .imageUrl(imageUrl)
                .icon(R.mipmap.ic_launcher_share).share(activity);
    }
}
