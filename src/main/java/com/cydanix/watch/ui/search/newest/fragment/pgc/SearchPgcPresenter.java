/*
 * Loads article data for SearchPgcFragment in one of two modes, chosen by mUseAutoRecommend. In
 * search mode, searchPgc asks EliService for a page of articles matching the keyword. In recommend
 * mode, loadAutoRecommend fetches recommended content from RemoteSource and converts each
 * UserProContent into the SearchPGC.DataBean the adapter shows. Both modes number their pages
 * through the ListPageHelper the fragment supplies: they reset it on refresh and report item
 * counts after a load-more. The fragment turns recommend mode on when a keyword search returns
 * nothing.
 */
package com.cydanix.watch.ui.search.newest.fragment.pgc;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.SearchPGC;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索 - 文章tab的presenter
 */
public class SearchPgcPresenter extends BasePresenter<SearchPgcFragment> {
    private ListPageHelper mPaginator;
    private SearchPGC mData;
    private boolean mUseAutoRecommend = false;


    /**
     * Runs without the loading dialog that searchPgc shows; the paginator builds the page
     * parameters for either a refresh or the next page, and type 2 is added to them.
     */
    private void loadAutoRecommend(final boolean refresh) {
        if (!isViewAttached()) {
            return;
        }
        OnDataFetch<RemoteResponse<ContentData>> listener = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> response) {
                if (!isViewAttached()) {
                    return;
                }

                List<UserProContent> contents = response.getData().getList();
                // A null list is replaced by an empty one, so conversion and the paginator update
                // still run.
                List<UserProContent> safeContents = contents == null ? new LinkedList<>() : contents;

                List<SearchPGC.DataBean> converts = convertContents(safeContents);

                if (refresh) {
                    mPaginator.resetPage();
                    getView().showRefreshedResults(converts);
                } else {
                    // The count reported here is of converted items, and null entries are dropped,
                    // so it can be smaller than the raw page.
                    mPaginator.onLoadMoreSuccess(converts.size());
                    getView().appendMoreResults(converts, converts.isEmpty());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showErrorMessage(error.getMessage(), refresh);
            }
        };

        RequestParams params = mPaginator.createRequestParams(refresh);
        params.putInt("type", 2);
        RemoteSource.getAutoRecommendCreation(params, listener, getView().bindToLifecycle());
    }

    /**
     * 根据id打开pgc详情页面
     *
     * @param pgcId
     */
    void openDetail(String pgcId) {
        if (!isViewAttached()) {
            return;
        }
        PGCDetailActivity.startPgcDetail(getView().getActivity(), pgcId);
    }

    /**
     * The mode is checked on each call; once recommend mode is on, the keyword is ignored.
     */
    public void refreshSearch(String keyword) {

        if(!mUseAutoRecommend){
            searchPgc(keyword, 10, true);

        }else{
            loadAutoRecommend(true);
        }

    }

    public void loadMore(String keyword) {
        if(!mUseAutoRecommend){
            searchPgc(keyword, 10, false);
        }else{
            loadAutoRecommend(false);
        }

    }

    /**
     * @param keyword
     * @param pageSize
     * @param refresh  是否刷新
     */
    void searchPgc(String keyword, int pageSize, final boolean refresh) {
        // Unlike the recommend path, there is no delay before the request. Refresh results go to
        // appendSearchResults, and that is where an empty result triggers the switch to recommend
        // mode.
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingDialog();

        OnDataFetch<RemoteResponse<SearchPGC>> listener = new OnDataFetch<RemoteResponse<SearchPGC>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchPGC> searchPGCRemoteResponse) {
                // mData is assigned before the attach check, so it is updated even when the result
                // is then dropped.
                mData = searchPGCRemoteResponse.getData();
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                if (refresh) {
                    mPaginator.resetPage();
                    getView().appendSearchResults(mData.getData());
                } else {
                    // On load-more the paginator gets the page's item count, such as 10 for a full
                    // page of size 10, and the items are then appended.
                    mPaginator.onLoadMoreSuccess(mData.getData().size());
                    getView().loadMoreResults(mData.getData(), !mData.getData().isEmpty());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                getView().showErrorMessage(error.getMessage(), refresh);
            }
        };

        final int page;
        if (refresh) {
            page = mPaginator.resetToFirstPage();
        } else {
            page = mPaginator.getNextPage();
        }

        EliService.searchOfPgc("" + page, "" + pageSize, keyword, listener, getView().bindToLifecycle());
    }


    /**
     * Skips null entries and keeps the order of the rest.
     */
    private List<SearchPGC.DataBean> convertContents(List<UserProContent> source) {
        List<SearchPGC.DataBean> results = new ArrayList<>();
        for (UserProContent v : source) {
            if (v != null) {
                results.add(toSearchItem(v));
            }
        }
        return results;
    }

    /**
     * Copies fields by a Gson round trip: target is written to JSON and read back as a DataBean,
     * so fields whose JSON names match carry over. pgcId is then taken from relId, and a
     * UserInfoBean is built from the flat avatar, nickName and userId, with an empty phone.
     */
    private SearchPGC.DataBean toSearchItem(UserProContent target) {
        Gson gson = new Gson();
        String json = gson.toJson(target);

        SearchPGC.DataBean data = gson.fromJson(json, SearchPGC.DataBean.class);
        data.setPgcId(target.getRelId());
        SearchPGC.DataBean.UserInfoBean userInfo = new SearchPGC.DataBean.UserInfoBean();
        userInfo.setAvatar(target.getAvatar());
        userInfo.setNickName(target.getNickName());
        userInfo.setPhone("");
        userInfo.setUserId(target.getUserId());
        data.setUserInfo(userInfo);
        return data;
    }


    /**
     * Has to be set before any load, since both paths call mPaginator directly.
     */
    public void setPaginator(ListPageHelper paginator) {
        mPaginator = paginator;
    }

    /**
     * 特定的pgc详情页
     *
     * @param pgcId
     * @param position
     */
    void openPgcDetailAt(String pgcId, int position) {
        // Checks that the view is attached, then opens the detail screen through openUgcDetailAt
        // with the given position.
        if (!isViewAttached()) {
            return;
        }
        ActivityNavigator2.openUgcDetailAt(getView().getActivity(), pgcId, position);
    }

    /**
     * Once it is true, refreshSearch and loadMore both use the recommendation feed instead of the
     * keyword search.
     */
    public void setAutoRecommend(boolean useAutoRecommend){
        mUseAutoRecommend = useAutoRecommend;
    }
}
