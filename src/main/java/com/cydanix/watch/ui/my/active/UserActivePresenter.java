/*
 * Backs UserActiveActivity: it chooses which distribution page URL to load, builds the token
 * script for that page, and performs the platform share or URL copy requested from the share menu.
 * The activity first passes the page's title, description and URL through setShareInfo.
 * shareWithPlatform then forwards them to ShareBuilder, and only when a view is attached. The
 * nickname and user-agent scheme for the activity also come from here.
 */
package com.cydanix.watch.ui.my.active;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

class UserActivePresenter extends BasePresenter<UserActiveActivity> {

    private static final String PROD_FENXIAO_URL = "https://appweb.acme.example/#/fenxiao/home";
    private static final String PRE_FENXIAO_URL = "https://appweb.pre.acme.example/#/fenxiao/home";
    private static final String DEV_FENXIAO_URL = "https://appweb.dev.acme.example/#/fenxiao/home";
    private static final String LOCAL_FENXIAO_URL = "http://192.168.1.168/#/fenxiao/home";

    public static final String DOMAIN = "acme.example";

    private String title;
    private String url;
    private String desc;

    private static final String TOKEN_SCRIPT = "javascript:tokenReady('%s')";
    private static final String SCHEME = "acmeapp";

    /**
     * Fields are filled positionally from the parameters, whatever their names. The activity
     * passes (title, desc, url), so url holds the description and desc holds the URL.
     */
    void setShareInfo(String shareModel, String shareTitle, String shareUrl) {
        this.title = shareModel;
        this.url = shareTitle;
        this.desc = shareUrl;
    }

    void copyUrl(String url) {
        String result = String.format(url, RemoteSource.getServerName());
        ClipboardManager cmb = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", result));

        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    /**
     * Substring check anywhere in the URL text.
     */
    boolean isAppDomainUrl(String url) {
        return url.contains("acme.example");
    }

    void shareWithPlatform(String platform) {
        if (!isViewAttached()) return;

        // Passing (title, url, desc) undoes the crossed storage from setShareInfo, so ShareBuilder
        // receives the page's title as the title, its description as the description and its URL
        // as the URL.
        shareToPlatform(title, url, desc, platform, getView());
    }

    String getFenxiaoUrl() {
        // Chosen by substring match on the API base URL: the dev API gives the dev page, the
        // pre-k8s API gives the pre page, and anything else gives production.
        if (RemoteSource.API_BASE_URL.contains("https://api.dev.acme.example/")) {
            return DEV_FENXIAO_URL;
        } else if (RemoteSource.API_BASE_URL.contains("https://api.pre-k8s.acme.example/")) {
            return PRE_FENXIAO_URL;
        }
        return PROD_FENXIAO_URL;
    }

    /**
     * javascript:tokenReady('xxx')
     */
    String getTokenScript() {
        // The token is reloaded from UserInfoManager on every call rather than cached, so each
        // page finish sends the current value.
        return String.format(TOKEN_SCRIPT, UserInfoManager.getInstance().reloadToken());
    }

    /**
     * 获取昵称
     */
    String getNickName() {
        UserInfo user = UserInfoManager.getInstance().getUserInfo();
        if (user != null) {
            return user.getNickName();
        }
        // Returns an empty string when no user is cached, so the toolbar title is blank rather
        // than null.
        return "";
    }

    private void shareToPlatform(String shareTitle, String summary, String shareUrl, String platform, Activity activity) {

        ShareBuilder.create()
                .title(shareTitle)
                .desc(summary)
                .url(shareUrl) // share url
                .platform(platform) // share item
                .icon(R.mipmap.ic_launcher_share)
                .share(activity);
    }

    String getScheme() {
        return SCHEME;
    }
}
