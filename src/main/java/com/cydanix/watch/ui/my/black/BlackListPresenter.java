/*
 * Loads the block list page by page and deletes entries for BlackListActivity. refresh and
 * loadMore both go through fetchBlackList with a page size of 10. The page number comes from the
 * ListPageHelper the activity supplies through setPageHelper, which must happen before the first
 * fetch. Results arrive through OnDataFetch callbacks that push data to the view only while it is
 * still attached. deleteBlackList sends the blocked user's id and, on success, tells the view
 * which row position to remove.
 */
package com.cydanix.watch.ui.my.black;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.BlackListBean;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

public class BlackListPresenter extends BasePresenter<BlackListActivity> {
    private static final String TAG = "CanContactBizPresenter";

    /**
     * The last page received, set by the success callback.
     */
    private BlackListBean blackList;

    private ListPageHelper pageHelper;

    public void refresh() {
        fetchBlackList(10, true);
    }

    public void loadMore() {
        fetchBlackList(10, false);
    }

    public void fetchBlackList(int pageSize, boolean fetchFirstPage) {
        // With no attached view there is no request tag and no loading dialog, so nothing is
        // fetched.
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingDialog();

        OnDataFetch<RemoteResponse<BlackListBean>> callback =
                new OnDataFetch<RemoteResponse<BlackListBean>>() {
                    @Override
                    public void onSuccess(RemoteResponse<BlackListBean> response) {
                        XLog.debugTagged(TAG, "RemoteResponse:" + response.getData());

                        getView().dismissLoadingDialog();

                        blackList = response.getData();
                        if (isViewAttached()) {
                            // fetchFirstPage is captured by this callback, so each response is
                            // handled as the kind of request that started it.
                            if (fetchFirstPage) {
                                // 刷新第一页
                                pageHelper.resetPage();
                                getView().showFirstPage(blackList.getList());
                            } else {
                                // 加载更多页
                                pageHelper.onLoadMoreSuccess(blackList.getList().size());
                                // hasMore is derived as "this page had rows", so an empty page
                                // reports that no more data follows.
                                getView().appendItems(blackList.getList(), !blackList.getList().isEmpty());
                            }
                        }
                    }

                    @Override
                    public void onFail(NetError e) {
                        getView().dismissLoadingDialog();
                        XLog.warnTagged(TAG, "RemoteResponse:" + e);
                        if (isViewAttached()) {
                            getView().showError(e.getMessage(), fetchFirstPage);
                        }
                    }
                };

        // The page is chosen before the request is sent. A refresh resets the helper to its first
        // page, and a load-more asks it for the next page.
        int page = fetchFirstPage ? pageHelper.resetToFirstPage() : pageHelper.getNextPage();
        RequestParams params = new RequestParams();
        // RequestParams takes strings, so page and size are sent as decimal text, for example "2"
        // and "10".
        params.putString("page", "" + page);
        params.putString("size", "" + pageSize);

        EliService.getBlackList(params, callback, getView().getRequestTag());
    }

    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    void deleteBlackList(int pos, String blackedUserId) {
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse> callback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                XLog.debugTagged(TAG, "RemoteResponse:" + response.getData());

                // pos is the position the user tapped when the request was sent. The view removes
                // that index from both of its lists.
                getView().removeItem(pos);
            }

            @Override
            public void onFail(NetError e) {
                getView().dismissLoadingDialog();
                XLog.warnTagged(TAG, "RemoteResponse:" + e);
                if (isViewAttached()) {
                    ToastUtils.showToast(getView(), e.getMessage());
                }
            }
        };

        EliService.deleteBlackList(blackedUserId, callback, getView().getRequestTag());
    }
}
