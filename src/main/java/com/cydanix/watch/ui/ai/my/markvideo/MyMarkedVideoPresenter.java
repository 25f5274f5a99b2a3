/*
 * Loads the marked-video list for MyMarkedVideoActivity and keeps the three per-tab counts it
 * shows. The counts come from a chain of three first-page requests, one for each audit-feedback
 * value 0, 1 and 2. Each request stores the response's total and starts the next; the last one
 * pushes all three to showCounts. The list itself is fetched with the current auditFeedback, and
 * every refresh result also overwrites the count for that value before showCounts runs again. Both
 * paths share the count fields, so whichever finishes last decides what is shown.
 */
package com.cydanix.watch.ui.ai.my.markvideo;

import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;

public class MyMarkedVideoPresenter extends BasePresenter<MyMarkedVideoActivity> {
    private ListPageHelper pageTracker = new ListPageHelper();

    private String auditFeedback = "0";

    private String sortOrder = "-createTime";

    private int waitReviewCount = 0;
    private int inLearningCount = 0;
    private int removedCount = 0;

    /**
     * 从用户信息中获得用户ID
     */
    private String resolveUserId(){
        // Falls back to an empty id when no user info is cached, so requests still go out.
        String userId = "";
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if(userInfo != null){
            userId = userInfo.getUserId();
        }

        return userId;
    }

    /**
     * 获得待审核的视频VideoCount
     */
    void loadWaitReviewCount(){
        // Each step clears its count first, so a failed step shows 0 rather than an older value.
        waitReviewCount = 0;
        if (!isViewAttached()){
            return;
        }

        AIMentorService.getAttendVideos(new OnRestfulDataFetch<RestfulListWrapper<MarkableVideoModel>>() {
            @Override
            public void onSuccess(RestfulListWrapper<MarkableVideoModel> videoListWrapper) {
                if (!isViewAttached()){
                    return;
                }

                // A null wrapper leaves the count at 0 and still moves the chain on.
                if(videoListWrapper != null) {
                    waitReviewCount = videoListWrapper.getTotalElements();
                }
                loadInLearningCount();
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()){
                    return;
                }

                // A failure does not break the chain; the next count is still requested.
                loadInLearningCount();
            }
        }, resolveUserId(), pageTracker.createRequestParams(true).put("sort", sortOrder).put("auditFeedback", "0").build(), getView().getRequestTag());
    }

    private void loadInLearningCount(){
        inLearningCount = 0;
        if (!isViewAttached()){
            return;
        }

        AIMentorService.getAttendVideos(new OnRestfulDataFetch<RestfulListWrapper<MarkableVideoModel>>() {
            @Override
            public void onSuccess(RestfulListWrapper<MarkableVideoModel> videoListWrapper) {
                if (!isViewAttached()){
                    return;
                }

                if(videoListWrapper != null) {
                    inLearningCount = videoListWrapper.getTotalElements();
                }

                loadRemovedCount();
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()){
                    return;
                }

                loadRemovedCount();
            }
        }, resolveUserId(), pageTracker.createRequestParams(true).put("sort", sortOrder).put("auditFeedback", "1").build(), getView().getRequestTag());
    }

    private void loadRemovedCount(){
        removedCount = 0;
        if (!isViewAttached()){
            return;
        }

        AIMentorService.getAttendVideos(new OnRestfulDataFetch<RestfulListWrapper<MarkableVideoModel>>() {
            @Override
            public void onSuccess(RestfulListWrapper<MarkableVideoModel> videoListWrapper) {
                if (!isViewAttached()){
                    return;
                }

                if(videoListWrapper != null) {
                    removedCount = videoListWrapper.getTotalElements();
                }

                // End of the chain: all three counts go to the view together.
                getView().showCounts(waitReviewCount, inLearningCount, removedCount);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()){
                    return;
                }

                // On failure the removed count stays 0, but the other two are still shown.
                getView().showCounts(waitReviewCount, inLearningCount, removedCount);
            }
        }, resolveUserId(), pageTracker.createRequestParams(true).put("sort", sortOrder).put("auditFeedback", "2").build(), getView().getRequestTag());
    }


    public void refresh(){
        fetchVideos(true);
    }

    public void loadMore(){
        fetchVideos(false);
    }

    /**
     * Only stored; the next refresh or load-more sends it.
     */
    public void setAuditFeedback(String auditFeedback) {
        this.auditFeedback = auditFeedback;
    }

    private void fetchVideos(final boolean refresh){
        if(!isViewAttached()){
            return;
        }

        // The request parameters combine the tracker's page with the fixed sort and the current
        // audit-feedback filter.
        AIMentorService.getAttendVideos(new OnRestfulDataFetch<RestfulListWrapper<MarkableVideoModel>>() {

            @Override
            public void onSuccess(RestfulListWrapper<MarkableVideoModel> videoListWrapper) {
                if(!isViewAttached()){
                    return;
                }

                if(refresh){
                    // The tracker is reset only after a refresh response arrives, not when the
                    // request is sent.
                    pageTracker.resetPage();
                    // updateCount below reads the auditFeedback field when the response arrives,
                    // so a tab change during the request credits the total to the newly chosen
                    // tab.
                    getView().replaceVideos(videoListWrapper);

                    // 如果执行刷新所获取的状态是相等的，那么拿到getTotalElements为刷新的个数
                    updateCount(videoListWrapper.getTotalElements(), auditFeedback);
                } else{
                    // Load-more advances the tracker with the response's total element count
                    // before appending.
                    pageTracker.onLoadMoreSuccess(videoListWrapper.getTotalElements());
                    getView().appendVideos(videoListWrapper);
                }
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }

                getView().showError(error.getMessage(), refresh);
            }

        }, resolveUserId(), pageTracker.createRequestParams(refresh).put("sort", sortOrder).put("auditFeedback", auditFeedback).build(), getView().getRequestTag());
    }

    /**
     * 更新数量
     */
    private void updateCount(int totalElements, String auditFeedback) {
        // 0 sets the waiting count and 1 the in-learning count; any other string, including 2,
        // sets the removed count. For example, a refresh on tab 2 with total 4 leaves the other
        // two counts and sets removed to 4.
        if (auditFeedback.equals("0")){
            // 未审核
            waitReviewCount = totalElements;
        }else if (auditFeedback.equals("1")){
            inLearningCount = totalElements;
        }else{
            removedCount = totalElements;
        }

        getView().showCounts(waitReviewCount, inLearningCount, removedCount);
    }
}
