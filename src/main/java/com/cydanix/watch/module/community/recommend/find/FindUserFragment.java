/*
 * Shows recommended user content as a paged vertical list, with pull refresh turned off, backed by
 * RecommendUgcPresenter. loadData and loadMore ask the presenter for the first or the next page.
 * The presenter answers through refreshData, appendData or showError, which replace, append or
 * clear adapter rows and report the refresh state to the base fragment. Row taps are routed by
 * action code to detail, like, profile, PGC, video or follow handling, and like and follow results
 * come back through updateLaud and refreshItem. initView must run before any load, because it
 * creates the adapter and hands the presenter the ListPageHelper that loadPage uses unchecked.
 */
package com.cydanix.watch.module.community.recommend.find;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.PendingTabState;
import com.cydanix.watch.module.community.content.ContentMixAdapter;
import com.cydanix.watch.module.community.pgc.VideoPlayActivity;
import com.cydanix.watch.device.ListPageHelper;

import java.util.List;

/**
 * 找用户
 */
public class FindUserFragment extends BaseMvpFragment<RecommendUgcPresenter> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private ContentMixAdapter userAdapter;

    @Override
    protected void loadData() {
        // With no presenter the call does nothing, so no request is made.
        if (getPresenter() != null) {
            getPresenter().loadFirstPage();
        }
    }

    @Override
    protected void loadMore() {
        // Same guard as loadData; the presenter picks the next page number from its page helper.
        if (getPresenter() != null) {
            getPresenter().loadNextPage();
        }
    }


    /**
     * Packs both strings into the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static FindUserFragment newInstance(String param1, String param2) {
        FindUserFragment fragment = new FindUserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_standard;
    }


    @Override
    public RecommendUgcPresenter createPresenter() {
        return new RecommendUgcPresenter();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // No pull refresh on this list, so the first page arrives only through loadData.
        setPullRefreshEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        userAdapter = new ContentMixAdapter(activity);
        recyclerView.setAdapter(userAdapter);
        userAdapter.setRecommendMode(true);
        LinearDividerDecoration divider = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_normal), true);
        divider.setFullWidth(true);
        // This helper supplies the page numbers for RecommendUgcPresenter.loadPage, which
        // dereferences it without a null check, so it must be set before loadData or loadMore
        // runs.
        ListPageHelper listPageHelper = new ListPageHelper(recyclerView);
        getPresenter().setPageHelper(listPageHelper);
        // Dispatches on the action code the adapter reports; a code matching none of the branches
        // is ignored.
        userAdapter.setListener(new AdapterItemListener<UserProContent, ContentMixAdapter.BaseViewHolder>() {
            @Override
            public void onItemClick(int position, UserProContent item, int action, ContentMixAdapter.BaseViewHolder holder) {
                super.onItemClick(position, item, action, holder);

                if (action == ContentMixAdapter.CLICK_ITEM) {
                    // The tapped position and tab TAB_FOLLOW are recorded before the detail screen
                    // is opened.
                    PendingTabState.setPendingPosition(position);
                    PendingTabState.setTabIndex(PendingTabState.TAB_FOLLOW);
                    getPresenter().openSubjectDetail(item.getUgcId(), position);
                } else if (action == ContentMixAdapter.CLICK_LAUD) {
                    // The cast assumes CLICK_LAUD is only sent from a UgcTextViewHolder. Any other
                    // holder type throws ClassCastException. The requested state is the opposite
                    // of the current like.
                    getPresenter().updateLaud(position, item, (ContentMixAdapter.UgcTextViewHolder) holder, !item.isLike());
                } else if (action == ContentMixAdapter.CLICK_USER) {
                    // The presenter opens the profile by the item's user id, but only while it
                    // still has the view attached.
                    getPresenter().openUserProfile(item);
                } else if (action == ContentMixAdapter.CLICK_PGC) {
                    getPresenter().openPgcDetail(item.getRelId());
                } else if (action == ContentMixAdapter.CLICK_COVER) {
                    // The video plays straight from the item's URL; this path skips the presenter.
                    VideoPlayActivity.startWithUrl(getActivity(), item.getVideoUrl());
                } else if (action == ContentMixAdapter.CLICK_FOLLOW) {
                    onFollowClick(item, position);
                }
            }
        });
    }

    /**
     * The follow request is sent only when AlertDialogs.isLoggedOut() returns true. Otherwise a
     * notice with the follow-login message is shown and the item is left as it is.
     */
    public void onFollowClick(UserProContent item, int position) {
        if (AlertDialogs.isLoggedOut()) {
            getPresenter().changeFollow(item, position);
        } else {
            AlertDialogs.showNotice(getActivity(), getString(R.string.msg_dialog_need_login_follow_user));
        }
    }

    /**
     * Called by the presenter after a follow change has set the item's follow flag, so the row
     * rebinds from that flag.
     */
    public void refreshItem(int position) {
        userAdapter.notifyItemChanged(position);
    }


    /**
     * Rebinds the like state and count from the item after the presenter has already set its laud
     * status and count.
     */
    public void updateLaud(ContentMixAdapter.UgcTextViewHolder targetHolder, UserProContent item) {
        targetHolder.bindLike(item.isLike(), item.getLaudCount());
    }

    /**
     * A failed reload empties the list before finishRefresh. A failed load-more keeps the rows
     * already shown.
     */
    public void showError(String message, boolean refresh) {
        if (refresh) {
            userAdapter.clearItems();
        }
        finishRefresh(refresh, message);
    }

    /**
     * The page replaces all rows. For an empty first page, updateRefreshState gets (true, true).
     */
    public void refreshData(List<UserProContent> items) {
        markLoaded();
        userAdapter.replaceItems(items);
        updateRefreshState(true, items.isEmpty());
    }

    /**
     * The page goes after the existing rows. An empty page passes (false, true), which tells the
     * base fragment that nothing was added.
     */
    public void appendData(List<UserProContent> items) {
        markLoaded();
        userAdapter.addItems(items);
        updateRefreshState(false, items.isEmpty());
    }
}
