/*
 * Fetches data for OldTagActivity in two chained steps. loadTagCount gets the tag's topic count,
 * and once the activity has it, both refreshPgcFeed and loadMorePgcList go through loadPgcList
 * with a page size of 10. loadPgcList takes the page number from the shared ListPageHelper and
 * sends page, size and tagName. On success it either resets the helper and delivers a first page,
 * or reports the item count and delivers a further page. Every callback checks that the view is
 * still attached before touching it, because a response can arrive after the activity has gone.
 */
package com.cydanix.watch.ui.search.condition.brand.subject;

import android.util.Log;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.BrandPgcBean;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

/**
 * Loads a tag's topic count and its paged PGC feed for OldTagActivity. Page numbers come from the
 * ListPageHelper the activity supplies through setPageHelper, which must be set before any load.
 */
public class OldTagPresenter extends BasePresenter<OldTagActivity> {

    private static final String TAG = "OldTagPresenter";

    private ListPageHelper pageHelper;
    /**
     * Body of the latest successful feed response; each success overwrites it.
     */
    private BrandPgcBean pgcBean;

    /**
     * 拉取某tag的话题数量
     */
    void loadTagCount(String tagName) {
        if (!isViewAttached()) return;

        RemoteSource.countByTag(tagName, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                if (!isViewAttached()) return;

                if (data != null) {
                    // The payload is cast to String and becomes the activity's tagCount. A null
                    // response is dropped, so neither the count update nor the feed refresh that
                    // follows it happens.
                    getView().onTagCountLoaded((String) data.getData());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;

                getView().showMessage(error.getMessage(), true);
                ToastUtils.showToast(getView().getApplicationContext(), error.getMessage());
            }
        }, getView().bindToLifecycle());
    }

    void openPgcDetail(String topicId) {
        if (!isViewAttached()) return;

        PGCDetailActivity.startPgcDetail(getView(), topicId);
    }

    /**
     * @param tagName tag的名称
     */

    public void refreshPgcFeed(String tagName) {
        // Both paths use 10 items per page; a refresh restarts from the first page.
        loadPgcList(tagName, 10, true);
    }

    public void loadMorePgcList(String tagName) {
        loadPgcList(tagName, 10, false);
    }

    void loadPgcList(String tagName, int pageSize, boolean isRefresh) {
        if (!isViewAttached()) return;

        // The loading dialog is shown before the request and dismissed in both the success and the
        // failure callback.
        getView().showLoadingDialog();
        OnDataFetch<RemoteResponse<BrandPgcBean>> callback = new OnDataFetch<RemoteResponse<BrandPgcBean>>() {
            @Override
            public void onSuccess(RemoteResponse<BrandPgcBean> data) {
                XLog.debugTagged(TAG, "RemoteResponse:" + data.getData(), new Object[0]);
                if (isViewAttached()) getView().dismissLoadingDialog();
                pgcBean = data.getData();
                if (isViewAttached()) {
                    if (isRefresh) {
                        // The helper is reset only after a refresh succeeds; the page number for
                        // this request was already taken from resetToFirstPage further down.
                        pageHelper.resetPage();
                        getView().appendPgcList(pgcBean.getList());
                    } else {
                        // The helper is told how many items came back so it can move its page on;
                        // for example, a load-more that returns 10 items reports 10.
                        pageHelper.onLoadMoreSuccess(pgcBean.getList().size());
                        getView().refreshPgcList(pgcBean.getList(), !pgcBean.getList().isEmpty());
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                if (isViewAttached()) getView().dismissLoadingDialog();
                XLog.warnTagged(TAG, "RemoteResponse:" + error, new Object[0]);
                if (isViewAttached()) {
                    getView().showErrorMessage(error.getMessage(), isRefresh);
                }
            }
        };
        // Worked out after the callback is built but before the request is sent. A refresh resets
        // to the first page, and a load-more asks for the next one.
        int page = isRefresh ? pageHelper.resetToFirstPage() : pageHelper.getNextPage();

        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", pageSize);
        params.putString("tagName", tagName);

        Log.e("showTopicAndUgc", "---tagName = " + tagName);

        // The request is bound to the activity's lifecycle through bindToLifecycle.
        RemoteSource.pgcOftag(params, callback, getView().bindToLifecycle());
    }

    /**
     * Called from the activity's initList; loadPgcList reads this same helper and its success
     * callback updates it.
     */
    public void setPageHelper(ListPageHelper listPageHelper) {
        this.pageHelper = listPageHelper;
    }

    void openTopicDetail(String topicId, int position) {
        if (!isViewAttached()) return;

        ActivityNavigator2.openUgcDetailAt(getView(), topicId, position);
    }

}
