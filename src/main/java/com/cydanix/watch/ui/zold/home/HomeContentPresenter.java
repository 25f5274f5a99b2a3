/*
 * Loads the home list page by page for HomeContentFragment and handles likes and navigation for
 * its items. HomeContentFragment.initView hands it the ListPageHelper, and fetchList reads that
 * helper at once, so it must be set before the first load. fetchList picks the page, waits 200 ms,
 * and calls RemoteSource.getCoverCreateList. On success it replaces the list for a refresh or
 * appends for a further page. Unlike ChosenTwoPresenter, a refresh here always resets to the first
 * page, and the request has no type parameter.
 */
package com.cydanix.watch.ui.zold.home;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.community.content.ContentMixAdapter;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.NumberUtils;

/**
 * 主页精选首页
 */
class HomeContentPresenter extends BasePresenter<HomeContentFragment> {

    private static final String TAG = "HomeContentPresenter";
    /**
     * Supplied by the fragment; null until setListPageHelper runs.
     */
    private ListPageHelper pageHelper;
    /**
     * Body of the latest successful response, overwritten on each success and read within the same
     * callback.
     */
    private ContentData contentData;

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

    void openUserHome(String userId) {
        if (!isViewAttached()) {
            return;
        }
        ActivityNavigator2.openUserHome(getView().getActivity(), userId);
    }

    /**
     * refresh is captured by the callback, so success knows whether to replace or append and
     * failure reports which kind of load failed.
     */
    void fetchList(int pageSize, final boolean refresh) {
        OnDataFetch fetcher = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> data) {
                XLog.debugTagged(TAG, "RemoteResponse:" + data.getData());
                contentData = data.getData();
                if (isViewAttached()) {
                    if (refresh) {
                        // A refresh resets the helper and replaces all items; a further page
                        // advances the helper by the count received and appends, with hasMore
                        // false for an empty page.
                        pageHelper.onRefreshSuccess();
                        getView().refreshItems(contentData.getList());
                    } else {
                        pageHelper.onLoadMoreSuccess(contentData.getList().size());
                        getView().appendItems(contentData.getList(), !contentData.getList().isEmpty());
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error);
                if (isViewAttached()) {
                    getView().showLoadError(error.getMessage(), refresh);
                }
            }
        };
        // The page is chosen now, before the 200 ms delay; both public loaders pass a size of 10.
        int requestPage = refresh ? pageHelper.resetToFirstPage() : pageHelper.getNextPage();
        RequestParams params = new RequestParams();
        params.putInt("page", requestPage);
        params.putInt("size", pageSize);
        // Attachment is checked again when the delayed task runs, since the view may have detached
        // during the wait.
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
     * Sends laudType 1 to like or 2 to unlike; the item changes only on success. Example: like on
     * "7" stores status "1" and count "8"; unlike on "0" stores status "0" and keeps "0", since
     * the count is lowered only above zero.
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
                // The fragment then redraws the holder from the item's isLike() and the updated
                // count.
                getView().updateLaudView(holder, data);

            }

            @Override
            public void onFail(NetError info) {
                if (!isViewAttached()) {
                    return;
                }
                // On failure the item keeps its old state, and the error message is shown as a
                // toast.
                ToastUtils.showToast(ZiApp.getInstance(), info.getMessage());
            }
        }, getView().bindLifecycle());
    }

}
