/*
 * Drives the list of users fetched by RemoteSource.getFollowMeList for FollowMeFragment, along
 * with follow toggling and content likes. refresh and loadMore both go through requestList, which
 * takes a page number from the shared ListPageHelper, fetches that page and gives the result to
 * the fragment as a replacement or an append. changeFollowState and toggleLaud each send one
 * request. On success they patch the in-memory model and ask the view to redraw that row. setPager
 * must run before any list request, and every callback checks that the view is still attached
 * before touching it.
 */
package com.cydanix.watch.ui.my.box.follow;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.FollowUserData;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.community.content.ContentMixAdapter.UgcTextViewHolder;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;

public class FollowMePresenter extends BasePresenter<FollowMeFragment> {
    private static final String TAG = "MyFollowPresenter";
    /**
     * Supplies page numbers. It stays null until setPager is called, and requestList dereferences
     * it both when building the request and inside the success callback.
     */
    private ListPageHelper pager;
    /**
     * Holds the last page that was fetched successfully. Each success replaces it, and only the
     * callback that stored it reads it.
     */
    private FollowUserData followData;


    /**
     * Asks the server to stop following the user, using getUserId as the key. On success the
     * shared CommunityUser is marked "0" in place and only that row is redrawn, so the list is not
     * reloaded. On failure the message is shown as a toast and the model is left unchanged.
     */
    private void cancelFollow(final CommunityUser user, final int position) {
        RemoteSource.cancelUserFollow(
                new RequestParams().putString("followUserId", user.getUserId()),
                new OnDataFetch<RemoteResponse>() {
                    @Override
                    public void onSuccess(RemoteResponse response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        user.setFollowStatus("0");
                        getView().refreshItem(position);
                    }

                    @Override
                    public void onFail(NetError e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The empty-string prefix turns a null message into the text "null"
                        // instead of passing null to the toast.
                        ToastUtils.showToast(getView().getContext(), "" + e.getMessage());
                    }
                },
                getView().bindLifecycle()
        );
    }

    /**
     * Works like cancelFollow but calls the add endpoint with the same key and marks the user "1"
     * on success.
     */
    private void addFollow(final CommunityUser user, final int position) {
        RemoteSource.addUserFollow(
                new RequestParams().putString("followUserId", user.getUserId()),
                new OnDataFetch<RemoteResponse>() {
                    @Override
                    public void onSuccess(RemoteResponse response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        user.setFollowStatus("1");
                        getView().refreshItem(position);
                    }

                    @Override
                    public void onFail(NetError e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        ToastUtils.showToast(getView().getContext().getApplicationContext(), "" + e.getMessage());
                    }
                },
                getView().bindLifecycle()
        );
    }

    /**
     * Both entry points use a fixed page size of 10. refresh asks for the pager's first page, and
     * loadMore asks for its next page.
     */
    public void refresh() {
        requestList(10, true);
    }

    public void loadMore() {
        requestList(10, false);
    }

    /**
     * Builds the page request and its callback. The page number is read from the pager when the
     * request is built, but the pager only learns the result after a successful response, through
     * resetPage or onLoadMoreSuccess. A failure leaves the pager untouched. A view must be
     * attached when this is called, because bindLifecycle is taken from getView() without a check.
     */
    void requestList(int pageSize, final boolean isRefresh) {
        OnDataFetch listener = new OnDataFetch<RemoteResponse<FollowUserData>>() {
            @Override
            public void onSuccess(RemoteResponse<FollowUserData> response) {
                XLog.debugTagged(TAG, "RemoteResponse:" + response.getData());
                followData = response.getData();
                if (isViewAttached()) {
                    if (isRefresh) {
                        pager.resetPage();
                        getView().setFollowList(followData.getList());
                    } else {
                        // The pager receives this page's item count. The second argument to
                        // appendFollowList is true only when the page had items, so a page of size
                        // 0 gives false.
                        pager.onLoadMoreSuccess(followData.getList().size());
                        getView().appendFollowList(
                                followData.getList(),
                                !followData.getList().isEmpty()
                        );
                    }
                }
            }

            @Override
            public void onFail(NetError e) {
                XLog.warnTagged(TAG, "RemoteResponse:" + e);
                if (isViewAttached()) {
                    // isRefresh lets the view tell a failed refresh apart from a failed load more.
                    getView().showError(e.getMessage(), isRefresh);
                }
            }
        };

        int page = isRefresh ? pager.getFirstPage() : pager.getNextPage();

        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", pageSize);

        RemoteSource.getFollowMeList(params, listener, getView().bindLifecycle());
    }

    public void setPager(ListPageHelper pager) {
        this.pager = pager;
    }

    /**
     * Shows no toast. It opens the content detail screen for ugcId at the given position, and does
     * nothing once the view is detached.
     */
    public void showToast(String ugcId, int position) {
        if (!isViewAttached()) {
            return;
        }
        ActivityNavigator2.openUgcDetailAt(getView().getActivity(), ugcId, position);
    }

    /**
     * Sends a like ("1") or an unlike ("2") for one content item, then updates the model and the
     * row. It returns early without sending a request when the view is detached or userContent is
     * null.
     */
    void toggleLaud(
            int position, final UserProContent userContent,
            final UgcTextViewHolder holder,
            final boolean like
    ) {
        if (!isViewAttached()) {
            return;
        }
        if (userContent == null) {
            return;
        }

        String laudType = like ? "1" : "2";

        RequestParams requestParams = new RequestParams();
        requestParams.putString("ugcId", userContent.getUgcId());
        requestParams.putString("laudType", laudType);

        RemoteSource.updateUgcLaud(
                requestParams,
                new OnDataFetch<RemoteResponse>() {
                    @Override
                    public void onSuccess(RemoteResponse response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The count is stored as a string and is parsed only after the server
                        // confirms. For example, "5" becomes "6" on a like and "4" on an unlike,
                        // while an unlike at "0" keeps "0", so the count never goes below zero.
                        int count = NumberUtils.IntParser.parseInt(userContent.getLaudCount());
                        if (like) {
                            userContent.setLaudStatus("1");
                            userContent.setLaudCount("" + (count + 1));
                        } else {
                            userContent.setLaudStatus("0");
                            if (count > 0) {
                                userContent.setLaudCount("" + (count - 1));
                            }
                        }
                        // The holder is redrawn at once from the new count. The fragment then
                        // receives the same holder together with the updated model.
                        holder.bindLike(like, userContent.getLaudCount());
                        XLog.infoTagged(TAG, "touchLikeIcon success:" + like);
                        XLog.infoTagged(TAG, "touchLikeIcon success: status:" + userContent.getLaudStatus());

                        getView().bindLike(holder, userContent);
                    }

                    @Override
                    public void onFail(NetError e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        ToastUtils.showToast(getView().getContext().getApplicationContext(), e.getMessage());
                    }
                },
                getView().bindLifecycle()
        );
    }

    /**
     * Picks the request from the user's current state: a followed user is unfollowed, and any
     * other user is followed. The logged status is the value from before the change.
     */
    void changeFollowState(CommunityUser user, final int position) {
        XLog.debugTagged(TAG, "changeFollow " + user.getNickName() + "  , status " + user.getFollowStatus());
        if (user.isIFollowed()) {
            cancelFollow(user, position);
        } else {
            addFollow(user, position);
        }
    }

}
