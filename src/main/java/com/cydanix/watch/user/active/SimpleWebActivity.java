/*
 * Shows one web page whose title, URL and token come from the launching intent and are held by a
 * SimpleWebPresenter. initView first stores the intent extras in the presenter, then reads the
 * title, URL and user agent back from it while configuring the WebView. After each finished load
 * the presenter's script runs in the page. Links the page tries to follow are handed to other apps
 * instead of loading here. Page script can open the QR scanner through the JSObjectProtocol
 * bridge.
 */
package com.cydanix.watch.user.active;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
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

import java.util.List;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.ActivityIntentBuilder;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.qrcode.android.CaptureActivity;
import com.cydanix.zilib.mvp.BasePresenter;

/**
 * 简单的Web界面
 */
public class SimpleWebActivity extends BaseMvpActivity {
    /**
     * Request code the scanner is started with from the JavaScript bridge.
     */
    private static final int REQUEST_SCAN_CODE = 111;

    /**
     * Bound in setupWebView before resetWebViewMargins reads it.
     */
    private WebView webView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public BasePresenter createPresenter() {
        // Creates the SimpleWebPresenter that every cast in this class relies on; any other
        // presenter type would make those casts throw.
        return newPresenter();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        hideToolbarAvatar();

        // The extras must reach the presenter before the title and URL are read back from it on
        // the next lines.
        readIntentParams();
        setToolbarTitle(((SimpleWebPresenter) getPresenter()).getTitle());

        setupWebView(((SimpleWebPresenter) getPresenter()).getUrl());
    }

    /**
     * The null check lets the shared activity_webview layout be used whether or not it contains
     * the avatar view.
     */
    private void hideToolbarAvatar() {
        ImageView imgAvatar = (ImageView) findViewById(R.id.ivToolbarAvatar);
        if (imgAvatar != null) {
            imgAvatar.setVisibility(View.GONE);
        }
    }

    /**
     * Extras that are missing are stored in the presenter as null.
     */
    private void readIntentParams() {
        Intent intent = getIntent();

        String url = intent.getStringExtra("URL");
        String title = intent.getStringExtra("TITLE");
        String token = intent.getStringExtra("TOKEN");

        ((SimpleWebPresenter) getPresenter()).setTitle(title);
        ((SimpleWebPresenter) getPresenter()).setUrl(url);
        ((SimpleWebPresenter) getPresenter()).setToken(token);
    }

    /**
     * 清除WebView的左右边距
     */
    private void resetWebViewMargins() {
        // The cast assumes the WebView's parent is a ConstraintLayout; any other parent makes it
        // throw ClassCastException.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        // setLayoutParams is needed so the changed margins are applied in a new layout pass.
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
        // Lets pages use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        // 自适应
        webSettings.setUseWideViewPort(true);
        // Enables pinch zoom and also shows the on-screen zoom controls.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        String userAgent = ((SimpleWebPresenter) getPresenter()).getUserAgent();
        // Replaces the WebView's default user agent entirely with the presenter's string.
        webSettings.setUserAgentString(userAgent);

        // 辅助WebView处理JavaScript的对话框,网站图标,网站标题等等
        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);
        WebViewClient wvc = new WebViewClient() {
            // 加载网页时，首先会调用此方法
            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // Runs after every load that finishes in this WebView, so the presenter's script
                // is injected each time.
                runJavascript(((SimpleWebPresenter) getPresenter()).getScript());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page tries to open is sent to another app. Returning true stops
                // the WebView from loading it, so when no app can handle the link nothing opens.
                openUrlExternally(url);

                return true;
            }
        };
        // Set before the bridge is added and loadUrl is called, so the first page already gets
        // these callbacks.
        webView.setWebViewClient(wvc);

        // 与JS交互的方法
        webView.addJavascriptInterface(new ScanJsInterface(), "JSObjectProtocol");

        // 加载并显示URL内容
        webView.loadUrl(url);
        Log.d("WatchDa", "load url:" + url);
    }

    /**
     * 调用系统的其它Activity打开未知链接
     */
    private boolean openUrlExternally(String url) {
        // Returns true only when some activity resolves an ACTION_VIEW intent for the URL and has
        // been started.
        PackageManager packageManager = getPackageManager();
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> list = packageManager.queryIntentActivities(appIntent, 0);

        // Checking the query first avoids ActivityNotFoundException when nothing can view the URL.
        if (!list.isEmpty()) {
            startActivity(appIntent);
            return true;
        }

        return false;
    }

    /**
     * 运行JS脚本交互
     */
    private void runJavascript(String script) {
        System.out.println("invoke script:" + script);
        // Looks up the same wvFAQ view by id instead of using the field.
        WebView webView = (WebView) findViewById(R.id.wvFAQ);
        // evaluateJavascript exists from API 21 and hands the script's result to the callback.
        // Older versions pass the script to loadUrl, which runs it only when it is a javascript:
        // URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.evaluateJavascript(script, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    // The callback receives the result as a JSON-encoded string.
                    String result = (String) value;
                    System.out.println("evaluateJavascript:" + result);
                }
            });
        } else {
            webView.loadUrl(script);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public SimpleWebPresenter newPresenter() {
        return new SimpleWebPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private class ScanJsInterface {

        @JavascriptInterface
        public void scanQrCode() {
            // Invoked on the WebView's JavaScript thread; it starts CaptureActivity with
            // REQUEST_SCAN_CODE.
            ActivityIntentBuilder
                    .create(SimpleWebActivity.this, CaptureActivity.class)
                    .requestCode(REQUEST_SCAN_CODE)
                    .launch();
        }
    }

}
