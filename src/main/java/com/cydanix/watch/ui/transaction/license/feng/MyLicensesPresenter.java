/*
 * Loads a paged, keyword-filtered list of transaction licenses for MyLicensesActivity, plus a
 * business list and a count, each through a remote service call whose callback reports back to the
 * view. refresh and loadMore both funnel into loadLicenses, which takes the page number from the
 * shared ListPageHelper and, on success, either replaces or appends rows. Every request method and
 * every callback first checks that the view is still attached, because a response can arrive after
 * the activity has gone.
 */
package com.cydanix.watch.ui.transaction.license.feng;

import com.cydanix.watch.data.model.LisensesBiz;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.data.model.outlet.TransactionLiscenseWrapper;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.List;

public class MyLicensesPresenter extends BasePresenter<MyLicensesActivity> {
    /**
     * Page state shared by every loadLicenses call; it is touched once when the request is built
     * and again in the success callback.
     */
    private ListPageHelper pager = new ListPageHelper();

    /**
     * keywords is passed unchanged to the service; refresh chooses between starting over at the
     * first page and fetching the next one.
     */
    public void loadLicenses(String keywords,final boolean refresh) {
        if (!isViewAttached()) {
            return;
        }

        // Arguments are evaluated before the call is made, so a refresh resets the pager to the
        // first page while the request is being built, and a load-more takes its page from
        // getNextPage; the page size is fixed at 10 rows.
        OutletService.getMyTransactionLicenses(
                new OnDataFetch<RemoteResponse<TransactionLiscenseWrapper>>() {
                    @Override
                    public void onSuccess(RemoteResponse<TransactionLiscenseWrapper> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        TransactionLiscenseWrapper licenseWrapper = response.getData();
                        List<TransactionLicense> list = licenseWrapper.getList();
                        // A refresh resets the pager again on success and replaces the shown list;
                        // a load-more reports how many rows arrived to the pager, then appends
                        // them.
                        if (refresh) {
                            pager.resetPage();
                            getView().showLicenses(list);
                        } else {
                            pager.onLoadMoreSuccess(list.size());
                            getView().appendLicenses(list);
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showLoadError(refresh, error.getMessage());
                    }
                },
                false,
                refresh ? pager.resetToFirstPage() : pager.getNextPage(),
                10,
                keywords,
                getView().getRequestTag());
    }

    public void refresh(String key) {
        loadLicenses(key,true);
    }

    public void loadMore(String key) {
        loadLicenses(key,false);
    }

    public void loadBizList(){
        if(!isViewAttached()){
            return;
        }

        // Requests the business list with the fixed string arguments "1" and "10000" and hands the
        // whole returned list to showBizList; a failure only shows a toast.
        EliService.getLicensensBiz("1", "10000", new OnDataFetch<RemoteResponse<LisensesBiz>>() {
            @Override
            public void onSuccess(RemoteResponse<LisensesBiz> data) {
                if(!isViewAttached()){
                    return;
                }
                List<LisensesBiz.ListBean> bizList=data.getData().getList();
                getView().showBizList(bizList);
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }
                getView().showToast(error.getMessage());
            }
        },getView().getRequestTag());
    }

    public void loadNoneLicenseCount() {
        if(!isViewAttached()){
            return;
        }
        EliService.getNoneLiscensesCount(new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                if(!isViewAttached()){
                    return;
                }

                // The payload arrives untyped and is cast to String and parsed, so a null,
                // non-String or non-numeric value throws here instead of reaching updateCount.
                int count = Integer.parseInt((String)data.getData());
                getView().updateCount(count);

            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }
                getView().showErrorMessage(error.getMessage());
            }
        },getView().getRequestTag());
    }

}
