/*
 * Shows a web page in a WebView and connects the page to native screens and actions. The URL,
 * title, token and toolbar colors come in as intent extras; onInitData stores them in the
 * presenter, sets up the toolbar and WebView, builds two share sheets and subscribes to the
 * USER_LOGIN event. After every page finishes loading, the version script runs, and 500 ms later
 * the token script and the shop certificate are pushed into the page; a login event or a login
 * result pushes them again. Page JavaScript calls JsBridge, exposed as "JSObjectProtocol", to
 * close, go back, open pages, log in, share, scan or route. Several of these end in
 * onActivityResult, which loads scan results, pushes login tokens and returns picked files to the
 * page.
 */
package com.cydanix.watch.ui.my.active;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.base.component.ImagePicker;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.DeepLinkRouter;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.bottommenu2.ShareMenu;
import com.cydanix.watch.data.model.social.ShareModel;
import com.cydanix.watch.module.qrcode.android.CaptureActivity;
import com.cydanix.watch.dialog.ClickListener;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.ViewUtils;
import com.cydanix.zilib.view.ViewUtils2;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 活动页面
 */

public class SimpleWebActivity extends BaseMvpActivity<SimpleWebShareHelper> {
    /**
     * Request code for the QR scanner; onActivityResult matches it to route the scanned text to
     * the WebView.
     */
    private static final int scanRequestCode = 111;

    /**
     * Path returned by ImagePicker.pickImage; onActivityResult uses it as the chosen file when the
     * pick result arrives without a data Intent.
     */
    private String cameraImagePath;
    private WebChromeClient.FileChooserParams fileChooserParams;
    /**
     * Callback supplied by the WebView's file chooser; onActivityResult answers it with a Uri
     * array, or with null on failure, so the page's file input completes.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private WebView webView;
    private ShareMenu pageShareSheet;// toShare 调起的分享菜单
    private ShareMenu appShareSheet;// nativeShare 调起的分享菜单
    private ImageView closeButton;
    /**
     * Set once the delayed post-load task sees a token that is non-empty and not the text "null";
     * after that, later page loads stop injecting the token script, though the login paths still
     * inject it.
     */
    private boolean userInfoLoaded = false;

    /**
     * Last share URL received from JS toShare; the copy-link item of pageShareSheet copies this
     * value rather than asking the presenter.
     */
    private String shareUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initMainTheme() {

    }

    // 清除网页本地存储
    private void clearLocalStorage() {
        // Both scripts go through evaluateScript, which needs the WebView in the layout, so
        // onDestroy calls this before clearWebView.
        evaluateScript("window.localStorage.removeItem('SHOP_CERTIFICATE');");
        evaluateScript("window.localStorage.clear()");
    }

    @Override
    public SimpleWebShareHelper createPresenter() {
        return new SimpleWebShareHelper();
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Must run first: it fills the presenter's title, URL (stored as desc) and token, which
        // the following calls read, and it picks which view acts as the close button.
        applyIntentExtras();
        setToolbarTitle(getPresenter().getTitle());

        hideTitleShadow();
        setupHelpButton();
        setupWebView(getPresenter().getDesc());
        // The dialog stays up until onPageFinished dismisses it.
        showLoadingDialog();
        setupPageShareMenu();
        setupAppShareMenu();

        setupToolbarViews();
        // Paired with the unregister in onDestroy; from now on each USER_LOGIN event runs
        // loginObserver.
        HighBusEvent.register("com.cydanix.watch.event.USER_LOGIN", this, loginObserver, String.class);
    }

    /**
     * Created while the activity is constructed, so it posts to that thread's looper; onDestroy
     * removes all of its callbacks so the delayed post-load task cannot run after destruction.
     */
    private Handler handler = new Handler();

    private void postDelayedTask(Runnable r, int delayMills) {
        if (handler != null) {
            handler.postDelayed(r, delayMills);
        }
    }


    @Override
    protected void applyTheme() {

    }

