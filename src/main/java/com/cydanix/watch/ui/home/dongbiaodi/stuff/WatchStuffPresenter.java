/*
 * Fetches pages of content for the screen and sends the results back to it. refresh and loadMore
 * share one request path, which builds paging parameters, adds a tag id and calls MainService tied
 * to the view's lifecycle. On success, a refresh resets the page helper and replaces the list,
 * while a load-more advances the helper by the number of items received and appends them.
 */
package com.cydanix.watch.ui.home.dongbiaodi.stuff;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.service.MainService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.List;

public class WatchStuffPresenter extends BasePresenter<WatchStuffActivity> {

    /**
     * Holds the paging position across calls for as long as this presenter lives.
     */
    private ListPageHelper paging = new ListPageHelper();

    public void refresh() {
        fetchData(true);
    }

    public void loadMore() {
        fetchData(false);
    }

    private void fetchData(final boolean isRefresh) {
        OnDataFetch callback = new OnDataFetch<RemoteResponse<ContentData>>() {

            @Override
            public void onSuccess(RemoteResponse<ContentData> response) {
                // A result that arrives after the view has detached is dropped without touching
                // the screen.
                if (!isViewAttached()) {
                    return;
                }
                List<UserProContent> rootList = response.getData().getList();

                if (isRefresh) {
                    paging.resetPage();
                    getView().refreshList(rootList);
                } else {
                    paging.onLoadMoreSuccess(rootList.size());
                    getView().appendList(rootList);
                }
            }

            @Override
            public void onFail(NetError error) {
                // A failure is dropped in the same way when the view is gone; otherwise the
                // message goes to the view along with the refresh flag.
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(isRefresh, error.getMessage());
            }
        };
        // Parameters come from the helper's current paging state and the isRefresh flag, and the
        // fixed tagId is added on top of them.
        RequestParams params = paging.createRequestParams(isRefresh);
        params.putString("tagId", "WBGH");
        MainService.getWatchStuff(callback, params, getView().bindToLifecycle());
    }
}
