/*
 * Fetches pages of magazine items for MagazineFragment and opens detail, video and profile screens
 * on its behalf. refresh and loadMore both go through fetchPage with a page size of 10, taking the
 * page number from the ListPageHelper the fragment passes to setPager, so setPager must run before
 * the first fetch. Each response is stored in data and passed to the view only while one is
 * attached. toggleLike sends a like or unlike request and, on success, updates the content's
 * status and count before redrawing the holder.
 */
package com.cydanix.watch.module.community.magazine;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.MagazineData;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.module.community.content.ContentMixAdapter.UgcTextViewHolder;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

class MagazinePresenter extends BasePresenter<MagazineFragment> {

    private static final String TAG = "MagazinePresenter";

    /**
     * Holds the latest successful response, replaced on every fetch, whether it was a refresh or a
     * load more.
     */
    private MagazineData data;

    private ListPageHelper pager;

    /**
     * 加载更多
     */
    public void loadMore() {
        fetchPage(10, false);
    }

    //查看微文章详情
    void openDetail(String id) {
        // Navigation needs the view's activity, so it returns when no view is attached.
        if (!hasView()) {
            return ;
        }

        PGCDetailActivity.startPgcDetail(getView().getActivity() , id);
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        fetchPage(10, true);
    }

    /**
     * 拉取一页数据
     *
     * @param size
     */
    void fetchPage(int size, boolean isRefresh) {

        // The callback captures isRefresh, so each response follows the refresh or load-more path
        // of the request that made it.
        OnDataFetch<RemoteResponse<MagazineData>> callback = new OnDataFetch<RemoteResponse<MagazineData>>() {
            @Override
            public void onSuccess(RemoteResponse<MagazineData> resp) {

                XLog.debugTagged(TAG, "RemoteResponse:" + resp.getData(), new Object[0]);

                // data is stored before the view check, so it updates even when no view is
                // attached.
                data = resp.getData();
                if (!hasView()) {
                    return;
                }

                if (isRefresh) {
                    // The pager is reset only after a successful refresh; a failed refresh leaves
                    // it unchanged.
                    pager.resetPage();
                    getView().showRefreshedData(data.getList());
                } else {
                    // The pager is told how many items arrived, and the view gets hasMore true
                    // only for a non-empty page; for example, an empty page passes 0 and false.
                    pager.onLoadMoreSuccess(data.getList().size());
                    getView().showLoadMoreData(data.getList(), !data.getList().isEmpty());
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error, new Object[0]);

                if (hasView()) {
                    getView().showMessage(error.getMessage(), isRefresh);
                }
            }
        };

        //当前页
        int page = isRefresh ? pager.getPage() : pager.getNextPage();
        //设置一组请求参数
        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", size);

        // getView() is called here without a hasView check, so a view must be attached when a
        // fetch starts.
        RemoteSource.getUserPgcList(params, callback, getView().getRequestTag());
    }

    public void setPager(ListPageHelper pager) {
        this.pager = pager;
    }

    //跳转到UGC详情
    void openVideo(String ugcId, int commentCount) {
        if (!hasView()) {
            return ;
        }

        ActivityNavigator2.openUgcDetailAt(getView().getActivity(), ugcId, commentCount);
    }


    //跳转到某个用户主页
    void openUserProfile(UserProContent ugcContent) {
        if (!hasView()) {
            return ;
        }

        ActivityNavigator2.openUserHome(getView().getActivity(), ugcContent.getUserId());
    }



    void toggleLike(final int position ,final UserProContent content, final UgcTextViewHolder holder, final boolean liked) {
        if (!hasView()) {
            return ;
        }

        if (content == null) {
            return ;
        }

        // A like sends laudType "1" and an unlike sends "2"; on success the local status becomes
        // "1" or "0".
        final String likeStatus = liked ? "1" : "2";

        RequestParams params = new RequestParams();
        params.putString("ugcId", content.getUgcId());
        params.putString("laudType", likeStatus);

        RemoteSource.updateUgcLaud(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse resp) {
                if (!hasView()) {
                    return ;
                }

                //点赞个数
                int count = NumberUtils.IntParser.parse(content.getLaudCount());
                if (liked) {
                    content.setLaudStatus("1");
                    content.setLaudCount("" + (count + 1));
                } else {
                    content.setLaudStatus("0");
                    if (count > 0) {
                        content.setLaudCount("" + (count - 1));
                    }
                }

                // The holder is redrawn here and again through the view's updateLikeState, which
                // reads the same updated content.
                holder.bindLike(liked, content.getLaudCount());

                XLog.infoTagged(TAG, "touchLikeIcon success:" + liked, new Object[0]);
                XLog.infoTagged(TAG, "touchLikeIcon success: status:" + content.getLaudStatus(), new Object[0]);

                getView().updateLikeState(holder ,content);
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) {
                    return;
                }

                //创建一个Toast
                ToastUtils.showToast(getView().getContext().getApplicationContext() ,error.getMessage());
            }
        } ,getView().getRequestTag());
    }
}