    @Override
    protected void onRefresh() {

    }

    // 网页可后退则后退，否则关闭页面
    private void goBackOrFinish() {
        // Shared by the back key, the toolbar close button in non-full mode and the JS goBack
        // call, so WebView history is used up before the activity closes.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
    }

    @Override
    protected void onLoadMore() {
    }

    /**
     * 去除WebView左右保留像素，
     */
    private void removeWebViewMargins() {
        // The cast requires the WebView's parent to be a ConstraintLayout; any other parent layout
        // throws ClassCastException here.
        ConstraintLayout.LayoutParams rootLayoutParams = (ConstraintLayout.LayoutParams) webView
            .getLayoutParams();
        rootLayoutParams.leftMargin = 0;
        rootLayoutParams.rightMargin = 0;
        webView.setLayoutParams(rootLayoutParams);
    }

    // 点击扫码按钮
    private void startScanWithPermission() {
        // Camera and storage are requested together; if granted, the scanner starts for a result
        // under scanRequestCode and its text comes back in onActivityResult, otherwise a refusal
        // toast is shown.
        getPermissions().request(
            Manifest.permission.CAMERA , Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean permitted) throws Exception {
                    if (permitted) {
                        IntentBuilder.of(SimpleWebActivity.this, CaptureActivity.class)
                            .forResult(SimpleWebActivity.scanRequestCode).start();
                    } else {
                        ToastUtils.showToast(ZiApp.getInstance(),
                            SimpleWebActivity.this.getString(R.string.common_refuse_permission_msg));
                    }
                }

            });
    }

    // 点击toShare调起分享面板
    private void startShareWithPermission() {
        // Storage permission gates pageShareSheet; its items use the share info that toShare
        // stored in the presenter before posting this call.
        getPermissions().request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean permitted) throws Exception {
                if (permitted) {
                    pageShareSheet.show();
                } else {
                    ToastUtils.showToast(ZiApp.getInstance(),
                        SimpleWebActivity.this.getString(R.string.common_refuse_permission_msg));
                }
            }
        });
    }

    // 隐藏预留tool bar
    private void hideToolbarLayout() {
        View toolbarLayout = findViewById(R.id.layoutToolbar);
        // Only called in full mode; the null check lets it run on a layout without a toolbar
        // container.
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(View.GONE);
        }
    }

    private void applyIntentExtras() {
        Intent intent = getIntent();
        final String url = intent.getStringExtra("URL");
        final String title = intent.getStringExtra("TITLE");
        final String token = intent.getStringExtra("TOKEN");
        final boolean isFull = intent.getBooleanExtra("SHARE_IS_FULL", false);
        String stateColor = intent.getStringExtra("SHARE_STATE_COLOR");
        // A missing color defaults to white, which also selects the dark-icon, dark-font branch
        // below.
        if (stateColor == null) {
            stateColor = "#FFFFFF";
        }
        // slogan holds the SHARE_TEXT_COLOR extra; when it is non-empty it recolors the toolbar
        // title and the toolbar close icon.
        String slogan = intent.getStringExtra("SHARE_TEXT_COLOR");
        boolean isHideShow = intent.getBooleanExtra("SHOW_BACK_BTN", false);
        // In full mode this view only finishes the activity; the else branch rebinds closeButton
        // to btnToolbarClose, which walks WebView history first.
        closeButton = findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Log.e("isFull", "===" + isFull);
        if (isFull) {
            hideToolbarLayout();
            ImageTintHelper.tintImage(closeButton, getResources().getColor(R.color.text_gray_dark));
            closeButton.setVisibility(View.VISIBLE);
            // When SHOW_BACK_BTN is true, the full-mode close button is made invisible right after
            // being made visible.
            if (isHideShow) {
                ViewUtils2.setInvisible(closeButton);
            }
        } else {
            closeButton = findViewById(R.id.btnToolbarClose);

            // White in either 6- or 8-digit form gets dark icon tint and dark status bar font; any
            // other color gets a light tint and light font. Color.parseColor throws
            // IllegalArgumentException on a malformed value such as "#12".
            if (stateColor.equalsIgnoreCase("#FFFFFF") || stateColor
                .equalsIgnoreCase("#FFFFFFFF")) {
                ImageTintHelper.tintImage(closeButton, getResources().getColor(R.color.text_gray_dark));
                ImmersionBar.with(this).statusBarColor(stateColor)
                    .statusBarDarkFont(true)
                    .init();

                findViewById(R.id.layoutToolbar).setBackgroundColor(Color.parseColor(stateColor));
            } else {
                ImageTintHelper.tintImage(closeButton, getResources().getColor(R.color.gray_light_max));
                ImmersionBar.with(this).statusBarColor(stateColor)
                    .statusBarDarkFont(false)
                    .init();

                findViewById(R.id.layoutToolbar).setBackgroundColor(Color.parseColor(stateColor));
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBackOrFinish();
                }
            });
            ViewUtils2.setVisible(closeButton);
        }
        // Color.parseColor runs on this extra as well, so a malformed text color also throws
        // during onInitData.
        if (!android.text.TextUtils.isEmpty(slogan)) {
            TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
            ViewUtils.setTextColor(tvToolbarTitle, Color.parseColor(slogan));
            ImageTintHelper.tintImage((ImageView) findViewById(R.id.btnToolbarClose), Color.parseColor(slogan));
        }
        // The presenter's desc holds the page URL; setupWebView loads it from there.
        getPresenter().setTitle(title);
        getPresenter().setDesc(url);
        getPresenter().setToken(token);
    }

    private void setupToolbarViews() {
        ImageView ivToolbarAvatar = findViewById(R.id.ivToolbarAvatar);
        TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ViewUtils2.setGone(ivToolbarAvatar);
        ViewUtils2.setVisible(tvToolbarTitle);
    }

    private void setupFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getSupportActionBar().hide();
    }

    private void setupHelpButton() {
        Intent intent = getIntent();
        final boolean isShowCustomButton = intent.getBooleanExtra("SHOW_CUSTOM_HELP", false);
        if (isShowCustomButton) {
            ImageView ivHelp = findViewById(R.id.btnToolbarRightOne);
            if (ivHelp == null) {
                return;
            }
            ivHelp.setImageResource(R.drawable.icon_ai_help);
            ViewUtils2.setVisible(ivHelp);
            // Shown only when SHOW_CUSTOM_HELP is true; the method returns early if the layout has
            // no btnToolbarRightOne.
            ViewUtils2.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, ivHelp);
        }
    }

    // 点击分享按钮调起底部菜单 ==> 分享到微信, 微博
    private void setupAppShareMenu() {
        // Sheet opened by JS nativeShare; its items share the model that handleNativeShare set on
        // the presenter. Unlike pageShareSheet, it checks the presenter first and dismisses after
        // dispatching.
        appShareSheet = new ShareMenu(this);
        appShareSheet.hideTipOffItem();

        ClickListener shareMetaListener = new ClickListener() {
            @Override
            public void onClick(View view) {
                if (getPresenter() == null) {
                    return;
                }

                // Each item id maps to a platform key string passed to the presenter; any other id
                // only dismisses the sheet.
                int id = view.getId();

                if (id == R.id.menuItemShareWechatCircle) {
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
                    getPresenter().shareCurrentUrl();
                }

                appShareSheet.dismiss();
            }
        };

        appShareSheet.setClickListener(shareMetaListener);
    }

    // 点击分享按钮调起底部菜单
    private void setupPageShareMenu() {
        // Sheet opened by JS toShare after the storage permission is granted.
        pageShareSheet = new ShareMenu(this);
        pageShareSheet.hideTipOffItem();

        ClickListener shareMetaListener = new ClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the presenter check, so it closes even when there
                // is no presenter.
                pageShareSheet.dismiss();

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
                    getPresenter().copyUrl(shareUrl);
                }
            }
        };

        pageShareSheet.setClickListener(shareMetaListener);
    }

    // 登录事件回调：已登录时注入登录信息并刷新页面
    private Observer<String> loginObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            // Login state comes from the stored token, not from the event payload s, which is
            // ignored.
            final boolean isLogin = !UserInfoManager.getInstance().isTokenEmpty();
            XLog.debugTagged("WatchDa", "ob login isLogin:" + isLogin);
            if (isLogin) {
                if (webView != null) {
                    XLog.debugTagged("WatchDa", "ob login success");
                    // Token script and certificate are injected before the reload, so the reloaded
                    // page can read the certificate from localStorage, which survives a reload;
                    // onPageFinished then injects them once more.
                    evaluateScript(getPresenter().getTokenScript());
                    syncShopCertificate();
                    webView.reload();
                }
            }
        }
    };

    private void syncShopCertificate() {
        // The certificate may be null; setLocalStorageItem turns it into the string "null" through
        // String.valueOf.
        String storeCode = UserInfoManager.getInstance().getMallCertificate();
        setLocalStorageItem("SHOP_CERTIFICATE", storeCode);
    }

    /**
     * Returns true only for a non-http URL that resolves to at least one activity and has been
     * launched. For example "tel:123" with a dialer installed opens externally, while anything
     * starting with "http" (https included) stays in the WebView.
     */
    private boolean openExternalUrl(String url) {
        boolean result = false;
        // if start with http/https , isValid is false. open it in this browser.
        if (url.startsWith("http")) {
            return false;
        }

        PackageManager packageManager = getPackageManager();
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With flags 0, the query lists every activity able to handle the ACTION_VIEW intent; an
        // empty list means the URL is left to the WebView.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(it, 0);
        boolean isValid = !activities.isEmpty();

        XLog.debugTagged("XXXXX", "isValid: " +isValid + " , url :"+ url);
        XLog.debugTagged("XXXXX", "activities: " +activities );

        if(isValid){
            startActivity(it);
            result = true;
        }

        return result;
    }

    private void evaluateScript(final String script) {
        System.out.println("invoke script");

        // Looks the WebView up by id instead of using the field; the Lollipop-and-later path only
        // prints the script's result.
        WebView webView = findViewById(R.id.wvFAQ);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.evaluateJavascript(script, new android.webkit.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    System.out.println("OnCallBack result:" + s);
                }
            });
        } else {
            webView.loadUrl(script);
        }
    }

    /**
     * Holds the WebView's default user agent, read in setupWebView before the presenter's scheme
     * is appended.
     */
    private String userAgent = "";
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(String url) {
        webView = findViewById(R.id.wvFAQ);
        // Must come after the field is assigned, because removeWebViewMargins reads webView.
        removeWebViewMargins();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // DOM storage must be on for window.localStorage, which setLocalStorageItem and
        // clearLocalStorage write to.
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        webSettings.setDatabaseEnabled(true);

        // cache
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());


        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        userAgent = webSettings.getUserAgentString();
        XLog.debugTagged("WatchDa", "XXXX Origin UA :"+userAgent);
        // The scheme is appended with no separator; for example UA "Mozilla/5.0 ..." plus scheme S
        // becomes "Mozilla/5.0 ...S", which the page can check to detect this host.
        webSettings.setUserAgentString(userAgent + getPresenter().getScheme());
        XLog.debugTagged("WatchDa", "XXXX Current UA :"+webSettings.getUserAgentString());

        // The test is strictly greater than LOLLIPOP, so mixed content is allowed from API 22 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setBlockNetworkImage(false);

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]>
                filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app will deliver the file through
                // filePathCallback; the params and callback are kept, and the picker's camera path
                // is saved for onActivityResult.
                SimpleWebActivity.this.fileChooserParams = fileChooserParams;
                SimpleWebActivity.this.filePathCallback = filePathCallback;
                cameraImagePath = ImagePicker.pickImage(SimpleWebActivity.this);
                return true;
            }
        };

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String str) {
                super.onPageFinished(view, str);
                // Runs for every finished load, including reloads triggered by loginObserver, so
                // the dialog dismissal and version script repeat each time.
                dismissLoadingDialog();
                evaluateScript(getPresenter().getVersionScript());
                if (getPresenter() != null) {
                    // After 500 ms the token script is injected on every load until a valid token
                    // is seen. With token "null" the flag stays false and the next load injects
                    // again; with token "abc" the flag is set, this injection still runs, and
                    // later loads skip it. The certificate is synced every time.
                    postDelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            if (getPresenter() == null) return;
                            if (!userInfoLoaded) {
                                String token = getPresenter().getToken();
                                if (!token.equals("null") && !StringUtils.isEmpty(token)) {
                                    userInfoLoaded = true;
                                }
                                evaluateScript(getPresenter().getTokenScript());
                            }

                            syncShopCertificate();
                        }
                    }, 500);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                XLog.infoTagged("WatchDa", "XXXXX onPageStarted "+" url:"+url);

            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the WebView load because an external app took the URL;
                // false lets the WebView load it itself.
                boolean result = openExternalUrl(url);
                XLog.infoTagged("WatchDa", "XXXXX shouldOverrideUrlLoading "+" url:"+url);

                if (result) {
                    return true;
                }

                return false;
            }

        };
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // Page scripts reach JsBridge as window.JSObjectProtocol; its methods run on a WebView
        // background thread, which is why most of them post to the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "JSObjectProtocol");

        webView.loadUrl(url);
        XLog.debugTagged("WatchDa", "load url:" + url);
    }

    // 键和值经转义后再拼入脚本
    private void setLocalStorageItem(String key, String value) {
        // JSONObject.quote wraps and escapes both parts; for example key SHOP_CERTIFICATE with
        // value ab"c produces window.localStorage.setItem("SHOP_CERTIFICATE","ab\"c"); and a null
        // value becomes "null".
        evaluateScript("window.localStorage.setItem(" + JSONObject.quote(key) + ","
            + JSONObject.quote(String.valueOf(value)) + ");");
    }

    /**
     * Empty JSON or a missing presenter does nothing; a parse failure is caught and printed and
     * the sheet is not shown. The model is set on the presenter before show() so the sheet items
     * can use it.
     */
    private void handleNativeShare(String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }

        if (getPresenter() == null) {
            return;
        }

        try {
            XLog.debug(json);
            ShareModel model = new Gson().fromJson(json, ShareModel.class);
            XLog.debugTagged("XXXXXXXXXXXX","shareModel:"+model);
            getPresenter().setShareModel(model);
            appShareSheet.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 11 with RESULT_OK, a freshly reloaded token replaces the presenter's token
        // and is injected with the certificate; unlike loginObserver, the page is not reloaded.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // 登录成功
                getPresenter().setToken(UserInfoManager.getInstance().reloadToken());
                evaluateScript(getPresenter().getTokenScript());

                syncShopCertificate();
            }
        } else if (requestCode == scanRequestCode) {
            if (data != null) {
                String resultString = data.getStringExtra("codedContent");
                XLog.infoTagged("WatchDa", "扫描结果:"+resultString);
                // Only text accepted by presenter.isAppDomainUrl is loaded into the WebView; other
                // codes show an error toast, and a null data Intent is ignored.
                if (getPresenter().isAppDomainUrl(resultString)) {
                    webView.loadUrl(resultString);
                } else {
                    ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_error_qrcode);
                }
            }
        } else if (requestCode == ImagePicker.REQUEST_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {

                XLog.debugTagged("WatchDa", "xxxx   choose OK : "+data);
                if (data != null) {
                    // A data Intent with a Uri supplies the picked file; a result without data
                    // falls back to the saved camera path as a file Uri.
                    Uri uri = data.getData();
                    if (uri != null) {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(new Uri[]{uri});
                        }
                    }
                } else {
                    if (cameraImagePath != null) {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(cameraImagePath))});
                        }
                    }
                }
            } else {
                XLog.debugTagged("WatchDa", "xxxx   choose Fail : "+data);
                // operation fail
                if (filePathCallback != null) {
                    // A null answer ends the page's pending file request with no file, and
                    // clearing the field stops a later result from answering it twice.
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }

        }

    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    protected void onDestroy() {
        // Local storage is cleared before clearWebView runs, then the login observer is detached
        // and every pending handler task is dropped before the base class is destroyed.
        if (webView != null) {
            clearLocalStorage();
        }
        clearWebView(webView, null);
        HighBusEvent.unregister("com.cydanix.watch.event.USER_LOGIN", loginObserver, String.class);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Both share sheets are dismissed so none stays attached to the finishing window.
        if (pageShareSheet != null) {
            pageShareSheet.dismiss();
        }

        if (appShareSheet != null) {
            appShareSheet.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // ================== JsBridge ======================================

    private class JsBridge {
        @JavascriptInterface
        public void closeWebView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goBackOrFinish();
                }
            });
        }

        @JavascriptInterface
        public void goNextPage(String title, String url, boolean isFull, String stateColor) {
            if (isFull) {
                IntentBuilder.of(SimpleWebActivity.this, SimpleWebFullActivity.class).putExtra("TITLE", title)
                        .putExtra("URL", url).putExtra("SHARE_IS_FULL", isFull).putExtra("SHARE_STATE_COLOR", stateColor).putExtra("TOKEN", UserInfoManager.getInstance().reloadToken()).start();
            }else {
                IntentBuilder.of(SimpleWebActivity.this, SimpleWebActivity.class).putExtra("TITLE", title)
                        .putExtra("URL", url).putExtra("SHARE_IS_FULL", isFull).putExtra("SHARE_STATE_COLOR", stateColor).putExtra("TOKEN", UserInfoManager.getInstance().reloadToken()).start();
            }
        }

        @JavascriptInterface
        public void nativeLogin(String token) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PageLauncher.requireLogin(SimpleWebActivity.this);
                }
            });
        }

        @JavascriptInterface
        public void nativeShare(final String shareJson) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleNativeShare(shareJson);
                }
            });
        }

        // 扫描二维码
        @JavascriptInterface
        public void scanQrCode() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startScanWithPermission();
                }
            });
        }

        // 分享点击
        @JavascriptInterface
        public void toShare(String prop, String desc, String shareUrl) {
            // Both the share URL field and the presenter's share info are set on the bridge thread
            // before the permission request is posted, so the sheet's items see them.
            SimpleWebActivity.this.shareUrl = shareUrl;
            if (getPresenter() == null) {
                return;
            }
            getPresenter().setShareInfo(prop, desc, shareUrl);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startShareWithPermission();
                }
            });
        }

        @JavascriptInterface
        public void goNative(final String path, final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the "AI_DICERN" path needs camera and storage permission before
                    // routing; every other path, null included, goes straight to DeepLinkRouter.
                    if (path != null && path.equals("AI_DICERN")) {
                        startAiDiscernWithPermission(path, args);
                    }else {
                        DeepLinkRouter.dispatch(SimpleWebActivity.this, path , args);
                    }

                }
            });
        }


    }

    /**
     * Same permission gate as the scanner: if granted, the path and args go to DeepLinkRouter,
     * otherwise a refusal toast is shown.
     */
    private void startAiDiscernWithPermission(final String path, final String args) {
        getPermissions().request(
                Manifest.permission.CAMERA , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean permitted) throws Exception {
                        if (permitted) {
                            DeepLinkRouter.dispatch(SimpleWebActivity.this , path , args);
                        } else {
                            ToastUtils.showToast(ZiApp.getInstance(),
                                    SimpleWebActivity.this.getString(R.string.common_refuse_permission_msg));
                        }
                    }

                });
    }

}
