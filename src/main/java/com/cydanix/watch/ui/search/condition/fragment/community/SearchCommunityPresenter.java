/*
 * Fetches pages of brand content and the brand's community info for SearchCommunityFragment, and
 * pushes the results back to it. Paging state lives in the ListPageHelper the fragment passes in
 * through setLoadMoreController, which has to happen before refresh or loadMore. Both refresh and
 * loadMore go through requestContents with a page size of 10. refresh resets to the first page and
 * replaces the list; loadMore requests the next page and appends it. Callbacks check that the view
 * is still attached before touching it, and requests are bound to the view's lifecycle.
 */
package com.cydanix.watch.ui.search.condition.fragment.community;

import android.content.Context;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.BrandCommunityBean;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

public class SearchCommunityPresenter extends BasePresenter<SearchCommunityFragment> {
    private static final String TAG = "SearchCommunityPresenter";

    /**
     * Set by the fragment. requestContents dereferences it, so it must be non-null before the
     * first request.
     */
    private ListPageHelper loadMoreController;
    /**
     * Holds only the latest response data, overwritten on every success, even when null or when
     * the view is gone.
     */
    private ContentData content;

    /**
     * Each navigation helper returns silently when no view is attached.
     */
    void openPgcDetail(String id) {
        if (!isViewAttached()) {
            return;
        }
        PGCDetailActivity.startPgcDetail(getView().getActivity(), id);
    }

    public void refresh(String id) {
        requestContents(id, 10, true);
    }

    public void loadMore(String id) {
        requestContents(id, 10, false);
    }

    void loadBrandContents(String brandId) {
        if (!isViewAttached()) {
            return;
        }
        // A null result shows nothing. A non-null result with null data is still passed to
        // showBrandContents.
        RemoteSource.ugcAndTopicOfBrand(brandId, new OnDataFetch<RemoteResponse<BrandCommunityBean>>() {
            @Override
            public void onSuccess(RemoteResponse<BrandCommunityBean> result) {
                if (!isViewAttached()) {
                    return;
                }
                if (result != null) {
                    getView().showBrandContents(result.getData());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                Context ctx = getView().getContext();
                // The toast uses the application context rather than the fragment's own context.
                ToastUtils.showToast(ctx.getApplicationContext(), error.getMessage());
            }
        }, getView().bindToLifecycle());
    }


    void requestContents(String brandId, int pageSize, final boolean isRefresh) {

        // The callback is built first but only runs after the page number below has been taken
        // from the helper.
        OnDataFetch<RemoteResponse<ContentData>> watchListCallback = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> result) {
                XLog.debugTagged(TAG, "RemoteResponse:" + result.getData());
                SearchCommunityPresenter.this.content = result.getData();
                if (isViewAttached() && SearchCommunityPresenter.this.content != null) {
                    if (isRefresh) {
                        // On a successful refresh, the helper's page is reset before the list is
                        // replaced.
                        loadMoreController.resetPage();
                        getView().showContents(SearchCommunityPresenter.this.content.getList());
                    } else {
                        // Reports how many items the page returned, e.g. 10 for a full page at
                        // size 10, so the helper can track paging.
                        loadMoreController.onLoadMoreSuccess(SearchCommunityPresenter.this.content.getList().size());
                        // The second argument is true when the page held at least one item.
                        getView().appendContents(SearchCommunityPresenter.this.content.getList(),
                                !SearchCommunityPresenter.this.content.getList().isEmpty());
                    }

                } else if (isViewAttached()) {
                    // A response without content ends the loading like a failure.
                    getView().showError(result.getMsg(), isRefresh);
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error);
                if (isViewAttached()) {
                    getView().showError(error.getMessage(), isRefresh);
                }
            }
        };

        // refresh gets its page from resetToFirstPage and loadMore from getNextPage. Either way
        // the helper must already be set.
        int page = 0;
        if (isRefresh) {
            page = loadMoreController.resetToFirstPage();
        } else {
            page = loadMoreController.getNextPage();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.putInt("page", page);
        requestParams.putInt("size", pageSize);
        requestParams.putString("brandId", brandId);
        // getView() is used without a check here, so this needs an attached view at call time.
        RemoteSource.pgcOfTagAndBrand(requestParams, watchListCallback, getView().bindToLifecycle());
    }

    public void setLoadMoreController(ListPageHelper loadMoreController) {
        this.loadMoreController = loadMoreController;
    }

    /**
     * Opens UGC detail for the id, positioned at the given adapter position.
     */
    void openBrandDetail(String id, int adapterPosition) {
        if (!isViewAttached()) {
            return;
        }
        ActivityNavigator2.openUgcDetailAt(getView().getActivity(), id, adapterPosition);
    }

    /**
     * Opens the profile of the content's author by user id.
     */
    void openUserProfile(UserProContent content) {
        if (!isViewAttached()) {
            return;
        }
        ActivityNavigator2.openUserHome(getView().getActivity(), content.getUserId());
    }
}
