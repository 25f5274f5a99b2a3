/*
 * Loads one template ad, renders it and puts the rendered view into a row container, hiding a
 * placeholder once the ad shows or the request fails. load clears the container, requests an ad at
 * the reset size, binds listeners and starts rendering. onRenderSuccess keeps the view in adView
 * and adds it to whichever container is current at that moment. setContainer can later point the
 * helper at another row and moves an already rendered adView into it. The dislike callback clears
 * adView so the ad is not moved back in. destroy releases the last ad.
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
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

/**
 * 穿山甲  信息流广告工具类
 */
public class NativeExpressAdHelper {

    /**
     * Uses the same log tag as FlowAdHelper, so the log lines of both classes appear under one
     * tag.
     */
    private static final String TAG = "FlowAdHelper";

    public static final int AD_TYPE_ONE = 1;
    public static final int AD_TYPE_TWO = 2;
    public static final int AD_TYPE_THREE = 3;
    public static final int AD_TYPE_NONE = 0;

    private Activity activity;

    /**
     * The last loaded ad; render retries and destroy act on it.
     */
    private TTNativeExpressAd expressAd;

    private TTAdNative adNative;

    /**
     * Copied into the slot as the accepted express size, in dp.
     */
    private int expressWidth = 320, expressHeight = 120;//单位dp

    private int mode;

    private final static String CODE_ID = "YOUR_FEED_AD_CODE_ID";

    // true 已经加载完毕
    private boolean loaded;

    /**
     * Hidden when a render succeeds or the load fails; otherwise it stays as the caller left it.
     */
    private View placeholder;
    private ViewGroup container;
    /**
     * The rendered ad view, kept so setContainer can move it between rows; null until a render
     * succeeds and again after a dislike.
     */
    private View adView;
    /**
     * Set when the ad list arrives, so the render log lines show milliseconds from arrival to the
     * render result.
     */
    private long requestTime = 0;

    public NativeExpressAdHelper(Activity activity, ViewGroup container, View placeholder) {
        this.activity = activity;
        this.container = container;
        this.placeholder = placeholder;
    }

    private void resetSize() {

        // load copies these values, so each request asks for 320 by 0 dp.
        expressWidth = 320;
        expressHeight = 0;

    }

    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    public void load() {

        resetSize();
        // Cleared at the start so an earlier ad does not stay visible while the new one loads.
        container.removeAllViews();
        final float width = expressWidth;
        final float height = expressHeight;

        XLog.debugTagged(TAG, "FlowAdHelper load mode:" + mode, new Object[0]);

        AdSlot.Builder builder = new AdSlot.Builder();
        // mode goes straight into setNativeAdType, so setMode must be called before load.
        builder.setCodeId(CODE_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)// 请求广告数量为1
                .setNativeAdType(mode)
                .setExpressViewAcceptedSize(width, height);


        AdSlot adSlot = builder.build();
        adNative = TTAdInitializer.getAdManager().createAdNative(activity);
        TTAdInitializer.getAdManager().requestPermissionIfNecessary(activity);

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // On error the row is emptied and the placeholder hidden, so the row shows
                // nothing.
                container.removeAllViews();
                ViewUtils2.hide(placeholder);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null result returns early: loaded, expressAd and the placeholder are
                // not changed.
                if (list == null || list.size() == 0) {
                    return;
                }
                requestTime = System.currentTimeMillis();
                expressAd = list.get(0);
                // Listeners are attached before render starts, so the render result reaches them.
                bindExpressAd(expressAd);
                expressAd.render();
                // loaded becomes true when rendering starts, not when it succeeds.
                setLoaded(true);
            }
        });

    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Points the helper at the row now showing its item; an ad it has rendered moves into it.
     */
    public void setContainer(ViewGroup container, View placeholder) {
        this.container = container;
        this.placeholder = placeholder;
        // The view moves only if it already exists and sits in another parent. An ad that has not
        // yet rendered still lands here, because onRenderSuccess reads the container field updated
        // above.
        if (adView != null && adView.getParent() != container) {
            // An Android view can have only one parent, so it is removed from the old row before
            // it is added here.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.removeAllViews();
            container.addView(adView);
        }
    }

    /**
     * 绑定模板广告的交互、dislike和下载监听，渲染失败时重新渲染
     */
    private void bindExpressAd(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                XLog.debugTagged(TAG, "广告被点击", new Object[0]);
            }

            @Override
            public void onAdShow(View view, int type) {
                XLog.debugTagged(TAG, "广告展示", new Object[0]);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - requestTime));

                XLog.debugTagged(TAG, msg + " code:" + code, new Object[0]);
                // Each render failure starts another render of the current expressAd.
                if (expressAd != null) {
                    expressAd.render();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "x:" + (System.currentTimeMillis() - requestTime));
                XLog.debugTagged(TAG, "渲染成功", new Object[0]);
                adView = view;
                // Writes into the current container, which setContainer may have changed since
                // load.
                container.removeAllViews();
                container.addView(view);
                ViewUtils2.hide(placeholder);
            }
        });

        // false selects the SDK's default dislike popup; the CustomDislikeDialog branch is not
        // used here.
        setupDislike(ad, false);
        // Download listeners are attached only to ads whose interaction type is a download.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                XLog.debugTagged(TAG, "点击安装", new Object[]{1});
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                XLog.debugTagged(TAG, "安装完成，点击图片打开", new Object[]{1});
            }

            @Override
            public void onIdle() {
                XLog.debugTagged(TAG, "点击开始下载", new Object[]{1});
            }
        });
    }

    private void setupDislike(TTNativeExpressAd ad, boolean customStyle) {

        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // With no reasons, no custom dialog is attached.
            if (words == null || words.isEmpty()) {
                return;
            }

            final CustomDislikeDialog dislikeDialog = new CustomDislikeDialog(activity, words);
            dislikeDialog.setListener(new CustomDislikeDialog.DislikeItemListener() {
                @Override
                public void onItemSelected(FilterWord word) {
                    XLog.debugTagged(TAG, "点击 " + word.getName(), new Object[0]);
                    container.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);

        } else {
            //使用默认个性化模板中默认dislike弹出样式
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                // Clearing adView stops setContainer from moving a disliked ad into another row.
                @Override
                public void onSelected(int position, String value) {
                    //用户选择不喜欢原因后，移除广告展示
                    adView = null;
                    container.removeAllViews();
                }

                @Override
                public void onCancel() {
                    XLog.debugTagged(TAG, "点击取消 ", new Object[0]);
                }
            });
        }
    }


    /**
     * True from the moment a render starts; an error or an empty result does not reset it.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

}
