/*
 * Loads one tab's content list page by page for a ChosenTwoFragment and handles likes and detail
 * navigation for its items. fetchList reads both tabType and the ListPageHelper, so setTabType and
 * setListPageHelper must be called before the first load. fetchList picks a page from the helper,
 * waits 200 ms, and then calls RemoteSource.getCoverCreateList. Its callback updates the helper
 * and either replaces or appends the view's items. View access is guarded by isViewAttached, so
 * callbacks that arrive after the view detaches do nothing.
 */
package com.cydanix.watch.ui.zold.home;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.community.content.ContentMixAdapter;
import com.cydanix.watch.module.community.feed.PgcViewHolder;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;

/**
 * 主页精选首页
 * ChosenTwoPresenter
 */
public class ChosenTwoPresenter extends BasePresenter<ChosenTwoFragment> {
    /**
     * Set through setTabType and compared with CarefullChosenFragment's tab constants; left unset
     * it is 0, which equals TAB_RECOMMEND.
     */
    private int tabType;
    /**
     * Supplied by the view and decides which page to request; null until setListPageHelper runs,
     * and fetchList dereferences it at once.
     */
    private ListPageHelper pageHelper;
    /**
     * Body of the latest successful response, overwritten on each success and read within the same
     * callback.
     */
    private ContentData contentData;
    /**
     * Request type values sent as the type parameter; typeName maps a tab id to one of them.
     */
    private final String recommendType = "RECOMMEND";
    private final String latestType = "LATEST";

    /**
     * Both loaders request 10 items; loadFirstPage runs as a refresh, loadNextPage as an append.
     */
    public void loadFirstPage() {
        fetchList(10, true);
    }

    public void loadNextPage() {
        fetchList(10, false);
    }

    void openPgcDetail(String pgcId) {
        if (!isViewAttached()) {
            return;
        }
        PGCDetailActivity.startPgcDetail(getView().getActivity(), pgcId);
    }

    void fetchList(int pageSize, final boolean refresh) {
        // The callback captures refresh, so success knows whether to replace or append and failure
        // reports which kind of load failed.
        OnDataFetch fetcher = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> data) {
                contentData = data.getData();
                if (isViewAttached()) {
                    if (refresh) {
                        // On a refresh, tab TAB_RECOMMEND advances the page helper as a load-more
                        // would, matching the page chosen below. Other tabs reset it.
                        if (tabType == CarefullChosenFragment.TAB_RECOMMEND) {
                            pageHelper.onLoadMoreSuccess(contentData.getList().size());
                        } else {
                            pageHelper.onRefreshSuccess();
                        }

                        getView().refreshItems(contentData.getList());
                    } else {
                        pageHelper.onLoadMoreSuccess(contentData.getList().size());
                        // hasMore is true when this page returned at least one item, so an empty
                        // page signals the end of the list.
                        getView().appendItems(contentData.getList(), !contentData.getList().isEmpty());
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                if (isViewAttached()) {
                    getView().showLoadError(error.getMessage(), refresh);
                }
            }
        };
        int page;
        if (refresh) {
            // A tab TAB_RECOMMEND refresh requests the next page rather than the first, so each
            // refresh of that tab moves one page further.
            if (tabType == CarefullChosenFragment.TAB_RECOMMEND) {
                page = pageHelper.getNextPage();
            } else {
                page = pageHelper.resetToFirstPage();
            }
        } else {
            page = pageHelper.getNextPage();
        }
        // Example: a news-tab refresh sends the first page from resetToFirstPage, size 10 and type
        // LATEST.
        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", pageSize);
        params.putString("type", typeName(tabType));
        // The flag is set only when a tab TAB_RECOMMEND refresh lands on page 1, and every other
        // request clears it. It is set through the class, so all holders share it.
        if (refresh && page == 1 && tabType == CarefullChosenFragment.TAB_RECOMMEND) {
            PgcViewHolder.setShowTopIcon(true);
        } else {
            PgcViewHolder.setShowTopIcon(false);
        }
        // The page and the flag are decided now, but the request is posted 200 ms later, and
        // attachment is checked again then because the view may have gone meanwhile; the view's
        // bindLifecycle() result is passed with the call.
        HandlerUtils.postDelayed(() -> {
            if (isViewAttached()) {
                RemoteSource.getCoverCreateList(params, fetcher, getView().bindLifecycle());
            }
        }, 200L);
    }

    public void setListPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;

    }

    void openUgcDetail(String ugcId, int currentPosition) {
        if (!isViewAttached()) {
            return;
        }
        ActivityNavigator2.openUgcDetailAt(getView().getActivity(), ugcId, currentPosition);
    }

    /**
     * Sends laudType 1 to like or 2 to unlike for data's ugcId. Only on success is the item
     * changed: the status becomes 1 or 0, and the count, parsed from its string, rises or falls by
     * one but never below zero. Example: unlike on "5" stores "4"; unlike on "0" keeps "0".
     */
    void updateLaud(int currentPosition, final UserProContent data,
                    final ContentMixAdapter.UgcTextViewHolder holder, final boolean laud) {
        if (!isViewAttached()) {
            return;
        }
        if (data == null) {
            return;
        }
        String laudType = laud ? "1" : "2";
        RequestParams params = new RequestParams();
        params.putString("ugcId", data.getUgcId());
        params.putString("laudType", laudType);
        RemoteSource.updateUgcLaud(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                // 成功后原值加/减1
                // 改变点赞状态
                if (!isViewAttached()) {
                    return;
                }
                int laudCount = NumberUtils.IntParser.parse(data.getLaudCount());

                if (laud) {
                    data.setLaudStatus("1");
                    data.setLaudCount((laudCount + 1) + "");
                } else {
                    data.setLaudStatus("0");
                    if (laudCount > 0) {
                        data.setLaudCount((laudCount - 1) + "");
                    }
                }
                // ViewHolder need update.
                holder.bindLike(laud, data.getLaudCount());

            }

            @Override
            public void onFail(NetError info) {
                if (!isViewAttached()) {
                    return;
                }
                // On failure the item and holder keep their old state, and the error message is
                // shown as a toast with the application instance as context.
                ToastUtils.showToast(ZiApp.getInstance(), info.getMessage());
            }
        }, getView().bindLifecycle());
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * Any tab other than TAB_RECOMMEND or TAB_NEWS falls back to RECOMMEND.
     */
    private String typeName(int tabType) {
        switch (tabType) {
            case CarefullChosenFragment.TAB_RECOMMEND:
                return recommendType;
            case CarefullChosenFragment.TAB_NEWS:
                return latestType;

        }
        return recommendType;
    }
}
