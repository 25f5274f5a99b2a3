/*
 * Loads pages of column posts and sends like and unlike requests on behalf of
 * ColumnSocialFragment. Page numbers come from the ListPageHelper that the fragment supplies
 * through setLoadMoreHelper, which must happen before refresh or loadMore. Network callbacks check
 * isViewAttached before touching the fragment, and the navigation helpers make the same check
 * before opening the detail or user screens.
 */
package com.cydanix.watch.ui.social.column;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.ContentData;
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

public class ColumnSocialPresenter extends BasePresenter<ColumnSocialFragment> {

    private ListPageHelper loadMoreHelper;
    /**
     * Last list response received; it is stored even when the view has already detached.
     */
    private ContentData contentData;
    private final String typeRecommend= "RECOMMEND";
    private final String typeLatest= "LATEST";

    public ColumnSocialPresenter() {

    }

    /**
     * Refresh and load-more both request ten items per page.
     */
    public void loadMore() {
        fetchList(10, false);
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

    public void refresh() {
        fetchList(10, true);
    }

    /**
     * On success, a refresh resets the helper and replaces the fragment's rows, while load-more
     * tells the helper how many items came back and appends them. Failures go to showError with
     * the same refresh flag.
     */
    void fetchList(final int size, final boolean isRefresh) {

        OnDataFetch<RemoteResponse<ContentData>> onComplete = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> result) {
                contentData = result.getData();
                if (!isViewAttached()) {
                    return;
                }
                if(isRefresh){
                    loadMoreHelper.resetPage();

                    getView().setData(contentData.getList());

                }else{
                    loadMoreHelper.onLoadMoreSuccess(contentData.getList().size());

                    getView().appendData(contentData.getList(),!contentData.getList().isEmpty());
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
        // The page number is fixed when the request is built, not when it returns: the first page
        // on refresh, the helper's next page otherwise.
        int page = isRefresh ? loadMoreHelper.resetToFirstPage() : loadMoreHelper.getNextPage();


        RequestParams params =new RequestParams();
        params.putInt("page",page);
        params.putInt("size",size);
        // The list is always requested with type LATEST.
        params.putString("type",typeLatest);
        RemoteSource.getCoverCreateList(params, onComplete,getView().getLifecycleProvider());
    }

    public void setLoadMoreHelper(ListPageHelper helper) {
        loadMoreHelper = helper;
    }

    /**
     * Toggles the like on one row. Without a token a login notice is shown and no request is sent.
     * laudType is "1" to like and "2" to remove a like, chosen from the current state.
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


        RequestParams params =new RequestParams();

        params.putString("pgcId",laudContent.getRelId());

        params.putString("laudType",laudType);
        RemoteSource.updatePgcLaud( params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                // Example: a row at "5" that was not liked becomes liked with "6". A liked row at
                // "1" becomes unliked with "0". A liked row at "0" keeps "0", because the count is
                // only lowered while it is above zero.
                int countnum= NumberUtils.IntParser.parse(laudContent.getLaudCount());
                if (!isLiked) { // like now
                    laudContent.setLaudStatus("1");
                    laudContent.setLaudCount((countnum + 1)+"");


                } else { // dis-like now
                    laudContent.setLaudStatus("0");
                    if (countnum> 0) {
                        laudContent.setLaudCount((countnum - 1)+"");
                    }
                }

                // Reports the new state, the opposite of isLiked, with the updated count and the
                // same row index.
                getView().updateLaud(!isLiked, laudContent.getLaudCount(),position);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(getView().getActivity(), error.getMessage());
            }
        }, getView().getLifecycleProvider());
    }
}
