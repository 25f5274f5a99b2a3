/*
 * Shows the result of a photo recognition. onInitData first runs onRefresh, which makes the
 * presenter read the intent and the result cache and request a banner ad. It then picks a layout
 * from getResultState: the recognized watch with its prices and a price dialog, or the error
 * layout. Four replace views send the user's answer, "1" or "0", through submitSelection. The
 * presenter then calls back openRightFeedback, openBecomeAIMentor or showLoadFailure, and each of
 * these dismisses the loading dialog. An ad helper is created only when loadAd receives a
 * third-party banner, and onDestroy releases the dialog and any helper that exists.
 */
package com.cydanix.watch.ui.search.result.photo2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.module.ad.tencent.BannerAdHelper;
import com.cydanix.watch.module.ad.toutiao.TTBannerHelper;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

public class PhotoSearchResultActivity extends BaseMvpActivity<PhotoSearchResultPresenter> {

    /**
     * Values returned by the presenter's getResultState to pick the layout in onInitData.
     */
    static final int TYPE_RESULT = 0;
    static final int TYPE_ERROR = 1;
    /**
     * Created on the first showGoodDialog call and destroyed in onDestroy.
     */
    private PriceDialog priceDialog;
    /**
     * At most one of the two ad helpers is created for each loadAd call, chosen by the banner's ad
     * source.
     */
    private TTBannerHelper byteDanceAd;
    private BannerAdHelper tencentAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_photo_result;
    }

    /**
     * One shared listener is attached to each of the four views in turn.
     */
    private void initReplaceListeners() {
        int[] ids = {R.id.ivReplace1, R.id.ivReplace2, R.id.tvReplace1, R.id.tvReplace2};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a server error no request is sent; the user gets a toast and the failure
                // message instead.
                if (getPresenter().isServerError()) {
                    ToastUtils.showToast(ZiApp.getInstance(), "服务器开小差, 请稍候再试");
                    showLoadFailure();
                    return;
                }

                int vId = v.getId();
                // The first image and text pair submits "1", which opens the right-feedback screen
                // on success. The second pair submits "0", which opens the become-mentor screen.
                if (vId == R.id.ivReplace1 || vId == R.id.tvReplace1) {
                    getPresenter().submitSelection("1");
                } else if (vId == R.id.ivReplace2 || vId == R.id.tvReplace2) {
                    getPresenter().submitSelection("0");
                }
            }
        };
        for (int i = 0; i < ids.length; i++) {
            ViewUtils2.setOnClickListeners(listener, new View[]{findViewById(ids[i])});
        }
    }

    /**
     * Used for TYPE_ERROR: it removes the success layout and shows the error layout.
     */
    private void showSuccessView() {
        ViewUtils2.setGone(findViewById(R.id.layoutSuccessView));
        ViewUtils2.show(findViewById(R.id.layoutErrorView));
    }

    private void showRecognitionResult() {
        ViewUtils2.setGone(findViewById(R.id.layoutErrorView));
        ViewUtils2.show(findViewById(R.id.layoutSuccessView));
        final TextView v = (TextView) findViewById(R.id.tvRecognitionDesc);
        TextViewHelper.setText(v, "认出来了!");
        // getGoodVo may be null when the cache had no results; bindGoodInfo then returns and
        // leaves the views unchanged.
        bindGoodInfo(getPresenter().getGoodVo());


        showGoodDialog(getPresenter().getGoodVo());
    }

    private void showGoodDialog(SearchResult.GoodVOsBean v) {
        // The dialog is built once, so it keeps the bean given on the first call; later calls
        // reuse it.
        if (priceDialog == null) {
            priceDialog = new PriceDialog(this, v);
            priceDialog.setOutsideCancelable(true);
        }

        priceDialog.fillGoodInfo("");
    }

    /**
     * Also dismisses the loading dialog, so it closes the submit flow on every failure path.
     */
    public void showLoadFailure() {
        dismissLoadingDialog();
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.failed_to_load_data);
    }

    public void openRightFeedback() {
        dismissLoadingDialog();
        ActivityNavigator.openAIRightFeedback(this, getPresenter().getUrl());
    }

    public void openBecomeAIMentor() {
        dismissLoadingDialog();
        ActivityNavigator.openBecomeAIMentorDefault(this, getPresenter().getUrl(), getPresenter().getVideoId());
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Must run before getResultState, because the presenter's error flag and good are set only
        // by handleIntent.
        onRefresh();
        // 根据不同的类型显示 不同的View
        int type = getPresenter().getResultState();
        if (type == TYPE_RESULT) {
            showRecognitionResult();
        } else if (type == TYPE_ERROR) {
            showSuccessView();
        }

        // Set up on both layouts; the server-error check inside the listener covers the error
        // case.
        initReplaceListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each resource is released only when it was created, since the dialog and either ad may
        // never exist.
        if (priceDialog != null) {
            priceDialog.destroy();
        }

        if (tencentAd !=null){
            tencentAd.release();
        }

        if (byteDanceAd != null) {
            byteDanceAd.destroyAd();
        }
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().handleIntent(getIntent());
            // Requested on every refresh, so each call can create a new ad helper through loadAd.
            getPresenter().loadBanner();
        }
    }

    @Override
    public PhotoSearchResultPresenter createPresenter() {
        return new PhotoSearchResultPresenter();
    }

    /**
     * 绑定商品信息。
     */
    private void bindGoodInfo(final SearchResult.GoodVOsBean bean) {
        // Returns without changes when the result or its good info is missing.
        if (bean == null) {
            return;
        }
        SearchResult.GoodVOsBean.GoodInfoBean goodInfoBean = bean.getGoodInfo();
        if (goodInfoBean == null) {
            return;
        }

        SearchResult.GoodVOsBean.GoodInfoBean.BrandInfoBean brandInfoBean = goodInfoBean.getBrandInfo();
        SearchResult.GoodVOsBean.GoodInfoBean.SeriesInfoBean seriesInfoBean = goodInfoBean.getSeriesInfo();

        // Brand and series names are joined with no separator. A missing info bean adds nothing.
        String brandAndSeries = (brandInfoBean != null ? brandInfoBean.getBrandNameNative() : "")
                + (seriesInfoBean != null ? seriesInfoBean.getSeriesNameNative() : "");
        String watchName = goodInfoBean.getGoodNameNative();
        String alias = goodInfoBean.getAlias();
        TextView tvWatchBrandAndSeries = (TextView) findViewById(R.id.tvWatchBrandAndSeries);
        TextViewHelper.setText(tvWatchBrandAndSeries, brandAndSeries);
        TextViewHelper.setText((TextView) findViewById(R.id.tvWatchName), watchName);
        TextViewHelper.setText((TextView) findViewById(R.id.tvWatchAlias), alias);
        // 含有官方价格? 存在
        String officialPriceStr = NumberUtils.PriceFormatter.format(goodInfoBean.getOfficialPrice());
        // An empty formatted official price hides the whole official price row instead of showing
        // a blank value.
        if (!StringUtils.isEmpty(officialPriceStr)) {
            ViewUtils2.show(findViewById(R.id.layoutOfficialPrice));
            TextViewHelper.setText((TextView) findViewById(R.id.tvOfficialPrice), officialPriceStr);
        } else {
            ViewUtils2.setGone(findViewById(R.id.layoutOfficialPrice));
        }

        // 二手价 存在
        String minPriceStr = goodInfoBean.getSecondHandPrice();
        String maxPriceStr = goodInfoBean.getSecondHandPriceMax();
        // The minimum and maximum are formatted the same way before being tested and shown.
        String minPrice = NumberUtils.IntParser.format(minPriceStr, 0, true);
        String maxPrice = NumberUtils.IntParser.format(maxPriceStr, 0, true);

        // noMinPrice is true when the formatted minimum is empty, and noMaxPrice when the raw
        // maximum string is empty. Both empty shows the placeholder text. An empty maximum shows
        // the minimum alone, and otherwise the range "min - max" is shown.
        boolean noMinPrice = StringUtils.isEmpty(minPrice);
        boolean noMaxPrice = StringUtils.isEmpty(maxPriceStr);
        XLog.debugTagged("WatchDa", "secondPrice STR : " + minPriceStr + " - " + minPriceStr, new Object[0]);
        XLog.debugTagged("WatchDa", "secondPrice : " + minPrice + " - " + maxPrice, new Object[0]);

        XLog.debugTagged("WatchDa", "secondPrice valid : " + noMinPrice + " - " + noMaxPrice, new Object[0]);


        // For example, a minimum of "3000" with an empty maximum shows "3000", and with a maximum
        // of "5000" shows "3000 - 5000". A formatted minimum that is empty next to a present
        // maximum shows " - 5000".
        if (noMinPrice && noMaxPrice) {
            TextViewHelper.setText((TextView) findViewById(R.id.tvSecondHandPrice), "暂无二手价格");
        } else {
            // The second-hand row is shown only on this branch; the placeholder branch leaves its
            // visibility as it is.
            ViewUtils2.show(findViewById(R.id.layoutSecondHandPrice));
            if (noMaxPrice) {
                TextViewHelper.setText((TextView) findViewById(R.id.tvSecondHandPrice), minPrice);
            } else {
                TextViewHelper.setText((TextView) findViewById(R.id.tvSecondHandPrice),  minPrice  + " - " + maxPrice);
            }
        }

        // load image thumb
        ImageView imageView = (ImageView) findViewById(R.id.ivRecognitionDesc);
        ImageLoader2.load(this, goodInfoBean.getImageDefault(), imageView);
        ViewUtils2.setOnClickListener(findViewById(R.id.ivRecognitionDesc), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The good and its info are read again at click time; any exception on that chain
                // is printed and nothing opens.
                try {
                    ActivityNavigator2.openSkuById(PhotoSearchResultActivity.this, getPresenter().getGoodVo().getGoodInfo().getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects a detail model already parsed by the presenter; only a type of "THIRD_AD" with
     * source "Tencent" or "ByteDance" creates a helper.
     */
    public void loadAd(HomeBannerModel model){
        String type = model.getType();
        if (type != null && type.equals("THIRD_AD")) {
            String adSource = model.getDetailModel().getAdSource();
            if (adSource != null) {
                if (adSource.equals("Tencent")) {
                    tencentAd = new BannerAdHelper(this);
                } else if (adSource.equals("ByteDance")) {
                    // The ByteDance helper is given the ad container from the layout; the Tencent
                    // helper receives only the activity.
                    byteDanceAd = new TTBannerHelper(this, (ViewGroup) findViewById(R.id.layoutAdContainer));
                }
            }
        }
    }
}
