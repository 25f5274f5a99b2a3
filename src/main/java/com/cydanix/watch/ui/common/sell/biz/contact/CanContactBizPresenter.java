/*
 * Loads the contacted-business list for CanContactBizActivity ten rows at a time through
 * EliService.myContactBiz. refresh asks for the first page and then replaces the list and total,
 * while loadMore asks for the next page and appends it. Page numbers come from a ListPageHelper
 * that the activity must hand over with setPageHelper before either fetch. Results and errors are
 * passed on only while the view is still attached.
 */
package com.cydanix.watch.ui.common.sell.biz.contact;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.ContactBizBean;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

/** 可查询联系商家列表通信业务类 */
public class CanContactBizPresenter extends BasePresenter<CanContactBizActivity> {

    private static final String TAG = "CanContactBizPresenter";
    private ListPageHelper pageHelper;
    /**
     * Holds the most recent response body; it is overwritten on every successful fetch.
     */
    private ContactBizBean contactBean;

    public void refresh() {
        fetchContacts(10, true);
    }

    public void loadMore() {
        fetchContacts(10, false);
    }

    public void fetchContacts(int pageSize, boolean isRefresh) {
        // Without a view there is nothing to show results on, and getView is needed below for the
        // loading dialog and bindToLifecycle.
        if (!isViewAttached()) {
            return;
        }
        // Closed again in both onSuccess and onFail, though only while the view is still attached.
        getView().showLoadingDialog();
        OnDataFetch<RemoteResponse<ContactBizBean>> callback =
                new OnDataFetch<RemoteResponse<ContactBizBean>>() {

                    @Override
                    public void onSuccess(RemoteResponse<ContactBizBean> response) {
                        XLog.debugTagged(TAG, "RemoteResponse:" + response.getData(), new Object[0]);
                        contactBean = response.getData();
                        if (isViewAttached()) {
                            getView().dismissLoadingDialog();
                            if (isRefresh) {
                                // Resets the helper's page state once the first page has actually
                                // arrived.
                                pageHelper.resetPage();
                                getView().showContacts(contactBean.getList());
                                getView().showTotal(contactBean.getTotal());
                            } else {
                                // Gives the helper the number of rows this page held, then appends
                                // them to the view.
                                pageHelper.onLoadMoreSuccess(contactBean.getList().size());
                                getView().appendContacts(contactBean.getList(), !contactBean.getList().isEmpty());
                            }
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        XLog.warnTagged(TAG, "RemoteResponse:" + error, new Object[0]);
                        if (isViewAttached()) {
                            getView().dismissLoadingDialog();
                            getView().onLoadFailed(error.getMessage(), isRefresh);
                        }
                    }
                };
        // The page is chosen when the request is built: resetToFirstPage for a refresh,
        // getNextPage for a load-more.
        int page;
        if (isRefresh) {
            page = pageHelper.resetToFirstPage();
        } else {
            page = pageHelper.getNextPage();
        }
        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", pageSize);
        // bindToLifecycle ties the request to the activity's lifecycle.
        EliService.myContactBiz(params, callback, getView().bindToLifecycle());
    }

    /**
     * It must be called before refresh or loadMore.
     */
    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }
}
