/*
 * Serves MyFollowFragment with the same flow as the other follow-list presenter. requestList
 * fetches pages from RemoteSource.getMyselfFollowList, and the fragment either replaces its list
 * or extends it. Follow toggling uses getFollowUserId as the request key, and every error toast
 * here uses the view's own context. The state shared across calls is the ListPageHelper injected
 * by setPager, which must be set before refresh or loadMore, and the last page kept in followData.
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

public class MyFollowPresenter extends BasePresenter<MyFollowFragment> {
    private static final String TAG = "MyFollowPresenter";
    /**
     * Source of page numbers. It is null until setPager runs, and it is read both when a request
     * is built and when a successful response arrives.
     */
    private ListPageHelper pager;
    /**
     * Replaced by each successful page response and read only inside that same callback.
     */
    private FollowUserData followData;


    /**
     * Sends an unfollow request using getFollowUserId as the key. On success the CommunityUser is
     * set to "0" in place and just that row is redrawn. On failure only a toast appears and the
     * model keeps its status.
     */
    private void cancelFollow(final CommunityUser user, final int position) {
        RemoteSource.cancelUserFollow(
                new RequestParams().putString("followUserId", user.getFollowUserId()),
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
                        // Concatenating with "" turns a null message into the text "null" before
                        // it reaches the toast.
                        ToastUtils.showToast(getView().getContext(), "" + e.getMessage());
                    }
                },
                getView().bindLifecycle()
        );
    }

    /**
     * Works like cancelFollow but calls the add endpoint with the same key and sets the status to
     * "1" on success.
     */
    private void addFollow(final CommunityUser user, final int position) {
        RemoteSource.addUserFollow(
                new RequestParams().putString("followUserId", user.getFollowUserId()),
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
                        ToastUtils.showToast(getView().getContext(), "" + e.getMessage());
                    }
                },
                getView().bindLifecycle()
        );
    }

    /**
     * Both use a page size of 10. refresh asks for the pager's first page, and loadMore asks for
     * its next page.
     */
    public void refresh() {
        requestList(10, true);
    }

    public void loadMore() {
        requestList(10, false);
    }

    /**
     * Builds the request and its callback. The page number is taken from the pager when the
     * request is built, and the pager is updated through resetPage or onLoadMoreSuccess only after
     * success, so a failure leaves it as it was. getView() is called here without an attachment
     * check, so a view must be attached when this is called.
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
                        // The pager receives this page's size. The flag given to appendFollowList
                        // is false exactly when the page came back empty.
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
                    // Passing isRefresh lets the view handle a failed refresh differently from a
                    // failed load more.
                    getView().showError(e.getMessage(), isRefresh);
                }
            }
        };

        int page = isRefresh ? pager.getFirstPage() : pager.getNextPage();

        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", pageSize);

        RemoteSource.getMyselfFollowList(params, listener, getView().bindLifecycle());
    }

    public void setPager(ListPageHelper pager) {
        this.pager = pager;
    }

    /**
     * Navigates instead of showing a toast: it opens the content detail screen for ugcId at
     * position, and does nothing when the view is detached.
     */
    public void showToast(String ugcId, int position) {
        if (!isViewAttached()) {
            return;
        }
        ActivityNavigator2.openUgcDetailAt(getView().getActivity(), ugcId, position);
    }

    /**
     * Sends a like ("1") or an unlike ("2") for one content item and, on success, updates the
     * count, the status and the row. No request is sent when the view is detached or userContent
     * is null.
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
                        // The string count is parsed after the server confirms. For example, a
                        // like on "9" stores "10", and an unlike at "0" leaves "0", so the count
                        // cannot become negative.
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
                        // The holder is redrawn directly, and the fragment then receives the same
                        // holder along with the updated content.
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
                        ToastUtils.showToast(getView().getContext(), e.getMessage());
                    }
                },
                getView().bindLifecycle()
        );
    }

    /**
     * A followed user is unfollowed and any other user is followed. The status written to the log
     * is the one from before the request.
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
