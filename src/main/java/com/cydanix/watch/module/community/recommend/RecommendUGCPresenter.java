/*
 * Loads pages of recommended content and carries out the list's actions: liking, following, and
 * opening detail, profile and user-content screens. Paging state lives in the ListPageHelper the
 * Activity supplies through setLoadMoreHelper; loadData dereferences it, so it must be set before
 * the first refresh or load-more. Each network call is tagged with the view's request tag, and
 * each callback checks isViewAttached before touching the view. Like and follow results are
 * written into the same UserProContent object the adapter holds, and then only that row is redrawn
 * rather than the list being reloaded.
 */
package com.cydanix.watch.module.community.recommend;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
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

import java.util.LinkedList;
import java.util.List;

/**
 *自定义 RecommendUGCActivity 的控制逻辑
 */

public class RecommendUGCPresenter extends BasePresenter<RecommendUGCActivity> {

    private static final String TAG = "RecommendUGCPresenter";

    /**
     * Tracks page numbering for the list; it is null until setLoadMoreHelper runs.
     */
    private ListPageHelper loadMoreHelper;

    // 加载下一页
    public void loadMore() {
        // Requests the next page with 10 rows; the page number comes from the helper inside
        // loadData.
        loadData(10, false);
    }

    private void followUser(final UserProContent bean, final int position) {
        RequestParams requestParams = new RequestParams();
        // The request names the item author's user id as the user to follow.
        requestParams.putString("followUserId", bean.getUserId());
        RemoteSource.addUserFollow(requestParams, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if (!isViewAttached()) return;
                // The bean is marked as followed only after the server succeeds, then its row is
                // redrawn and a toast shows the nickname.
                bean.setFollow(true);
                getView().refreshItem(position);
                ToastUtils.showToast(ZiApp.getInstance(), "已关注" + bean.getNickName());
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                ToastUtils.showToast(ZiApp.getInstance(), "" + error.getMessage());
            }
        }, getView().getRequestTag());
    }

    void openDetail(String id) {
        if (!isViewAttached()) return;
        PGCDetailActivity.startPgcDetail(getView(), id);
    }

    // 刷新数据
    public void refresh() {
        // Reloads from the first page with 10 rows; the helper is reset before the request is
        // sent.
        loadData(10, true);
    }

    void loadData(int rows, final boolean isRefresh) {
        OnDataFetch<RemoteResponse<ContentData>> responseOnDataFetch = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> response) {
                XLog.debugTagged(TAG, "RemoteResponse:" + response.getData());
                // A null data body or a null list both become an empty list, so the view always
                // receives a list and its isEmpty check works.
                List<UserProContent> list = response.getData() == null ? null : response.getData().getList();
                if (list == null) {
                    list = new LinkedList<UserProContent>();
                }

                // Null entries are dropped before the list reaches the adapter.
                List<UserProContent> listContents = filterNullContents(list);
                // If the view has gone by the time the response arrives, the helper is left
                // unchanged and nothing is shown.
                if (!isViewAttached()) return;
                if (isRefresh) {
                    // On refresh the helper's paging is reset again and the whole list is
                    // replaced.
                    loadMoreHelper.resetPage();
                    getView().showRefreshData(listContents);
                } else {
                    // On load-more the helper is told how many items arrived after null removal,
                    // for example 10 for a full page or fewer for a short one.
                    loadMoreHelper.onLoadMoreSuccess(listContents.size());
                    getView().showMoreData(listContents);
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error);
                if (!isViewAttached()) return;
                // isRefresh is passed on so the view can decide whether to clear the items already
                // shown.
                getView().showError(error.getMessage(), isRefresh);
            }
        };
        // The page is chosen before the request is sent: a refresh resets the helper to its first
        // page, while a load-more asks it for the next one.
        int page = isRefresh ? loadMoreHelper.resetToFirstPage() : loadMoreHelper.getNextPage();
        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", rows);
        RemoteSource.getRecommendCreation(params, responseOnDataFetch, getView().getRequestTag());
    }

    /**
     * Mirrors followUser, but on success it only clears the follow flag and redraws the row, with
     * no toast.
     */
    private void unfollowUser(final UserProContent bean, final int position) {
        RequestParams requestParams = new RequestParams();
        requestParams.putString("followUserId", bean.getUserId());
        RemoteSource.cancelUserFollow(requestParams, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if (!isViewAttached()) return;
                bean.setFollow(false);
                getView().refreshItem(position);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                ToastUtils.showToast(ZiApp.getInstance(), "" + error.getMessage());
            }
        }, getView().getRequestTag());
    }

    // 删除无效项
    private List<UserProContent> filterNullContents(List<UserProContent> list) {
        List<UserProContent> items = new LinkedList<>();
        // A null or empty input yields a new empty list; otherwise, for example, [a, null, b]
        // becomes [a, b] with the order kept.
        if (list == null || list.isEmpty()) {
            return items;
        }
        for (UserProContent bean : list) {
            if (bean == null)
                continue;
            items.add(bean);
        }
        return items;
    }


    public void openByType(String ugcId,int index) {
        // The view doubles as the Activity that starts the detail screen, which opens at the given
        // index.
        if (!isViewAttached()) return;
        // The view is the Activity used for navigation.
        ActivityNavigator2.openUgcDetailAt(getView(), ugcId,index);
    }

    // 打开用户信息
    void openUserProfile(UserProContent contentBean) {
        if (!isViewAttached()) return;
        ActivityNavigator2.openUserHome(getView(), contentBean.getUserId());
    }


    void updateLaud(final int position, final UserProContent bean, final ContentMixAdapter.UgcTextViewHolder holder, final boolean isLike) {
        if (!isViewAttached()) return;
        // A null bean is ignored, so no request is sent.
        if (bean == null) return;
        // The request sends "1" when isLike is true and "2" otherwise.
        String laudStr = isLike ? "1" : "2";
        RequestParams requestParams = new RequestParams();
        requestParams.putString("ugcId", bean.getUgcId());
        requestParams.putString("laudType", laudStr);

        RemoteSource.updateUgcLaud(requestParams, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if (!isViewAttached()) return;
                // The count is parsed from its string form: liking turns "5" into "6", unliking
                // turns "5" into "4", and an unlike at "0" leaves it at "0" so the count never
                // goes negative.
                int num = NumberUtils.IntParser.toInt(bean.getLaudCount());
                if (isLike) {
                    // The status string is set to "1" when liked and "0" when not, matching
                    // isLike.
                    bean.setLaudStatus("1");
                    bean.setLaudCount("" + (num + 1));
                } else {
                    bean.setLaudStatus("0");
                    if (num > 0) {
                        bean.setLaudCount("" + (num - 1));
                    }
                }
                holder.bindLike(isLike, bean.getLaudCount());
                getView().updateLaudView(holder, bean);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        }, getView().getRequestTag());
    }

    void toggleFollow(final UserProContent bean, final int position) {
        XLog.debugTagged(TAG, "changeFollow " + bean.getNickName() + "  , status " + bean.isFollow());
        // Branches on the follow state the bean holds now; the new state is written only in the
        // success callback of the chosen request.
        if (bean.isFollow()) { // 已关注则取消关注
            unfollowUser(bean, position);
        } else { // 未关注则关注
            followUser(bean, position);
        }
    }

    public void setLoadMoreHelper(ListPageHelper loadMoreHelper) {
        // Must be called before refresh or loadMore, because loadData reads this helper without a
        // null check.
        this.loadMoreHelper = loadMoreHelper;
    }
}
