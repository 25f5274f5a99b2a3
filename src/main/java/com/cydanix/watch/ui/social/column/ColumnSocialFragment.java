/*
 * Shows a paged vertical list of column posts. ColumnSocialPresenter fetches the pages, tracks
 * paging and sends like requests, and PgcColumnAdapter draws the rows. initView registers the
 * event-bus observer and then builds the list, which hands the ListPageHelper to the presenter;
 * the presenter needs that helper before any refresh or load-more. Taps on cover, item or more
 * store the row index in clickedPosition, and like events that later arrive on the bus are applied
 * to that row. The presenter pushes results back through setData, appendData, showError and
 * updateLaud.
 */
package com.cydanix.watch.ui.social.column;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.LiveEventBus;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.PendingTabState;
import com.cydanix.watch.module.community.pgc.VideoPlayActivity;
import com.cydanix.watch.social.adapter.PgcColumnAdapter;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.List;

public class ColumnSocialFragment extends BaseMvpFragment<ColumnSocialPresenter> {


    private static final String TAG = "SearchPgcFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private PgcColumnAdapter contentAdapter;
    private RecyclerView recyclerView;

    /**
     * Applies like events from the bus to the row at clickedPosition; events are ignored while the
     * user has no token.
     */
    private Observer<UserProContent> laudObserver;
    /**
     * Adapter index of the last row opened through a cover, item or more tap. Like taps leave it
     * unchanged, because their index goes straight to the presenter.
     */
    private int clickedPosition;
    private boolean pendingRefresh=false;

