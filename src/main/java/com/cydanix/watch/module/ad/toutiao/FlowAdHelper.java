/*
 * Requests one feed ad for an activity, hands it to a listener and records that a load has
 * finished. load builds a slot for one ad and creates a new ad entry point from the shared
 * manager. It asks for permissions if needed, then on success keeps the first ad, sets loaded and
 * calls the listener. Call setMode and setListener before load, because the callback reads the
 * listener only when the ad arrives. The template-ad binding and the dislike handlers write into
 * the container given to the constructor and remove the ad from it.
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
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cydanix.zilib.log.XLog;

import java.util.List;

/**
 * 穿山甲  信息流广告工具类
 */
public class FlowAdHelper {

    private static final String TAG = "FlowAdHelper";

    /**
     * Values that callers pass to setMode; in this class mode is used only in the load log line.
     */
    public static final int AD_TYPE_ONE = 1;
    public static final int AD_TYPE_TWO = 2;
    public static final int AD_TYPE_THREE = 3;
    public static final int AD_TYPE_NONE = 0;

    /**
     * Read at the moment the feed ad arrives, so a listener replaced before that point gets the
     * result.
     */
    private FeedAdLoadListener listener;

    private Activity activity;
    private ViewGroup container;

    /**
     * Size in dp; resetSize overwrites it at the start of every load.
     */
    private int expressWidth = 320, expressHeight = 120;//单位dp
    private TTFeedAd feedAd;
    private TTAdNative adNative;
    /**
     * Base time for the elapsed times written by the render log lines.
     */
    private long requestTime = 0;

    private int mode;

    private final static String CODE_ID = "YOUR_FEED_AD_CODE_ID";

    // true 已经加载完毕
    private boolean loaded;

    public FlowAdHelper(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Runs at the start of every load, so size changes from an earlier load do not carry over.
     */
    private void resetSize() {
        expressWidth = 320;
        expressHeight = 0;
    }

    public void load() {

        resetSize();
        XLog.debugTagged(TAG, "FlowAdHelper load mode:" + mode, new Object[0]);

        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(CODE_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)//请求广告数量为1
                .setImageAcceptedSize(1080, 1920);

        AdSlot adSlot = builder.build();//请求广告
        // A new entry point on each load, tied to the activity given to the constructor.
        adNative = TTAdInitializer.getAdManager().createAdNative(activity);
        TTAdInitializer.getAdManager().requestPermissionIfNecessary(activity);
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // On failure the code only logs: loaded keeps its value and the listener is not
                // called.
                XLog.warnTagged(TAG, "FlowAdHelper load fail:" + s + " , code:" + i, new Object[0]);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Only the first ad is kept, in line with setAdCount(1); each later successful
                // load replaces feedAd.
                feedAd = list.get(0);
                // Set before the listener runs, so isLoaded already returns true inside
                // onFeedAdLoaded.
                setLoaded(true);
                if (listener != null) {
                    listener.onFeedAdLoaded(feedAd);
                }
            }
        });

    }


    public void setMode(int mode) {
        this.mode = mode;
    }



    /**
     * 绑定模板广告的交互、dislike和下载监听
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

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - requestTime));
                XLog.debugTagged(TAG, "渲染成功", new Object[0]);
                // The container is cleared first, so a repeat render still leaves a single ad
                // view.
                container.removeAllViews();
                container.addView(view);
                setLoaded(true);
            }
        });
        // false selects the SDK's default dislike popup instead of CustomDislikeDialog.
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

        // The custom style builds a CustomDislikeDialog from the ad's reasons; if there are no
        // reasons it returns and attaches nothing.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final CustomDislikeDialog dislikeDialog = new CustomDislikeDialog(activity, words);
            dislikeDialog.setListener(new CustomDislikeDialog.DislikeItemListener() {
                @Override
                public void onItemSelected(FilterWord word) {
                    XLog.debugTagged(TAG, "点击 " + word.getName(), new Object[0]);
                    // Any chosen reason empties the container, which takes the ad off screen.
                    container.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);

        } else {
            //使用默认个性化模板中默认dislike弹出样式
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    //用户选择不喜欢原因后，移除广告展示
                    container.removeAllViews();
                }

                @Override
                public void onCancel() {
                    XLog.debugTagged(TAG, "点击取消 ", new Object[0]);
                }
            });
        }
    }


    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setListener(FeedAdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Called from inside load's success callback with the single ad that was kept.
     */
    public interface FeedAdLoadListener {
        void onFeedAdLoaded(TTFeedAd ttFeedAd);
    }


    public void release() {

    }


}
