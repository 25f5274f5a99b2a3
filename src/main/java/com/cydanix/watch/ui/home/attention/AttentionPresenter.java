/*
 * Loads the follow feed for its fragment through chained remote requests, and applies like and
 * follow toggles to single rows. Every request carries the view's request tag, and every callback
 * returns early once the view has detached. Two paging cursors coexist: paging, which covers
 * followed pages and auto-recommended pages, and the int page, which covers the recommended pages
 * that loadMore reads after followed content runs out. The shared items list gathers one response
 * chain before it is handed to the view.
 */
package com.cydanix.watch.ui.home.attention;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Drives the follow feed. When logged in it shows followed creators' content first and then
 * recommended content. When logged out it shows recommended content only. Results build up in
 * items, which each refresh or loadMore clears first.
 */
public class AttentionPresenter extends BasePresenter<AttentionFragment> {

    /**
     * Cursor for the follow list and for loadRecommend; it is reset on refresh and advanced by
     * onLoadMoreSuccess after each appended page.
     */
    private ListPageHelper paging = new ListPageHelper();
    /**
     * Buffer that the success callbacks fill and then pass to renderList or appendList; refresh
     * and loadMore empty it before new data arrives.
     */
    private List<UserProContent> items = new ArrayList<>();
    /**
     * Set by checkOrder to whether more followed pages remain. loadMore uses it to choose between
     * followed pages and recommended pages.
     */
    private boolean loadedOnce = false;
    /**
     * Next page number for loadPage; it starts at 1 and advances only inside a successful loadPage
     * callback, so a failed request retries the same page.
     */
    private int page = 1;

    void refresh() {

        // A non-empty token counts as logged in; this choice picks the whole request chain below.
        boolean isLogin = !UserInfoManager.getInstance().isTokenEmpty();

        items.clear();
        // Set before any response arrives, so a loadMore in the meantime still treats followed
        // content as having more pages.
        loadedOnce = true;
        if (isLogin) {
            // Logged-in chain: one follow page, then five recommended items, then a single
            // renderList of both.
            loadFollowing(true);
        } else {
            // Passing false here makes loadInitialRecommend go on to loadRecommend(true), so the
            // first logged-out screen holds up to five recommended items followed by the first
            // auto-recommend page.
            loadInitialRecommend(isLogin);
        }
    }

    void loadMore() {
        // Clearing first means each appended batch holds only the new page and not rows already
        // shown.
        items.clear();
        if (!UserInfoManager.getInstance().isTokenEmpty()) {
            // Once checkOrder reports the last followed page, loadMore switches to recommended pages.
            if (loadedOnce) {
                loadFollowing(false);
            } else {
                // Reached once checkOrder has seen the last followed page; recommended content
                // then continues from the page counter.
                loadPage(page);
            }
        } else {
            // Logged-out users page only through the auto-recommend list driven by paging.
            loadRecommend(false);
        }
    }

    /**
     * Returns without a request if the view is gone; if no token exists it opens the login page
     * instead. Otherwise the item's current follow flag decides between unfollowing and following.
     */
    void toggleFollow(UserProContent content, int position) {
        if (!isViewAttached()) {
            return;
        }

        if (UserInfoManager.getInstance().isTokenEmpty()) {
            PageLauncher.requireLogin(getView().getActivity());
            return;
        }

        if (content.isFollow()) {
            cancelFollow(content, position);
        } else {
            addFollow(content, position);
        }

    }