    public ColumnSocialFragment() {
        laudObserver= new Observer<UserProContent>(){
            /**
             * Called when the data is changed.
             *
             * @param userProContent The new data
             */
            @Override
            public void onChanged(@Nullable UserProContent userProContent) {
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                } else {
                    updateLaud(userProContent.isLike(), userProContent.getLaudCount(), clickedPosition);
                }
            }
        };
    }



    /**
     * The adapter is built first so it can be attached here; a linear layout, the paging helper,
     * dividers and the scroll listener follow.
     */
    private void initRecyclerView() {

        initAdapter();


        recyclerView =(RecyclerView)rootView.findViewById(R.id.rcvCommonList);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);

        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(contentAdapter);


        ListPageHelper listPageHelper = new ListPageHelper(recyclerView);
        // The presenter reads every page number from this helper, so it must be set before refresh
        // or loadMore runs.
        getPresenter().setLoadMoreHelper(listPageHelper);
        int spacing = getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_XS);
        LinearDividerDecoration itemDecoration = new LinearDividerDecoration(spacing, false);
        itemDecoration.setFullWidth(true);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.addOnScrollListener(scrollListener);

    }



    private void initAdapter() {
        contentAdapter = new PgcColumnAdapter(activity);
        // Each callback gets the row and its adapter index; cover, item and more taps store that
        // index for the bus observer.
        contentAdapter.setOnActionListener(new PgcColumnAdapter.OnPgcColumnActionListener() {
            @Override
            public void onUserClick(View view, UserProContent content, int listIndex) {
                getPresenter().openUserDetail(content.getUserId());
            }

            @Override
            public void onCoverClick(View view, UserProContent content, int listIndex) {

                clickedPosition = listIndex;
                // A non-empty video URL plays directly. Otherwise the detail page opens, with tab
                // index TAB_SHARE and this row's index queued in PendingTabState.
                if(content.getVideoUrl()!=null&&content.getVideoUrl().length()>0){
                    VideoPlayActivity.startWithUrl(getActivity(), content.getVideoUrl());
                }else {
                    PendingTabState.setPendingPosition(listIndex);
                    PendingTabState.setTabIndex(PendingTabState.TAB_SHARE);
                    getPresenter().openPgcDetail(content.getRelId());

                }

            }

            @Override
            public void onLikeClick(View view, UserProContent content, int listIndex) {
                // Passes the row's current like state; the presenter sends the opposite and
                // reports back through updateLaud with the same index.
                getPresenter().updateLaud(content, content.isLike(), listIndex);
            }

            @Override
            public void onItemClick(View view, UserProContent content, int listIndex) {
                clickedPosition = listIndex;
                getPresenter().openPgcDetail(content.getRelId());
            }

            @Override
            public void onSubjectClick(View view, UserProContent content, int listIndex) {
                ActivityNavigator2.openFengTag(getActivity(), content.getCreateLabelName());
            }

            @Override
            public void onMoreClick(View view, UserProContent content, int listIndex) {
                clickedPosition = listIndex;
                getPresenter().openPgcDetail(content.getRelId());
            }

        });
    }

    private void observeLaudEvents(){
        // Observed with the fragment as lifecycle owner, so delivery follows the fragment's
        // lifecycle.
        LiveEventBus
                .get()
                .with("com.cydanix.watch.event.ugc.start", UserProContent.class)
                .observe(this, laudObserver);

    }

    @Override
    protected void loadData() {
        if (getPresenter() != null) {
            getPresenter().refresh();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_column;
    }

    @Override
    protected void loadMore() {
        getPresenter().loadMore();
    }

    @Override
    public ColumnSocialPresenter createPresenter() {
        return new ColumnSocialPresenter();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ColumnSocialFragment.
     */
    public static ColumnSocialFragment newInstance(String param1, String param2) {
        ColumnSocialFragment fragment = new ColumnSocialFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        showLoadFailIcon(R.drawable.ic_empty_statue_bg);
        setEmptyTip("暂无相关文章");
        setPullRefreshEnabled(true);
        // The observer is registered before the list exists; it only touches the adapter once an
        // event arrives.
        observeLaudEvents();
        initRecyclerView();

    }





    /**
     * Replaces every row after a refresh; updateRefreshState gets true for a refresh and whether
     * the page came back empty.
     */
    public void setData(List<UserProContent> listContent) {
        markLoaded();
        contentAdapter.setItems(listContent);

        updateRefreshState(true,listContent.isEmpty());
    }

    /**
     * Adds a load-more page after the current rows and reports false for refresh plus whether that
     * page was empty.
     */
    public void appendData(List<UserProContent> listContent, boolean isSuccess) {
        markLoaded();
        contentAdapter.appendItems(listContent);

        updateRefreshState(false,listContent.isEmpty());
    }

    public void showError(String message, boolean isRefresh) {
        finishRefresh(isRefresh, message);
    }

    /**
     * While the list is moving the adapter draws in simple mode. Once scrolling reaches idle it
     * leaves simple mode and redraws every row.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                contentAdapter.setSimpleMode(false);
                contentAdapter.notifyDataSetChanged();
            } else {
                contentAdapter.setSimpleMode(true);

            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * Applies a like result to one row. Indices outside 0 to size minus one are ignored, for
     * example an index kept from before a refresh that shrank the list. The status always follows
     * isLiked, but the count is written only when it parses above zero: a result of "0" after
     * removing the last like leaves the row's stored count untouched by this method.
     */
    void updateLaud(boolean isLiked, String latestLaudCount, int position){
        // validity check
        if(position>=contentAdapter.getItems().size()||position<0){
            return;
        }
        // update data in adapter
        UserProContent content = contentAdapter.getItems().get(position);
        if (isLiked) {
            content.setLaudStatus("1");
        } else {
            content.setLaudStatus("0");
        }
        int countnum= NumberUtils.IntParser.parse(latestLaudCount);

        if (countnum> 0) {
            content.setLaudCount(""+countnum);
        }
        // notify
        contentAdapter.notifyDataSetChanged();
    }
    /**
     * Sets the comment count on the row at position and redraws the list; position must be a valid
     * adapter index.
     */
    void updateComment(String commentCount,int position){
        UserProContent content = contentAdapter.getItems().get(position);
        content.setCommentCount(commentCount);
        // notify
        contentAdapter.notifyDataSetChanged();
    }
}
