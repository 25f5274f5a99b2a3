/*
 * Loads recommended user content in pages of ten from RemoteSource.getRecommendCreation, and sends
 * like and follow changes for single items, feeding each result back to FindUserFragment. Page
 * numbers come from a ListPageHelper the fragment sets through setPageHelper. loadPage asks that
 * helper for the first or the next page before the request, and updates it again when the page
 * arrives. Null entries are dropped from each list before it reaches the view, and every callback
 * checks that the view is still attached. Like and follow successes change the UserProContent item
 * in place, then ask the view to rebind the row.
 */
package com.cydanix.watch.module.community.recommend.find;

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
 * 推荐的UGC
 */

public class RecommendUgcPresenter extends BasePresenter<FindUserFragment> {

    private static final String TAG = "RecommendUGCPresenter";

    /**
     * Shared by loadPage and its callbacks; it stays null until the fragment calls setPageHelper.
     */
    private ListPageHelper pageHelper;


    /**
     * The first page always asks for 10 items and replaces the list.
     */
    public void loadFirstPage() {
        loadPage(10, true);
    }


    /**
     * Asks for 10 more items and appends them.
     */
    public void loadNextPage() {
        loadPage(10, false);
    }

    /**
     * When reload is true, this restarts from the first page and replaces the list. Otherwise it
     * requests the next page and appends. Before the call, pageHelper must be set and the view
     * attached, because both are used without a check.
     */
    void loadPage(int pageSize, final boolean reload) {
        OnDataFetch<RemoteResponse<ContentData>> callback = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> data) {
                XLog.debugTagged(TAG, "RemoteResponse:" + data.getData(), new Object[0]);
                // A missing body or list turns into an empty list, so refreshData and appendData
                // can always call isEmpty on what they get.
                List<UserProContent> userProContentList = data.getData() == null ? null : data.getData().getList();
                if (userProContentList == null) {
                    userProContentList = new LinkedList<>();
                }
                userProContentList = filterNulls(userProContentList);
                if (isViewAttached()) {
                    // On reload the helper's page state is reset again once data arrives. On
                    // append the helper is told how many items came, for example 10 for a full
                    // page or 3 for a short last one.
                    if (reload) {
                        pageHelper.resetPage();
                        getView().refreshData(userProContentList);
                    } else {
                        pageHelper.onLoadMoreSuccess(userProContentList.size());
                        getView().appendData(userProContentList);
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error, new Object[0]);
                if (isViewAttached()) {
                    // The reload flag lets the view clear its rows only when the failed request
                    // was a first-page load.
                    getView().showError(error.getMessage(), reload);
                }
            }
        };

        int page;
        // The page number is fixed before the request goes out: resetToFirstPage's result on
        // reload, getNextPage's result otherwise.
        if (reload) {
            page = pageHelper.resetToFirstPage();
        } else {
            page = pageHelper.getNextPage();
        }

        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", pageSize);
        // getView is used here without an attach check, so the view must be attached when loadPage
        // is called.
        RemoteSource.getRecommendCreation(params, callback, getView().getLifecycleProvider());
    }


    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    /**
     * Always builds a new list. Null or empty input gives an empty list, and for example [a, null,
     * b] gives [a, b].
     */
    private List<UserProContent> filterNulls(List<UserProContent> items) {
        List<UserProContent> result = new LinkedList<>();
        if (items != null && !items.isEmpty()) {
            for (UserProContent item : items) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * The tapped position is passed on to the detail screen along with the id.
     */
    public void openSubjectDetail(String ugcId, int position) {
        if (isViewAttached()) {
            ActivityNavigator2.openUgcDetailAt(getView().getActivity(), ugcId, position);
        }
    }

    void openPgcDetail(String pgcId) {

        if (isViewAttached()) {
            PGCDetailActivity.startPgcDetail(getView().getActivity(), pgcId);
        }
    }


    void openUserProfile(UserProContent item) {
        if (isViewAttached()) {
            ActivityNavigator2.openUserHome(getView().getActivity(), item.getUserId());
        }
    }


    /**
     * When liked is true a like is sent as laudType "1"; otherwise an unlike is sent as "2".
     * Nothing is sent if the view is detached or the item is null.
     */
    void updateLaud(final int position, final UserProContent item, final ContentMixAdapter.UgcTextViewHolder holder, final boolean liked) {
        if (!isViewAttached()) {
            return;
        }
        if (item == null) {
            return;
        }
        String status;
        // The request uses "1" for a like and "2" for an unlike. The stored status set on success
        // is "1" or "0".
        if (liked) {
            status = "1";
        } else {
            status = "2";
        }

        RequestParams params = new RequestParams();
        params.putString("ugcId", item.getUgcId());
        params.putString("laudType", status);
        OnDataFetch<RemoteResponse> listener = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                if (!isViewAttached()) {
                    return;
                }
                // The count is kept as a string and reworked locally, not read from the response.
                // For example, "5" becomes "6" on a like and "4" on an unlike, while "0" stays "0"
                // because the count does not go below zero.
                int count = NumberUtils.IntParser.parse(item.getLaudCount());
                if (liked) {
                    item.setLaudStatus("1");
                    item.setLaudCount("" + (++count));
                } else {
                    item.setLaudStatus("0");
                    if (count > 0) {
                        item.setLaudCount("" + (--count));
                    }
                }
                // The holder is bound here with the liked value, and again through the view
                // with the item's values.
                holder.bindLike(liked, item.getLaudCount());
                getView().updateLaud(holder, item);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        };

        RemoteSource.updateUgcLaud(params, listener, getView().getLifecycleProvider());

    }

    /**
     * 更新关注和取消关注状态
     */
    void changeFollow(UserProContent item, int position) {

        // Debug log of the nickname and the current follow flag before the change.
        XLog.debugTagged(TAG, "changeFollow " + item.getNickName() + "  , status " + item.isFollow(), new Object[0]);

        // The current flag picks the request: a followed user is unfollowed, and any other user is
        // followed.
        boolean isFollow = item.isFollow();

        if (isFollow) {
            unfollowUser(item, position);
        } else {
            followUser(item, position);
        }
    }

    /**
     * Sends a follow request for the content's user id. On success it sets the follow flag and
     * refreshes the row at the index captured when the request was made. On failure it only shows
     * a toast, and the item is unchanged.
     */
    private void followUser(final UserProContent content, final int position) {

        RequestParams params = new RequestParams();
        params.putString("followUserId", content.getUserId());

        OnDataFetch<RemoteResponse> listener = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                if (!isViewAttached()) {
                    return;
                }
                content.setFollow(true);
                getView().refreshItem(position);

            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }

                // The concatenation turns a null error message into the text "null" rather than
                // passing null.
                ToastUtils.showToast(ZiApp.getInstance(), "" + error.getMessage());
            }

        };
        RemoteSource.addUserFollow(params, listener, getView().getLifecycleProvider());

    }

    /**
     * Mirror of followUser: it uses cancelUserFollow and clears the follow flag on success.
     */
    private void unfollowUser(final UserProContent content, final int position) {
        RequestParams params = new RequestParams();
        params.putString("followUserId", content.getUserId());

        OnDataFetch<RemoteResponse> listener = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                if (!isViewAttached()) {
                    return;
                }
                content.setFollow(false);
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
        RemoteSource.cancelUserFollow(params, listener, getView().getLifecycleProvider());
    }

}
