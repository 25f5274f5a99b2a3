/*
 * Loads one banner express ad and shows it inside a given container. The constructor creates a
 * TTAdNative through TTAdInitializer, so TTAdInitializer.init must already have run, and then
 * requests a banner at once. The SDK answers asynchronously: the first ad returned is kept,
 * listeners are bound and rendering starts. Only a successful render puts the ad view into the
 * container, replacing what was there. A load error or a dislike choice empties the container, and
 * destroyAd releases the kept ad.
 */
package com.cydanix.watch.module.ad.toutiao;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class TTBannerHelper {
    private static final String logTag = "TTBannerHelper";
    private static final String bannerCodeId = "YOUR_BANNER_CODE_ID";
    private Activity activity;
    private TTAdNative adNative;
    /**
     * Set only when a load returns at least one ad, so destroyAd does nothing before the first
     * successful load.
     */
    private TTNativeExpressAd expressAd;
    private TTAdDislike dislike;
    private ViewGroup container;
    /**
     * Stamped just before render, so the render callbacks log how many milliseconds rendering
     * took.
     */
    private long loadStartTime = 0;
    /**
     * Makes onDownloadActive log only on its first call for this helper, although the callback
     * carries changing byte counts.
     */
    private boolean downloadStarted = false;
    public TTBannerHelper(Activity activity, ViewGroup container) {
        this.container = container;
        this.activity = activity;
        initAdNative();
        loadBannerAd();
    }

    /**
     * Also asks the SDK to request any permissions it needs, using this activity.
     */
    private void initAdNative() {
        adNative = TTAdInitializer.getAdManager().createAdNative(activity);
        TTAdInitializer.getAdManager().requestPermissionIfNecessary(activity);
    }

    public void destroyAd() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }


    /**
     * Groups the code id and the accepted express size that loadBannerAd passes into the AdSlot.
     */
    public static class BannerSlotConfig {
        public String codeId;
        // 用于区分 PAGE ID
        public String pageName;
        public int width;
        public int height;

        public BannerSlotConfig(String pageName, int width, int height, String codeId) {
            this.pageName = pageName;
            this.width = width;
            this.height = height;
            this.codeId = codeId;
        }
    }

    /**
     * Asks for up to three ads with an accepted express size of 990 by 0, but the load callback
     * uses only the first ad.
     */
    public void loadBannerAd() {
        int width = 990;
        int height = 0;
        BannerSlotConfig slotConfig = new BannerSlotConfig("MyPage", width, height, bannerCodeId);
        //构造广告请求AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotConfig.codeId) // 广告位id
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(slotConfig.width, slotConfig.height)//期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，异步操作，调用对应广告的监听
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                XLog.debugTagged("WatchDa", "load error : " + code + ", " + message);
                // A failed load clears the container, so an older banner does not stay on screen.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns early and leaves both the container and any
                // earlier ad as they were.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                expressAd = ads.get(0);
                // Slide interval in milliseconds: 30 * 1000 = 30 seconds.
                expressAd.setSlideIntervalTime(30 * 1000);


                loadStartTime = System.currentTimeMillis();
                // Listeners are attached before render so that onRenderSuccess, which inserts the
                // view, has a handler when it fires.
                bindAdListeners(expressAd);
                expressAd.render();//调用render开始渲染广告
            }
        });
    }


    private void bindAdListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                XLog.debugTagged(logTag, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                XLog.debugTagged(logTag, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - loadStartTime));
                XLog.debugTagged("WatchDa", msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {


                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - loadStartTime));
                XLog.debugTagged(logTag, "渲染成功 " + width + "  *  " + height + "   , view:" + view);

                // This is the only place in this class where a banner view enters the container,
                // and it replaces all earlier children.
                container.removeAllViews();
                container.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // The dislike handler is bound for every ad, but a download listener is added only when
        // the ad's interaction type is an app download.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //可选，下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadStarted) {
                    downloadStarted = true;
                    XLog.debugTagged(logTag, "DownloadListener onDownloadActive");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                XLog.debugTagged(logTag, "DownloadListener onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                XLog.debugTagged(logTag, "DownloadListener onDownloadFailed");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                XLog.debugTagged(logTag, "DownloadListener onDownloadFinished");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                XLog.debugTagged(logTag, "DownloadListener onInstalled");
            }

            @Override
            public void onIdle() {
                XLog.debugTagged(logTag, "DownloadListener onIdle");
            }
        });
    }

    /**
     * This class passes customStyle false, so the default dislike popup is used. The custom branch
     * needs filter words and binds nothing when there are none. Choosing a reason in either style
     * removes the banner from the container.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final CustomDislikeDialog dislikeDialog = new CustomDislikeDialog(activity, words);
            dislikeDialog.setListener(new CustomDislikeDialog.DislikeItemListener() {
                @Override
                public void onItemSelected(FilterWord selectword) {

                    XLog.debugTagged(logTag, "bindDislike 点击 " + selectword.getName());
                    container.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                XLog.debugTagged(logTag, "bindDislike 点击 " + value);
                container.removeAllViews();
            }

            @Override
            public void onCancel() {
                XLog.debugTagged(logTag, "bindDislike 点击取消");
            }
        });
    }


}
