/*
 * Pages through subjects for TopicTestFragment: first the open list, then the closed list once a
 * reply marks the open list's last page. fetch takes a page from the pager it is given and calls
 * the open or closed endpoint according to the closed flag. On success it replaces or appends the
 * view's data, and then handleLastPage updates the flag. Nothing is chained after a reply: once
 * the flag flips, closed subjects arrive only on the next loadMore.
 */
package com.cydanix.watch.module.community.recommend.find.test;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

public class TopicTestPresenter extends BasePresenter<TopicTestFragment> {

    private static final String TAG = "MyFollowPresenter";

    private ListPageHelper pager;


    private ListPageHelper closedPager;
    private boolean closed = false;


    public void refresh() {
        // Clearing the flag first makes every refresh start again from the open list.
        setClosed(false);
        fetch(10, true, pager,  isClosed());
    }

    public boolean isClosed() {
        return closed;
    }

    public void loadMore() {
        if (isClosed()) {
            fetch(10, false, closedPager, isClosed());
        } else {
            fetch(10, false, pager,  isClosed());
        }
    }

    public void setPager(ListPageHelper helper) {
        this.pager = helper;
    }

    /**
     * closed is captured at call time, so handleLastPage judges the reply by the mode it was
     * requested in.
     */
    private void fetch(int size, final boolean refresh, final ListPageHelper pager, final boolean closed) {
        OnDataFetch listener = new OnDataFetch<RemoteResponse<SubjectBucket>>() {
            @Override
            public void onSuccess(RemoteResponse<SubjectBucket> response) {
                XLog.debugTagged(TAG, "RemoteResponse:" + response.getData());
                SubjectBucket subjectBucket = response.getData();
                if (!hasView()) {
                    return;
                }
                if (refresh) {
                    // The field is qualified because the parameter shadows it; both pagers restart
                    // after a refresh.
                    TopicTestPresenter.this.pager.resetPage();
                    closedPager.resetPage();
                    getView().showNewSubjects(subjectBucket.getSubjects());
                } else {
                    // On load-more, the pager that issued the request records how many subjects
                    // came back.
                    pager.onLoadMoreSuccess(subjectBucket.getSubjects().size());
                    getView().appendSubjects(subjectBucket.getSubjects(), !subjectBucket.getSubjects().isEmpty());
                }

                handleLastPage(subjectBucket,closed);
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error);

                if (!hasView()) {
                    return;
                }
                getView().showError(error.getMessage(), refresh);
            }
        };

        int page;
        // Closed requests always take the next page; open refreshes reset to the first page.
        if (closed) {
            page =  pager.getNextPage();
        } else {
            if (refresh) {
                page = pager.resetToFirstPage();
            } else {
                page = pager.getNextPage();
            }
        }

        RequestParams requestParams = new RequestParams();
        requestParams.putInt("page", page);
        requestParams.putInt("size", size);
        // Uses the field, which matches the closed argument because callers pass isClosed();
        // getView() must be non-null here for the lifecycle binding.
        if (this.closed) {
            RemoteSource.getClosedSubjects(requestParams, listener, getView().bindToLifecycle());
        } else {
            RemoteSource.getSubjects(requestParams, listener, getView().bindToLifecycle());
        }
    }

    private void handleLastPage(SubjectBucket subjectBucket,boolean isClosed) {
        if (!isClosed) {
            // Only open-list replies update the flag, so closed paging continues until a refresh
            // clears it.
            setClosed(subjectBucket.isLastPage());
        }
    }


    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setClosedPager(ListPageHelper listPageHelper) {
        this.closedPager = listPageHelper;
        closedPager.setFirstPage(0);
    }

}
