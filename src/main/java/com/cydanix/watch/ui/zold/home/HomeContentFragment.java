/*
 * Shows a pull-to-refresh, paged list of mixed content items and sends item actions to
 * HomeContentPresenter. initView builds the RecyclerView with ContentMixAdapter and gives the
 * presenter a ListPageHelper wrapping that list. It also maps each click action code to a
 * presenter call or a direct screen launch. The loadData and loadMore hooks ask the presenter for
 * the first or next page. The presenter answers through refreshItems, appendItems or
 * showLoadError, which update the adapter and the refresh state. Image loading is turned off while
 * the list scrolls and back on when it settles.
 */
package com.cydanix.watch.ui.zold.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.debug.DebugActivity;
import com.cydanix.watch.module.community.content.ContentMixAdapter;
import com.cydanix.watch.module.community.pgc.VideoPlayActivity;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.theme.StatusBarHelper;
import com.cydanix.zilib.log.XLog;

import java.util.List;

/**
 * 主页的Fragment
 */
public class HomeContentFragment extends BaseMvpFragment<HomeContentPresenter> {


    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "HomeContentFragment";

    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;

    /**
     * Created in initView; the scroll listener and the refresh, append and remove methods all use
     * it, so none of them may run before initView.
     */
    private ContentMixAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_content;
    }


    /**
     * Loads images only while the list is idle.
     */
    private void setupIdleImageLoading() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops, loading is re-enabled and the whole list is
                        // rebound, so rows bound while loading was off are drawn again with it on.
                        adapter.setImageLoadEnabled(true);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        // Every non-idle state, dragging or settling, turns image loading off.
                        adapter.setImageLoadEnabled(false);
                        break;
                }
            }
        });

    }


    public void refreshItem(int position) {
        // Removes the adapter row at the given position.
        adapter.removeItemAt(position);
    }

    @Override
    protected void loadMore() {
        // Asks for the page after the last one loaded; the presenter appends the result through
        // appendItems.
        getPresenter().loadNextPage();
    }

    @Override
    protected void loadData() {
        XLog.debugTagged(TAG, "initData , presenter:" + getPresenter() + " visible:" + getUserVisibleHint());
        // The null check covers a call made before the presenter exists, in which case no request
        // is sent.
        if (getPresenter() != null) {
            getPresenter().loadFirstPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs; visibility changes do not trigger loads here.
        XLog.debugTagged(TAG, "setUserVisibleHint , presenter:" + getPresenter() + " visible:" + getUserVisibleHint());
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeContentFragment.
     */
    public static HomeContentFragment newInstance(String param1, String param2) {
        HomeContentFragment fragment = new HomeContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public HomeContentPresenter createPresenter() {
        return new HomeContentPresenter();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        XLog.debugTagged(TAG, "initViews");
        setPullRefreshEnabled(true);
        setupCloseButton(view);
        // The toolbar title image is optional in the layout and is shown only when present.
        ImageView ivToolbarTitle = view.findViewById(R.id.ivToolbarTitle);
        if (ivToolbarTitle != null) {
            ivToolbarTitle.setVisibility(View.VISIBLE);
        }

        recyclerView = view.findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContentMixAdapter(activity);
        adapter.setHomeMode(true);
        // Stable ids let RecyclerView match rows by id across the full data change made whenever
        // scrolling stops.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().
                getDimensionPixelOffset(R.dimen.rcv_divider_height_mini), false);
        decoration.setFullWidth(true);
        recyclerView.addItemDecoration(decoration);
        // The helper wraps this RecyclerView and is handed to the presenter here, because the
        // presenter's fetchList reads it at once.
        final ListPageHelper listPageHelper = new ListPageHelper(recyclerView);
        getPresenter().setListPageHelper(listPageHelper);
        // Each click carries an action code. Item, like, user and PGC clicks go through the
        // presenter, while cover and subject clicks start screens directly. A code matching none
        // of them does nothing beyond the base listener.
        adapter.setListener(new AdapterItemListener<UserProContent, ContentMixAdapter.BaseViewHolder>() {
            @Override
            public void onItemClick(int position, UserProContent data, int actionCode, ContentMixAdapter.BaseViewHolder holder) {
                super.onItemClick(position, data, actionCode, holder);
                if (actionCode == ContentMixAdapter.CLICK_ITEM) {
                    getPresenter().openUgcDetail(data.getUgcId(), position);
                } else if (actionCode == ContentMixAdapter.CLICK_LAUD) {
                    // The inverse of isLike() is sent, so tapping a liked item asks to unlike it;
                    // the cast throws ClassCastException if a like click comes from another holder
                    // type.
                    getPresenter().updateLaud(position, data, (ContentMixAdapter.UgcTextViewHolder) holder, !data.isLike());
                } else if (actionCode == ContentMixAdapter.CLICK_USER) {
                    getPresenter().openUserHome(data.getUserId());
                } else if (actionCode == ContentMixAdapter.CLICK_PGC) {
                    getPresenter().openPgcDetail(data.getRelId());
                } else if (actionCode == ContentMixAdapter.CLICK_COVER) {
                    VideoPlayActivity.startWithUrl(getActivity(), data.getVideoUrl());
                } else if (actionCode == ContentMixAdapter.CLICK_SUBJECT) {
                    ActivityNavigator2.openSubjectDetail(getActivity(), data.getUserSubjectId());
                }
            }
        });
        setupIdleImageLoading();
    }

    private void setupCloseButton(View view) {
        // The button is tinted black and ends up invisible; a click on it opens DebugActivity.
        ImageView btnClose = view.findViewById(R.id.btnToolbarClose);
        StatusBarHelper.tintImage(btnClose, getResources().getColor(R.color.black));
        btnClose.setVisibility(RemoteSource.isTestServer() ? View.VISIBLE : View.INVISIBLE);
        btnClose.setVisibility(View.INVISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, DebugActivity.class));
            }
        });

    }


    /**
     * Used for a refresh: marks the fragment loaded, replaces every row, and finishes the refresh
     * state with true plus whether the list came back empty.
     */
    public void refreshItems(List<UserProContent> list) {
        markLoaded();
        adapter.replaceItems(list);
        updateRefreshState(true, list.isEmpty());
    }

    /**
     * Used for a further page: rows are added after the existing ones, and the refresh state gets
     * false plus whether this page was empty.
     */
    public void appendItems(List<UserProContent> list, boolean hasMore) {
        markLoaded();
        adapter.addItems(list);
        updateRefreshState(false, list.isEmpty());
    }

    public void showLoadError(String msg, boolean isRefresh) {
        // Ends the pending refresh or load-more with the error message; isRefresh tells the base
        // class which one.
        finishRefresh(isRefresh, msg);
    }

    public void updateLaudView(ContentMixAdapter.UgcTextViewHolder holder, UserProContent data) {
        // Redraws the holder's like state from the item's current isLike() and count.
        holder.bindLike(data.isLike(), data.getLaudCount());
    }


}
