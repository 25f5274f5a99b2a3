/*
 * Stand-in for the Tencent GDT ad SDK's SplashAD: there are no ads here, so fetchAndShowIn answers
 * onNoAD(5004, "没有广告") on the main thread after fetchDelay ms and the app goes to its main screen.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;
    private final int fetchDelay;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(5004, "没有广告"));
                }
            }
        }, Math.max(0, fetchDelay));
    }

    public Map<String, String> getExt() {
        return Collections.emptyMap();
    }
}
