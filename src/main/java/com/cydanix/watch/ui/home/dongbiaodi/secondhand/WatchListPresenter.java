/*
 * Fetches pages of search results for one tab type and hands their goods list to
 * WatchListFragment. refresh and loadMore share fetchGoods. On success a refresh resets the
 * paginator and replaces the list, while a load-more advances the paginator by the page's size and
 * appends it. The paginator also builds the request parameters, so its state carries from one call
 * to the next. Every callback does nothing once the view has detached.
 */
package com.cydanix.watch.ui.home.dongbiaodi.secondhand;

import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

public class WatchListPresenter extends BasePresenter<WatchListFragment> {
    private ListPageHelper paginator = new ListPageHelper();
    /**
     * The fragment sets this from its arguments, and it is sent as the "type" parameter. It is
     * null until setTabType is called.
     */
    private String tabType;

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void refresh() {
        fetchGoods(true);
    }

    public void loadMore() {
        fetchGoods(false);
    }

    private void fetchGoods(final boolean refresh) {
        OnDataFetch<RemoteResponse<SearchResult>> callback = new OnDataFetch<RemoteResponse<SearchResult>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchResult> response) {
                // Replies that arrive after the fragment has detached are dropped before any view
                // method is called.
                if (!isViewAttached()) {
                    return;
                }

                if (refresh) {
                    paginator.resetPage();
                    getView().showGoods(response.getData().getGoodVOs());
                } else {
                    // The page size is recorded only on success, so on failure the paginator is
                    // left as it was.
                    paginator.onLoadMoreSuccess( response.getData().getGoodVOs().size());
                    getView().appendGoods(response.getData().getGoodVOs());
                }
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }
                // The refresh flag is passed through so the fragment knows which kind of load
                // failed.
                getView().showError(refresh, e.getMessage());
            }
        };

        // The request parameters come from the paginator, given whether this is a refresh, and
        // the tab's type. getView() is not checked here, so the view must be attached.
        RemoteSource.searchGoods(paginator.createRequestParams(refresh).putString("type", tabType), callback, getView().getLifecycleProvider());
    }

}
