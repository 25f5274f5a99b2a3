/*
 * Loads pages of transaction licenses from OutletService.getMyTransactionLicenses for the history
 * screen and passes them to the attached view. refresh and loadMore both call fetchLicenses, which
 * takes the page number from one shared ListPageHelper when the request is sent and updates it
 * again when the request succeeds. A refresh replaces the shown list and a load-more appends to
 * it. Every callback returns early once the view is detached.
 */
package com.cydanix.watch.ui.transaction.license.feng;

import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.data.model.outlet.TransactionLiscenseWrapper;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.List;

public class HistoryLicensesPresenter extends BasePresenter<FengHistoryTransactionLicensesActivity> {
    /**
     * Page cursor shared by refresh and load-more: a refresh resets it, and a successful load-more
     * advances it by the number of items received.
     */
    private ListPageHelper paging = new ListPageHelper();

    public void refresh() {
        fetchLicenses(true);
    }

    public void loadMore() {
        fetchLicenses(false);
    }

    private void fetchLicenses(final boolean isRefresh) {
        if (!isViewAttached()) {
            return;
        }

        // The page argument is evaluated when the call is made: the first page on refresh, the
        // next page otherwise.
        OutletService.getMyTransactionLicenses(new OnDataFetch<RemoteResponse<TransactionLiscenseWrapper>>() {
            @Override
            public void onSuccess(RemoteResponse<TransactionLiscenseWrapper> result) {
                if (!isViewAttached()) {
                    return;
                }
                List<TransactionLicense> licenseList = result.getData().getList();

                // A successful refresh resets the page state and replaces the rows. A load-more
                // reports its item count to the helper and appends the rows.
                if (isRefresh) {
                    paging.resetPage();
                    getView().setLicenses(licenseList);
                } else {
                    paging.onLoadMoreSuccess(licenseList.size());
                    getView().appendLicenses(licenseList);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                // isRefresh goes along with the message, so the view can tell a failed refresh
                // from a failed load-more.
                getView().showStatus(isRefresh, error.getMessage());
            }
        }, true, isRefresh ? paging.resetToFirstPage() : paging.getNextPage(), 10, "", getView().bindLifecycle());
    }
}
