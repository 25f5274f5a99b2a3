/*
 * Hosts a WebView page whose URL, title, token and status-bar colour come from the launching
 * intent, and lets page JavaScript call native navigation, login, QR scanning and sharing.
 * onInitData reads the intent extras into the presenter, then loads the page from the presenter's
 * stored description and builds two share menus. Page scripts reach the activity through the
 * JsBridge object registered as "JSObjectProtocol", and most bridge methods hop to the UI thread
 * before touching views. After a page finishes, on every resume, and on a successful result for
 * request code 11, a token script is evaluated and the shop certificate is written into the page's
 * localStorage.
 */
package com.cydanix.watch.ui.my.active;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.base.kit.SoftKeyboardResizer;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.bottommenu2.ShareMenu;
import com.cydanix.watch.navigation.DeepLinkRouter;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.data.model.social.ShareModel;
import com.cydanix.watch.dialog.ClickListener;
import com.cydanix.watch.module.qrcode.android.CaptureActivity;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import org.json.JSONObject;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 简单的网页
 */
public class SimpleWebFullActivity extends BaseMvpActivity<SimpleWebFullShareHelper> {

    /**
     * Assigned only in loadPage, so goBackOrFinish, setLocalStorageItem and the scan result
     * handler rely on onInitData having run first.
     */
    private WebView webView;
    /**
     * Shown after the page calls toShare; its items go to the presenter's shareToPlatform or copy
     * shareUrl.
     */
    private ShareMenu shareMenu;
    /**
     * Shown after the page calls nativeShare and the JSON parses into a ShareModel; its items go
     * to shareModelToPlatform.
     */
    private ShareMenu nativeShareMenu;
    private ImageView closeButton;
    /**
     * Becomes true once a token that is neither empty nor the text "null" is seen after a page
     * finishes. It is never reset, so later page finishes stop re-injecting the token script,
     * although onResume and onActivityResult still inject it.
     */
    private boolean certificateSaved = false;
    /**
     * Last URL passed in by toShare, used by the copy item of shareMenu; null until the page has
     * called toShare.
     */
    private String shareUrl;

    /**
     * Request code that onActivityResult matches to pick out the QR scanner's result.
     */
    private static final int REQUEST_CODE_SCAN = 111;

    /**
     * Shared by the back key, the close button and the bridge's goBack: it pops one WebView
     * history entry and finishes the activity only when there is none left.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Left empty so the base class does not set up the status bar; readIntentData styles it with
     * ImmersionBar when the page is not full screen.
     */
    @Override
    protected void initStatusBar() {
    }

    private void removeWebViewMargins() {
        // The cast requires the WebView's parent to be a ConstraintLayout; any other parent type
        // throws ClassCastException here.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        // Setting the params back is what makes the view lay out again with the zero margins.
        webView.setLayoutParams(layoutParams);
    }

