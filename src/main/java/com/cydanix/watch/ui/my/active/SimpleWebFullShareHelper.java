/*
 * Holds the share data and page-bridge values for a SimpleWebFullActivity and turns them into
 * share actions, clipboard copies and javascript: snippets for the page. The activity fills it
 * through the setters and setShareModel. shareToPlatform shares the values from setShareInfo,
 * while shareModelToPlatform and shareCurrentUrl use the ShareModel instead. Both platform-share
 * calls return early when no view is attached.
 */
package com.cydanix.watch.ui.my.active;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.data.model.social.ShareModel;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.app.AppInfoUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.ui.ToastUtils;

class SimpleWebFullShareHelper extends BasePresenter<SimpleWebFullActivity> {

    private static final String SCHEME = "acmeapp";

    private static final String VERSION_SCRIPT = "javascript:window.appVersion='%s'";
    private static final String TOKEN_SCRIPT = "javascript:tokenReady('%s')";

    private String title;
    private String token;
    private String desc;
    private String shareTitle;
    private String summary;
    private String shareUrl;
    ShareModel shareModel;

    /**
     * Values are stored in the order given. shareToPlatform passes them on so that the first
     * argument here becomes the shared title and the second the description.
     */
    void setShareInfo(String summary, String shareTitle, String shareUrl) {
        this.summary = summary;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
    }

    void copyUrl(String url){
        String result = null;
        result = String.format(url, RemoteSource.getServerName());
        ClipboardManager cmb = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", result));

        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    /**
     * A plain substring test on the whole URL text, not only its host.
     */
    boolean isAppDomainUrl(String url){
        return url.contains("acme.example");
    }

    void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null token is kept as the text "null", so the token script then hands the page the string
     * 'null'.
     */
    void setToken(String token) {
        this.token = token;

        if (this.token == null) {
            this.token = "null";
        }
    }

    void setDesc(String desc) {
        this.desc = desc;
    }

    void shareToPlatform(String plantfrom) {
        if(!isViewAttached()) return;
        shareWithActivity(summary, shareTitle, shareUrl, plantfrom, getView());
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    /**
     * "javascript:tokenReady('" + token + "')"
     */
    String getTokenScript() {
        // When StringUtils.isEmpty reports the token empty, the field itself is overwritten with
        // "null" before formatting, so the result is javascript:tokenReady('null').
        if (StringUtils.isEmpty(token)) {
            token = "null";
        }
        return String.format(TOKEN_SCRIPT, token);
    }

    public String getDesc() {
        return desc;
    }

    public void shareCurrentUrl(){
        // Copies the model's URL through copyUrl, so a %s in it is also replaced by the server
        // name.
        if(shareModel == null) return;
        copyUrl(shareModel.getUrl());
    }

    /**
     * Does nothing until a view is attached and setShareModel has supplied a model. Unlike
     * shareToPlatform, it also sends the model's picture as the share image.
     */
    void shareModelToPlatform(String platform){
        if(!isViewAttached()) return;

        if(shareModel == null) return;
        XLog.debugTagged("XXXXXXX", "shareZhangSan : " + platform);
        ShareBuilder.create()
                .title(shareModel.getTitle())
                .desc(shareModel.getDesc())
                .url(shareModel.getUrl())
                .platform(platform)
                .image(shareModel.getPic())
                .icon(R.mipmap.ic_launcher_share)
                .share(getView());
    }

    public String getVersionScript() {
        String version = AppInfoUtils.getVersionName(ZiApp.getInstance());

        // Drops the first character of the version name, so "v3.1.0" becomes "3.1.0". A
        // one-character name is kept as it is, and a null name is formatted as "null".
        if (version != null && version.length() > 1) {
            version = version.substring(1);
        }

        return String.format(VERSION_SCRIPT, version);
    }

    /**
     * The parameter order differs from setShareInfo: the summary field arrives here as shareTitle
     * and becomes the share title.
     */
    private void shareWithActivity(String shareTitle, String summary, String shareUrl, String platform, Activity activity) {

        ShareBuilder.create()
                .title(shareTitle)
                .desc(summary)
                .url(shareUrl) // share url
                .platform(platform) // share item
                .icon(R.mipmap.ic_launcher_share)
                .share(activity);
    }

    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    String getScheme() {
        return SCHEME;
    }
}
