/*
 * Hosts a WebView showing the distribution page chosen by UserActivePresenter and links that page
 * to native features through a JavaScript bridge. onInitData fills the toolbar, loads the page
 * behind a loading dialog and builds the share menu. Once each page finishes loading, the login
 * token is pushed into it as a script. Page calls either share through ShareMenu after a storage
 * permission check, scan a QR code whose result opens a bind-result page, or open
 * SimpleWebActivity or SimpleWebFullActivity. The WebView is torn down in onDestroy.
 */
package com.cydanix.watch.ui.my.active;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.bottommenu2.ShareMenu;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.qrcode.android.CaptureActivity;
import com.cydanix.watch.dialog.ClickListener;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils2;

import io.reactivex.functions.Consumer;

/**
 * Desc: 用户分销
 */
public class UserActiveActivity extends BaseMvpActivity<UserActivePresenter> {

    /**
     * Request code for the QR scanner; onActivityResult only reacts to results carrying this code.
     */
    private static final int REQUEST_SCAN = 111;

    private WebView webView;
    private ShareMenu shareHelper;
    /**
     * URL received from the most recent toShare call from the page; the copy-URL menu item copies
     * it.
     */
    private String shareUrl;

    /**
     * Clients and the JS interface are detached before the view is removed from its parent and
     * destroyed. Nulling the field makes a second call do nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeJavascriptInterface("JSObjectProtocol");
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    private void removeWebViewMargins() {
        // The cast assumes the WebView sits in a ConstraintLayout; other parent layout params
        // would throw ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) webView.getLayoutParams();

        lp.leftMargin = 0;
        lp.rightMargin = 0;

        webView.setLayoutParams(lp);
    }

    private void requestScanPermission() {
        // Both camera and storage must be granted before CaptureActivity is started for a result;
        // otherwise only a refusal toast is shown.
        getPermissions().request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            IntentBuilder.of(UserActiveActivity.this, CaptureActivity.class)
                                    .forResult(REQUEST_SCAN)
                                    .start();
                        } else {
                            ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });
    }

    private void requestStoragePermission() {
        // The share menu is shown only after storage permission is granted.
        getPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            shareHelper.show();
                        } else {
                            ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });
    }

    private void initShareHelper() {
        shareHelper = new ShareMenu(this);
        shareHelper.hideTipOffItem();
        ClickListener listener = new ClickListener() {
            @Override
            public void onClick(View v) {

                // The presenter can be gone while the menu is still open, so clicks are ignored
                // then.
                if (getPresenter() == null) {
                    return;
                }

                int id = v.getId();

                // Each menu item maps to a fixed platform key passed to the presenter. Copy-URL
                // uses shareUrl from the page's last toShare call.
                if (id == R.id.menuItemShareWechatCircle) {
                    getPresenter().shareWithPlatform("weixin_circle");
                } else if (id == R.id.menuItemShareWechat) {
                    getPresenter().shareWithPlatform("weixin");
                } else if (id == R.id.menuItemShareQQ) {
                    getPresenter().shareWithPlatform("qq");
                } else if (id == R.id.menuItemShareQQZone) {
                    getPresenter().shareWithPlatform("qq_zone");
                } else if (id == R.id.menuItemShareSinaWeibo) {
                    getPresenter().shareWithPlatform("sina");
                } else if (id == R.id.menuItemShareCopyUrl) {
                    getPresenter().copyUrl(shareUrl);
                }
            }
        };
        shareHelper.setClickListener(listener);
    }

    private void loadUserAvatar() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            ImageView ivAvatar = findViewById(R.id.ivToolbarAvatar);
            if (ivAvatar != null) {
                ImageLoader2.loadSimple(this, userInfo.getAvatar(), ivAvatar);
            }
        }
    }

    private void hideToolbarAvatarAndTitle() {
        ImageView ivAvatar = findViewById(R.id.ivToolbarAvatar);
        TextView tvTitle = findViewById(R.id.tvToolbarTitle);

        ViewUtils2.hide(ivAvatar);
        ViewUtils2.hide(tvTitle);
    }

    private void executeScript(String script) {
        // Runs a javascript: string in the page. evaluateJavascript is used from Lollipop up;
        // older versions load the script as a URL, which also executes it.
        System.out.println("invoke script:" + script);

        // Looks up the same wvFAQ view that initWebView stored in webView.
        WebView webOrderDetail = findViewById(R.id.wvFAQ);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webOrderDetail.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    System.out.println("evaluateJavascript:" + s);
                }
            });
        } else {
            webOrderDetail.loadUrl(script);
        }
    }

    private void initWebView(String url) {
        webView = findViewById(R.id.wvFAQ);

        removeWebViewMargins();

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes every load come from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        // Replaces the whole default user agent with the scheme string "acmeapp".
        webSettings.setUserAgentString(getPresenter().getScheme());

        // Mixed-content compatibility is set only on API levels strictly above Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            WebSettings s = webView.getSettings();
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setBlockNetworkImage(false);

        WebChromeClient wvcc = new WebChromeClient();

        webView.setWebChromeClient(wvcc);

        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // pass the login token to the page once it has loaded
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getPresenter() != null) {
                            executeScript(getPresenter().getTokenScript());
                        }
                    }
                }, 500L);

                // Closes the dialog opened in onInitData. WebView callbacks arrive after
                // onInitData returns, so the dialog is already showing.
                dismissLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        };

        webView.setWebViewClient(client);
        // The name "JSObjectProtocol" must match the one removed in releaseWebView.
        webView.addJavascriptInterface(new JsBridge(), "JSObjectProtocol");
        webView.loadUrl(url);

        XLog.debugTagged("WatchDa", "load url:" + url);
    }

    private void showBindResult(String data) {
        // The url_fenxiao_bind_result format string is filled with the server name first and the
        // scanned text second, and the result is opened as a web page.
        ActivityNavigator2.openWebUrl(this, String.format(getString(R.string.url_fenxiao_bind_result),
                RemoteSource.getServerName(), data));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a successful scan that returned data; the scanned text is read from the
        // "codedContent" extra.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("codedContent");

            XLog.infoTagged("WatchDa", "扫描结果:" + result);
            showBindResult(result);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the base class's teardown runs.
        releaseWebView();
        super.onDestroy();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The nickname and avatar are set first, then hidden by hideToolbarAvatarAndTitle at the
        // end of this method. The loading dialog starts after loadUrl has been issued.
        setToolbarTitle(getPresenter().getNickName());
        loadUserAvatar();
        initWebView(getPresenter().getFenxiaoUrl());
        showLoadingDialog();
        initShareHelper();
        hideToolbarAvatarAndTitle();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public UserActivePresenter createPresenter() {
        return new UserActivePresenter();
    }

    private class JsBridge {

        @JavascriptInterface
        public void scanQrCode() {
            UserActiveActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    requestScanPermission();
                }
            });
        }

        @JavascriptInterface
        public void toShare(String title, String desc, String url) {

            // The share fields are set on the bridge thread before the permission request is
            // posted, so they are in place when the menu appears.
            UserActiveActivity.this.shareUrl = url;
            getPresenter().setShareInfo(title, desc, url);

            // 申请权限
            UserActiveActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    requestStoragePermission();
                }
            });
        }

        @JavascriptInterface
        public void goNextPage(String title, String url, boolean isFull, String stateColor) {
            // isFull selects the full-screen web activity. Both targets receive the same extras,
            // including a token freshly reloaded from UserInfoManager.
            if (isFull) {
                IntentBuilder.of(UserActiveActivity.this, SimpleWebFullActivity.class)
                        .putExtra("TITLE", title)
                        .putExtra("URL", url)
                        .putExtra("SHARE_IS_FULL", isFull)
                        .putExtra("SHARE_STATE_COLOR", stateColor)
                        .putExtra("TOKEN", UserInfoManager.getInstance().reloadToken())
                        .start();
            } else {
                IntentBuilder.of(UserActiveActivity.this, SimpleWebActivity.class)
                        .putExtra("TITLE", title)
                        .putExtra("URL", url)
                        .putExtra("SHARE_IS_FULL", isFull)
                        .putExtra("SHARE_STATE_COLOR", stateColor)
                        .putExtra("TOKEN", UserInfoManager.getInstance().reloadToken())
                        .start();
            }
        }
    }
}
