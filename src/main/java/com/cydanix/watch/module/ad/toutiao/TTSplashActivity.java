/*
 * Shows a splash ad at launch and goes on to the main screen when the ad ends, fails or times out,
 * or when the activity comes back after being stopped. onCreate creates the ad entry point, reads
 * the ad slot id and express flag from the intent, and sizes the requested image to the screen
 * minus the status bar and a 132 dp band. It then requests the ad with a 3000 ms limit. Every exit
 * goes through jumpToMain, which starts the main activity and finishes this one.
 */
package com.cydanix.watch.module.ad.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cydanix.watch.R;
import com.cydanix.watch.base.kit.permission.PermissionHelper;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.screen.ScreenUtils;

/**
 * 穿山甲开屏广告，超过3秒未拉到广告，则跳过开屏进入主页面
 */
public class TTSplashActivity extends Activity {

    private static final String TAG = "SplashActivity";
    /**
     * Passed to loadSplashAd; if the load runs past it, onTimeout sends the user to the main
     * screen.
     */
    private static final int TIMEOUT_MS = 3000;//开屏广告加载超时时间

    private FrameLayout splashContainer;//开屏广告展示的view容器
    private TTAdNative adNative;//穿山甲SDK的入口
    /**
     * Set in onStop; onResume then goes straight to main, so coming back after an ad click or from
     * the background does not show the splash again.
     */
    private boolean isStopped = false;//是否已停止
    private String codeId;
    private boolean expressMode;//是否是模板广告

    /**
     * Default values; computeImageSize replaces both before the request.
     */
    private int imageWidth = 1080;  //广告图片的大小
    private int imageHeight = 1920;

    {
        // Applied before onCreate; readIntentExtras may replace both values.
        codeId = "YOUR_SPLASH_CODE_ID";
        expressMode = false;
    }

    /**
     * 跳转到主页面
     */
    private void jumpToMain() {
        Intent intent = new Intent(TTSplashActivity.this, MarchMainActivity.class);
        startActivity(intent);
        // finish removes the splash, so pressing back from the main screen does not return to it.
        finish();
    }

    /**
     * 请求广告
     */
    private void requestSplashAd() {
        //声明穿山甲开屏SplashAd广告参数
        XLog.infoTagged(TAG, "AD Image Size : " + imageWidth + " * " + imageHeight, new Object[0]);

        AdSlot adSlot = null;
        // Both branches build the same slot; the express branch also checks for and requests
        // permissions first.
        if (expressMode) {
            PermissionHelper.checkPermission(this);
            PermissionHelper.requestPermission(this);
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(imageWidth, imageHeight)
                    .build();


        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)//广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(imageWidth, imageHeight)//期望图片的宽高，单位px
                    .build();
        }

        //加载开屏广告
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                logAdMessage(message);
                // Any load error skips the ad and opens the main screen.
                jumpToMain();
            }

            @MainThread
            @Override
            public void onTimeout() {
                logAdMessage("开屏广告加载超时");
                jumpToMain();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                // A null ad returns without navigating and without attaching listeners.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is shown only if the container exists and the activity is not
                // finishing; otherwise it goes to main at once, and the listeners below are still
                // attached.
                if (view != null && splashContainer != null && !isFinishing()) {
                    splashContainer.removeAllViews();
                    //把SplashView添加到ViewGroup中
                    splashContainer.addView(view);
                } else {
                    jumpToMain();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        logAdMessage("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        // A skip and the end of the countdown both go to main.
                        jumpToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        jumpToMain();
                    }
                });
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flag, so "downloading" is logged once and not on every
                        // progress update.
                        boolean hasShowDownloadActive = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShowDownloadActive) {
                                hasShowDownloadActive = true;
                                logAdMessage("下载中...");
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            logAdMessage("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            logAdMessage("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }

        }, TIMEOUT_MS);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_tt);

        //获取TTAdManager
        TTAdManager ttAdManager = TTAdInitializer.getAdManager();
        //创建TTAdNative对象,用于调用广告请求接口
        adNative = ttAdManager.createAdNative(this);

        splashContainer = (FrameLayout) findViewById(R.id.splash_container);

        // Extras are read before sizing and requesting, so they decide the code id and mode for
        // this request.
        readIntentExtras();
        computeImageSize();

        requestSplashAd();
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume; it is true only after an onStop, so the first resume
        // shows the splash.
        if (isStopped) {
            jumpToMain();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String code = intent.getStringExtra("splash_rit");
        // A missing or empty splash_rit keeps the default code id; a missing is_express gives
        // false.
        if (!TextUtils.isEmpty(code)) {
            codeId = code;
        }
        expressMode = intent.getBooleanExtra("is_express", false);

    }

    private void computeImageSize() {
        // Example: a 1080 x 2340 px screen with a 66 px status bar, where 132 dp is 396 px at
        // density 3, gives 2340 - 66 - 396 = 1878, so the request is 1080 x 1878.
        imageHeight = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this)
                - DensityUtil.dp2px(this, 132.0F);
        imageWidth = ScreenUtils.getScreenWidth(this);

        System.out.println();
    }

    private void logAdMessage(String msg) {
        // Every ad message is written at debug level under one shared tag.
        XLog.debugTagged("WatchDa", "ad msg:" + msg, new Object[0]);
    }

}
