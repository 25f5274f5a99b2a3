/*
 * Shows one paged list of mixed posts and articles for a curated home tab and sends each row tap
 * to the matching screen or action. newInstance puts the tab type into the fragment arguments, and
 * createPresenter copies it into ChosenTwoPresenter, so the fragment must be built through
 * newInstance for its tab to be set. initView builds the RecyclerView and gives the presenter a
 * ListPageHelper over it. loadData and loadMore ask the presenter for the first or the next page,
 * and the presenter answers through refreshItems, appendItems or showLoadError.
 */
package com.cydanix.watch.ui.zold.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.module.community.content.ContentMixAdapter;
import com.cydanix.watch.module.community.pgc.VideoPlayActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.List;

/**
 * One tab of the curated home (CarefullChosenFragment): recommended (0) or latest (1) posts and
 * articles, paged.
 */
public class ChosenTwoFragment extends BaseMvpFragment<ChosenTwoPresenter> {

    /**
     * Key under which newInstance stores the tab type and createPresenter reads it back.
     */
    private static final String ARG_TAB_TYPE = "TAB_TYPE";
    private ContentMixAdapter adapter;

    /**
     * The tab type is kept in the arguments rather than in a field, so it comes back when the
     * system recreates the fragment.
     */
    public static ChosenTwoFragment newInstance(int tabType) {
        ChosenTwoFragment fragment = new ChosenTwoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB_TYPE, tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ChosenTwoPresenter createPresenter() {
        ChosenTwoPresenter presenter = new ChosenTwoPresenter();
        // Without arguments the presenter keeps its own default tab type.
        if (getArguments() != null) {
            presenter.setTabType(getArguments().getInt(ARG_TAB_TYPE));
        }
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_standard;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setPullRefreshEnabled(true);
        RecyclerView recyclerView = view.findViewById(R.id.rcvCommonList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ContentMixAdapter(activity);
        adapter.setHomeMode(true);
        recyclerView.setAdapter(adapter);
        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().
                getDimensionPixelOffset(R.dimen.rcv_divider_height_mini), false);
        decoration.setFullWidth(true);
        recyclerView.addItemDecoration(decoration);
        // The presenter takes the page numbers from this helper, so it is set before any fetch.
        getPresenter().setListPageHelper(new ListPageHelper(recyclerView));
        adapter.setListener(new AdapterItemListener<UserProContent, ContentMixAdapter.BaseViewHolder>() {
            @Override
            public void onItemClick(int position, UserProContent data, int actionCode, ContentMixAdapter.BaseViewHolder holder) {
                super.onItemClick(position, data, actionCode, holder);
                // The same action codes as HomeContentFragment.
                if (actionCode == ContentMixAdapter.CLICK_ITEM) {
                    getPresenter().openUgcDetail(data.getUgcId(), position);
                } else if (actionCode == ContentMixAdapter.CLICK_LAUD) {
                    // Requests the opposite of the row's current like state: a liked row sends
                    // false and an unliked row sends true.
                    getPresenter().updateLaud(position, data, (ContentMixAdapter.UgcTextViewHolder) holder, !data.isLike());
                } else if (actionCode == ContentMixAdapter.CLICK_USER) {
                    ActivityNavigator2.openUserHome(getActivity(), data.getUserId());
                } else if (actionCode == ContentMixAdapter.CLICK_PGC) {
                    getPresenter().openPgcDetail(data.getRelId());
                } else if (actionCode == ContentMixAdapter.CLICK_COVER) {
                    VideoPlayActivity.startWithUrl(getActivity(), data.getVideoUrl());
                } else if (actionCode == ContentMixAdapter.CLICK_SUBJECT) {
                    ActivityNavigator2.openSubjectDetail(getActivity(), data.getUserSubjectId());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Skips the first-page fetch while no presenter exists.
        if (getPresenter() != null) {
            getPresenter().loadFirstPage();
        }
    }

    @Override
    protected void loadMore() {
        getPresenter().loadNextPage();
    }

    public void refreshItems(List<UserProContent> list) {
        // The view is marked as loaded before the rows change, on both the refresh path and the
        // append path.
        markLoaded();
        adapter.replaceItems(list);
        // Every row is replaced by the first page; the second argument is true when that page came
        // back empty.
        updateRefreshState(true, list.isEmpty());
    }

    public void appendItems(List<UserProContent> list, boolean hasMore) {
        markLoaded();
        adapter.addItems(list);
        // Passes !hasMore, so hasMore false marks the end of the list.
        updateRefreshState(false, !hasMore);
    }

    public void showLoadError(String msg, boolean isRefresh) {
        // Passes the error text and whether the failed request was a refresh or a load-more on to
        // finishRefresh.
        finishRefresh(isRefresh, msg);
    }
}
