/*
 * Shows a paged, vertically scrolling list of UserProContent items that MyLikePresenter fetches.
 * onInitData sets the title and empty tip, then finds the shared list view. It then calls initList
 * to attach adapter, divider and pager, and asks the presenter for the first page. Pull-to-refresh
 * and load-more only forward to the presenter. The presenter answers through refreshLikes,
 * appendLikes or showError, and each of these dismisses the loading dialog and updates the refresh
 * state. Item clicks are routed by the adapter's type code to detail, profile, PGC detail or video
 * screens.
 */
package com.cydanix.watch.ui.my.box.liked;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.module.community.content.ContentMixAdapter;
import com.cydanix.watch.module.community.content.UgcListAdapter;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.module.community.pgc.VideoPlayActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.List;

/**
 * 我喜欢的列表页面
 */
public class MyLikeActivity extends BaseMvpActivity<MyLikePresenter> {

    /**
     * Must be assigned in onInitData before initList runs, because that method attaches
     * the layout manager, adapter and divider to it.
     */
    private RecyclerView recyclerView;

    private UgcListAdapter adapter;

    private void initList() {

        adapter = new UgcListAdapter(this);
        adapter.setNoAuthor(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S), false);
        dividerDecoration.setFullWidth(true);
        recyclerView.addItemDecoration(dividerDecoration);

        // The pager wraps the same RecyclerView and is handed to the presenter. The presenter
        // reads it for every refresh and load-more request, so it has to be set before the first
        // refresh in onInitData.
        ListPageHelper pager = new ListPageHelper(recyclerView);
        getPresenter().setPager(pager);

        adapter.setListener(new AdapterItemListener<UserProContent, UgcListAdapter.BaseViewHolder>() {
            @Override
            public void onItemClick(int position, UserProContent item, int type, UgcListAdapter.BaseViewHolder holder) {
                super.onItemClick(position, item, type, holder);
                // The type code comes from UgcListAdapter. 0 opens the content detail at this
                // position, 2 the item's user profile, 3 the PGC detail and 4 plays the item's
                // video URL.
                if(type == 0){
                    getPresenter().openDetail(item.getRelId(), position);
                }else if(type == 1){

                }else if(type == 2){
                    getPresenter().openUserProfile(item);
                }else if(type == 3){
                    PGCDetailActivity.startPgcDetail(MyLikeActivity.this, item.getRelId());
                }else if(type == 4){
                    VideoPlayActivity.startWithUrl(MyLikeActivity.this, item.getVideoUrl());
                }
            }
        });

    }

    @Override
    protected void onLoadMore() {
        getPresenter().loadMore();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitleRes(R.string.title_i_liked);
        setEmptyTip(getString(R.string.title_empty_no_like));

        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.gray_light_max));
        // initList has to run before refresh, because it gives the presenter the pager that
        // refresh reads to pick the page number.
        initList();
        getPresenter().refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    /**
     * The presenter calls this after a load-more page arrives. The items are added after the
     * current ones, and whether the page was empty is passed on to updateRefreshState.
     */
    public void appendLikes(List<UserProContent> contents){
        dismissLoadingDialog();
        adapter.addItems(contents);

        updateRefreshState(false, contents.isEmpty());
    }

    public void refreshLikes(List<UserProContent> contents){
        dismissLoadingDialog();
        // A refresh replaces the whole list, so the view is then scrolled back to the first item.
        adapter.replaceItems(contents);
        recyclerView.scrollToPosition(0);

        updateRefreshState(true, contents.isEmpty());
    }

    @Override
    protected void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    public MyLikePresenter createPresenter() {
        return new MyLikePresenter();
    }

    /**
     * The refresh flag tells finishRefreshWithMessage whether the failed request was a refresh or
     * a load-more.
     */
    public void showError(String message, boolean refresh) {
        dismissLoadingDialog();
        finishRefreshWithMessage(refresh, message);
    }

    /**
     * Rebinds the like flag and count on the holder from the item, which the presenter has already
     * changed after a successful like request.
     */
    public void updateLaudView(ContentMixAdapter.UgcTextViewHolder holder, UserProContent item) {
        holder.bindLike(item.isLike(), item.getLaudCount());
    }

}
