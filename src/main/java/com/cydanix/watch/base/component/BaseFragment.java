/*
 * Base fragment that inflates its layout once and reuses that root view, then in onActivityCreated
 * sets up pull-to-refresh, a loading dialog and the subclass views before loading data. Data loads
 * lazily through loadDataIfVisible when the page becomes visible, until markLoaded is called.
 * Visibility changes from setUserVisibleHint, onResume and onPause are reported as Umeng page
 * start and end events. Subclasses report results through updateRefreshState or finishRefresh,
 * which close the loading dialog and switch the refresh helper's view state.
 */
package com.cydanix.watch.base.component;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.ui.views.LoadingDialog;
import com.cydanix.watch.ui.pagestate.BasePageView;
import com.cydanix.zilib.log.XLog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 基础的Fragment
 *
 */
public abstract class BaseFragment extends RxFragment {

  public interface LoadingListener {
    public void onShowLoading(String message);
  }

  /**
   * Kept after onDestroyView, so the next onCreateView returns the same view tree instead of
   * inflating a new one.
   */
  protected View rootView;
  /**
   * Never assigned in this class; the dialog builders need it set before onActivityCreated, as
   * BaseMvpFragment.onAttach does.
   */
  protected Activity activity;
  protected LayoutInflater inflater;

  /**
   * Set only by markLoaded and never reset, so until a subclass calls markLoaded every visible
   * hint triggers loadData again.
   */
  private boolean loaded = false;
  private boolean lazyLoadEnabled = true;
  private boolean throttleEnabled = true;
  /**
   * Milliseconds, compared against the gap between clicks in isFastClick.
   */
  private final int throttleInterval = 300;
  private Dialog loadingDialog;
  protected BasePageView refreshHelper;
  /**
   * Starts at 0, so the first isFastClick call sees a huge interval and reports a normal click.
   */
  private long lastClickTime;
  private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;

  /**
   * 创建备用的加载对话框
   */
  private void createFallbackDialog() {
    // Fallback used when the QMUI dialog cannot be built; unlike that dialog it can be cancelled
    // with the back key, and its layout supplies the loadingTextView that showLoading writes to.
    View v = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
    loadingDialog = new LoadingDialog(activity);
    loadingDialog.setCancelable(true);
    loadingDialog.setContentView(v);
  }

  private boolean pullRefreshEnabled = false;
  private boolean loadMoreEnabled = true;


  /**
   * Called from onActivityCreated, and from setUserVisibleHint once the view exists. Data loads
   * only when all three hold: the page is visible, lazy loading is on, and the page is not yet
   * marked loaded.
   */
  protected void loadDataIfVisible(boolean isVisibleToUser) {
    if (isVisibleToUser && lazyLoadEnabled && !loaded) {
      loadData();
    }
  }

  protected void showLoadFailIcon(int drawableRes) {
    // Looks up ivLoadFail inside the layoutEmptyContent container. The white background is applied
    // only when the icon exists.
    ImageView loadFailIcon = (ImageView) rootView.findViewById(R.id.layoutEmptyContent)
            .findViewById(R.id.ivLoadFail);
    if (loadFailIcon != null) {
      rootView.findViewById(R.id.layoutEmptyContent).findViewById(R.id.layout_empty)
              .setBackgroundColor(Color.parseColor("#FFFFFF"));
      loadFailIcon.setImageResource(drawableRes);
    }
  }

  public void showLoading(String message) {
    if (loadingDialog == null) {
      return;
    }
    // A null message keeps the dialog's current text. The QMUI tip dialog of createLoadingDialog
    // has no loadingTextView and keeps its own tip.
    TextView textView = (TextView) loadingDialog.findViewById(R.id.loadingTextView);
    if (message != null && textView != null) {
      textView.setText(message);
    }
    showLoadingDialog();
  }

  protected void setLazyLoadEnabled(boolean lazyLoadEnabled) {
    this.lazyLoadEnabled = lazyLoadEnabled;
  }

  /**
   * 标记这次数据已经加载完毕
   */
  public void markLoaded() {
    this.loaded = true;
  }

  protected BasePageView getRefreshHelper() {
    return refreshHelper;
  }

