/*
 * Launch screen that first requests the phone-state permission, then asks its presenter for the
 * opening ad and routes to the next activity. The flow runs in order: onInitData requests the
 * permission, and the permission result registers push and calls onRefresh. onRefresh starts the
 * presenter's fetch, which calls back onBannerLoaded or onBannerError. Both callbacks end in
 * openNextScreen, which chooses a target from the first banner, starts it and finishes the splash.
 * Page timing is reported to MobclickAgent in onResume and onPause.
 */
package com.cydanix.watch.ui.main.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.device.PushHelper;
import com.cydanix.watch.module.ad.tencent.GDTSplashActivity;
import com.cydanix.watch.module.ad.toutiao.TTSplashActivity;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.main.StartActivity;
import com.cydanix.watch.ui.my.loginmmm.common.SetPasswordDialog;
import com.cydanix.zilib.util.common.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.List;

public class Splash extends BaseMvpActivity<SplashPresenter> {

    private HomeBannerModel banner;
    private SetPasswordDialog passwordDialog;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    private void requestPhonePermission() {

        // The subscriber ignores the Boolean, so push registration and the ad fetch run whether
        // the permission is granted or denied.
        new RxPermissions(this)
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        PushHelper.registerXiaomi(ZiApp.getInstance());

                        onRefresh();
                    }
                });


    }

    /**
     * With no banner the user goes to the main activity. A THIRD_AD banner whose ad source matches
     * one of the two recognised values opens the matching ad splash. Any other banner falls back
     * to StartActivity, including a THIRD_AD banner with an unknown or null source.
     */
    private void openNextScreen() {
        //通过是否有Banner即可
        Class target;
        if (banner == null) {
            target = MarchMainActivity.class;
        } else {
            String bannerType = banner.getType();
            if (bannerType != null && bannerType.equals("THIRD_AD")) {
                String adSource = banner.getDetailModel().getAdSource();
                if (adSource != null) {
                    if (adSource.equals("Tencent")) {
                        target = GDTSplashActivity.class;
                    } else if (adSource.equals("ByteDance")) {
                        target = TTSplashActivity.class;
                    } else {
                        target = null;
                    }
                } else {
                    target = null;
                }
            } else {
                target = null;
            }
            if (target == null) {
                target = StartActivity.class;
            }
        }
        // The splash finishes after starting the target, so back does not return to it.
        IntentBuilder.of(this, target).start();
        finish();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        requestPhonePermission();
    }

    public void onBannerLoaded(List<HomeBannerModel> bannerList) {
        if (StringUtils.isEmpty(bannerList)) {
            openNextScreen();
        } else {
            // Only the first banner is used. Its detail string is parsed into the detail model
            // before routing, because openNextScreen reads the ad source from that model.
            banner = bannerList.get(0);
            banner.setDetailModel(SourceTypeHelper.parseDetail(banner.getDetail()));
            openNextScreen();
        }
    }

    /**
     * The error text is not shown. With no banner loaded, routing goes straight to the main
     * activity.
     */
    public void onBannerError(String errorInfo) {
        openNextScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6003 with RESULT_OK moves on, and any other result leaves the splash
        // open.
        if (requestCode == 6003) {
            if (resultCode == Activity.RESULT_OK) {
                openNextScreen();
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (passwordDialog != null) {
            passwordDialog.dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause pair with the page start and resume calls in onResume, so each visit
        // to the splash is timed as one page.
        MobclickAgent.onPageEnd(Splash.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(Splash.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onLoadMore() {
        // do nothing
    }

    @Override
    protected void onRefresh() {
        getPresenter().fetchOpenAd();

    }

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

}
