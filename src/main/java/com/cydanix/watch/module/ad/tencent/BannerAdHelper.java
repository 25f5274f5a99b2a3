/*
 * Builds a banner ad view, adds it to a container sized to the full screen width, and loads it as
 * soon as the helper is constructed. Each constructor picks the container and then calls
 * showBanner, which returns the new view so that loadAD can be chained. The helper registers
 * itself as the banner listener, and its callbacks only log SDK events. release clears only the
 * activity reference.
 */
package com.cydanix.watch.module.ad.tencent;

import android.app.Activity;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.cydanix.watch.R;
import com.cydanix.zilib.log.XLog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class BannerAdHelper implements UnifiedBannerADListener,CompoundButton.OnCheckedChangeListener {

    UnifiedBannerView bannerView;

    private Activity activity;
    ViewGroup adContainer;
    private String posId = AdPositionIds.BANNER_POS_ID;

    private static final String LOG_TAG = "GDTBannerHelper";


    public BannerAdHelper(Activity activity) {
        this.activity = activity;
        // The activity's content view must already contain layoutAdContainer; otherwise this is
        // null and adding the banner fails.
        adContainer = activity.findViewById(R.id.layoutAdContainer);


        showBanner().loadAD();
    }

    public BannerAdHelper(Activity activity, ViewGroup adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;

        XLog.debugTagged(LOG_TAG, "创建广告  load");
        showBanner().loadAD();
    }

    /**
     * Removes and destroys any previous banner before creating the next one, so the container
     * never holds two; on the first call bannerView is null and this step is skipped.
     */
    private UnifiedBannerView showBanner() {
        if (bannerView != null) {
            adContainer.removeView(bannerView);
            bannerView.destroy();
        }

        posId = this.posId;

        bannerView = new UnifiedBannerView(activity, AdSdkConfig.APP_ID, posId, this);

        adContainer.addView(bannerView, buildLayoutParams());
        return bannerView;
    }

    /**
     * Uses the full display width and a 6.4:1 aspect ratio, rounded: a 1080-pixel-wide screen
     * gives 1080 / 6.4 = 168.75, so a height of 169.
     */
    private ConstraintLayout.LayoutParams buildLayoutParams() {
        Point screenSize = new Point();

        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        XLog.debugTagged(LOG_TAG, "screenSize width:" + screenSize.x + ",  height:" + screenSize.y);

        int width = screenSize.x;
        int height = Math.round(width / 6.4f);

        XLog.debugTagged(LOG_TAG, "width:" + width + ",  height:" + height);

        return new ConstraintLayout.LayoutParams(width, height);
    }

    public void release() {
        this.activity = null;
    }

    @Override
    public void onADClicked() {
        XLog.infoTagged(LOG_TAG, "onADClicked");
    }

    @Override
    public void onADCloseOverlay() {
        XLog.infoTagged(LOG_TAG, "onADCloseOverlay");
    }

    @Override
    public void onADClosed() {
        XLog.infoTagged(LOG_TAG, "onADClosed");
    }

    @Override
    public void onADExposure() {
        XLog.infoTagged(LOG_TAG, "onADExposure");
    }

    @Override
    public void onADLeftApplication() {
        XLog.infoTagged(LOG_TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        XLog.infoTagged(LOG_TAG, "onADOpenOverlay");
    }

    @Override
    public void onADReceive() {
        XLog.infoTagged(LOG_TAG, "onADReceive");
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onNoAD(AdError adError) {
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
    }
}
