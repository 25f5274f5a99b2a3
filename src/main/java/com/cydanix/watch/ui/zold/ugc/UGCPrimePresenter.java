/*
 * Fetches the post list for UGCShareFragment in pages of PAGE_SIZE, optionally limited by brandId,
 * and carries out the row actions. refresh and loadMore share loadList, which takes the page
 * number from the ListPageHelper. On success it either resets the pager and replaces the view's
 * list, or advances the pager and appends. Each entry point and each network callback checks
 * hasView, because the view may be detached while a request is pending, and every request is bound
 * to the view's lifecycle. touchLike changes the item's like status and count only after the
 * server accepts the request.
 */
package com.cydanix.watch.ui.zold.ugc;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.List;

/**
 * Pages the user posts of UGCShareFragment, those of one brand when a brand id is set, and
 * handles the row actions (post detail, like, author page, article detail).
 */
public class UGCPrimePresenter extends BasePresenter<UGCShareFragment> {

    /**
     * Rows asked for per request, sent as "size".
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Starts as a helper with no list attached; setPager replaces it, and must do so before the
     * first load for the view's own helper to track the pages.
     */
    private ListPageHelper pager = new ListPageHelper();
    /**
     * When this is null or empty, no brandId parameter is sent.
     */
    private String brandId;

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setPager(ListPageHelper pager) {
        this.pager = pager;
    }

    public void refresh() {
        loadList(true);
    }

    public void loadMore() {
        loadList(false);
    }

    private void loadList(final boolean isRefresh) {
        // Without a view there is no lifecycle to bind the request to, so no request is made.
        if (!hasView()) {
            return;
        }
        OnDataFetch<RemoteResponse<ContentData>> callback = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> response) {
                if (!hasView()) {
                    return;
                }
                List<UserProContent> list = response.getData().getList();
                // A refresh resets the pager and replaces the whole list; a load-more advances the
                // pager by the number of rows returned.
                if (isRefresh) {
                    pager.resetPage();
                    getView().onRefreshData(list);
                } else {
                    pager.onLoadMoreSuccess(list.size());
                    // hasMore is true whenever the page held any rows, so paging stops only on an
                    // empty page: a last page of 7 rows still reports more, and the empty request
                    // after it ends paging.
                    getView().onLoadMoreData(list, !list.isEmpty());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (hasView()) {
                    getView().onLoadFailed(error.getMessage(), isRefresh);
                }
            }
        };
        RequestParams params = new RequestParams();
        // A refresh asks the pager for the first page number and a load-more asks it for the next
        // one.
        params.putInt("page", isRefresh ? pager.resetToFirstPage() : pager.getNextPage());
        params.putInt("size", PAGE_SIZE);
        if (!StringUtils.isEmpty(brandId)) {
            params.putString("brandId", brandId);
        }
        RemoteSource.getUserUgcList(params, callback, getView().bindToLifecycle());
    }

    /** Opens the post at its list position; the detail reports changes back via PendingTabState. */
    public void openTopic(String ugcId, int position) {
        if (hasView()) {
            ActivityNavigator2.openUgcDetailAt(getView().getActivity(), ugcId, position);
        }
    }

    /**
     * Sends the like or unlike; after the server accepts it the count moves by one (never below
     * 0) and the row is redrawn.
     */
    public void touchLike(final int position, final UserProContent item, final boolean like) {
        // A missing item or a missing view means no request is sent.
        if (!hasView() || item == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.putString("ugcId", item.getUgcId());
        // laudType "1" likes and "2" unlikes, while the status stored on the item below uses "1"
        // and "0".
        params.putString("laudType", like ? "1" : "2");
        RemoteSource.updateUgcLaud(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if (!hasView()) {
                    return;
                }
                // For example, a count of "12" becomes "13" on a like; an unlike at "0" leaves "0"
                // and only changes the status.
                int laudCount = NumberUtils.IntParser.parse(item.getLaudCount());
                if (like) {
                    item.setLaudStatus("1");
                    item.setLaudCount((laudCount + 1) + "");
                } else {
                    item.setLaudStatus("0");
                    if (laudCount > 0) {
                        item.setLaudCount((laudCount - 1) + "");
                    }
                }
                // Only the row at position is redrawn, so position must still point to this item
                // when the response arrives.
                getView().refreshItem(position);
            }

            @Override
            public void onFail(NetError error) {
                if (hasView()) {
                    // On failure the item is left unchanged, and the error message is shown as a
                    // toast through the application context.
                    ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
                }
            }
        }, getView().bindToLifecycle());
    }

    public void openUserProfile(UserProContent item) {
        if (hasView()) {
            ActivityNavigator2.openUserHome(getView().getActivity(), item.getUserId());
        }
    }

    public void openPgcDetail(String pgcId) {
        if (hasView()) {
            PGCDetailActivity.startPgcDetail(getView().getActivity(), pgcId);
        }
    }
}
