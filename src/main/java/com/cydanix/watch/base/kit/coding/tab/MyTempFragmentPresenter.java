/*
 * Presenter for one tab's list: it stores the tab title and pages TempItem results into
 * MyTempFragment. Its ListPageHelper is reset after a successful refresh and given the item count
 * after a successful load-more. On failure it only forwards the error message with the refresh
 * flag. Each callback first checks that the fragment is still attached.
 */
package com.cydanix.watch.base.kit.coding.tab;

import com.cydanix.watch.base.kit.coding.list.TempItem;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;

import java.util.List;

public class MyTempFragmentPresenter extends BasePresenter<MyTempFragment> {

    /**
     * Set from the fragment's arguments in readArguments, and null until then.
     */
    private String title;

    private ListPageHelper paging = new ListPageHelper();


    public String getTitle() {
        return title;
    }

    public void refresh() {
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    /**
     * refresh is final so the anonymous callback can read it to choose between replacing and
     * appending. After the callback is built, createRequestParams receives the same flag.
     */
    private void load(final boolean refresh) {
        new OnRestfulDataFetch<RestfulListWrapper<TempItem>>() {
            @Override
            public void onSuccess(RestfulListWrapper<TempItem> response) {
                if(!isViewAttached()){
                    return;
                }

                List<TempItem> items = response.getContent();
                if (refresh) {
                    paging.resetPage();

                    getView().replaceItems(items);
                } else {
                    // items.size() is called on the returned content, so this branch needs
                    // getContent() to be non-null. The fragment's own methods accept a null list.
                    paging.onLoadMoreSuccess(items.size());

                    getView().appendItems(items);
                }
            }

            @Override
            public void onFail(NetError netError) {
                if(!isViewAttached()){
                    return;
                }
                getView().showStatus(refresh, netError.getMessage());
            }
        };
        paging.createRequestParams(refresh);
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
