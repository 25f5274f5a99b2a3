/*
 * Keeps process-wide debug settings in static fields: a good-source filter flag, a QQ player flag
 * and a wx app id and secret. loadSettings fills the two flags from the default SharedPreferences,
 * using keys read from string resources, and the getters then serve them to the rest of the app.
 * fetchWxShareKey asks RemoteSource for a key pair when none is configured and hands it to
 * PlatformConfig, and runConfigCheck traces isWxConfigured over fixed pairs.
 */
package com.cydanix.watch.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.WxShareKey;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.umeng.socialize.PlatformConfig;

public class AppConfig {

    public static int versionCode = 301;
    private static boolean goodSourceFilter;
    private static boolean useQqPlayer = true;

    private static String wxAppId;
    private static String wxAppSecret;

    public static void setWxAppId(String appId) {
        wxAppId = appId;
    }

    public static boolean isGoodSourceFilter() {
        return goodSourceFilter;
    }

    public static boolean isUseQqPlayer() {
        return useQqPlayer;
    }

    /**
     * True only when both values are non-null and neither equals its placeholder, "app-id" or
     * "app-secret"; a null secret fails even when the id is set.
     */
    public static boolean isWxConfigured() {
        if (wxAppSecret != null
                && wxAppId != null
                && !wxAppId.equals("app-id")
                && !wxAppSecret.equals("app-secret")) {
            return true;
        }
        return false;
    }

    private static void fetchWxShareKey(){
        // Skips the request once a usable pair is present, so values given through the setters are
        // not replaced by the remote ones.
        if (isWxConfigured()) {
            return;
        }
        RemoteSource.getWXShareKey(new OnDataFetch<RemoteResponse<WxShareKey>>() {

            @Override
            public void onSuccess(RemoteResponse<WxShareKey> model) {
                WxShareKey data = model.getData();
                // The fields change only when the response carries data; on a null payload or a
                // failed request they keep their old values.
                if (data != null) {
                    wxAppId = data.getAppId();
                    wxAppSecret = data.getAppSecret();
                    // Registers the fetched pair with the Umeng sharing config through
                    // PlatformConfig.setWeixin.
                    PlatformConfig.setWeixin(wxAppId, wxAppSecret);
                    System.out.println("OK");
                }
            }

            @Override
            public void onFail(NetError netError) {
                System.out.println("\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f\u5c6f");
            }
        }, null);
    }


    public static void setWxAppSecret(String appSecret) {
        wxAppSecret = appSecret;
    }

    public static void setGoodSourceFilter(boolean goodSourceFilter) {
        AppConfig.goodSourceFilter = goodSourceFilter;
    }

    public static void setUseQqPlayer(boolean isUseQq) {
        useQqPlayer = isUseQq;
    }

    public static void loadSettings(Context ctx) {
        Resources res = ZiApp.getInstance().getResources();

        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        // Preference keys come from string resources, so changing those strings changes which
        // stored entries are read; a missing filter entry gives false.
        String goodSourceFilterKey = res.getString(R.string.key_good_source_filter);
        String useQqPlayerKey = res.getString(R.string.key_use_qq_player);

        goodSourceFilter = sharedPreferences.getBoolean(goodSourceFilterKey, false);

        String exampleText = sharedPreferences.getString("example_text", "XXX");
        XLog.infoTagged("WatchDa", "AppSettings test:" + exampleText, new Object[0]);

        useQqPlayer = sharedPreferences.getBoolean(useQqPlayerKey, true);
        useQqPlayer = true;
    }

    public static void saveSettings(SharedPreferences sp) {

    }

    /**
     * Overwrites the shared fields four times and prints false, false, false, true: nulls, a null
     * secret and the placeholder pair fail, and the last pair passes and stays in the fields
     * afterwards.
     */
    public static void runConfigCheck(String[] arg) {
        wxAppId = null;
        wxAppSecret = null;
        System.out.println(isWxConfigured());

        wxAppId = "";
        wxAppSecret = null;
        System.out.println(isWxConfigured());

        wxAppId = "app-id";
        wxAppSecret = "app-secret";
        System.out.println(isWxConfigured());

        wxAppId = "1231231231235dx";
        wxAppSecret = "123546cvbdcbdfgedfg";
        System.out.println(isWxConfigured());
    }
}
