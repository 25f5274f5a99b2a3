/*
 * Fetches the current user's joined-learning videos page by page for JoinAILearningActivity.
 * ListPageHelper builds the paging parameters from the refresh flag. After a refresh response the
 * helper is reset and the list replaced. After a load-more response the helper is advanced by the
 * page's item count and the items are appended.
 */
package com.cydanix.watch.ui.ai.my.join;

import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;

public class JoinLearningPresenter extends BasePresenter<JoinAILearningActivity> {

    private ListPageHelper pageTracker = new ListPageHelper();

    private String status = "0";

    public void refresh(){
        fetchJoinedVideos(true);
    }

    public void loadMore(){
        fetchJoinedVideos(false);
    }

    private void fetchJoinedVideos(final boolean refresh){
        // getView() provides the request tag, so no request is made without a view.
        if (!isViewAttached()){
            return;
        }

        AIMentorService.getMyJoinLearningWatch(new OnRestfulDataFetch<RestfulListWrapper<MarkableVideoModel>>() {
            @Override
            public void onSuccess(RestfulListWrapper<MarkableVideoModel> videoListWrapper) {
                if (!isViewAttached()){
                    return;
                }
                if (refresh){
                    pageTracker.resetPage();
                    getView().replaceVideos(videoListWrapper);
                }else {
                    // Gets this page's item count, so an empty last page reports 0.
                    pageTracker.onLoadMoreSuccess(videoListWrapper.getContent().size());
                    getView().appendVideos(videoListWrapper);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()){
                    return;
                }
                // Failures carry the same refresh flag, so the view ends the right animation.
                getView().showError(error.getMessage(), refresh);
            }
        }, UserInfoManager.getInstance().getUserInfo().getUserId(), pageTracker.createRequestParams(refresh).build(), getView().getRequestTag());
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
