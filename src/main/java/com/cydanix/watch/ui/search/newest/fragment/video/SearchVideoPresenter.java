/*
 * Loads video items for SearchVideoFragment in one of two modes: keyword search pages through
 * EliService, or random recommended videos through DouService once randomMode is set.
 * loadFirstPage and loadNextPage choose the mode. Each fetch takes a page index from the shared
 * ListPageHelper and sends the request bound to the view's lifecycle; on success it resets or
 * advances the helper before pushing items to the view. Random results arrive as UserProContent
 * and are converted to SearchPGC.DataBean, so both modes feed the same adapter. setPaginator must
 * be called before any load, since every fetch reads the paginator.
 */
package com.cydanix.watch.ui.search.newest.fragment.video;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.PgcResponse;
import com.cydanix.watch.data.model.SearchPGC;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchVideoPresenter extends BasePresenter<SearchVideoFragment> {
    /**
     * Holds the last search response body; it is overwritten on each successful search, even when
     * the view has since detached.
     */
    private SearchPGC searchResult;
    private ListPageHelper paginator;
    /**
     * The fragment sets this to true after an empty search; from then on, first-page and next-page
     * loads fetch random videos until setRandomMode changes it.
     */
    private boolean randomMode = false;

    /**
     * Opens the detail screen for a pgc id, only while a view is attached, because the activity is
     * taken from the view.
     */
    void openDetail(String pgcId) {
        if (!isViewAttached()) {
            return;
        }

        PGCDetailActivity.startPgcDetail(getView().getActivity(), pgcId);
    }

    public void loadFirstPage(String keyword) {
        // In random mode the keyword is ignored and recommended videos are fetched instead
        if (!randomMode) {
            // Page size 10 as a refresh; fetchSearchPage resets the index to the first page.
            fetchSearchPage(keyword, 10,true);
        }
        else {
            fetchRandomVideos(true);
        }
    }

    public void loadNextPage(String keyword) {
        if (!randomMode) {
            fetchSearchPage(keyword,10, false);
        }
        else {
            fetchRandomVideos(false);
        }
    }

    /**
     * Shows a loading dialog, then requests one page; the success and failure handlers dismiss it
     * only if the view is still attached.
     */
    void fetchSearchPage(String keyword, int pageSize, boolean isRefresh) {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingDialog();
        final OnDataFetch<RemoteResponse<SearchPGC>> onDataFetch = new OnDataFetch<RemoteResponse<SearchPGC>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchPGC> searchPGCRemoteResponse) {
                searchResult = searchPGCRemoteResponse.getData();
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoading();
                // A refresh resets the paginator and passes the list to showResults, which may
                // switch to random mode when the list is empty. Otherwise the paginator is
                // advanced by the item count, for example 10 for a full page, and the page is
                // appended through replaceResults with hasMore true unless the page was empty.
                if (isRefresh) {
                    paginator.resetPage();
                    getView().showResults(searchResult.getData());
                }

                else {
                    paginator.onLoadMoreSuccess(searchResult.getData().size());
                    getView().replaceResults(searchResult.getData(), !searchResult.getData().isEmpty());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoading();
                getView().showMessage(error.getMessage(), isRefresh);
            }
        };

        // The index is fixed when the request is built, not when it returns: a refresh resets to
        // the first page, otherwise the next page number is taken; the index and the page size are
        // both sent as strings.
        int index = isRefresh ? paginator.resetToFirstPage() : paginator.getNextPage();
        EliService.searchOfPgc(index + "", pageSize + "", keyword,
                onDataFetch,
                getView().bindToLifecycle());
    }

    /**
     * Converts each non-null entry in order; null entries are dropped, so three entries with one
     * null give two beans.
     */
    private List<SearchPGC.DataBean> convertToDataBeans(List<UserProContent> userProContents) {
        final List<SearchPGC.DataBean> searchedPGCTotalList = new ArrayList<>();
        for (UserProContent userProContent : userProContents) {
            if (userProContent != null) {
                searchedPGCTotalList.add(convertToDataBean(userProContent));
            }
        }

        return searchedPGCTotalList;
    }

    private SearchPGC.DataBean convertToDataBean(UserProContent userProContent) {
        // A new Gson per item copies fields by serializing the source to JSON and parsing it as a
        // DataBean, so only properties with matching JSON names carry over; the pgc id and the
        // user info are then set explicitly from relId and the user fields.
        final Gson gson = new Gson();
        final String jsonString = gson.toJson(userProContent);

        final SearchPGC.DataBean dataBean = gson.fromJson(jsonString, SearchPGC.DataBean.class);
        dataBean.setPgcId(userProContent.getRelId());

        SearchPGC.DataBean.UserInfoBean userInfoBean = new SearchPGC.DataBean.UserInfoBean();
        userInfoBean.setAvatar(userProContent.getAvatar());
        userInfoBean.setNickName(userProContent.getNickName());
        // Phone is filled with an empty string rather than left null.
        userInfoBean.setPhone("");
        userInfoBean.setUserId(userProContent.getUserId());
        dataBean.setUserInfo(userInfoBean);

        return dataBean;
    }

    public void setPaginator(ListPageHelper paginator) {
        this.paginator = paginator;
    }

    /**
     * Opens a detail screen for an info id at the given page, guarded by attachment as in
     * openDetail.
     */
    void openDetailById(String infoId, int pageInUser) {
        if (!isViewAttached()) {
            return;
        }

        ActivityNavigator2.openUgcDetailAt(getView().getActivity(), infoId, pageInUser);
    }

    /**
     * Unlike fetchSearchPage, no loading dialog is shown or dismissed on this path.
     */
    private void fetchRandomVideos(boolean isRefresh) {
        if (!isViewAttached()) {
            return;
        }

        final OnDataFetch<RemoteResponse<PgcResponse>> onDataFetch =
                new OnDataFetch<RemoteResponse<PgcResponse>>() {
            @Override
            public void onSuccess(RemoteResponse<PgcResponse> pgcResponseRemoteResponse) {
                if (!isViewAttached()) {
                    return;
                }

                // A null list is replaced by an empty one, so conversion and the size checks still
                // run and produce an empty page.
                List<UserProContent> dataList = pgcResponseRemoteResponse.getData().getList();
                if (dataList == null) {
                    dataList = new LinkedList<>();
                }

                final List<SearchPGC.DataBean> dataBeans = convertToDataBeans(dataList);

                // A refresh resets the paginator and shows the recommendations as a fresh list;
                // later pages advance the paginator by the converted count and are appended.
                if (isRefresh) {
                    paginator.resetPage();
                    getView().showFirstPage(dataBeans);
                }
                else {
                    paginator.onLoadMoreSuccess(dataBeans.size());
                    getView().appendResults(dataBeans, dataBeans.isEmpty());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }

                getView().showMessage(error.getMessage(), isRefresh);
            }
        };

        // The paginator builds the paging parameters for this request; the random flag and a size
        // of 20 are added on top, so random pages hold twice as many items as search pages.
        final RequestParams requestParams = paginator.createRequestParams(isRefresh);
        requestParams.putString("video", "random").putInt("size", 20);

        DouService.getVideoPgc(
                requestParams,
                onDataFetch,
                getView().bindToLifecycle()
        );
    }

    public void setRandomMode(boolean value) {
        randomMode = value;
    }
}
