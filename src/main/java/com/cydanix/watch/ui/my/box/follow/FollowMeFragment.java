/*
 * Shows the users who follow the current user, as a paged list inside the follow tabs. Loading can
 * start from two places, setUserVisibleHint and initView. loadData refreshes only when a presenter
 * exists and the fragment is visible to the user, so the first call that meets both conditions
 * starts the first page. When a page arrives, setFollowList or appendFollowList calls markLoaded,
 * and after that, visibility changes no longer reload. A row tap either toggles following through
 * FollowMePresenter or opens the follower's home page.
 */
package com.cydanix.watch.ui.my.box.follow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.content.ContentMixAdapter;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class FollowMeFragment extends BaseMvpFragment<FollowMePresenter> {
    private static final String TAG = "FollowMeFragment";

    /**
     * Keys under which newInstance stores its two strings in the fragment's argument Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView recyclerView;

    private FollowUserAdapter adapter;

    public FollowMeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FollowMeFragment.
     */
    public static FollowMeFragment newInstance(String param1, String param2) {
        FollowMeFragment fragment = new FollowMeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebinds only the row at pos instead of redrawing the whole list.
     */
    public void refreshItem(int pos) {
        adapter.notifyItemChanged(pos);
    }

    /**
     * Left empty, because loading here is driven by setUserVisibleHint and initView instead.
     */
    @Override
    protected void loadDataIfVisible(boolean isVisibleToUser) {

    }

    @Override
    protected void loadData() {
        XLog.debugTagged(TAG, "initData , presenter:" + getPresenter() + " visible:"
                + getUserVisibleHint());
        // The loading dialog appears only before the first page has arrived. Later refreshes run
        // without it.
        if (getPresenter() != null && getUserVisibleHint()) {
            if (!isLoaded()) {
                showLoadingDialog();
            }
            getPresenter().refresh();
        }
    }

    @Override
    protected void loadMore() {
        getPresenter().loadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_standard;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set this hint before or after the view exists, so loading is retried here
        // until a page has arrived. loadData itself ignores calls while the fragment is hidden or
        // has no presenter.
        if (!isLoaded()) {
            loadData();
        }

        XLog.debugTagged(TAG, "setUserVisibleHint: " + isVisibleToUser);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        XLog.debugTagged(TAG, "initViews");

        setEmptyTip("还没有人关注你");
        recyclerView = rootView.findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FollowUserAdapter(activity);
        recyclerView.setAdapter(adapter);
        new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_normal),
                true)
                .setFullWidth(true);

        // The helper is bound to this RecyclerView and given to the presenter before loadData
        // below starts the first request.
        ListPageHelper pageHelper = new ListPageHelper(recyclerView);
        getPresenter().setPager(pageHelper);

        adapter.setListener(new AdapterItemListener<CommunityUser, FollowUserAdapter.FollowUserViewHolder>() {
            @Override
            public void onItemClick(int position, CommunityUser bean, int type, FollowUserAdapter.FollowUserViewHolder holder) {
                super.onItemClick(position, bean, type, holder);
                // CLICK_TYPE_ACTION toggles following for this row's user. Any other type opens
                // that follower's home page by getUserId.
                if (type == FollowUserAdapter.CLICK_TYPE_ACTION) {
                    getPresenter().changeFollowState(bean, position);
                } else {
                    showMessage(bean.getUserId());
                }
            }
        });

        // 加载第一页
        if (!isLoaded()) {
            loadData();
        }
    }

    public void setFollowList(List<CommunityUser> followList) {
        // Marking the fragment as loaded stops setUserVisibleHint and initView from starting
        // another first-page load.
        markLoaded();

        adapter.replaceItems(followList);
        // true marks this as a first-page result. The second argument is true when nobody follows
        // the user, so the empty tip set in initView applies.
        updateRefreshState(true, followList.isEmpty());
    }

    void showMessage(String userId) {
        ActivityNavigator2.openUserHome(activity, userId);
    }

    public void removeItem(int pos) {
        // pos is an adapter position, as passed to changeFollowState from the row tap.
        adapter.removeItemAt(pos);
    }

    public void appendFollowList(List<CommunityUser> followList, boolean hasMore) {
        markLoaded();

        adapter.addItems(followList);
        // false marks an appended page. An empty page is passed as the empty flag.
        updateRefreshState(false, followList.isEmpty());
    }

    public void showError(String message, boolean isRefresh) {
        // isRefresh tells the base class whether a refresh or a load-more failed, and message is
        // the text to show.
        finishRefresh(isRefresh, message);
    }

    @Override
    public FollowMePresenter createPresenter() {
        return new FollowMePresenter();
    }

    public void bindLike(ContentMixAdapter.UgcTextViewHolder holder, UserProContent content) {
        // Copies the like flag and the like count from content onto the holder.
        holder.bindLike(content.isLike(), content.getLaudCount());
    }

}
