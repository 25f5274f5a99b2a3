/*
 * Presenter for paged lists that turns refresh and load-more calls into page requests. Both entry
 * points go through requestPage, which takes the page number and page size from a ListPageHelper
 * and leaves building, sending and parsing to subclasses. setPageHelper must be called before
 * refreshData or loadMoreData, since both read the helper without a null check.
 */
package com.cydanix.watch.base.component;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.List;

public abstract class DataListPresenter extends BasePresenter<DataListActivity> {
  private ListPageHelper pageHelper;

  public void refreshData() {
    // Both paths request pageHelper.getPageSize() items; only the page number differs.
    requestPage(pageHelper.getPageSize(), true);
  }

  public void loadMoreData() {
    requestPage(pageHelper.getPageSize(), false);
  }

  public void setPageHelper(ListPageHelper pageHelper) {
    this.pageHelper = pageHelper;
  }

  private <T> void requestPage(int size, final boolean isRefresh) {
    RequestParams params = createRequest();
    // Refresh resets the helper and asks for its first page; load-more asks for the next page, so
    // the helper's counter decides the page value.
    params.putInt("page", isRefresh ? pageHelper.resetToFirstPage() : pageHelper.getNextPage());
    params.putInt("size", size);
    final OnDataFetch<? extends RemoteResponse> fetch = createFetch();
    new OnDataFetch<RemoteResponse>() {
      @Override public void onSuccess(RemoteResponse remoteResponse) {
        if (remoteResponse != null && remoteResponse.getData() != null) {
          List dataList = parseList(remoteResponse);
          if (isViewAttached()) {
            if (isRefresh) {
              pageHelper.resetPage();
              getView().setData(dataList);
            }
            else {
              pageHelper.onLoadMoreSuccess(dataList.size());
              getView().appendData(dataList);
            }
          }
        }
      }

      @Override public void onFail(NetError netError) {
        if (isViewAttached()) {
          getView().loadFailed(netError.getMessage(), isRefresh);
        }
      }
    };

    // The request goes out with the callback from createFetch and the lifecycle transformer from
    // getLifecycleProvider, which subclasses use to tie the request to the view's lifecycle.
    executeRequest(params, fetch, getLifecycleProvider());
  }

  protected abstract RequestParams createRequest();

  protected abstract OnDataFetch<? extends RemoteResponse> createFetch();

  protected abstract com.trello.rxlifecycle2.LifecycleTransformer getLifecycleProvider();

  protected abstract List parseList(RemoteResponse remoteResponse);

  protected abstract void executeRequest(RequestParams params,
          OnDataFetch<? extends RemoteResponse> fetch, com.trello.rxlifecycle2.LifecycleTransformer lifecycleProvider);
}
