/*
 * Fetches the contact records for one goods source through EliService.getPublishContact and hands
 * them to PublishContactActivity. loadContacts stores the goods source id and status and asks for
 * the first page with a page size of 1000, replacing the shown list. refresh reuses those stored
 * values to request the next page of ten and append it. The page number comes from a
 * ListPageHelper set by setPageHelper, which must be in place before any fetch.
 */
package com.cydanix.watch.ui.common.sell.contact;

import android.util.Log;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.PublishContactBean;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

/** 可查询联系商家列表通信业务类 */
public class PublishContactPresenter extends BasePresenter<PublishContactActivity> {

    private static final String TAG = "PublishContactPresenter";
    private ListPageHelper pageHelper;
    private PublishContactBean contactBean;
    private String goodsSourceId;
    /**
     * Starts at 1, the status the activity first loads with; each loadContacts call updates it.
     */
    private int status = 1;

    public void refresh() {
        // Relies on loadContacts having run first; until then goodsSourceId is still null.
        fetchContacts(goodsSourceId,status,10, false);
    }

    void fetchContacts(String goodsSourceId, int status, int pageSize, boolean isRefresh) {
        // Without a view there is nothing to show results on, and getView is needed below for the
        // loading dialog and bindToLifecycle.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingDialog();
        OnDataFetch<RemoteResponse<PublishContactBean>> callback =
                new OnDataFetch<RemoteResponse<PublishContactBean>>() {

                    @Override
                    public void onSuccess(RemoteResponse<PublishContactBean> response) {
                        XLog.debugTagged(TAG, "RemoteResponse:" + response.getData(), new Object[0]);
                        contactBean = response.getData();
                        // Results are delivered only while the view is attached, and the loading
                        // dialog is closed first.
                        if (isViewAttached()) {
                            getView().dismissLoadingDialog();
                            if (isRefresh) {
                                pageHelper.resetPage();
                                // status is the method's parameter, so the view learns which kind
                                // of records this response holds.
                                getView().showContacts(contactBean.getList(),status);
                                Log.e("RemoteResponse", "---"+contactBean.getList().size()+"---status=="+status);
                            } else {
                                // Gives the helper the number of rows this page held before the
                                // rows are appended.
                                pageHelper.onLoadMoreSuccess(contactBean.getList().size());
                                getView().appendContacts(contactBean.getList(),
                                        !contactBean.getList().isEmpty(),status);
                            }
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        XLog.warnTagged(TAG, "RemoteResponse:" + error, new Object[0]);
                        if (isViewAttached()) {
                            getView().dismissLoadingDialog();
                            getView().onLoadFailed(error.getMessage(), isRefresh,status);
                        }
                    }
                };
        // A refresh restarts at the helper's first page; otherwise the helper's next page is
        // requested.
        int page;
        if (isRefresh) {
            page = pageHelper.resetToFirstPage();
        } else {
            page = pageHelper.getNextPage();
        }
        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", pageSize);
        // status goes into the query alongside page and size, so current and history requests
        // differ only in this value.
        params.putInt("status", status);
        EliService.getPublishContact(goodsSourceId, params, callback, getView().bindToLifecycle());
    }

    public void loadContacts(String goodsSourceId, int status) {
        this.goodsSourceId = goodsSourceId;
        this.status = status;
        // Requests up to 1000 rows as a refresh, so a single response can hold that many records.
        this.fetchContacts(goodsSourceId, status,1000, true);
    }

    /**
     * It must be called before any fetch.
     */
    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }
}