    private void requestScanPermission() {
        // The scanner is started for a result only when the callback reports true; otherwise a
        // refusal toast is shown and nothing else happens.
        getPermissions().request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            IntentBuilder.of(SimpleWebFullActivity.this, CaptureActivity.class)
                                    .forResult(REQUEST_CODE_SCAN).start();
                        } else {
                            ToastUtils.showToast(ZiApp.getInstance(),
                                    getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });
    }

    private void saveImageWithPermission() {
        // Storage permission gates shareMenu: when it is granted the menu is shown, and when it is
        // refused only a toast appears.
        getPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            shareMenu.show();
                        } else {
                            ToastUtils.showToast(ZiApp.getInstance(),
                                    getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });
    }

    private void hideToolbar() {
        View view = findViewById(R.id.layoutToolbar);
        // findViewById returns null when the layout has no view with this id, so the check lets
        // the activity run without a toolbar.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void initNativeShareMenu() {
        nativeShareMenu = new ShareMenu(this);
        nativeShareMenu.hideTipOffItem();

        ClickListener clickListener = new ClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is dismissed before the presenter check, so it closes even when no
                // presenter is attached.
                nativeShareMenu.dismiss();
                if (getPresenter() == null) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.menuItemShareWechatCircle) {
                    // Each item passes a fixed platform key string to the presenter, which shares
                    // the parsed ShareModel.
                    getPresenter().shareModelToPlatform("weixin_circle");
                } else if (id == R.id.menuItemShareWechat) {
                    getPresenter().shareModelToPlatform("weixin");
                } else if (id == R.id.menuItemShareQQ) {
                    getPresenter().shareModelToPlatform("qq");
                } else if (id == R.id.menuItemShareQQZone) {
                    getPresenter().shareModelToPlatform("qq_zone");
                } else if (id == R.id.menuItemShareSinaWeibo) {
                    getPresenter().shareModelToPlatform("sina");
                } else if (id == R.id.menuItemShareCopyUrl) {
                    // Copy URL.
                    getPresenter().shareCurrentUrl();
                }
            }
        };

        nativeShareMenu.setClickListener(clickListener);
    }

    private void initShareMenu() {
        shareMenu = new ShareMenu(this);
        shareMenu.hideTipOffItem();

        ClickListener clickListener = view -> {
            // Unlike the native menu, this listener does not dismiss the menu itself.
            if (getPresenter() == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.menuItemShareWechatCircle) {
                getPresenter().shareToPlatform("weixin_circle");
            } else if (id == R.id.menuItemShareWechat) {
                getPresenter().shareToPlatform("weixin");
            } else if (id == R.id.menuItemShareQQ) {
                getPresenter().shareToPlatform("qq");
            } else if (id == R.id.menuItemShareQQZone) {
                getPresenter().shareToPlatform("qq_zone");
            } else if (id == R.id.menuItemShareSinaWeibo) {
                getPresenter().shareToPlatform("sina");
            } else if (id == R.id.menuItemShareCopyUrl) {
                // Copies the URL saved by toShare rather than the WebView's current URL.
                getPresenter().copyUrl(shareUrl);
            }
        };

        shareMenu.setClickListener(clickListener);
    }


    private void readIntentData() {
        Intent intent = this.getIntent();
        // The extra keys match those goNextPage puts, so pages opened from the bridge come back
        // through here.
        String url = intent.getStringExtra("URL");
        String title = intent.getStringExtra("TITLE");
        String linkToken = intent.getStringExtra("TOKEN");
        boolean isFull = intent.getBooleanExtra("SHARE_IS_FULL", false);
        String stateColor = intent.getStringExtra("SHARE_STATE_COLOR");

        XLog.debugTagged("WatchDa", "initWithIntentData color:" + stateColor
                + " isFull:" + isFull + " ,  url:" + url + "  , title:" + title);

        // A missing colour defaults to white, which the branch below then treats as needing a gray
        // close icon.
        if (stateColor == null) {
            stateColor = "#FFFFFF";
        }

        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(v -> {
            goBackOrFinish();
        });
        // Full mode hides the toolbar and shows the close button; otherwise the status bar takes
        // the given colour with dark text.
        if (isFull) {
            hideToolbar();
            closeButton.setVisibility(View.VISIBLE);
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(stateColor)
                    .statusBarDarkFont(true)
                    .init();

            // stateColor must be a format Color.parseColor accepts, such as #RRGGBB or #AARRGGBB,
            // or it throws IllegalArgumentException.
            closeButton.setColorFilter(Color.parseColor(stateColor));

            closeButton.setColorFilter(Color.parseColor(stateColor));
            // The comparison ignores case, so "#ffffff" also matches and the icon is tinted gray
            // instead of staying white on a white bar.
            if (stateColor.equalsIgnoreCase("#FFFFFF")
                    || stateColor.equalsIgnoreCase("#FFFFFFFF")) {
                ImageTintHelper.tintImage(closeButton,
                        getResources().getColor(R.color.text_gray_dark));
            }
        }
        // The presenter keeps the URL as its description; onInitData later reads back title and
        // description, and the token feeds the token script.
        getPresenter().setTitle(title);
        getPresenter().setDesc(url);
        getPresenter().setToken(linkToken);
    }

    private void resetToolbarViews() {
        // Hides the toolbar's avatar and title views.
        ImageView imageView = findViewById(R.id.ivToolbarAvatar);
        TextView tvTitle = findViewById(R.id.tvToolbarTitle);
        ViewUtils2.hide(imageView);
        ViewUtils2.hide(tvTitle);
    }

    // Lays the content out behind a transparent status bar and hides the action bar.
    private void hideSystemUi() {
        // Only from API 21 on, because Window.setStatusBarColor does not exist before that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
        getSupportActionBar().hide();
    }

    private void saveShopCertificate() {
        // Writes the certificate held by UserInfoManager into the page's localStorage under
        // "SHOP_CERTIFICATE".
        setLocalStorageItem("SHOP_CERTIFICATE", UserInfoManager.getInstance().getShopCertificate());
    }

    private boolean openExternalUrl(String url) {
        // Any URL starting with "http", which includes https, returns false so the WebView loads
        // it itself. Other schemes are handed to an installed app when at least one activity
        // resolves the intent; for example "tel:123" starts a dialer if one exists and returns
        // true, and otherwise returns false.
        if (url.startsWith("http")) {
            return false;
        }
        PackageManager packageManager = getPackageManager();
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> actList =
                packageManager.queryIntentActivities(it, 0);
        if (!actList.isEmpty()) {
            startActivity(it);
            return true;
        }
        return false;
    }

    private void evaluateScript(String script) {
        System.out.println("invoke script:" + script);
        // Looks the WebView up by id instead of using the field, so it works with whatever view
        // the layout holds under that id.
        WebView webView = findViewById(R.id.wvFAQ);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    System.out.println("evaluateJavascript:" + value);
                }
            });
        } else {
            // Before API 19 the script is passed to loadUrl, which runs it only when the string is
            // a "javascript:" URL.
            webView.loadUrl(script);
        }
    }

    private class JsBridge {
        @JavascriptInterface
        public void closeWebView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SimpleWebFullActivity.this.finish();
                }
            });
        }

        /**
         * 返回上一页
         */
        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SimpleWebFullActivity.this.goBackOrFinish();
                }
            });
        }

        /**
         * 下一页，下一页
         */
        @JavascriptInterface
        public void goNextPage(String text, String url, boolean transparent,
                               String stateColor) {
            // true opens another instance of this activity in full mode; false opens
            // SimpleWebActivity. Both pass the current auth token under "TOKEN", the key
            // readIntentData reads.
            if (transparent) {
                IntentBuilder.of(SimpleWebFullActivity.this, SimpleWebFullActivity.class)
                        .putExtra("TITLE", text)
                        .putExtra("URL", url)
                        .putExtra("SHARE_IS_FULL", transparent)
                        .putExtra("SHARE_STATE_COLOR", stateColor)
                        .putExtra("TOKEN", UserInfoManager.getInstance().getAuthToken())
                        .start();
            } else {
                IntentBuilder.of(SimpleWebFullActivity.this, SimpleWebActivity.class)
                        .putExtra("TITLE", text)
                        .putExtra("URL", url)
                        .putExtra("SHARE_IS_FULL", transparent)
                        .putExtra("SHARE_STATE_COLOR", stateColor)
                        .putExtra("TOKEN", UserInfoManager.getInstance().getAuthToken())
                        .start();
            }
        }

        @JavascriptInterface
        public void nativeLogin(String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PageLauncher.requireLogin(SimpleWebFullActivity.this);
                }
            });
        }

        /**
         * 跳转到下一模块
         */
        @JavascriptInterface
        public void goNative(String action, String json) {
            XLog.debugTagged("XXXXXXXXXXX", "action:" + action + " ,  jsonParam:" + json);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "AI_DICERN" goes through launchNativeAction, which needs camera and storage
                    // permission before dispatching; any other action, a null one included, is
                    // dispatched straight away.
                    if (action != null && action.equals("AI_DICERN")) {
                        launchNativeAction(action, json);
                    } else {
                        DeepLinkRouter.dispatch(SimpleWebFullActivity.this,
                                action, json);
                    }
                }
            });
        }

        @JavascriptInterface
        public void nativeShare(String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SimpleWebFullActivity.this.handleShareJson(json);
                }
            });
        }

        @JavascriptInterface
        public void scanQrCode() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestScanPermission();
                }
            });
        }

        @JavascriptInterface
        public void toShare(String title, String text, String shareUrl) {
            // The presenter check runs on the bridge thread, before the hop to the UI thread.
            if (getPresenter() == null) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("toShare---", "title=" + title + ",text=" + text + ",url=" + shareUrl);
                    // The URL is stored before the presenter gets the share info, so shareMenu's
                    // copy item sees it. The inner runOnUiThread is already on the UI thread, so
                    // it runs at once.
                    SimpleWebFullActivity.this.shareUrl = shareUrl;
                    getPresenter().setShareInfo(title, text, shareUrl);
                    runOnUiThread(() -> {
                        saveImageWithPermission();
                    });
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(String url) {
        // Settings, both clients and the bridge are all set before loadUrl, so the first page
        // already gets them.
        webView = findViewById(R.id.wvFAQ);

        removeWebViewMargins();

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes is the cap for the app cache stored in the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());

        // Replaces the whole user agent with the presenter's scheme string instead of appending to
        // the default one.
        webSettings.setUserAgentString(getPresenter().getScheme());

        // The test is strictly greater, so mixed content is allowed from API 22 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.getSettings().setBlockNetworkImage(false);

        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            /**
             * 在WebView 页面结束加载后 执行方法
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
                // The version script is injected on every page finish, including in-page
                // navigations.
                evaluateScript(getPresenter().getVersionScript());

                if (getPresenter() == null) {
                    return;
                }
                // Waits 500 ms after the page finishes before injecting the token, then re-checks
                // the presenter, which may be gone by then.
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getPresenter() == null) {
                            return;
                        }

                        if (!certificateSaved) {
                            String token = getPresenter().getToken();
                            // Example: a token of "" or "null" leaves certificateSaved false, so
                            // the next page finish injects again; "abc" sets it true, but the
                            // script is still injected this time.
                            if (!token.equals("null") && !StringUtils.isEmpty(token)) {
                                certificateSaved = true;
                            }

                            evaluateScript(getPresenter().getTokenScript());
                        }
                        saveShopCertificate();
                    }
                }, 500);
            }

            /**
             * WebView 页面开始加载时 执行方法
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                XLog.infoTagged("WatchDa", "Shop onPageStarted  url:" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true means an external app took the URL; otherwise the default return lets the
                // WebView load it.
                boolean result = openExternalUrl(url);
                XLog.infoTagged("WatchDa", "Shop shouldOverrideUrlLoading  url:" + url);
                return result || super.shouldOverrideUrlLoading(view, url);
            }
        };
        webView.setWebViewClient(webViewClient);
        // Page scripts call methods such as window.JSObjectProtocol.goBack() through this name.
        webView.addJavascriptInterface(new JsBridge(), "JSObjectProtocol");

        webView.loadUrl(url);

        XLog.debugTagged("WatchDa", "load url:" + url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onInitData(@Nullable Bundle bundle) {
        // readIntentData must come before setToolbarTitle and loadPage, because both read the
        // title and URL it stores in the presenter. The loading dialog is dismissed in
        // onPageFinished.
        SoftKeyboardResizer.assistActivity(this);

        readIntentData();
        setToolbarTitle(getPresenter().getTitle());

        loadPage(getPresenter().getDesc());
        showLoadingDialog();
        initShareMenu();
        initNativeShareMenu();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public SimpleWebFullShareHelper createPresenter() {
        return new SimpleWebFullShareHelper();
    }

    private void handleShareJson(String json) {
        // Empty JSON or a missing presenter returns silently. A parse failure is caught and
        // printed, so the native share menu is not shown.
        if (StringUtils.isEmpty(json)) {
            return;
        }

        if (getPresenter() == null) {
            return;
        }

        try {
            XLog.debugTagged("XXXXXXXXXXXX", "JSON:");
            XLog.debug(json);
            Gson gson = new Gson();
            ShareModel shareModel = gson.fromJson(json, ShareModel.class);

            getPresenter().setShareModel(shareModel);

            // When reached from nativeShare this is already the UI thread, so the runnable runs
            // immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nativeShareMenu.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK for request code 11, the token is refreshed from UserInfoManager, and both
        // the token script and the certificate are injected again.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                getPresenter().setToken(UserInfoManager.getInstance().getAuthToken());
                evaluateScript(getPresenter().getTokenScript());
                saveShopCertificate();
            }
        } else if (requestCode == REQUEST_CODE_SCAN) {
            // A cancelled scan with no data does nothing. Scanned content opens in this WebView
            // only if the presenter accepts it as an app-domain URL; anything else shows an error
            // toast.
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                XLog.infoTagged("WatchDa", "扫描结果:" + content);

                if (getPresenter().isAppDomainUrl(content)) {
                    webView.loadUrl(content);
                } else {
                    ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_error_qrcode);
                }
            }
        }
    }

    public static void setImmersiveFlags(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, this sets sticky immersive full screen, which hides both the status
            // bar and the navigation bar.
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    protected void onDestroy() {
        // The base class clears the WebView first. The menus are then dismissed through
        // runOnUiThread, which runs at once because onDestroy is on the UI thread, so this happens
        // before super.onDestroy.
        clearWebView(webView, null);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shareMenu != null) {
                    shareMenu.dismiss();
                }

                if (nativeShareMenu != null) {
                    nativeShareMenu.dismiss();
                }
            }
        });

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-injects the token and the certificate on every resume, including the first one right
        // after onInitData, possibly before the page has finished loading.
        evaluateScript(getPresenter().getTokenScript());
        saveShopCertificate();
    }

    private void setLocalStorageItem(String key, String value) {
        // Quote as JS string literals so the values cannot break out of the script.
        String js = "window.localStorage.setItem(" + JSONObject.quote(String.valueOf(key)) + ","
                + JSONObject.quote(String.valueOf(value)) + ");";
        // String.valueOf turns a null value into the text "null", so a missing certificate is
        // stored as "null" rather than being removed.
        XLog.debugTagged("WatchDa", "window.localStorage.setItem" + "  key:" + key);
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                XLog.debugTagged("WatchDa", "window.localStorage.setItem"
                        + "  callback:" + s);
            }
        });
    }

    private void launchNativeAction(String action, String json) {
        // Both permissions must be granted before the action is routed; if they are refused, only
        // a toast is shown.
        getPermissions().request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            DeepLinkRouter.dispatch(SimpleWebFullActivity.this,
                                    action, json);
                        } else {
                            ToastUtils.showToast(ZiApp.getInstance(),
                                    getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });
    }


}
