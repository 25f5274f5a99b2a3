/*
 * Shows a web page in a WebView, with title and address taken from the launching intent's "TITLE"
 * and "URL" extras. onInitData sets up the toolbar, configures and loads the WebView, then shows a
 * loading dialog that the WebViewClient closes when the page finishes. onDestroy tears the WebView
 * down before the base class is destroyed.
 */
package com.cydanix.watch.ui.my.faq;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

/**
 * 免责申明
 */
public class DisclaimerActivity extends BaseMvpActivity {

    private WebView webView;

    private void releaseWebView() {
        // The clients are cleared first so no page callbacks run during teardown. The view leaves
        // its parent before destroy, and setting the field to null turns a second call into a
        // no-op.
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    private void hideToolbarShadow() {
        hideTitleShadow();
    }

    private void setupWebView(String url) {
        webView = (WebView) findViewById(R.id.wvFAQ);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Every load goes to the network and ignores cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // With zoom support and the on-screen controls below, the user can pinch or tap to zoom
        // the page.
        webSettings.setUseWideViewPort(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the loading dialog shown in onInitData once the page has loaded.
                dismissLoadingDialog();
            }
        };

        webView.setWebViewClient(webViewClient);

        XLog.debugTagged("WatchDa", "load url:" + url);
        webView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("TITLE");
        String url = getIntent().getStringExtra("URL");

        hideToolbarShadow();
        setToolbarTitle(title);
        setToolbarTitle("");
        setupWebView(url);
        // The dialog is shown after loadUrl starts the load; onPageFinished is what closes it.
        showLoadingDialog();
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    protected void onDestroy() {
        // The WebView is released while the activity is still intact, then the base class finishes
        // destruction.
        releaseWebView();
        super.onDestroy();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }
}
