/*
 * Activity for a paged list whose DataListPresenter fetches pages. Pull-down and pull-up gestures
 * forward to the presenter, and results come back through setData for a first page, appendData for
 * a later page, or loadFailed. Each result is pushed into the adapter and then into BaseActivity's
 * refresh-state handling.
 */
package com.cydanix.watch.base.component;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;

import java.util.List;

/**
 * 列表页面Activity
 *
 */

public abstract class DataListActivity extends BaseMvpActivity<DataListPresenter> {
  private SimpleRecyclerAdapter adapter;

  @Override protected int getLayoutId() {
    return R.layout.activity_common_list;
  }

  @Override protected void onInitData(@Nullable Bundle savedInstanceState) {

  }


  public void loadFailed(String errorMsg, boolean isRefresh) {
    if (isRefresh) {
      // A failed refresh empties the list so old rows are not shown under the error; a failed
      // load-more keeps them.
      adapter.clearItems();
    }
    finishRefreshWithMessage(isRefresh, errorMsg);
  }

  public <T> void appendData(List<T> dataList) {
    adapter.addItems(dataList);
    // An empty appended page is passed as isEmpty, which the refresh-state handling uses to mark
    // that no more pages follow.
    updateRefreshState(false, dataList.isEmpty());
  }

  public void setData(List data) {
    adapter.replaceItems(data);
    updateRefreshState(true, data.isEmpty());
  }


  @Override protected void onRefresh() {
    // The presenter is null if createPresenter returned null or after onDestroy, so gestures then
    // do nothing.
    if (getPresenter() != null) {
      getPresenter().refreshData();
    }
  }

  @Override protected void onLoadMore() {
    if (getPresenter() != null) {
      getPresenter().loadMoreData();
    }
  }
}
