/*
 * Loads the current license list for OldLicensesListActivity in 10-row pages. refresh and loadMore
 * both go through fetchLicenses, which takes the page from the shared ListPageHelper when building
 * the request and updates the pager again when the response arrives. It passes false as the
 * service's boolean argument and an empty keyword string, and differs from
 * HistoryLicensesPresenter in that flag and in its view type.
 */
package com.cydanix.watch.ui.transaction.license.my;

import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.data.model.outlet.TransactionLiscenseWrapper;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.List;

public class OldLicensesPresenter extends BasePresenter<OldLicensesListActivity> {
    private ListPageHelper pager = new ListPageHelper();

    public void refresh() {
        fetchLicenses(true);
    }

    public void loadMore() {
        fetchLicenses(false);
    }

    /**
     * Bails out when no view is attached, since getRequestTag and the callbacks need the activity.
     */
    private void fetchLicenses(final boolean refresh) {
        if (!isViewAttached()) {
            return;
        }

        // The page number is computed while the arguments are built: resetToFirstPage for a
        // refresh, getNextPage otherwise.
        OutletService.getMyTransactionLicenses(
                new OnDataFetch<RemoteResponse<TransactionLiscenseWrapper>>() {
                    @Override
                    public void onSuccess(RemoteResponse<TransactionLiscenseWrapper> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        TransactionLiscenseWrapper licenseWrapper = response.getData();
                        List<TransactionLicense> list = licenseWrapper.getList();
                        // On success, a refresh resets the pager and replaces the rows; a
                        // load-more hands the returned size to the pager and appends.
                        if (refresh) {
                            pager.resetPage();
                            getView().replaceLicenses(list);
                        } else {
                            pager.onLoadMoreSuccess(list.size());
                            getView().appendLicenses(list);
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        // Failures that arrive after the activity has detached are dropped.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showLoadError(refresh, error.getMessage());
                    }
                },
                false,
                refresh ? pager.resetToFirstPage() : pager.getNextPage(),
                10,
                "",
                getView().getRequestTag());
    }
}
