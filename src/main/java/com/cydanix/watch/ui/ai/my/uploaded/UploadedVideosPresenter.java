/*
 * Fetches the current user's uploaded videos page by page from AIMentorService and routes each
 * result to the view. A ListPageHelper holds the paging state: it builds the request parameters
 * for each call. After a successful refresh it is reset, and after a successful load-more it is
 * advanced using the reported total. Callbacks check that the view is still attached before
 * touching it. Failures are passed on with the same isRefresh flag as the request.
 */
package com.cydanix.watch.ui.ai.my.uploaded;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;

public class UploadedVideosPresenter extends BasePresenter<UploadedVideosActivity> {


    private ListPageHelper pageHelper = new ListPageHelper();

    public void onRefresh() {
        loadData(true);
    }

    void onLoadMore() {
        loadData(false);
    }


    private void loadData(final boolean isRefresh) {
        if (!isViewAttached()) return;

        OnRestfulDataFetch<RestfulListWrapper<MarkableVideoModel>> callback
                = new OnRestfulDataFetch<RestfulListWrapper<MarkableVideoModel>>() {
            @Override
            public void onSuccess(RestfulListWrapper<MarkableVideoModel> wrapper) {
                // 视图被分离
                if (!isViewAttached()) return;

                if (isRefresh) {
                    // The page is reset only after the refresh succeeds, so a failed refresh
                    // leaves the paging state unchanged.
                    pageHelper.resetPage();
                    getView().showFirstPage(wrapper);   // 回调得到正确数据后的显示处理函数
                } else {
                    // The helper advances using the total reported by the server, not the size of
                    // this page.
                    pageHelper.onLoadMoreSuccess(wrapper.getTotalElements());
                    getView().appendPage(wrapper);// 回调得到正确数据后的显示处理函数
                }
            }

            //加载失败
            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;

                getView().showLoadError(error.getMessage(), isRefresh);
            }
        };

        // The helper's reset and advance happen only in onSuccess, so a failed request calls
        // neither.
        RequestParams params = pageHelper.createRequestParams(isRefresh);
        // This assumes a logged-in user, because getUserInfo() is dereferenced without a check.
        String userId = UserInfoManager.getInstance().getUserInfo().getUserId();
        AIMentorService.getUploadedVideos(callback, userId, params.toStringMap(), getView().getRequestTag());

    }

    void onVideoChanged(MarkableVideoModel video, int position) {

    }

    void refreshItem(int position) {
        // Guarded in the same way as the callbacks, so a detached view is never touched.
        if (!isViewAttached()) return;

        getView().notifyItemChanged(position);
    }

}
