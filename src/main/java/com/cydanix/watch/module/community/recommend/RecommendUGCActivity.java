/*
 * Shows a vertical, paged list of recommended user content and hands every user action on it to
 * RecommendUGCPresenter. onInitData builds the RecyclerView and its ContentMixAdapter, gives the
 * presenter a ListPageHelper for paging, registers a click listener that dispatches on the tapped
 * area, then starts the first load. Once requests finish, the presenter calls back into
 * showRefreshData, showMoreData, showError, refreshItem and updateLaudView, which only touch the
 * adapter or one view holder. onRefresh and onLoadMore just forward to the presenter's refresh and
 * loadMore.
 */
package com.cydanix.watch.module.community.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.PendingTabState;
import com.cydanix.watch.module.community.content.ContentMixAdapter;
import com.cydanix.watch.module.community.pgc.VideoPlayActivity;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.List;

// 推荐UGC 页面列表.
public class RecommendUGCActivity extends BaseMvpActivity<RecommendUGCPresenter> {

    /**
     * Holds the list's items; the presenter changes beans in place and then asks this adapter,
     * through the view methods below, to redraw.
     */
    private ContentMixAdapter contentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public RecommendUGCPresenter createPresenter() {
        return new RecommendUGCPresenter();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitleRes(R.string.title_recommend_for_u);
        // Pull-to-refresh is off; the first load is started by the direct onRefresh call below.
        setRefreshEnabled(false);
        View rcvCommonList = findViewById(R.id.rcvCommonList);
        RecyclerView recyclerView = (RecyclerView) rcvCommonList;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter = new ContentMixAdapter(RecommendUGCActivity.this);
        recyclerView.setAdapter(contentAdapter);
        contentAdapter.setFollowRecommend(true);
        // The divider spacing comes from a dimension resource, converted to whole pixels.
        recyclerView.addItemDecoration(new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_big), false));
        ListPageHelper listPageHelper   = new ListPageHelper(recyclerView);
        // Must be set before onRefresh, because loadData reads the helper to pick the page.
        getPresenter().setLoadMoreHelper(listPageHelper);
        contentAdapter.setListener(new AdapterItemListener<UserProContent, ContentMixAdapter.BaseViewHolder>() {
            @Override
            public void onItemClick(final int position, UserProContent bean, int area, ContentMixAdapter.BaseViewHolder holder) {
                super.onItemClick(position, bean, area, holder);
                // The area code tells which part of the row was tapped; each branch hands the
                // tapped bean to a different action.
                if (area == ContentMixAdapter.CLICK_ITEM) { // 打开
                    // The tapped position and the follow tab index are stored in the shared
                    // PendingTabState before navigation, so whatever reads that state next sees
                    // this item.
                    PendingTabState.setPendingPosition(position);
                    PendingTabState.setTabIndex(PendingTabState.TAB_FOLLOW);
                   getPresenter().openByType(bean.getUgcId(),position);
                } else if (area == ContentMixAdapter.CLICK_LAUD) {  // 点赞
                   // Passes the inverted like state, so each tap toggles it. The holder cast
                   // assumes CLICK_LAUD only comes from a UgcTextViewHolder.
                   getPresenter().updateLaud(position, bean, (ContentMixAdapter.UgcTextViewHolder) holder, !bean.isLike());
                } else if (area == ContentMixAdapter.CLICK_USER) { // 打开头像
                    // Tapping the avatar opens that author's home page through the presenter.
                    getPresenter().openUserProfile(bean);
                } else if (area == ContentMixAdapter.CLICK_PGC) { // 打开详情
                    getPresenter().openDetail(bean.getRelId());
                } else if (area == ContentMixAdapter.CLICK_COVER) { // 播放视频
                    // Tapping the cover plays the item's video URL directly, without going through
                    // the presenter.
                    VideoPlayActivity.startWithUrl(RecommendUGCActivity.this, bean.getVideoUrl());
                } else if (area == ContentMixAdapter.CLICK_FOLLOW) {  // 点击关注
                    // The follow button's outcome depends on the bean's current follow state; see
                    // toggleFollow.
                    getPresenter().toggleFollow(bean,position);
                }
            }
        });
        // Starts the first page load, the same path a refresh takes.
        this.onRefresh();
    }

    // 刷新Item
    public void refreshItem(int position) {
        // Redraws one row after the presenter has changed its bean, for example after a follow or
        // unfollow succeeds.
        contentAdapter.notifyItemChanged(position);
    }

    public void showRefreshData(List<UserProContent> list) {
        // A refresh result replaces every item; true marks this as a refresh and the second flag
        // tells the base class whether the page came back empty.
        contentAdapter.replaceItems(list);
        updateRefreshState(true, list.isEmpty());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRefresh() {
       getPresenter().refresh();
    }

    @Override
    protected void onLoadMore() {
      getPresenter().loadMore();
    }

    public void showMoreData(List<UserProContent> list) {
        // A load-more result is appended after the existing items instead of replacing them.
        contentAdapter.addItems(list);
        updateRefreshState(false, list.isEmpty());
    }

    public void updateLaudView(final ContentMixAdapter.UgcTextViewHolder holder, final UserProContent bean) {
        // Redraws the like icon and count of one row from the values the presenter has just
        // written into the bean.
        holder.bindLike(bean.isLike(), bean.getLaudCount());
    }

    public void showError(String errMsg, boolean isRefresh) {
        // Only a failed refresh clears the list; a failed load-more leaves the items already shown
        // in place.
        if (isRefresh) {
            contentAdapter.clearItems();
        }
        finishRefreshWithMessage(isRefresh, errMsg);
    }

}
