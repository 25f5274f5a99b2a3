/*
 * Displays a web page whose title and URL arrive as the "TITLE" and "URL" intent extras, hiding
 * the toolbar avatar and loading the URL into a WebView with JavaScript and zoom on and caching
 * off. It uses no presenter and no list, so the refresh and load-more hooks do nothing.
 */
package com.cydanix.watch.user.faq;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.zilib.mvp.BasePresenter;

/**
 * <p> Show web content of disclaimer.
 */
public class DisclaimerActivity extends BaseMvpActivity {

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("TITLE");
        String url = getIntent().getStringExtra("URL");

        hideToolbarAvatar();
        setToolbarTitle(title);
        loadWebPage(url);
    }

    private void hideToolbarAvatar() {
        ImageView avatar = findViewById(R.id.ivToolbarAvatar);
        // The avatar view may be absent from this layout, so the lookup result is checked before
        // hiding it.
        if (null != avatar) {
            avatar.setVisibility(View.GONE);
        }
    }

    private void loadWebPage(String url) {
        WebView webview = findViewById(R.id.wvFAQ);
        WebSettings settings = webview.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes each visit fetch the page from the network instead of using a cached
        // copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // support js
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // Wide viewport lets the page's own viewport settings decide the layout width, and with
        // the zoom settings the user can pinch or use on-screen zoom controls.
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webview.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app; both overrides only defer to the default behaviour.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });

        Log.d("WatchDa", "load url:" + url);
        webview.loadUrl(url);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public BasePresenter providePresenter() {
        return null;
    }
}
