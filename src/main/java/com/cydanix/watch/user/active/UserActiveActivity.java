/*
 * Shows a user activity web page in a WebView whose title, URL, user agent and post-load script
 * come from a UserActivePresenter, with the current user's avatar in the toolbar. Page script
 * talks back through the JSObjectProtocol bridge. scanQrCode asks for camera and storage
 * permission on the UI thread, then starts the scanner. The scanned text returns through
 * onActivityResult and is loaded into the same WebView when the presenter accepts it. goNextPage
 * opens SimpleWebActivity with a title, a URL and the current user's token.
 */
package com.cydanix.watch.user.active;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.ActivityIntentBuilder;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.user.UserManager;
import com.cydanix.watch.data.images.ImageLoader;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.qrcode.android.CaptureActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 用户活动的Web页面，支持扫码与打开下一页
 */
public class UserActiveActivity extends BaseMvpActivity {
    /**
     * Request code for the scanner; onActivityResult handles only results that carry it.
     */
    private static final int REQUEST_SCAN_CODE = 111;

    /**
     * Read by onActivityResult to load a scanned URL, so setupWebView must have bound it first.
     */
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Order: title, then avatar, then web content; the avatar and web setup each look up their
        // own views.
        setToolbarTitle(((UserActivePresenter) getPresenter()).getTitle());

        loadUserAvatar();
        setupWebView(((UserActivePresenter) getPresenter()).getUrl());
    }

    private void loadUserAvatar() {
        // When there is no user info, or the layout has no avatar view, the toolbar image is left
        // unchanged.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            ImageView imgAvatar = (ImageView) findViewById(R.id.ivToolbarAvatar);
            if (imgAvatar != null) {
                ImageLoader.load(this, userInfo.getAvatar(), imgAvatar);
            }
        }
    }

    /**
     * 清除WebView的左右边距
     */
    private void resetWebViewMargins() {
        // Assumes a ConstraintLayout parent, as in the shared activity_webview layout; any other
        // parent makes the cast throw.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        webView.setLayoutParams(lp);
    }

    /**
     * 配置WebView基础设置
     */
    private void setupWebView(String url) {
        webView = (WebView) findViewById(R.id.wvFAQ);
        resetWebViewMargins();

        WebSettings webSettings = webView.getSettings();

        //设置默认的编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);

        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        // 自适应
        webSettings.setUseWideViewPort(true);
        // Enables pinch zoom and shows the on-screen zoom controls.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        String userAgent = ((UserActivePresenter) getPresenter()).getUserAgent();
        // The presenter's string replaces the default user agent entirely.
        webSettings.setUserAgentString(userAgent);

        // 辅助WebView处理JavaScript的对话框,网站图标,网站标题等等
        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);
        // No shouldOverrideUrlLoading is defined here, so links in the page load inside this
        // WebView, and each finished load runs the script again.
        WebViewClient wvc = new WebViewClient() {
            // 加载网页时，首先会调用此方法
            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // Also runs after a scanned URL from onActivityResult finishes loading.
                runJavascript(((UserActivePresenter) getPresenter()).getScript());
            }
        };
        webView.setWebViewClient(wvc);

        // 与JS交互
        webView.addJavascriptInterface(new WebJsInterface(), "JSObjectProtocol");

        // 加载并显示URL内容
        webView.loadUrl(url);
        Log.d("WatchDa", "load url:" + url);
    }

    /**
     * 运行JS脚本交互
     */
    private void runJavascript(String script) {
        System.out.println("invoke script:" + script);
        // Looks up the same wvFAQ view by id instead of using the field.
        WebView webView = (WebView) findViewById(R.id.wvFAQ);
        // From API 21 evaluateJavascript returns the result as a JSON string to the callback.
        // Older versions hand the script to loadUrl, which runs it only as a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.evaluateJavascript(script, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    String result = (String) value;
                    System.out.println("evaluateJavascript:" + result);
                }
            });
        } else {
            webView.loadUrl(script);
        }
    }

    /**
     * 请求打开相机的权限
     */
    private void requestCameraPermission() {
        // Camera and external storage are requested together, and the single Boolean emitted
        // decides whether the scanner starts.
        getRxPermissions()
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // The scanner's result comes back to onActivityResult under
                        // REQUEST_SCAN_CODE.
                        if (granted) {
                            ActivityIntentBuilder
                                    .create(UserActiveActivity.this, CaptureActivity.class)
                                    .requestCode(REQUEST_SCAN_CODE)
                                    .launch();
                        } else {
                            ToastUtils.show(ZiApp.getAppContext(), getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码返回
        if (requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_OK && data != null) {
            // The scanner returns the decoded text under the codedContent extra.
            String codeUrl = data.getStringExtra("codedContent");
            Log.i("WatchDa", "扫描结果:" + codeUrl);
            // The presenter decides which codes may be loaded; a passing one replaces the current
            // page in this WebView.
            if (((UserActivePresenter) getPresenter()).isValidQrCode(codeUrl)) {
                webView.loadUrl(codeUrl);
            } else {
                ToastUtils.show(ZiApp.getAppContext(), R.string.msg_error_qrcode);
            }
        }
    }

    public UserActivePresenter newPresenter() {
        return new UserActivePresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private class WebJsInterface {

        /**
         * Called on the WebView's JavaScript thread, so the permission request is posted to the UI
         * thread through runOnUiThread.
         */
        @JavascriptInterface
        public void scanQrCode() {
            // 放到UI线程中运行
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestCameraPermission();
                }
            });
        }

        @JavascriptInterface
        public void goNextPage(String title, String url) {
            // Passes the TITLE, URL and TOKEN extras that SimpleWebActivity's readIntentParams
            // reads; the token is the current user's, taken from UserManager at the moment of the
            // call.
            ActivityIntentBuilder
                    .create(UserActiveActivity.this, SimpleWebActivity.class)
                    .putString("TITLE", title)
                    .putString("URL", url)
                    .putString("TOKEN", UserManager.getInstance().getToken())
                    .launch();
        }
    }

}
