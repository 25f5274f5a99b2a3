/*
 * Stand-in for the Pangle ad SDK's TTAdSdk: the SDK entry. There is no ad service here: every
 * load answers onError(20001, "没有广告") on the main thread, so the app goes on without an ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public static final int NO_AD = 20001;
    private static final String NO_AD_MSG = "没有广告";
    private static TTAdManager manager;

    /**
     * The context and config are ignored; the real SDK initializes itself with them.
     */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return getAdManager();
    }

    public static synchronized TTAdManager getAdManager() {
        if (manager == null) {
            manager = new TTAdManager() {
                @Override
                public TTAdNative createAdNative(Context context) {
                    return new NoAdNative();
                }

                @Override
                public void requestPermissionIfNecessary(Context context) {
                }
            };
        }
        return manager;
    }

    private static final class NoAdNative implements TTAdNative {
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
            // No request is made: the error is posted to the main looper, so it arrives after the
            // load call returns.
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, NO_AD_MSG);
                }
            });
        }

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, NO_AD_MSG);
                }
            });
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            loadNativeExpressAd(adSlot, listener);
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
            // The timeout is ignored, so onTimeout is never called, unlike in the SDK.
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, NO_AD_MSG);
                }
            });
        }
    }
}
