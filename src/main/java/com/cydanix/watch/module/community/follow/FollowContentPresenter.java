/*
 * Drives a feed screen: loads pages of UserProContent items into the attached
 * FollowContentFragment, fetches recommended users for bindAvatars, and sends follow, unfollow and
 * like changes through RemoteSource. Each request carries the view's bindLifecycle() handle, and
 * most view updates inside callbacks are guarded by isViewAttached(). Paging state lives in a
 * ListPageHelper supplied through setPager. Follow and like changes update the shared
 * UserProContent in place only after the server accepts them, then ask the view to redraw that
 * item.
 */
package com.cydanix.watch.module.community.follow;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.RecommendContent;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.module.community.content.ContentMixAdapter;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.LinkedList;
import java.util.List;

class FollowContentPresenter extends BasePresenter<FollowContentFragment> {

    private static final String TAG = "FollowContentPresenter";

    /**
     * Number of recommended users asked for by loadRecommendUsers.
     */
    public static final int RECOMMEND_SIZE = 3;
    private ListPageHelper pager;

    /**
     * Marks the user as followed only once the server confirms, then redraws just that row; on
     * failure the local flag stays unchanged and the error message is toasted.
     */
    private void followUser(final UserProContent content, final int position) {
        RequestParams params = new RequestParams()
                .putString("followUserId", content.getUserId());
        RemoteSource.addUserFollow(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                if(!isViewAttached()){return;}
                content.setFollow(true);
                getView().refreshItem(position);
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){return;}
                ToastUtils.showToast(ZiApp.getInstance(), "" + error.getMessage());
            }
        }, getView().bindLifecycle());
    }

    /**
     * A refresh asks for the first page and, on success, resets the pager and replaces the view's
     * content; a load-more asks for the next page and, on success, reports how many items arrived
     * to the pager and appends them. Failures pass the error message together with isRefresh to
     * onLoadResult so the view can tell which kind of load failed.
     */
    void loadFollowList(final int pageSize, final boolean isRefresh) {
        OnDataFetch<RemoteResponse<RecommendContent>> callback = new OnDataFetch<RemoteResponse<RecommendContent>>() {

            @Override
            public void onSuccess(RemoteResponse<RecommendContent> data) {
                XLog.debugTagged(TAG, "RemoteResponse:" + data.getData(), new Object[0]);

                ContentData contentData = data.getData().getResult();
                // A response with no result is reported as an empty load instead of being shown.
                if (contentData == null) {
                    getView().onLoadResult("空数据", isRefresh);
                    return;
                }
                List<UserProContent> resultList = contentData.getList();
                // Null entries are dropped before use; for example a list of [a, null, b] becomes
                // [a, b].
                resultList = filterNull(resultList);
                if (isViewAttached()) {
                    if (isRefresh) {
                        pager.resetPage();
                        // The refresh path hands the whole payload to the view, so the filtered
                        // list is only used when loading more.
                        getView().refreshContent(data.getData());
                    } else {
                        pager.onLoadMoreSuccess(resultList.size());
                        getView().updateList(resultList);
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error, new Object[0]);
                if (isViewAttached()) {
                    getView().onLoadResult(error.getMessage(), isRefresh);
                }
            }
        };
        // Refresh takes its page number from resetToFirstPage, load-more from getNextPage; the
        // pager must already be set or this line throws a NullPointerException.
        int pageIndex = isRefresh ? pager.resetToFirstPage() : pager.getNextPage();
        RequestParams params = new RequestParams();
        params.putInt("page", pageIndex);
        params.putInt("size", pageSize);

        RemoteSource.getMySelfFollowCreateList(params, callback, getView().bindLifecycle());
    }

    void openPgcDetail(String pgcId) {
        if(!isViewAttached()){return;}
        PGCDetailActivity.startPgcDetail(getView().getActivity(), pgcId);
    }

    /**
     * On failure the view still gets an empty list, so bindAvatars is called on either outcome
     * while a view is attached.
     */
    public void loadRecommendUsers() {
        RemoteSource.getRecommendUsers(RECOMMEND_SIZE, new OnDataFetch<RemoteResponse<List<UserInfo>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<UserInfo>> data) {
                if(isViewAttached()){
                    getView().bindAvatars(data.getData());
                }
            }

            @Override
            public void onFail(NetError error) {
                if(isViewAttached()){
                    getView().bindAvatars(new LinkedList<UserInfo>());
                }
            }
        }, getView().bindLifecycle());
    }

    /**
     * Both refresh and loadMore use a fixed page size of 10.
     */
    public void refresh() {
        loadFollowList(10, true);
    }

    public void loadMore() {
        loadFollowList(10, false);
    }


    /**
     * Mirror of followUser: clears the follow flag only after the server accepts the cancel, then
     * redraws the row.
     */
    private void unfollowUser(final UserProContent content, final int position) {

        RequestParams params = new RequestParams()
                .putString("followUserId", content.getUserId());

        RemoteSource.cancelUserFollow(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                if(!isViewAttached()){return;}
                content.setFollow(false);

                getView().refreshItem(position);

            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){return;}
                ToastUtils.showToast(ZiApp.getInstance(), "" + error.getMessage());
            }
        }, getView().bindLifecycle());
    }

    /**
     * Always returns a new list, never the argument itself: empty for null or empty input,
     * otherwise the non-null elements in their original order.
     */
    public List<UserProContent> filterNull(List<UserProContent> list) {
        List<UserProContent> pros = new LinkedList<>();
        if (list == null || list.isEmpty()) {
            return pros;
        }

        for (UserProContent streetContent : list) {
            if (streetContent != null) {
                pros.add(streetContent);
            }
        }
        return pros;
    }

    /**
     * Must be called before refresh or loadMore, because loadFollowList reads this helper without
     * a null check.
     */
    public void setPager(ListPageHelper pager) {
        this.pager = pager;
    }

    /**
     * Navigation helpers here do nothing when no view is attached, since they need its activity.
     */
    public void openDetail(String id, int position) {
        if(!isViewAttached()){return;}
        ActivityNavigator2.openUgcDetailAt(getView().getActivity(), id, position);
    }

    void openUserProfile(final UserProContent content) {
        if(!isViewAttached()){return;}
        ActivityNavigator2.openUserHome(getView().getActivity(), content.getUserId());
    }

    /**
     * Sends laudType "1" to like and "2" to unlike, and changes the item locally only after the
     * server accepts.
     */
    void touchLike(final int position, final UserProContent content, final ContentMixAdapter.UgcTextViewHolder holder, final boolean liked) {
        if(!isViewAttached()){
            return;
        }

        if(content == null){
            return;
        }

        String laudState = liked ? "1" : "2";
        RequestParams params = new RequestParams();
        params.putString("ugcId", content.getUgcId());
        params.putString("laudType", laudState);
        RemoteSource.updateUgcLaud(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                if(!isViewAttached()){return;}

                // Count is adjusted locally rather than reloaded: liking at "5" stores "6";
                // unliking at "5" stores "4", while unliking at "0" leaves it so it never goes
                // negative. Unliking stores status "0", not the "2" that was sent.
                int count = NumberUtils.IntParser.parseInt(content.getLaudCount());
                if (liked) {
                    content.setLaudStatus("1");
                    content.setLaudCount("" + (count + 1));
                } else {
                    content.setLaudStatus("0");
                    if (count > 0) {
                        content.setLaudCount((count - 1) + "");
                    }
                }
                // The holder shows the new state directly, and the view then gets the updated
                // content to rebind the like state itself.
                holder.bindLike(liked, content.getLaudCount());

                XLog.infoTagged(TAG, "touchLikeIcon success:" + liked, new Object[0]);
                XLog.infoTagged(TAG, "touchLikeIcon success: status:" + content.getLaudStatus(), new Object[0]);
                getView().bindLaudState(holder, content);
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){return;}
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        }, getView().bindLifecycle());
    }

    /**
     * Chooses the request from the current follow flag; since that flag flips only on success, a
     * failed request leaves the next tap sending the same request again.
     */
    void toggleFollow(final UserProContent content, final int position) {
        XLog.debugTagged(TAG, "changeFollow " + content.getNickName() + "  , status " + content.isFollow(), new Object[0]);
        if (content.isFollow()) {
            unfollowUser(content, position);
        } else {
            followUser(content, position);
        }
    }
}
