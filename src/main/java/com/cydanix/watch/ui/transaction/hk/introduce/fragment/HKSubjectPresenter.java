/*
 * Loads a subject's feed page by page and handles navigation and like requests for
 * HKSubjectFragment. Refresh and loadMore both request 10 entries with the stored sort and subject
 * id, taking the page number from the ListPageHelper that the fragment sets. Successful responses
 * are stripped of null entries and passed back either as a replacement list or as an appended
 * page. Failures become an error message on the view. Like requests are sent only when a login
 * token exists, and on success the entry's status and count are adjusted before the view is told
 * to redraw.
 */
package com.cydanix.watch.ui.transaction.hk.introduce.fragment;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.SubjectUgcBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class HKSubjectPresenter extends BasePresenter<HKSubjectFragment> {

    private ListPageHelper pageController;

    /**
     * The page size is fixed at 10 for both refresh and loadMore.
     */
    public void refresh() {
        loadSubjectUgc(10, true);
    }

    public void loadMore() {
        loadSubjectUgc(10, false);
    }

    private String sort;
    private String subjectId;

    void openPgcDetail(String pgcId) {
        // Each navigation method returns quietly when no view is attached, since it needs the
        // view's activity.
        if (!isViewAttached()) return;
        PGCDetailActivity.startPgcDetail(getView().getActivity(), pgcId);
    }

    void openUserDetail(String userId) {
        if (!isViewAttached()) return;
        ActivityNavigator2.openUserHome(getView().getActivity(), userId);
    }

    void openUgcDetailAt(String ugcId, int position) {
        if (!isViewAttached()) return;
        // requireNonNull turns a missing activity into an immediate NullPointerException instead
        // of passing null to the navigator.
        ActivityNavigator2.openUgcDetailAt(Objects.requireNonNull(getView().getActivity()), ugcId, position);
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSort() {
        return sort;
    }

    public String getSubjectId() {
        return subjectId;
    }

    private void loadSubjectUgc(int size, final boolean isRefresh) {

        // With no view attached, nothing is requested and no loading dialog appears.
        if (!isViewAttached()) return;

        getView().showLoadingDialog();

        OnDataFetch<RemoteResponse<SubjectUgcBucket>> onDataFetch =
                new OnDataFetch<RemoteResponse<SubjectUgcBucket>>() {
                    @Override
                    public void onSuccess(RemoteResponse<SubjectUgcBucket> response) {
                        SubjectUgcBucket subjectUgcBucket = response.getData();
                        List<UserProContent> subjectUgcList =
                                filterNonNull(subjectUgcBucket.getList());

                        // Checked after filtering but before the view is touched, so a response
                        // that arrives after detachment is discarded.
                        if (!isViewAttached()) return;

                        getView().dismissLoading();

                        // A refresh resets paging to the start and replaces the list. A load-more
                        // reports how many entries came back so the helper can track the next
                        // page, then appends them.
                        if (isRefresh) {
                            pageController.resetPage();
                            getView().setSubjects(subjectUgcList);
                        } else {
                            pageController.onLoadMoreSuccess(subjectUgcList.size());
                            getView().appendSubjects(subjectUgcList);
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        if (!isViewAttached()) return;

                        getView().dismissLoading();
                        getView().showError(error.getMessage(), isRefresh);
                    }
                };

        int page;

        if (isRefresh) {
            // The page number is taken before the request is sent. The success callback then
            // updates the helper again, depending on whether this was a refresh.
            page = pageController.resetToFirstPage();
        } else {
            page = pageController.getNextPage();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.putInt("page", page);
        requestParams.putInt("size", size);
        // sort and subjectId are sent as given, including null when the fragment had no arguments.
        requestParams.putString("userSubjectId", subjectId);
        requestParams.putString("sort", sort);

        RemoteSource.getSubjectUgcBucket(requestParams, onDataFetch,
                getView().getRequestTag());
    }

    /**
     * Returns a new list with the non-null entries in their original order, so [a, null, b] gives
     * [a, b]. A null or empty input gives an empty list, never null.
     */
    private List<UserProContent> filterNonNull(List<UserProContent> subjectUgcList) {
        List<UserProContent> results = new LinkedList<>();

        if (subjectUgcList != null && !subjectUgcList.isEmpty()) {
            for (UserProContent subject : subjectUgcList) {
                if (subject != null) {
                    results.add(subject);
                }
            }
        }

        return results;
    }

    public void setPageController(ListPageHelper pageController) {
        this.pageController = pageController;
    }

    void updateLaud(final UserProContent content, final boolean isCurrentLike, final int position) {

        if (!isViewAttached()) return;

        if (content == null) return;

        // 如果token为空则提示登录
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(getView().getActivity(),
                    ZiApp.getInstance().getString(R.string.msg_dialog_need_login_laud_content));
            return;
        }

        // laudType "2" is sent for an entry that is already liked and "1" for one that is not, so
        // each tap toggles the state.
        String laudType = isCurrentLike ? "2" : "1";

        OnDataFetch<RemoteResponse> callback = new OnDataFetch<RemoteResponse>() {

            @Override
            public void onSuccess(RemoteResponse response) {

                if (!isViewAttached()) return;

                // For example, an unliked entry with count "4" becomes liked with "5", and a liked
                // entry with "4" becomes unliked with "3". A liked entry with "0" stays at "0".
                int count = NumberUtils.IntParser.parseInt(content.getLaudCount());

                if (!isCurrentLike) {
                    content.setLaudStatus("1");
                    content.setLaudCount("" + (count + 1));
                } else {
                    content.setLaudStatus("0");
                    if (count > 0) {
                        content.setLaudCount("" + (count - 1));
                    }
                }

                // Passes the new state and the adjusted count, so the fragment writes them into
                // the row at position and redraws.
                getView().updateLikeState(!isCurrentLike,
                        content.getLaudCount(), position);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                // On failure the entry is left unchanged and only the error message is shown.
                ToastUtils.showToast(getView().getActivity(), error.getMessage());
            }
        };

        RequestParams params = new RequestParams();

        // Both branches send the entry's rel id. relType "1" names it ugcId and uses the UGC
        // endpoint below, and any other type names it pgcId and uses the PGC endpoint.
        if ("1".equalsIgnoreCase(content.getRelType())) {
            params.putString("ugcId", content.getRelId());
        } else {
            params.putString("pgcId", content.getRelId());
        }

        params.putString("laudType", laudType);

        if ("1".equalsIgnoreCase(content.getRelType())) {
            RemoteSource.updateUgcLaud(params, callback, getView().getRequestTag());
        } else {
            RemoteSource.updatePgcLaud(params, callback, getView().getRequestTag());
        }
    }
}