    /**
     * With refresh true it resets paging and replaces the list; with false it reports the batch
     * size to paging and appends.
     */
    private void loadRecommend(final boolean refresh) {
        if (!isViewAttached()) {
            return;
        }
        OnDataFetch<RemoteResponse<ContentData>> onDataFetch = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> contentDataRemoteResponse) {
                if (!isViewAttached()) {
                    return;
                }

                ContentData contentData = contentDataRemoteResponse.getData();
                List<UserProContent> proContents = contentData.getList();
                if (proContents == null) {
                    proContents = new LinkedList<>();
                }

                // Null entries are dropped before the ad check, so the size test in insertFlowAd
                // counts only real items.
                proContents = filterNonNull(proContents);

                //数据不为空时，插入广告
                if (!proContents.isEmpty()) {
                    insertFlowAd(proContents);
                }
                items.addAll(proContents);
                if (refresh) {
                    paging.resetPage();
                    getView().renderList(items);
                } else {
                    // items was cleared by loadMore, so this counts only this response's items,
                    // including an inserted ad.
                    int loadSize = items.size();
                    paging.onLoadMoreSuccess(loadSize);
                    getView().appendList(items, items.isEmpty());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(error.getMessage(), refresh);
            }
        };
        // paging builds the page and size parameters, and the refresh flag decides whether it
        // starts from the first page.
        RequestParams params = paging.createRequestParams(refresh);
        RemoteSource.getAutoRecommendCreation(params, onDataFetch, getView().getRequestTag());
    }

    /**
     * Requests a fixed first page of five recommended items. The refresh flag does not reset
     * anything here; it only chooses whether this response ends the chain or leads into
     * loadRecommend.
     */
    void loadInitialRecommend(final boolean refresh) {
        if (!isViewAttached()) {
            return;
        }
        OnDataFetch<RemoteResponse<ContentData>> onDataFetch = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> contentDataRemoteResponse) {
                if (!isViewAttached()) {
                    return;
                }

                ContentData contentData = contentDataRemoteResponse.getData();
                List<UserProContent> proContents = contentData.getList();
                if (proContents == null) {
                    proContents = new LinkedList<>();
                }
                proContents = filterNonNull(proContents);

                //数据不为空时，插入广告
                if (!proContents.isEmpty()) {
                    insertFlowAd(proContents);
                }
                items.addAll(proContents);
                // In the logged-in chain items already holds the followed page, so renderList
                // shows followed content above these recommendations.
                if (refresh) {
                    paging.resetPage();
                    getView().renderList(items);
                } else {
                    // Items stay in the buffer, and loadRecommend(true) adds its own page before
                    // rendering everything at once.
                    loadRecommend(true);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(error.getMessage(), true);
            }
        };
        // A fixed page 1 with size 5, independent of paging and of the page counter.
        RequestParams params = new RequestParams();
        params.put("page", 1);
        params.put("size", 5);
        RemoteSource.getRecommendCreation(params, onDataFetch, getView().getRequestTag());
    }

    /**
     * The parameter shadows the field; the callback advances the field, so the next call asks for
     * the following page.
     */
    private void loadPage(int page) {
        if (!isViewAttached()) {
            return;
        }
        OnDataFetch<RemoteResponse<ContentData>> onDataFetch = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> contentDataRemoteResponse) {
                if (!isViewAttached()) {
                    return;
                }

                ContentData contentData = contentDataRemoteResponse.getData();
                List<UserProContent> proContents = contentData.getList();
                if (proContents == null) {
                    proContents = new LinkedList<>();
                }
                // Incremented before filtering, so even an empty or all-null page moves the
                // counter forward.
                AttentionPresenter.this.page++;
                proContents = filterNonNull(proContents);

                //数据不为空时，插入广告
                if (!proContents.isEmpty()) {
                    insertFlowAd(proContents);
                }
                items.addAll(proContents);
                getView().appendList(items, items.isEmpty());
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(error.getMessage(), false);
            }
        };
        // Pages of 10 from the same auto-recommend endpoint that loadRecommend uses, but counted
        // by the int field rather than by paging.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("size", 10);
        RemoteSource.getAutoRecommendCreation(params, onDataFetch, getView().getRequestTag());
    }

    /**
     * On refresh it fetches follow page one and chains into loadInitialRecommend. On loadMore it
     * appends the next follow page directly to the view. Both paths then update loadedOnce from
     * the response's page numbers.
     */
    void loadFollowing(final boolean refresh) {
        if (!isViewAttached()) {
            return;
        }
        OnDataFetch<RemoteResponse<ContentData>> onDataFetch = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> contentDataRemoteResponse) {
                if (!isViewAttached()) {
                    return;
                }

                ContentData contentData = contentDataRemoteResponse.getData();

                List<UserProContent> proContents = contentData.getList();
                // A missing list is reported as an error and checkOrder is skipped, so loadedOnce
                // keeps its previous value.
                if (proContents == null) {
                    getView().showError("空数据", refresh);
                    return;
                }

                //数据不为空时，插入广告
                if (!proContents.isEmpty()) {
                    insertFlowAd(proContents);
                }

                // During refresh nothing is shown yet; the followed page waits in items until the
                // recommendation chain renders it.
                if (refresh) {
                    items.addAll(proContents);
                    loadInitialRecommend(true);
                } else {
                    // The count includes any ad placeholder that insertFlowAd added.
                    int loadSize = proContents.size();
                    paging.onLoadMoreSuccess(loadSize);
                    getView().appendList(proContents, false);
                }

                // Runs right after the next request is issued and does not wait for it, so
                // loadedOnce is already updated when the recommendation callbacks run.
                checkOrder(contentDataRemoteResponse.getData().getPageNum(), contentDataRemoteResponse.getData().getPages());
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(error.getMessage(), refresh);
            }
        };
        // Refresh rewinds paging to the first page, and loadMore asks it for the following page.
        int pageToLoad = refresh ? paging.resetToFirstPage() : paging.getNextPage();
        RequestParams params = new RequestParams();
        params.put("page", pageToLoad);
        params.put("size", 10);
        RemoteSource.getMySelfFollowCreateList(params, onDataFetch, getView().getRequestTag());
    }

    /**
     * Sends the opposite of the current like state and, on success, updates the item in place and
     * refreshes the row at position. It returns early when the view is detached or the content is
     * null, and shows a login dialog when there is no token.
     */
    void updateLaud(final UserProContent content, final boolean lauded, final int position) {

        if (!isViewAttached()) {
            return;
        }

        if (content == null) {
            return;
        }

        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showMessageDialog(getView().getActivity(), ZiApp.getInstance().getString(R.string.msg_dialog_need_login_laud_content));
            return;
        }

        // "1" requests a like when the item is not yet liked, and "2" requests removing one.
        final String status = !lauded ? "1" : "2";
        RequestParams params = new RequestParams();

        // 1-Ugc, otherwise Pgc
        if ("1".equalsIgnoreCase(content.getRelType())) {
            params.put("ugcId", content.getRelId());
        } else {
            params.put("pgcId", content.getRelId());
        }
        params.put("laudType", status);

        OnDataFetch<RemoteResponse> onDataFetch = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                if (!isViewAttached()) {
                    return;
                }
                // Example: liking with a count of "7" stores "8" and status "1"; unliking "7"
                // stores "6" and status "0".
                int count = NumberUtils.IntParser.parseInt(content.getLaudCount());
                if (!lauded) {
                    content.setLaudStatus("1");
                    content.setLaudCount("" + (count + 1));
                } else {
                    content.setLaudStatus("0");
                    // Guard that keeps a count of "0" at "0" when a like is removed.
                    if (count > 0) {
                        content.setLaudCount("" + (count - 1));
                    }
                }
                getView().refreshItem(position);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        };

        // 1-Ugc, otherwise Pgc
        if ("1".equalsIgnoreCase(content.getRelType())) {
            RemoteSource.updateUgcLaud(params, onDataFetch, getView().getRequestTag());
        } else {
            RemoteSource.updatePgcLaud(params, onDataFetch, getView().getRequestTag());
        }
    }

    /**
     * Unlike cancelFollow, success notifies the view by user id instead of by position.
     */
    private void addFollow(final UserProContent item, final int position) {
        RequestParams params = new RequestParams();
        params.put("followUserId", item.getUserId());
        OnDataFetch<RemoteResponse> dataFetch = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                if (!isViewAttached()) {
                    return;
                }
                item.setFollow(true);
                // The view is told the creator's id, so it can mark every row by that creator as
                // followed.
                getView().markFollowed(item.getUserId());
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), "" + error.getMessage());
            }
        };

        RemoteSource.addUserFollow(params, dataFetch, getView().getRequestTag());
    }

    /**
     * On success it clears the follow flag and refreshes only the row at position.
     */
    private void cancelFollow(final UserProContent item, final int position) {
        RequestParams params = new RequestParams();
        params.put("followUserId", item.getUserId());
        OnDataFetch<RemoteResponse> dataFetch = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                if (!isViewAttached()) {
                    return;
                }
                item.setFollow(false);
                // Only this position is redrawn; other rows by the same creator keep their
                // displayed state.
                getView().refreshItem(position);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), "" + error.getMessage());
            }
        };

        RemoteSource.cancelUserFollow(params, dataFetch, getView().getRequestTag());
    }

    /**
     * Sets loadedOnce to whether more followed pages remain: for example current "2" and max "5"
     * gives true; "5" and "5" gives false, and loadMore then switches to loadPage.
     */
    private void checkOrder(String current, String max) {
        int currentPage = NumberUtils.IntParser.parseInt(current);
        int maxPage = NumberUtils.IntParser.parseInt(max);
        loadedOnce = currentPage < maxPage;
    }


    /**
     * 过滤数据源中为null的对象
     *
     * @param sources 原始数据源
     * @return 处理后的新数据源
     */
    private List<UserProContent> filterNonNull(List<UserProContent> sources) {
        // A new list is always returned, even for null or empty input, so callers can add the ad
        // and addAll without null checks.
        List<UserProContent> results = new LinkedList<>();
        if (sources != null && !sources.isEmpty()) {
            for (UserProContent content : sources) {
                if (content != null) {
                    results.add(content);
                }
            }
        }
        return results;
    }

    /**
     * Gate for insertFlowAd; the only assignment in this class sets it to false.
     */
    private boolean showFlowAd = false;

    private void insertFlowAd(List<UserProContent> items) {
        XLog.debugTagged("tryAddFlowAd", "result size:" + items.size());
        // Lists of four or fewer items are left unchanged, so index 4 is always a valid insert
        // position.
        if (showFlowAd && items.size() > 4) {
            UserProContent flowBanner = new UserProContent();
            flowBanner.setFlowAd(true);
            // The placeholder becomes the fifth entry: a page of 10 becomes 11, and the ad sits at
            // index 4.
            items.add(4, flowBanner);
            XLog.debugTagged("tryAddFlowAd", "after result size:" + items.size());
        }
    }
}
