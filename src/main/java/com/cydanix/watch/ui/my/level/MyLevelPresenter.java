/*
 * Loads pages of user levels for MyLevelActivity through a ListPageHelper. refresh and loadMore
 * share requestLevels. On success its listener either resets the pager and has the view replace
 * its list, for a refresh, or passes the returned item count to pager.onLoadMoreSuccess and has
 * the view add the items, for a load-more. Failures go to showLoadError with the same flag.
 */
package com.cydanix.watch.ui.my.level;

import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.List;

public class MyLevelPresenter extends BasePresenter<MyLevelActivity> {

    /**
     * Page state shared by every request; refresh and load-more results both update it.
     */
    private ListPageHelper pager = new ListPageHelper();


    public void refresh() {

        requestLevels(true);
    }

    public void loadMore() {
        requestLevels(false);
    }

    private void requestLevels(final boolean isRefresh) {

        OnRestfulDataFetch<RestfulListWrapper<UserLevel>> listListener = new OnRestfulDataFetch<RestfulListWrapper<UserLevel>>() {
            @Override
            public void onSuccess(RestfulListWrapper<UserLevel> levelRestfulListWrapper) {
                // Results that arrive after the view has detached are dropped.
                if (!hasView()) {
                    return;
                }
                List<UserLevel> topics = levelRestfulListWrapper.getContent();
                if (isRefresh) {
                    pager.resetPage();
                    getView().appendLevelList(topics);
                } else {
                    pager.onLoadMoreSuccess(topics.size());
                    getView().showLevelList(topics);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) {
                    return;
                }
                getView().showLoadError(isRefresh, error.getMessage());
            }
        };

        // The pager is given the same isRefresh flag that the listener uses.
        pager.createRequestParams(isRefresh);
    }
}
