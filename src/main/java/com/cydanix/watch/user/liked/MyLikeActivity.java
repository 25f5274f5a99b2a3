/*
 * Shows the user's liked articles in a paged list driven by MyLikePresenter. initView builds the
 * RecyclerView and asks the presenter for the first load. The base class's refresh and load-more
 * hooks call the presenter again. The presenter pushes results back through showList, showMoreList
 * or showEmptyState. Item clicks are sent by click type either to presenter actions, such as
 * removing a like, lauding or sharing, or straight to the article or video screens.
 */
package com.cydanix.watch.user.liked;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.community.CommunityAdapter;
import com.cydanix.watch.community.pgc.PGCDetailRichTextActivity;
import com.cydanix.watch.community.pgc.VideoPlayActivity;
import com.cydanix.watch.data.track.ExposureTracker;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.List;

/**
 * @ Note 喜欢的文章.
 */

public class MyLikeActivity extends BaseMvpActivity {
    private RecyclerView recyclerView;

    /**
     * The single adapter that showList replaces and showMoreList appends to.
     */
    private CommunityAdapter likeAdapter;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Refresh and load-more are delegated to the presenter, cast to MyLikePresenter, the type
     * newPresenter creates.
     */
    @Override
    protected void onRefresh() {
        ((MyLikePresenter) getPresenter()).reloadList();
    }

    @Override
    protected void onLoadMore() {
        ((MyLikePresenter) getPresenter()).loadList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setToolbarTitleRes(R.string.title_i_liked);
        setEmptyText(getString(R.string.title_empty_no_like));
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        // The list and adapter must exist before loadList, because results arrive through
        // showList, which writes into likeAdapter.
        setupList();
        ((MyLikePresenter) getPresenter()).loadList();
    }

    private void setupList() {

        likeAdapter = new CommunityAdapter(this);
        // Enables the remove control on each item, which reports clickType 0.
        likeAdapter.setShowRemove(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(likeAdapter);

        DividerDecoration divider = new DividerDecoration(getResources().
                getDimensionPixelOffset(R.dimen.margin_space_vertical_S), false);
        // setIncludeEdge(true) makes the divider spacing apply at the list edges as well as
        // between items.
        divider.setIncludeEdge(true);
        recyclerView.addItemDecoration(divider);
        // The tracker watches the RecyclerView and is handed to the presenter, which owns its use.
        final ExposureTracker tracker = new ExposureTracker(recyclerView);
        ((MyLikePresenter) getPresenter()).setExposureTracker(tracker);

        likeAdapter.setOnItemClickListener(new ItemClickListener<UserProContent, CommunityAdapter.ItemHolder>() {
            @Override
            public void onItemClick(int position, UserProContent content, int clickType, CommunityAdapter.ItemHolder holder) {
                super.onItemClick(position, content, clickType, holder);
                // 0: remove like, 1: laud, 2: share, 3: open article, 4: play video
                if (clickType == 0) {
                    ((MyLikePresenter) getPresenter()).removeLike(content.getRelId(), position);
                } else if (clickType == 1) {
                    ((MyLikePresenter) getPresenter()).toggleLaud(position, content, (CommunityAdapter.LaudItemHolder) holder, !content.isLike());
                } else if (clickType == 2) {
                    ((MyLikePresenter) getPresenter()).share(content);
                } else if (clickType == 3) {
                    // Opening an article or video is done here directly; removing, lauding and
                    // sharing go through the presenter. toggleLaud receives the negated current
                    // state as the target.
                    PGCDetailRichTextActivity.start(MyLikeActivity.this, content.getRelId());
                } else if (clickType == 4) {
                    VideoPlayActivity.launch(MyLikeActivity.this, content.getVideoUrl());
                }
            }
        });
    }

    /**
     * 显示列表数据内容.
     *
     * @param mProContents list content.
     */
    public void showList(List<UserProContent> mProContents) {
        // Replaces the whole list and scrolls to the top. The true flag tells onDataLoaded this is
        // a first-page load, and an empty list can show the empty text.
        hideLoading();
        likeAdapter.setData(mProContents);
        recyclerView.scrollToPosition(0);
        onDataLoaded(true, mProContents.isEmpty());
    }

    /**
     * 显示更多内容.
     *
     * @param mProContents list content.
     */
    public void showMoreList(List<UserProContent> mProContents) {
        hideLoading();
        likeAdapter.addData(mProContents);
        // Passes false as the first-page flag; an empty batch is reported through the second
        // argument.
        onDataLoaded(false, mProContents.isEmpty());
    }

    /**
     * defOrError is passed through to onLoadError together with the message.
     */
    public void showEmptyState(String msg, boolean defOrError) {
        hideLoading();
        onLoadError(defOrError, msg);
    }

    public void updateLikeState(CommunityAdapter.LaudItemHolder holder, UserProContent content) {
        // Redraws the laud state and count from the content object after the presenter has updated
        // it.
        holder.updateLaud(content.isLike(), content.getLaudCount());
    }

    public MyLikePresenter newPresenter() {
        return new MyLikePresenter();
    }
}