  protected com.tbruyelle.rxpermissions2.RxPermissions getRxPermissions() {
    // Creates a fresh RxPermissions for the current activity on every call rather than reusing the
    // stored one.
    rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity());
    return rxPermissions;
  }

  /**
   * 关闭正在显示的加载视图
   */
  public void dismissLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  protected void hideTitleShadow() {
    View root = rootView;
    if (root != null) {
      View titleBottomShadow = root.findViewById(R.id.titleBottomShadow);
      if (titleBottomShadow != null) {
        titleBottomShadow.setVisibility(View.GONE);
      }
    }
  }

  protected void initRefreshLayout() {
    // A refresh helper exists only when the layout has xRefreshLayout and it is a
    // SmartRefreshLayout. Otherwise refreshHelper stays null, and the refresh-state methods below
    // only dismiss the loading dialog.
    View view = rootView.findViewById(R.id.xRefreshLayout);
    if (view != null && view instanceof SmartRefreshLayout) {
      // Pull-down refresh calls loadData and pull-up calls loadMore, so both subclass hooks serve
      // user gestures as well as the first load.
      refreshHelper = new BasePageView() {
        @Override
        protected void loadMoreData() {
          BaseFragment.this.loadMore();
        }

        @Override
        protected void refreshData() {
          BaseFragment.this.loadData();
        }
      };
      refreshHelper.bind((SmartRefreshLayout) rootView.findViewById(R.id.xRefreshLayout));
    }
  }

  /**
   * 创建对话框
   */
  protected void createLoadingDialog() {
    try {
      QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
      // If building the QMUI dialog throws, the catch block builds the fallback dialog, so
      // loadingDialog is normally set after this method runs.
      builder.setTipWord(ZiApp.getInstance().getString(R.string.tip_load_loading));
      builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
      this.loadingDialog = builder.create();
      // Touching outside does not close the dialog; only dismissLoading, updateRefreshState,
      // finishRefresh or onDestroyView close it.
      this.loadingDialog.setCanceledOnTouchOutside(false);
    } catch (Exception e) {
      e.printStackTrace();
      // 创建fallback
      createFallbackDialog();
    }
  }

  /**
   * 判断是否为快速重复点击
   */
  protected boolean isFastClick() {
    // lastClickTime moves only when the gap exceeds 300 ms. Example: a click at 1000 is accepted;
    // a click at 1200 gives 200 and is fast (true), leaving lastClickTime at 1000; a click at 1350
    // gives 350, moves it to 1350 and returns false.
    long currentTime = System.currentTimeMillis();
    long timeInterval = (currentTime - lastClickTime);
    if (timeInterval > throttleInterval) {
      lastClickTime = currentTime;
    }
    if (!throttleEnabled) {
      // With throttling off this is true only if the clock has gone backwards since the last
      // recorded click.
      return timeInterval < 0;
    }
    return timeInterval <= throttleInterval;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    long time1 = System.currentTimeMillis();
    // Runs before initView so subclasses can use refreshHelper there, and the dialog is created
    // before loadDataIfVisible so loadData can show it.
    initRefreshLayout();
    // 加载对话框
    createLoadingDialog();

    initView(rootView, savedInstanceState);
    loadDataIfVisible(getUserVisibleHint());
    long time2 = System.currentTimeMillis();
    XLog.infoTagged("WatchDa", this.getClass().getSimpleName() + " onCreate cost:" + (time2 - time1) + "ms");
  }

  protected abstract int getLayoutId();

  protected abstract void loadData();

  protected abstract void initView(View view, Bundle savedInstanceState);

  protected abstract void loadMore();

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    this.inflater = inflater;
    // A reused rootView may still sit in the container it was added to before; Android refuses to
    // add a view that already has a parent, so it is detached first.
    if (rootView == null && getLayoutId() > 0) {
      rootView = inflater.inflate(getLayoutId(), null);
    }
    else {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // rootView survives this call, but the refresh helper is released; the next onActivityCreated
    // creates and binds a new one.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    if (refreshHelper != null) {
      refreshHelper.release();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Logged only while the page is the visible one, so pages hidden in a pager do not report
    // pause or resume.
    if (getUserVisibleHint()) {
      logVisibility(false, false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getUserVisibleHint()) {
      logVisibility(true, false);
    }
  }

  protected boolean isLoaded() {
    return loaded;
  }

  protected boolean isLazyLoadEnabled() {
    return lazyLoadEnabled;
  }

  protected void umengPageEnd() {
    MobclickAgent.onPageEnd(this.getClass().getSimpleName());
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // A pager marks its page visible before the view is created; onActivityCreated loads it then.
    if (getView() != null) {
      loadDataIfVisible(isVisibleToUser);
    }
    // Logged only while resumed, so a hint that arrives before onResume is not reported twice;
    // onResume reports it instead.
    if (isResumed()) {
      logVisibility(isVisibleToUser, true);
    }
  }

  protected void umengPageStart() {
    MobclickAgent.onPageStart(this.getClass().getSimpleName());
  }

  public void showLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.show();
    }

  }

  public void logVisibility(boolean isVisible, boolean isHint) {
    if (isVisible) {
      umengPageStart();
      XLog.infoTagged("UMLog", this.getClass().getSimpleName()
              + " - display - " + (isHint ? "setUserVisibleHint" : "onResume"));
    }
    else {
      umengPageEnd();
      XLog.warnTagged("UMLog", this.getClass().getSimpleName() + " - hidden - "
              + (isHint ? "setUserVisibleHint" : "onPause"));
    }
  }

  protected void setLoadFailTip(String message) {
    TextView tvLoadFailure = (TextView) rootView.findViewById(R.id.tvLoadFail);
    if (tvLoadFailure != null) {
      tvLoadFailure.setText(message);
    }
  }

  protected void setLoadMoreEnabled(boolean flag) {
    // Passes the flag to the refresh helper's setRefreshEnabled, and updateRefreshState and
    // finishRefresh read it again later.
    this.loadMoreEnabled = flag;
    if (refreshHelper != null) {
      refreshHelper.setRefreshEnabled(flag);
    }
  }

  /**
   * isRefresh selects the first page versus an appended page. Refresh plus empty shows the empty
   * view. Refresh with data shows refreshable content and clears the no-more-data flag. An empty
   * appended page shows loadable content and marks no more data. A non-empty appended page shows
   * plain content and clears the flag.
   */
  protected void updateRefreshState(boolean isRefresh, boolean isEmpty) {
    dismissLoading();
    if (refreshHelper == null) {
      return;
    }
    if (isRefresh) {
      if (isEmpty) {
        // show the empty view
        refreshHelper.showEmpty();
      }
      else {
        refreshHelper.showContentRefreshable();
        refreshHelper.getRefreshController().setNoMoreData(false);
      }
    }
    else {
      if (isEmpty) {
        refreshHelper.showContentLoadable();
        refreshHelper.getRefreshController().setNoMoreData(true);
      }
      else {
        refreshHelper.showContent();
        refreshHelper.getRefreshController().setNoMoreData(false);
      }
    }
    // Pull refresh is turned back on only after a result that has data.
    if (!isEmpty && pullRefreshEnabled) {
      refreshHelper.setLoadMoreEnabled(true);
    }
    if (!loadMoreEnabled) {
      refreshHelper.setRefreshEnabled(false);
    }
  }

  protected void setEmptyTip(String message) {
    TextView tvEmptyTip = (TextView) rootView.findViewById(R.id.tvEmptyContentTip);
    if (tvEmptyTip != null) {
      tvEmptyTip.setText(message);
    }
  }

  protected void finishRefresh(boolean isRefresh, String message) {
    dismissLoading();
    if (refreshHelper == null) {
      return;
    }
    // A failed refresh shows the failure view with the message, while a failed append keeps the
    // content and shows the message over it.
    if (isRefresh) {
      refreshHelper.showLoadFailure(message);
    }
    else {
      refreshHelper.showContentMessage(message);
    }
    // Always turned off after a failure; updateRefreshState turns it back on only when
    // pullRefreshEnabled is set and data arrives.
    refreshHelper.setLoadMoreEnabled(false);
    if (!loadMoreEnabled) {
      refreshHelper.setRefreshEnabled(true);
    }
  }

  protected <T extends View> T findViewById(int id) { return rootView.findViewById(id); }

  protected void setPullRefreshEnabled(boolean flag) {
    this.pullRefreshEnabled = flag;
    if (refreshHelper != null) {
      refreshHelper.setLoadMoreEnabled(flag);
    }
  }

  /** The lifecycle binding that presenters hand to RemoteSource, under each name they call it by. */
  public <T> LifecycleTransformer<T> bindLifecycle() { return bindToLifecycle(); }

  /**
   * Same transformer as bindLifecycle, exposed under another name.
   */
  public <T> LifecycleTransformer<T> getRequestTag() { return bindToLifecycle(); }

  public <T> LifecycleTransformer<T> getLifecycleProvider() { return bindToLifecycle(); }

  public <T> LifecycleTransformer<T> getRxLifecycle() { return bindToLifecycle(); }
}
