/*
 * Base for the app's screens. onCreate sets the layout from getLayoutId, then looks up optional
 * views by fixed ids to wire a pull-to-refresh helper, a toolbar with a close button, a loading
 * dialog, the primary theme and the status bar, and only then calls the subclass's onInitData.
 * Subclasses drive list state through updateRefreshState and finishRefreshWithMessage, show or
 * hide the shared loading dialog, and take RxLifecycle transformers from the alias methods so that
 * requests end with the screen. Umeng page statistics start in onResume and end in onPause.
 */
package com.cydanix.watch.base.component;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.ui.views.LoadingDialog;
import com.cydanix.watch.debug.page.PageLogStore;
import com.cydanix.watch.theme.StatusBarHelper;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.theme.ThemePalette;
import com.cydanix.watch.ui.pagestate.BasePageView;
import com.cydanix.zilib.log.XLog;
import com.gyf.barlibrary.ImmersionBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends RxAppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * When true, only the per-page start and end calls are skipped; session resume and pause are
     * still reported.
     */
    private boolean pageStatsDisabled;

    /**
     * Null when the layout has no SmartRefreshLayout with id xRefreshLayout; the refresh-state
     * methods then do nothing.
     */
    protected BasePageView refreshHelper;
    /**
     * Both flags are read by updateRefreshState and finishRefreshWithMessage each time those
     * methods run, and are set through the matching setters.
     */
    private boolean refreshEnabled = false;
    private boolean loadMoreEnabled = true;

    /**
     * Starts as the plain LoadingDialog; createQmuiLoadingDialog replaces it.
     */
    private Dialog loadingDialog;
    private TextView toolbarTitle;
    private ImageView toolbarClose;

    private View toolbar;
    /**
     * Palette from ThemeManager, set by initMainTheme or initSubTheme and read by applyTheme and
     * configureRefreshLayout.
     */
    private ThemePalette theme;
    protected ImmersionBar statusBar;

    private ThemeManager themeManager;

    private RxPermissions permissions;

    /**
     * Points at this activity from onCreate until onDestroy, then becomes null.
     */
    protected BaseActivity currentInstance;

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    protected abstract void onInitData(@Nullable final Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        // With an id of 0 or less no content view is set, so every findViewById below returns null
        // and the refresh helper and toolbar fields stay unset.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // Only the main-thread setup below is timed; the push start runs on its own thread.
        final long begin = System.currentTimeMillis();

        new Thread() {
            @Override
            public void run() {
                PushAgent.getInstance(BaseActivity.this).onAppStart();
                Log.i("WatchDa", getClass().getSimpleName() + " onCreate cost finish thread");

            }
        }.start();

        // The toolbar and loading dialog are created before initMainTheme because applyTheme hands
        // both to StatusBarHelper, and onInitData runs last so subclasses find all of them ready.
        initRefreshLayout();
        initToolbar();
        initLoadingDialogView();

        themeManager = ThemeManager.getInstance();
        initMainTheme();

        initStatusBar();
        onInitData(savedInstanceState);

        final long end = System.currentTimeMillis();
        XLog.infoTagged(TAG, getClass().getSimpleName() + " onCreate cost:" + (end - begin) + "ms", new Object[0]);

        // Records the class and the launching intent in PageLogStore for every screen that is
        // created.
        PageLogStore.getInstance().addEntry(getClass(), getIntent());
    }

    /**
     * Wraps the subclass's onRefresh and onLoadMore in a BasePageView bound to the layout; when
     * there is no such layout, refreshHelper stays null.
     */
    private void initRefreshLayout() {
        View refreshLayout = findViewById(R.id.xRefreshLayout);
        if (refreshLayout != null && refreshLayout instanceof SmartRefreshLayout) {
            refreshHelper = new BasePageView() {
                @Override
                protected void refreshData() {
                    BaseActivity.this.onRefresh();
                }

                @Override
                protected void loadMoreData() {
                    BaseActivity.this.onLoadMore();
                }
            };
            refreshHelper.bind((SmartRefreshLayout) findViewById(R.id.xRefreshLayout));
        }

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the helper released before super.onDestroy, so the dialog
        // window closes while the activity still exists.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if(refreshHelper != null){
            refreshHelper.release();
        }
        super.onDestroy();

        ImmersionBar.with(this).destroy();
        currentInstance = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumePageStats();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePageStats();
    }

    private void noopHook() {

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back key, and returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }

    /**
     * Opens the target with an intent that has no extras, leaving this activity on the back stack.
     */
    protected void navigateTo(Class<?> targetClass) {
        startActivity(new Intent(this, targetClass));
    }

    protected BasePageView getRefreshHelper() {
        return refreshHelper;
    }

    protected abstract int getLayoutId();

    /**
     * Created on first use and reused for the rest of the activity's life, with library logging
     * turned off.
     */
    protected RxPermissions getPermissions() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
            permissions.setLogging(false);
        }
        return permissions;

    }

    /**
     * Clears every cookie in the app's shared CookieManager, not only this view's, then detaches
     * the clients and the JS interface and clears cache and history. The view is removed from its
     * parent before destroy is called.
     */
    protected void clearWebView(WebView webView, String jsInterfaceObjectId) {
        if (webView != null) {
            CookieSyncManager.createInstance(ZiApp.getInstance());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.clearCache(true);
            if (jsInterfaceObjectId != null) {
                webView.removeJavascriptInterface(jsInterfaceObjectId);
            }
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    /**
     * The toolbar close button calls this, so overriding it changes what closing does.
     */
    protected void closePage() {
        finish();
    }

    /**
     * Uses the same simple class name as resumePageStats, so the page start and end calls pair up.
     */
    protected void pausePageStats() {
        if (!pageStatsDisabled) {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
    }

    protected void resumePageStats() {
        if (!pageStatsDisabled) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);
    }

    /**
     * 显示loading框
     */
    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected  void hideCloseButton() {
        if (toolbarClose != null) {
            toolbarClose.setVisibility(View.GONE);
        }
    }

    protected void setToolbarTitleRes(@StringRes int titleId) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(titleId);
        }
    }

    protected void setToolbarTitle(String s) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(s);
        }
    }

    protected void setSubTitle(String s) {
        TextView subTitleView = (TextView) findViewById(R.id.tvSubTitle);
        if (subTitleView != null) {
            subTitleView.setText(s);
            subTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the flag for updateRefreshState and forwards it at once to the helper's load-more
     * switch.
     */
    protected void setRefreshEnabled(boolean enable) {
        this.refreshEnabled = enable;

        if(refreshHelper != null){
            refreshHelper.setLoadMoreEnabled(enable);
        }
    }

    /**
     * Stores the flag for updateRefreshState and finishRefreshWithMessage and forwards it at once
     * to the helper's refresh switch.
     */
    protected void setLoadMoreEnabled(boolean enable) {
        this.loadMoreEnabled = enable;

        if(refreshHelper != null){
            refreshHelper.setRefreshEnabled(enable);
        }
    }

    protected void setPageStatsDisabled(boolean disabled) {
        this.pageStatsDisabled = disabled;
    }

    protected void setEmptyTip(String s) {
        TextView contentTip = (TextView) findViewById(R.id.tvEmptyContentTip);
        if (contentTip != null) {
            contentTip.setText(s);
        }
    }

    public void showLoadingDialogWithText(String loadingText) {

        // Text is set only when the dialog is not already showing, and it stays for later shows.
        // The QMUI dialog of createQmuiLoadingDialog has no loadingTextView and keeps its own tip.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            TextView textView = (TextView) loadingDialog.findViewById(R.id.loadingTextView);
            // A null text leaves whatever the view showed before.
            if (loadingText != null && textView != null) {
                textView.setText(loadingText);
            }
            showLoadingDialog();
        }
    }

    /**
     * 关闭loading框
     */
    public void dismissLoadingDialog() {
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }

    }

    protected void hideTitleShadow() {
        View shadowView = this.findViewById(R.id.titleBottomShadow);
        if (shadowView != null) {
            shadowView.setVisibility(View.GONE);
        }
    }

    protected boolean isStatusBarDark() {
        return false;
    }

    /**
     * Subclasses override isStatusBarDark. It only changes the soft input mode passed to keyboardEnable.
     */
    protected void initStatusBar() {
        // A dark status bar font is always requested here; initSubTheme turns it off again.
        statusBar = ImmersionBar.with(this)
                .statusBarDarkFont(true);
        if (isStatusBarDark()) {
            statusBar.keyboardEnable(true, 21);
        } else {
            statusBar.keyboardEnable(true, 19);
        }
        statusBar.init();
    }

    /**
     * Subclasses that override this can call createQmuiLoadingDialog instead.
     */
    protected void initLoadingDialogView() {
        createPlainLoadingDialog();

    }

    private void createPlainLoadingDialog() {
        // This layout supplies the loadingTextView that showLoadingDialogWithText fills; the
        // dialog can be cancelled with the back key.
        View view = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view);
    }

    protected void createQmuiLoadingDialog() {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setTipWord(ZiApp.getInstance().getString(R.string.tip_load_loading));
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        // Replaces the loadingDialog field; a touch outside does not close this dialog.
        loadingDialog = builder.create();
        loadingDialog.setCanceledOnTouchOutside(false);
    }




    /**
     * Needs theme to be set, so it runs from initSubTheme after applyTheme; the footer's colours
     * are set separately once the footer is attached.
     */
    protected void configureRefreshLayout() {
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.xRefreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            refreshLayout.setPrimaryColors(theme.getGradientStart(), theme.getTextColor());
            refreshLayout.getRefreshFooter().setPrimaryColors(theme.getGradientStart(), theme.getTextColor());
        }
    }

    /**
     * The toolbar is the title view's parent, or the view with id layoutToolbar when there is no
     * title; applyTheme later passes it to StatusBarHelper.
     */
    protected void initToolbar() {
        toolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        toolbarClose = (ImageView) findViewById(R.id.btnToolbarClose);
        if (toolbarTitle != null) {
            toolbar = (View) toolbarTitle.getParent();
        }
        if (toolbarClose != null) {
            toolbarClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePage();
                }
            });
        }
        if (toolbar == null) { // 尝试toolbar id
            toolbar = findViewById(R.id.layoutToolbar);
        }

    }


    /**
     * isRefresh tells a first or pull-down load apart from a load-more page. A refresh with no
     * items shows the empty state, while a refresh with items shows content and allows more. A
     * load-more with no items shows loadable content and marks no more data, while a load-more
     * with items shows content and allows more. Afterwards, a page with items and refreshEnabled
     * set turns the helper's load-more on, and loadMoreEnabled false turns its refresh off.
     */
    protected void updateRefreshState(boolean isRefresh, boolean isEmpty) {
        if(refreshHelper == null)
            return;
        if (isRefresh) {
            if (isEmpty) {
                refreshHelper.showEmpty();
            } else {
                refreshHelper.showContentRefreshable();
                refreshHelper.getRefreshController().setNoMoreData(false);
            }
        } else {
            if (isEmpty) {
                refreshHelper.showContentLoadable();
                refreshHelper.getRefreshController().setNoMoreData(true);
            } else {
                refreshHelper.showContent();
                refreshHelper.getRefreshController().setNoMoreData(false);
            }
        }
        if (!isEmpty && refreshEnabled) {
            refreshHelper.setLoadMoreEnabled(true);
        }
        if(!loadMoreEnabled){
            refreshHelper.setRefreshEnabled(false);
        }
    }

    /**
     * A failed first or pull-down load shows the failure state with the message, while a failed
     * load-more keeps the content and shows the message there. Load-more is then switched off, and
     * when loadMoreEnabled is false the helper's refresh is switched on.
     */
    protected void finishRefreshWithMessage(boolean isRefresh, String statusMsg) {
        if(refreshHelper == null)
            return;
        if (isRefresh) {
            refreshHelper.showLoadFailure(statusMsg);
        } else {
            refreshHelper.showContentMessage(statusMsg);
        }
        refreshHelper.setLoadMoreEnabled(false);
        if(!loadMoreEnabled){
            refreshHelper.setRefreshEnabled(true);
        }
    }


    protected void initMainTheme() {
        theme = themeManager.getPrimaryTheme();
        applyTheme();
        XLog.debugTagged(TAG, "drawMainTheme", new Object[0]);
    }

    /**
     * statusBar is still null if this runs before initStatusBar; in that case only the palette and
     * the refresh layout change.
     */
    protected void initSubTheme() {
        theme = themeManager.getSecondaryTheme();
        applyTheme();
        XLog.debugTagged(TAG, "drawSubTheme", new Object[0]);
        if (statusBar != null) {
            statusBar.statusBarDarkFont(false);
            statusBar.init();
        }
        configureRefreshLayout();
        noopHook();
    }

    protected void applyTheme() {
        StatusBarHelper.applyTheme(theme, this, toolbar, loadingDialog);
    }

    /** The lifecycle binding that presenters hand to RemoteSource, under each name they call it by. */
    public <T> LifecycleTransformer<T> bindLifecycle() { return bindToLifecycle(); }

    /**
     * Each alias returns bindToLifecycle(), whose stream ends at the lifecycle event opposite the
     * one current when it is applied, such as onDestroy for a stream started in onCreate.
     */
    public <T> LifecycleTransformer<T> getRequestTag() { return bindToLifecycle(); }

    public <T> LifecycleTransformer<T> getLifecycleProvider() { return bindToLifecycle(); }

    public <T> LifecycleTransformer<T> getRxLifecycle() { return bindToLifecycle(); }

    public <T> LifecycleTransformer<T> getToken() { return bindToLifecycle(); }
}
