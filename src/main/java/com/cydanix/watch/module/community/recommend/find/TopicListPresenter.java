/*
 * Pages through topic subjects for a TopicFragment view: first the open list, then the closed list
 * once the server marks the open list's last page. refresh and loadMore both go through fetch,
 * which takes a page from one of two ListPageHelper instances, adds any non-empty brand and tag
 * filters, and calls the matching endpoint. setPager and setClosedPager must be called before any
 * fetch, because the success callback uses both helpers.
 */
package com.cydanix.watch.module.community.recommend.find;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

public class TopicListPresenter extends BasePresenter<TopicFragment> {

    private static final String TAG = "MyFollowPresenter";

    private ListPageHelper pager;


    private ListPageHelper closedPager;
    /**
     * True once the open list has reported its last page; it selects both the pager that loadMore
     * uses and the endpoint that fetch calls.
     */
    private boolean closed = false;


    /**
     * 品牌。话题搜索分页
     */
    private String brandId;
    private String tagName;

    public String getBrandId() {
        return brandId;
    }

    public void refresh() {
        // Clearing the flag first makes every refresh restart from the open list's first page,
        // even after the closed list was being paged.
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
     * 刷新后数据不超过该数量且已切换到已关闭话题时，自动加载下一页
     */
    private static final int AUTO_LOAD_THRESHOLD = 5;

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    private void fetch(int size, final boolean refresh, final ListPageHelper pager, final boolean closed) {
        OnDataFetch listener = new OnDataFetch<RemoteResponse<SubjectBucket>>() {
            @Override
            public void onSuccess(RemoteResponse<SubjectBucket> response) {
                XLog.debugTagged(TAG, "RemoteResponse:" + response.getData());
                SubjectBucket subjectBucket = response.getData();

                // Counted before the view check. For example, a refresh that returns 3 subjects on
                // the open list's last page gives 3 ≤ AUTO_LOAD_THRESHOLD, so it triggers loadMore
                // below.
                int oldLoaded = subjectBucket.getSubjects().size();

                if (!hasView()) {
                    return;
                }
                if (refresh) {
                    // The field is qualified because the pager parameter shadows it; both helpers
                    // are reset so paging starts over.
                    TopicListPresenter.this.pager.resetPage();
                    closedPager.resetPage();
                    getView().refreshData(subjectBucket.getSubjects());
                } else {
                    pager.onLoadMoreSuccess(subjectBucket.getSubjects().size());
                    getView().appendData(subjectBucket.getSubjects(), !subjectBucket.getSubjects().isEmpty());
                }

                handleLastPage(subjectBucket,closed);

                // Only the reply to an open-list refresh can chain here, and the chained request
                // has refresh false, so it runs at most once per refresh.
                if (refresh && !closed && isClosed() && oldLoaded <= AUTO_LOAD_THRESHOLD) {
                    loadMore();
                }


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
        if(brandId != null && brandId.length() > 0) {
            requestParams.putString("brandId",brandId);
        }
        if(tagName != null && tagName.length() > 0) {
            requestParams.putString("tagName",tagName);
        }

        if (this.closed) {
            RemoteSource.getClosedSubjects(requestParams, listener, getView().bindToLifecycle());
        } else {
            RemoteSource.getSubjects(requestParams, listener, getView().bindToLifecycle());
        }
    }

    private void handleLastPage(SubjectBucket subjectBucket,boolean isClosed) {
        if (!isClosed) {
            // Only open-list replies move the flag; a closed-list reply leaves it set until the
            // next refresh clears it.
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
