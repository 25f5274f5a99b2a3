/*
 * Supplies NovSocialHomeFragment's data: recommended subjects, today's visitor count and a paged
 * content feed, plus like toggling and navigation. loadFirstPage starts the subject and visitor
 * requests together. The subject request then loads the first feed page whether it succeeds or
 * fails, so the first page always waits for it. Loaded items build up in contents, which
 * openUgcPreview turns into an id list for the detail pager. The pager can be swapped through
 * setPaging.
 */
package com.cydanix.watch.ui.social.main;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NovSocialHomePresenter extends BasePresenter<NovSocialHomeFragment> {

    private ListPageHelper listPageHelper = new ListPageHelper();

    /**
     * Null until the first successful subject load. After that it holds the server's subjects
     * followed by the "ALL" item.
     */
    private List<SubjectBucket.Subject> subjects;

    private ContentData contentData;

    private final String tabType = "HOT";

    public NovSocialHomePresenter() {
    }

    private void loadSubjects() {
        if(!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<SubjectBucket>> listener = new OnDataFetch<RemoteResponse<SubjectBucket>>() {
            @Override
            public void onSuccess(RemoteResponse<SubjectBucket> response) {
                if(!isViewAttached()) {
                    return;
                }

                SubjectBucket bucket = response.getData();
                subjects = bucket.getSubjects();
                if(subjects == null) {
                    subjects = new ArrayList<>();
                }

                // Taken before the "ALL" item is added, so that item never makes the subjects
                // count as non-empty.
                subjectsEmpty = subjects.isEmpty();
                subjects.add(createAllSubject());
                // The first feed page is only requested here or in onFail, so the subjects are
                // settled before showRefreshList runs.
                loadUgcList(true);
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()) {
                    return;
                }
                getView().showSubjectError(error.getMessage());
                // On failure, subjects keeps its previous value (null on the very first load), and
                // the feed still loads.
                loadUgcList(true);
            }
        };

        RequestParams requestParams = new RequestParams();
        // The subject request asks for a single page of 6.
        requestParams.putInt("page", 1);
        requestParams.putInt("size", 6);
        RemoteSource.getRecommendSubjects(requestParams, listener, getView().bindToLifecycle());
    }

    private void loadTodayUserCount() {

        if(!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<String>> listener = new OnDataFetch<RemoteResponse<String>>() {
            @Override
            public void onSuccess(RemoteResponse<String> response) {

                if(!isViewAttached()) {
                    return;
                }

                // The count arrives as a string; the fragment parses and formats it.
                getView().showTodayUserCount(response.getData());
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()) {
                    return;
                }
            }
        };

        AIMentorService.getTodayUserCount(listener, getView().bindToLifecycle());
    }

    void openPgcDetail(String id) {
        if(!isViewAttached()) {
            return;
        }

        PGCDetailActivity.startPgcDetail(getView().getActivity(), id);
    }

    void openUserDetail(String userId) {
        if(!isViewAttached()) {
            return;
        }

        ActivityNavigator2.openUserHome(getView().getActivity(), userId);
    }

    /**
     * 创建一个”全部“的Item
     */
    SubjectBucket.Subject createAllSubject() {
        SubjectBucket.Subject allSubject = new SubjectBucket.Subject();
        // "ALL" is the type SubjectAdapter checks in order to draw this item differently from real
        // subjects.
        allSubject.setType("ALL");
        allSubject.setTitle("ALL");
        allSubject.setNote("全部话题");
        return allSubject;
    }

    public void loadFirstPage() {
        // 加载话题
        loadSubjects();

        // This runs alongside loadSubjects, and neither request waits for the other.
        loadTodayUserCount();
    }

    public void loadNextPage() {
        // 只加载UGC
        loadUgcList(false);
    }

    /**
     * Set in loadSubjects and left unchanged when the subject request fails.
     */
    private boolean subjectsEmpty;
    /**
     * Every item loaded since the last first page, in feed order.
     */
    private List<UserProContent> contents = new ArrayList<>();

    public void setPaging(ListPageHelper paging) {
        // The given pager replaces the current one without a reset, so its current page carries
        // over.
        this.listPageHelper = paging;
    }

    private void loadUgcList(boolean isFirstPage) {
        OnDataFetch<RemoteResponse<ContentData>> listener = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> data) {
                List<UserProContent> list = data.getData().getList();
                if(isViewAttached()) {
                    if(isFirstPage) {
                        contents.clear();
                        contents.addAll(list);
                        listPageHelper.resetPage();
                        getView().showSubjects(subjects);
                        // The page counts as empty only when both the subjects (before "ALL") and
                        // the returned items are empty. For example, 3 subjects and no items is
                        // not empty.
                        getView().showRefreshList(list, subjectsEmpty && list.isEmpty());
                    } else {
                        contents.addAll(list);
                        listPageHelper.onLoadMoreSuccess(list.size());
                        getView().appendList(list);
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                if(isViewAttached()) {
                    getView().showError(error.getMessage(), isFirstPage);
                }
            }
        };

        int nextPage = isFirstPage ? listPageHelper.resetToFirstPage() : listPageHelper.getNextPage();

        RequestParams requestParams = new RequestParams();
        requestParams.putInt("page", nextPage);
        // The feed asks for 10 items per page.
        requestParams.putInt("size", 10);

        RemoteSource.getUserUgcList(requestParams, listener, getView().bindToLifecycle());
    }

    void openUgcPreview(String id, int position) {
        if(!isViewAttached()) {
            return;
        }

        ArrayList<String> strings = new ArrayList<>();
        for (UserProContent content : contents) {
            // Ids are collected for all loaded items in feed order, so the clicked position
            // indexes the same item in this list.
            strings.add(content.getUgcId());
        }
        // The pager's current page is passed along with the ids and the position.
        ActivityNavigator2.openUgcDetail(getView().getActivity(), strings, position, listPageHelper.getPage());
    }

    void updateLaud(final UserProContent content, final boolean likeStatus, int position) {
        if(!isViewAttached()) {
            return;
        }

        if(content == null) {
            return;
        }

        if(UserInfoManager.getInstance().isTokenEmpty()) {
            PageLauncher.requireLogin(getView().getActivity());
            return;
        }

        // likeStatus is the state before the tap: "1" is sent when the item is not yet liked and
        // "2" when it already is.
        String type = "1";
        if(likeStatus) {
            type = "2";
        }

        RequestParams params = new RequestParams();

        // relType "1" sends relId as "ugcId", and other types send it as "pgcId". The endpoint
        // below is chosen by the same test.
        if("1".equalsIgnoreCase(content.getRelType())) {
            params.putString("ugcId", content.getRelId());
        } else {
            params.putString("pgcId", content.getRelId());
        }

        params.putString("laudType", type);

        OnDataFetch<RemoteResponse> listener = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                if(!isViewAttached()) {
                    return;
                }

                // The item changes in place only after the server accepts. Liking a count of "7"
                // gives "8" with status "1". Unliking at "0" leaves "0" with status "0", because
                // the count never drops below zero.
                int countInt = NumberUtils.IntParser.parse(content.getLaudCount());
                if(!likeStatus) {
                    content.setLaudStatus("1");
                    countInt = countInt + 1;
                    content.setLaudCount(countInt + "");
                } else {
                    content.setLaudStatus("0");

                    if(countInt > 0) {
                        countInt = countInt - 1;
                        content.setLaudCount(countInt + "");
                    }
                }

                // !likeStatus is the new like state after the toggle.
                getView().refreshLaud(!likeStatus, content.getLaudCount(), position);
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()) {
                    return;
                }

                // On failure the item is left unchanged and the error message is shown as a toast.
                ToastUtils.showToast(getView().getActivity(), error.getMessage());
            }
        };

        if("1".equalsIgnoreCase(content.getRelType())) {
            RemoteSource.updateUgcLaud(params, listener, getView().bindToLifecycle());
        } else {
            RemoteSource.updatePgcLaud(params, listener, getView().bindToLifecycle());
        }
    }

}
