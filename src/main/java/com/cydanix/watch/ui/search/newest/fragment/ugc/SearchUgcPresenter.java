/*
 * Loads user posts for SearchUgcFragment, either by keyword search or as recommendations, and
 * handles likes and navigation from the list. refreshData and loadMoreData pick the path from
 * useRecommend, which the fragment sets to true after an empty search. Both paths page through the
 * ListPageHelper the fragment supplies, turn results into UGCWrapper lists and send them to the
 * fragment's refresh or load-more methods. toggleLaud sends a like or unlike; on success it
 * updates the item's like flag and count in place, then asks the fragment to redraw that row.
 */
package com.cydanix.watch.ui.search.newest.fragment.ugc;

import android.app.Activity;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.SearchUGC;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.social.UGCWrapper;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class SearchUgcPresenter extends BasePresenter<SearchUgcFragment> {


    public SearchUgcPresenter() {
    }

    /**
     * Searches posts by keyword in pages of size; refresh results go to appendUgcList and
     * load-more results go to setUgcList.
     */
    void searchUgc(String keyword, int size, final boolean isRefresh) {
        if (!isViewAttached()) return;
        getView().showLoadingDialog();
        OnDataFetch<RemoteResponse<SearchUGC>> listener = new OnDataFetch<RemoteResponse<SearchUGC>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchUGC> response) {
                if (!isViewAttached()) return;
                SearchUGC data = response.getData();
                if (!isViewAttached()) return;
                getView().dismissLoading();
                List<UGCWrapper> ugcList = UGCWrapper.createUGCListBySearch(data.getData());

                if (isRefresh) {
                    pagingHelper.resetPage();
                    getView().appendUgcList(ugcList);

                } else {
                    // The helper is told the count of raw results, taken before they are wrapped
                    // into UGCWrapper.
                    pagingHelper.onLoadMoreSuccess(data.getData().size());
                    getView().setUgcList(ugcList, ugcList.isEmpty());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                getView().showErrorMessage(error.getMessage(), isRefresh);
            }
        };

        // The page is fixed at call time, before the 200 ms delay, so the helper is reset or
        // advanced even if the view detaches before the request is sent.
        final int page = isRefresh ? pagingHelper.resetToFirstPage() : pagingHelper.getNextPage();
        HandlerUtils.postDelayed(() -> {
            if (!isViewAttached()) return;
            EliService.searchOfUgc("" + page, "" + size, keyword, listener, getView().bindToLifecycle());
        }, 200);
    }

    /**
     * 打开PGC详情
     *
     * @param pgcId PGC ID
     */
    void openPgcDetail(String pgcId) {
        if (!isViewAttached()) return;
        Activity activity = getView().getActivity();
        PGCDetailActivity.startPgcDetail(activity, pgcId);
    }

    void openUserProfile(String userId) {
        if (!isViewAttached()) return;
        Activity activity = getView().getActivity();
        ActivityNavigator2.openUserHome(activity, userId);
    }


    /**
     * Starts false; the fragment sets it to true after an empty search, and nothing here clears
     * it.
     */
    private boolean useRecommend = false;

    private void loadRecommendations(final boolean refresh) {
        if (!isViewAttached()) return;
        OnDataFetch<RemoteResponse<ContentData>> listener = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> response) {
                if (!isViewAttached()) return;
                ContentData data = response.getData();
                List<UserProContent> rawList = data.getList();

                // A null list becomes an empty one, so the wrapping and the size count below work
                // on zero items.
                rawList = rawList == null ? new LinkedList<UserProContent>() : rawList;
                List<UGCWrapper> ugcList = UGCWrapper.createUGCList(rawList);

                if (refresh) {
                    pagingHelper.resetPage();
                    getView().refreshUgcList(ugcList);
                } else {
                    pagingHelper.onLoadMoreSuccess(ugcList.size());
                    getView().replaceUgcList(ugcList, ugcList.isEmpty());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                getView().showErrorMessage(error.getMessage(), refresh);
            }
        };

        // The request parameters are built by the helper from the refresh flag.
        RemoteSource.getAutoRecommendCreation(pagingHelper.createRequestParams(refresh), listener, getView().bindToLifecycle());
    }

    /**
     * 刷新
     *
     * @param keyword 搜索关键词
     */
    public void refreshData(String keyword) {
        // Uses the search path while useRecommend is false and the first recommendation page
        // otherwise.
        if (!useRecommend) {
            searchUgc(keyword, 10, true);
        } else {
            loadRecommendations(true);
        }
    }

    /**
     * 加载更多
     *
     * @param keyword 搜索关键词
     */
    public void loadMoreData(String keyword) {
        if (!useRecommend) {
            searchUgc(keyword, 10, false);
        } else {
            loadRecommendations(false);
        }
    }

    /**
     * Set by SearchUgcFragment.initViews before loading; every paging step reads it.
     */
    private ListPageHelper pagingHelper;

    public void setPagingHelper(ListPageHelper pageHelper) {
        pagingHelper = pageHelper;
    }

    void openContentDetail(String ugcId, int position) {
        if (!isViewAttached()) return;
        Activity activity = getView().getActivity();
        ActivityNavigator2.openUgcDetailAt(activity, ugcId, position);
    }

    void openUgcGallery(List<UGCWrapper> items, int currentIndex) {

        if (!isViewAttached()) return;

        // Collects every item's ugc id in adapter order, so currentIndex stays aligned with the
        // tapped position; the helper's current page is passed along too.
        ArrayList<String> indexes = new ArrayList<>();
        for (UGCWrapper item : items) {
            indexes.add(item.getUgcId());
        }

        ActivityNavigator2.openUgcDetail(getView().getActivity(), indexes, currentIndex, pagingHelper.getPage());
    }

    void toggleLaud(int position, UGCWrapper ugc, boolean toLaud) {
        if (!isViewAttached()) return;
        if (ugc == null) return;
        String laudType = toLaud ? "1" : "2"; //2:不点赞、1：点赞
        RequestParams paramsMap = new RequestParams();
        paramsMap.putString("ugcId", ugc.getUgcId());
        paramsMap.putString("laudType", laudType);
        RemoteSource.updateUgcLaud(paramsMap, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {

                if (!isViewAttached()) return;

                // The count is parsed from its string. For example, "3" becomes "4" after a like,
                // while an unlike lowers it only when it is above zero, so "0" stays "0".
                int laudCount = NumberUtils.IntParser.parse(ugc.getLaudCount());
                if (toLaud) { //点赞
                    ugc.setLaud("true");
                    ugc.setLaudCount("" + (laudCount + 1));
                } else { //未点赞
                    ugc.setLaud("false");
                    if (laudCount > 0) {
                        ugc.setLaudCount("" + (laudCount - 1));
                    }
                }

                // Only the changed row is redrawn, and refreshItem ignores positions that no
                // longer exist.
                getView().refreshItem(position);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                // On failure the toast uses the application context and the item is left
                // unchanged.
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        }, getView().bindToLifecycle());
    }

    public void setUseRecommend(boolean useRecommend) {
        this.useRecommend = useRecommend;
    }
}
