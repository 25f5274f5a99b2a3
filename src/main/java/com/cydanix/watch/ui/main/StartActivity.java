/*
 * Splash screen that asks StartPresenter for an opening ad, shows its cover with a three-second
 * skip countdown and then opens the main screen. Every normal exit goes through exitToMain(),
 * which opens the main screen, stops the countdown and finishes this activity. An empty ad list or
 * a failed request goes straight to main. Tapping the ad routes through JumpDispatcher, and coming
 * back to this screen after it was paused also sends the user to main.
 */
package com.cydanix.watch.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.JumpDispatcher;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class StartActivity extends BaseMvpActivity<StartPresenter> {

    private ConstraintLayout bottomLayout;
    private FrameLayout skipLayout;

    private TextView countDownText;
    private ImageView adImage;


    /**
     * Null until a banner arrives, so every cancel call checks it first.
     */
    private SkipCountDown countDownTimer;

    /**
     * The first loaded banner; ad taps do nothing while it is null.
     */
    private HomeBannerModel banner;

    public static final String JUMPER_TAG = "Jumper";
    /**
     * Set in onPause so onResume can tell a return to this screen apart from the first resume
     * after creation.
     */
    private boolean paused = false;

    private void exitToMain() {
        ActivityNavigator2.openMain(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        finish();
    }

    /**
     * The error text is ignored; any load failure just leaves the splash.
     */
    public void onError(String error) {
        exitToMain();
    }

    /**
     * Intent extra key that jumpToSale sets to "TAB_SHOP" when it opens MarchMainActivity.
     */
    public static final String START_TAB_KEY = "START_TAB";

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from calling exitToMain after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation has paused false. Any later resume, such as returning
        // from a page opened by an ad tap, goes to main.
        if (paused) {
            exitToMain();
        }
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    public StartPresenter createPresenter() {
        return new StartPresenter();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        skipLayout = (FrameLayout) findViewById(R.id.start_skip);
        countDownText = (TextView) findViewById(R.id.start_skip_count_down);
        adImage = (ImageView) findViewById(R.id.img_ad);
        bottomLayout = (ConstraintLayout) findViewById(R.id.layout_bottom);
        // The bottom layout stays hidden until a banner is loaded.
        bottomLayout.setVisibility(View.GONE);

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (banner != null) {
                    jumpToBanner(banner);
                }
            }
        });

        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitToMain();
            }
        });
        // The ad is requested only after the click listeners are set up.
        getPresenter().loadOpenAd();
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onRefresh() {
    }

    public void onBannersLoaded(List<HomeBannerModel> bannerModels) {
        // Only the first banner is used; an empty list exits to main.
        if (bannerModels.size() > 0) {
            countDownText.setVisibility(View.VISIBLE);
            banner = bannerModels.get(0);
            // 在代码中设置detail.
            banner.setDetailModel(SourceTypeHelper.parseDetail(banner.getDetail()));
            bottomLayout.setVisibility(View.VISIBLE);
            ImageLoader2.loadSimple(this, banner.getCover(), adImage);

            // The text stays blank until the first tick fills it in.
            countDownText.setText("");
            // Total time is 3000 ms with a tick every 1000 ms; when it ends, onFinish leaves the
            // splash.
            countDownTimer = new SkipCountDown(3 * 1000, 1000);
            countDownTimer.start();
        } else {
            exitToMain();
        }
    }

    /**
     * Inner class so it can update countDownText and call exitToMain on the outer activity.
     */
    class SkipCountDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SkipCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countDownText.setText("");
            exitToMain();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 2999 ms left is shown as "2s".
            countDownText.setText(String.format("%ds", millisUntilFinished / 1000));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    // 跳转至 h5  商品  码的 定义
    private void jumpToBanner(HomeBannerModel bannerItem) {
        // Types for which isNone is true do nothing. Share types leave the countdown running. All
        // other types cancel the countdown so the splash does not exit on its own while
        // navigating.
        XLog.debugTagged(JUMPER_TAG, "" + bannerItem.getType(), new Object[0]);
        boolean isCommon = JumpDispatcher.isShare(bannerItem.getType());
        if (JumpDispatcher.isNone(bannerItem.getType())) {
            return;
        }
        if (isCommon) {
            bannerItem.getDetailModel();
        } else {

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // SPECIAL_SALE parses the detail again and opens the shop tab directly. Other types go
            // to JumpDispatcher, and this activity stays open, so the paused flag sends the user
            // to main when they come back.
            if (bannerItem.getType().equals("SPECIAL_SALE")) {
                // 直接特卖
                HomeBannerModel.DetailModel detailModel = SourceTypeHelper.parseDetail(bannerItem.getDetail());
                if (detailModel != null) {
                    jumpToSale(detailModel);
                    // finish() is called directly because jumpToSale has already opened
                    // MarchMainActivity.
                    finish();
                }
            } else {
                JumpDispatcher.dispatchBanner(StartActivity.this, bannerItem);
            }
        }
    }

    private void jumpToSale(HomeBannerModel.DetailModel detailModel) {
        if (detailModel == null) return;
        String type = detailModel.getSaleType();
        String brandId = detailModel.getBrandId();
        // Opens MarchMainActivity on the shop tab and passes the sale type and brand id as extras.
        IntentBuilder.of(this, MarchMainActivity.class).putExtra(START_TAB_KEY,
                "TAB_SHOP")
                .putExtra("COMMON_TYPE", type)
                .putExtra("BRAND_ID", brandId)
                .start();
    }

}
