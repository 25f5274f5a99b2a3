/*
 * Does a one-time, process-wide setup of the TTAdSdk ad library. init builds a TTAdConfig and
 * calls TTAdSdk.init only while a static flag is still false, and getAdManager returns the SDK
 * manager only once that flag is set. Callers must therefore run init with a Context before any
 * getAdManager call.
 */
package com.cydanix.watch.module.ad.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cydanix.watch.data.remote.RemoteSource;

public class TTAdInitializer {
    /**
     * app id
     */
    private final static String appId = "YOUR_TT_APP_ID";

    /**
     * Throws instead of returning a manager from an SDK that init has not started.
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    private static boolean initialized = false;

    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    public static void init(Context context) {
        initSdk(context);
    }

    /**
     * The builder sets texture-view rendering, a dark title bar, notifications and lock-screen
     * pages, Wi-Fi-only direct downloads and single-process mode.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName("示例应用")
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(RemoteSource.isTestServer())
                .debug(false)
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }

}
