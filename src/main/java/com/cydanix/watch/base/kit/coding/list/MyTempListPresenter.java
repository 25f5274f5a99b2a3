/*
 * Presenter that loads TempItem pages for MyTempListActivity, keeping the page position in one
 * ListPageHelper that every load shares. load builds a result callback that replaces or appends
 * rows. It then asks the helper for request parameters for the same refresh flag.
 */
package com.cydanix.watch.base.kit.coding.list;

import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;

import java.util.List;

public class MyTempListPresenter extends BasePresenter<MyTempListActivity> {
    /**
     * Page state shared by refresh and load-more. It is reset after a successful refresh and given
     * the item count after a successful load-more.
     */
    private ListPageHelper paging = new ListPageHelper();


    public void refresh() {
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    private void load(final boolean refresh) {
        new OnRestfulDataFetch<RestfulListWrapper<TempItem>>() {
            @Override
            public void onSuccess(RestfulListWrapper<TempItem> response) {
                // Results can arrive after the activity has detached. Without this check,
                // getView() would be used on a screen that is gone.
                if (!isViewAttached()) {
                    return;
                }

                List<TempItem> items = response.getContent();
                if (refresh) {
                    paging.resetPage();

                    getView().replaceItems(items);
                } else {
                    // The helper is updated only on success, with the returned count; 20 items
                    // pass 20. A failed load-more leaves paging unchanged.
                    paging.onLoadMoreSuccess(items.size());

                    getView().appendItems(items);
                }
            }

            @Override
            public void onFail(NetError netError) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showStatus(refresh, netError.getMessage());
            }
        };
        paging.createRequestParams(refresh);
    }
}
