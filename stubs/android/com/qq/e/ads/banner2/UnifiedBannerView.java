/* Stand-in for the Tencent GDT ad SDK's UnifiedBannerView: an empty banner; loadAD answers onNoAD(5004, "没有广告") on the main thread. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(5004, "没有广告"));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
