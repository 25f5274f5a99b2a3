/*
 * Loads the list of filter groups for SimpleFragment and hands it to its setData.
 */
package com.cydanix.watch.ui.search.filter.ui;

import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.searchfilter.SearchFindBean;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class SimplePresenter extends BasePresenter<SimpleFragment> {

    private final static String TAG = "SimplePresenter";
    public SimplePresenter() {
    }

    /**
     * 请求筛选数据
     */
    public void loadFilterCondition() {

        // The request is bound to the fragment's lifecycle through bindToLifecycle().
        RemoteSource.getFilterCondition(new OnDataFetch<RemoteListResponse<SearchFindBean>>() {
            @Override
            public void onSuccess(RemoteListResponse<SearchFindBean> response) {
                // A response that arrives after the fragment has detached is dropped before any
                // logging.
                if (!isViewAttached()) return;
                XLog.debugFormat(TAG, "RemoteResponse:" + (response.getData() == null ? null : response.getData().size()));
                List<SearchFindBean> data = response.getData();
                // A null list is logged as null and ignored.
                if (data != null && isViewAttached()) {
                    getView().setData(data);
                }

            }

            @Override
            public void onFail(NetError e) {
                // A failure is only logged while the fragment is attached; the view is never told
                // about it.
                if (!isViewAttached()) return;
                XLog.debugFormat(TAG, "RemoteResponse: onFail--" + e);

                isViewAttached();
            }
        }, getView().bindToLifecycle());
    }

}
