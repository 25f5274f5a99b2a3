/*
 * Loads hot user posts in pages alongside up to five recommended subjects, sends like requests,
 * and opens the detail, topic and user screens for HotSocialFragment. refresh starts the subject
 * request and the first-page list request together. The two answers arrive independently, and the
 * list callback reads whatever noMoreSubjects value the last subject answer left. Page numbers
 * come from the ListPageHelper set through setLoadMoreHelper, which must happen before refresh or
 * loadMore. Every callback checks isViewAttached before touching the fragment.
 */
package com.cydanix.watch.ui.social.hot;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HotSocialPresenter extends BasePresenter<HotSocialFragment> {

    private ListPageHelper listHelper;
    private ContentData contentData;
    private final String typeHot= "HOT";

    /**
     * Copy of every row loaded since the last refresh: cleared and refilled on refresh, extended
     * on load-more.
     */
    private List<UserProContent> contentList = new ArrayList<>();
    /**
     * True when the latest subject answer had no subjects. It starts false, so until a subject
     * answer arrives the page is never reported as empty.
     */
    private boolean noMoreSubjects = false;

    public HotSocialPresenter() {

    }



    /**
     * Always asks for page 1 with five subjects. A null subject list becomes an empty mutable
     * list, because the fragment appends the ALL entry to it. Failures go to onEmptyHint.
     */
    private void fetchSubjects() {
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<SubjectBucket>> callback = new OnDataFetch<RemoteResponse<SubjectBucket>>() {
            @Override
            public void onSuccess(RemoteResponse<SubjectBucket> result) {
                if (!isViewAttached()) {
                    return;
                }
                List<SubjectBucket.Subject> subjects = result.getData().getSubjects();
                if (subjects == null) {
                    subjects = new ArrayList<>();
                }
                noMoreSubjects = subjects.isEmpty();
                getView().showSubjects(subjects);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onEmptyHint(error.getMessage());
            }
        };

        RequestParams params = new RequestParams();
        params.putInt("page", 1);
        params.putInt("size", 5);
        RemoteSource.getRecommendSubjects( params, callback, getView().getLifecycleProvider());
    }

    void openPgcDetail(String relId) {
        if (!isViewAttached()) {
            return;
        }
        PGCDetailActivity.startPgcDetail(getView().getActivity(),relId);
    }
    void openUserDetail(String userId) {
        if (!isViewAttached()) {
            return;
        }
        ActivityNavigator2.openUserHome(getView().getActivity(), userId);
    }


    /**
     * Builds a fresh entry on each call, with type and title "ALL" and a note meaning all topics.
     */
    SubjectBucket.Subject allSubject() {
        SubjectBucket.Subject allSubject = new SubjectBucket.Subject();
        allSubject.setType("ALL");
        allSubject.setTitle("ALL");
        allSubject.setNote("全部话题");
        return allSubject;
    }

    /**
     * The two requests are not chained, so the list answer may arrive before the subject answer;
     * see noMoreSubjects.
     */
    public void refresh() {
        fetchSubjects();
        fetchList(true);
    }

    public void loadMore() {
        fetchList(false);
    }

    public void setLoadMoreHelper(ListPageHelper helper) {
        listHelper = helper;
    }

    /**
     * Both directions request ten items. On refresh the helper is reset and the view is told the
     * page is empty only when there are no subjects and no rows. On load-more the helper is told
     * how many items arrived.
     */
    private void fetchList(final boolean isRefresh) {
        OnDataFetch<RemoteResponse<ContentData>> callback = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> result) {
                // The rows are read before the attach check, but contentList is only updated while
                // the view is still attached.
                List<UserProContent> ugcList = result.getData().getList();
                if (!isViewAttached()) {
                    return;
                }
                if (isRefresh) {
                    contentList.clear();
                    contentList.addAll(ugcList);
                    listHelper.resetPage();
                    getView().showListPage(ugcList,noMoreSubjects&&ugcList.isEmpty());
                } else {
                    contentList.addAll(ugcList);
                    listHelper.onLoadMoreSuccess(ugcList.size());
                    getView().appendList(ugcList);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(error.getMessage(), isRefresh);
            }
        };

        // The page is fixed when the request is built: the first page on refresh, the helper's
        // next page otherwise.
        int page = isRefresh ? listHelper.resetToFirstPage() : listHelper.getNextPage();

        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", 10);

        RemoteSource.getUserUgcList(params, callback, getView().getLifecycleProvider());
    }

    /**
     * Opens the topic detail at the given index; requireNonNull throws if the fragment has no
     * activity.
     */
    void openTopic(String topicId, int position) {
        if (!isViewAttached()) {
            return;
        }


        ActivityNavigator2.openUgcDetailAt(Objects.requireNonNull(getView().getActivity()),topicId,position);
    }

    /**
     * Toggles a like. Without a token a login notice is shown and nothing is sent. laudType "1"
     * likes and "2" removes a like. Rows with relType "1" send relId as ugcId to the UGC endpoint;
     * all others send it as pgcId to the post endpoint.
     */
    void updateLaud(final UserProContent laudContent, final boolean isLiked, final int position) {
        if (!isViewAttached()) {
            return;
        }
        if (laudContent == null) {
            return;
        }
        // If no token, prompt login first
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(getView().getActivity(), ZiApp.getInstance().getString(R.string.msg_dialog_need_login_laud_content));


            return;
        }

        String laudType = "1";
        if (isLiked) {
            laudType = "2";
        }


        RequestParams params = new RequestParams();
        if("1".equalsIgnoreCase(laudContent.getRelType())){
            params.putString("ugcId", laudContent.getRelId());
        }else{
            params.putString("pgcId",laudContent.getRelId());
        }

        params.putString("laudType", laudType);

        OnDataFetch<RemoteResponse> callback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                // Example: an unliked row at "3" becomes liked at "4". A liked row at "3" becomes
                // unliked at "2". A liked row at "0" stays at "0".
                int countnum = NumberUtils.IntParser.parse(laudContent.getLaudCount());
                if (!isLiked) { // like now
                    laudContent.setLaudStatus("1");
                    laudContent.setLaudCount((countnum + 1) + "");


                } else { // dis-like now
                    laudContent.setLaudStatus("0");
                    if (countnum > 0) {
                        laudContent.setLaudCount((countnum - 1) + "");
                    }
                }

                // Tells the fragment the new state, the opposite of isLiked, with the updated
                // count and the same index.
                getView().updateLaud(!isLiked, laudContent.getLaudCount(),position);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(getView().getActivity(), error.getMessage());
            }
        };

        // Uses the same relType test as the id parameter, so the endpoint always matches the key
        // that was set.
        if("1".equalsIgnoreCase(laudContent.getRelType())){
            RemoteSource.updateUgcLaud(params, callback, getView().getLifecycleProvider());
        }else {
            RemoteSource.updatePgcLaud(params, callback, getView().getLifecycleProvider());
        }
    }
}
