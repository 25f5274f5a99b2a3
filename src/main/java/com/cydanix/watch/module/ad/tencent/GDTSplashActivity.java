/*
 * Shows a splash ad, then opens the main screen if asked and finishes. onCreate reads intent
 * extras for the skip view, the logo and the main-screen choice, then fetchSplashAd records the
 * start time and has the SDK fetch and show the ad in the container. The resumed flag, shared by
 * onPause, onResume and tryFinish, holds off leaving until the activity is in the foreground, so a
 * dismissal that arrives while the user is away, such as after an ad click, completes on return.
 */
package com.cydanix.watch.module.ad.tencent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydanix.watch.R;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.log.XLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplashActivity extends Activity implements SplashADListener {

    private static final String SKIP_TEXT_FORMAT = "点击跳过 %d";
    public boolean resumed = false;
    private SplashAD splashAd;
    private ViewGroup adContainer;
    private TextView skipView;
    private ImageView splashHolder;
    private boolean needStartDemo = true;
    /**
     * Minimum time, in milliseconds from the start of the fetch, that the splash stays up when no
     * ad is returned.
     */
    private int fetchTimeoutMs = 2000;
    private Handler handler;
    private long startTimeMs = 0;

    public GDTSplashActivity() {
        handler = new Handler(Looper.getMainLooper());
    }

    private String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        return TextUtils.isEmpty(posId) ? AdPositionIds.SPLASH_POS_ID : posId;
    }

    /**
     * Acts only when resumed is true; otherwise it sets resumed so that the next onResume performs
     * the exit. Example: the ad is clicked, onPause clears resumed, the ad is dismissed in the
     * background and sets it, and returning to the app calls tryFinish again, which now opens the
     * main screen and finishes.
     */
    private void tryFinish() {
        if (resumed) {
            if (needStartDemo) {
                ActivityNavigator2.openMain(this);
            }
            finish();
        } else {
            resumed = true;
        }
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (splashAd.getExt() != null ? splashAd.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        tryFinish();
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");

    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (skipView != null) {
            // Rounds the remaining time to whole seconds, so 2600 ms shows as 3 and 2400 ms as 2.
            // Without the custom_skip_btn extra, skipView stays null and nothing is written.
            skipView.setText(String.format(SKIP_TEXT_FORMAT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_gdt);
        XLog.debugTagged("XXXX", "GDTSplashActivity onCreate");
        adContainer = findViewById(R.id.splash_container);
        if (getIntent().getBooleanExtra("custom_skip_btn", false)) {
            skipView = findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }
        splashHolder = findViewById(R.id.splash_holder);
        boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
        needStartDemo = getIntent().getBooleanExtra("need_start_demo_list", true);
        if (!needLogo) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loadSplash();
        } else {
            fetchSplashAd(this, adContainer, skipView, AdSdkConfig.APP_ID, getPosId(), this, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed finish from onNoAD so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    // 开屏展示期间拦截返回键和 Home 键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String
                .format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg()));
        // 无广告时，从拉取广告开始算，开屏最少持续 fetchTimeoutMs 再跳转
        long alreadyDelayMills = System.currentTimeMillis() - startTimeMs;//从拉广告开始到onNoAD已经消耗了多少时间
        // Example: a failure after 500 ms waits the remaining 1500 ms; a failure after 2500 ms
        // waits 0 and leaves at once.
        long shouldDelayMills =
                alreadyDelayMills > fetchTimeoutMs ? 0 : fetchTimeoutMs - alreadyDelayMills;//根据拉取广告失败时已经消耗的时间来延迟若干时间再结束开屏
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needStartDemo) {
                    ActivityNavigator2.openMain(GDTSplashActivity.this);
                }
                finish();
            }
        }, shouldDelayMills);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denied permission, sends the user to this app's settings
        // screen and closes the splash without showing an ad.
        if (requestCode == 1024 && allGranted(grantResults)) {
            fetchSplashAd(this, adContainer, skipView, AdSdkConfig.APP_ID, getPosId(), this, 0);
        } else {
            Toast.makeText(GDTSplashActivity.this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume finds resumed false and only sets it. A later resume finds it true only
        // if tryFinish set it while the activity was paused, and then completes the pending exit.
        if (resumed) {
            tryFinish();
        }
        resumed = true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void loadSplash() {
        fetchSplashAd(this, adContainer, skipView, AdSdkConfig.APP_ID, getPosId(), this, 0);
    }

    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * startTimeMs is set before the SDK call so that the elapsed time onNoAD computes covers the
     * whole fetch; every caller passes a fetch delay of 0.
     */
    private void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                               SplashADListener adListener, int fetchDelay) {
        startTimeMs = System.currentTimeMillis();
        splashAd = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAd.fetchAndShowIn(adContainer);
    }
}
