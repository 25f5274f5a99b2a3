/*
 * Loads pages of liked content for MyLikeActivity and handles opening and liking its items.
 * refresh and loadMore both go through loadLikes, with a page number taken from the pager set by
 * setPager. On success the pager is reset or advanced, and the items go to refreshLikes or
 * appendLikes. updateLaud sends a like or unlike request, then changes the item's status and count
 * in place and rebinds the given holder. Every callback checks that the view is still attached
 * before touching it.
 */
package com.cydanix.watch.ui.my.box.liked;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.module.community.content.ContentMixAdapter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.List;

class MyLikePresenter extends BasePresenter<MyLikeActivity> {

    private ListPageHelper pager;

    /**
     * The page size is fixed at 10. The page number comes from the pager, so setPager must have
     * been called first, or pager is null here.
     */
    void refresh(){
        loadLikes(pager.resetToFirstPage(), 10, true);
    }

    void loadMore(){
        loadLikes(pager.getNextPage(), 10, false);
    }

    public void setPager(ListPageHelper pager) {
        this.pager = pager;
    }

    /**
     * The refresh flag is captured by the callback and picks both how the pager is updated and
     * which view method receives the items.
     */
    void loadLikes(int page, int pageSize, final boolean refresh){
        OnDataFetch<RemoteResponse<ContentData>> dataFetch = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> result) {
                // The response can arrive after the activity is gone, so results for a detached
                // view are dropped.
                if(!isViewAttached()){
                    return;
                }
                List<UserProContent> items = result.getData().getList();

                // A refresh resets the pager's page state. A load-more reports the item count so
                // the pager can move past the page just received.
                if(refresh){
                    pager.resetPage();
                    getView().refreshLikes(items);
                }else{
                    pager.onLoadMoreSuccess(items.size());
                    getView().appendLikes(items);
                }
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }

                getView().showError(error.getMessage(), refresh);
                ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_fail_fetch_data) + ":" + error.getMessage());

            }
        };

        RequestParams requestParams = new RequestParams()
                .putInt("page", page)
                .putInt("size", pageSize);
        // The request is bound to the view's lifecycle, and the result comes back through
        // dataFetch.
        RemoteSource.getLaudContentList(requestParams, dataFetch, getView().bindLifecycle());
    }

    void openDetail(String contentId, int position) {
        if(!isViewAttached()){
            return;
        }

        ActivityNavigator2.openUgcDetailAt(getView(), contentId, position);
    }

    void openUserProfile(UserProContent item) {
        if(!isViewAttached()){
            return;
        }

        ActivityNavigator2.openUserHome(getView(), item.getUserId());
    }

    /**
     * The item and holder are changed only after the server accepts the request. A null item or a
     * detached view sends nothing.
     */
    void updateLaud(final int position, final UserProContent item, final ContentMixAdapter.UgcTextViewHolder holder, final boolean liked) {
        if(!isViewAttached()){
            return;
        }

        if(item == null){
            return;
        }

        // The request uses "1" for like and "2" for unlike, while the item's local laud status is
        // set to "1" or "0".
        String laudType = liked ? "1":"2";
        RequestParams requestParams = new RequestParams();
        requestParams.putString("ugcId", item.getRelId());
        requestParams.putString("laudType", laudType);
        RemoteSource.updateUgcLaud(requestParams, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if(!isViewAttached()){
                    return;
                }

                // The count is stored as a string. For example, liking with a count of "5" stores
                // "6", while unliking with "0" leaves it at "0", so the count never goes below
                // zero.
                int likeCount = NumberUtils.IntParser.toInt(item.getLaudCount());

                if(liked){
                    item.setLaudStatus("1");
                    item.setLaudCount(String.valueOf(likeCount + 1));
                }else{
                    item.setLaudStatus("0");
                    if(likeCount>0){
                        item.setLaudCount(String.valueOf(likeCount - 1));
                    }
                }

                // The holder is bound directly and then again through the view, both from the
                // item's updated count.
                holder.bindLike(liked, item.getLaudCount());
                getView().updateLaudView(holder, item);
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }

                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        }, getView().bindLifecycle());
    }
}
