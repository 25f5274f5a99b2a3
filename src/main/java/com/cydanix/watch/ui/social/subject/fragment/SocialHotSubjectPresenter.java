/*
 * Loads subject pages for SocialHotSubjectFragment with a fixed sort string, sending page, size
 * and sort to EliService.getSubjectsAll. refresh and loadMore differ only in the isReset flag they
 * pass to fetchSubjects. fetchSubjects shows a loading indicator, picks the page number from the
 * paging helper and, on success, replaces or appends the fragment's list. The paging helper must
 * be set before the first fetch.
 */
package com.cydanix.watch.ui.social.subject.fragment;

import android.app.Activity;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;

public class SocialHotSubjectPresenter extends BasePresenter<SocialHotSubjectFragment> {

    private static final String TAG = "SocialAllSubjectPresenter";
    /**
     * Latest successful response; each success overwrites it.
     */
    private SubjectBucket bucket;
    private int pageSize = 20;
    private ListPageHelper pagingHelper;


    public void loadMore() {
        fetchSubjects("", pageSize, false);
    }

    public void refresh() {
        fetchSubjects("", pageSize, true);
    }

    /**
     * The pageSize parameter shadows the field, and callers pass its 20. The listener captures
     * isReset, so a response is treated as the load that asked for it.
     */
    void fetchSubjects(String sort, int pageSize, boolean isReset) {
        getView().showLoadingDialog();

        OnDataFetch<RemoteResponse<SubjectBucket>> listener = new OnDataFetch<RemoteResponse<SubjectBucket>>() {
            @Override
            public void onSuccess(RemoteResponse<SubjectBucket> response) {
                XLog.debugTagged(TAG, "RemoteResponse:" + String.valueOf(response.getData()));
                getView().dismissLoading();
                bucket = response.getData();
                if (isViewAttached()) {
                    if (isReset) {
                        pagingHelper.resetPage();
                        getView().showSubjects(bucket.getSubjects());
                    } else {
                        // Reports the returned count to the helper, for example 7 of a requested
                        // 20; moreData is true unless the page is empty.
                        pagingHelper.onLoadMoreSuccess(bucket.getSubjects().size());
                        getView().appendSubjects(bucket.getSubjects(), !bucket.getSubjects().isEmpty());
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                getView().dismissLoading();
                XLog.warnTagged(TAG, "RemoteResponse:" + String.valueOf(error));
                if (isViewAttached()) {
                    getView().showError(error.getMessage(), isReset);
                }
            }
        };

        // A reset restarts at the helper's first page; otherwise the helper's next page is
        // requested.
        int pageNo = isReset ? pagingHelper.resetToFirstPage() : pagingHelper.getNextPage();

        RequestParams params = new RequestParams();
        params.putInt("page", pageNo);
        params.putInt("size", pageSize);
        params.putString("sort", sort);
        EliService.getSubjectsAll(params, listener, getView().bindToLifecycle());
    }

    /**
     * 设置list分页器主要用于处理列表到底判定
     */
    public void setPagingHelper(ListPageHelper pagingHelper) {
        this.pagingHelper = pagingHelper;
    }

    public void openSubject(Activity activity, String subjectId) {
        ActivityNavigator2.openSubjectDetail(activity, subjectId);
    }
}
