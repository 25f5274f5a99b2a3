/*
 * Shows a feed of UserProContent posts in a RecyclerView backed by AttentionAdapter and driven by
 * an AttentionPresenter. initView themes the pull-to-refresh layout, sets the login header and
 * builds the list. loadData and loadMore ask the presenter for pages, and the results come back
 * through renderList, appendList or showError. Row clicks become page navigation or presenter
 * calls for follow and like, and markFollowed and refreshItem redraw rows afterward. While the
 * list moves, the adapter's no-image mode is on, and a full rebind once scrolling stops brings the
 * pictures back.
 */
package com.cydanix.watch.ui.home.attention;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.theme.SmartRefreshStyler;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class AttentionFragment extends BaseMvpFragment<AttentionPresenter> {

    /**
     * The adapter gets the host activity as its context, which AdHolder later casts to Activity.
     */
    private void setupRecyclerView() {
        RecyclerView rcvCommon = (RecyclerView) findViewById(R.id.rcvCommonList);
        rcvCommon.setLayoutManager(new LinearLayoutManager(activity));

        final AttentionAdapter adapter;

        adapter = new AttentionAdapter(activity);

        rcvCommon.setAdapter(adapter);
        rcvCommon.addItemDecoration(new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min)));

        // Item 事件处理
        adapter.setListener(new AdapterItemListener<UserProContent, AttentionAdapter.BaseHolder>() {
            @Override
            public void onItemClick(int position, UserProContent data, int action, AttentionAdapter.BaseHolder holder) {
                // The superclass handling runs first; the guard below then drops the click when
                // the fragment has no activity, for example after it is detached.
                super.onItemClick(position, data, action, holder);

                if (getActivity() == null) {
                    return;
                }

                // ACTION_SUBJECT and ACTION_OTHER have no branch here, so they get only the super
                // call.
                if (action == AttentionAdapter.ACTION_ITEM) {
                    ActivityNavigator2.openUgcDetailAt(getActivity(), data.getUgcId(), position);
                } else if (action == AttentionAdapter.ACTION_VIDEO) {
                    // Video posts open a player that is also given the author's name, avatar and
                    // type; other cover-and-title posts open the PGC detail page.
                    if (data.isVideoType()) {
                        ActivityNavigator2.openDouyinPlayerWithUser(getActivity(), (data.getPgcId()), data.getNickName(), data.getAvatar(), data.getUserTypeDetail());
                    } else {
                        // 进入PGC中
                        ActivityNavigator2.openPgcDetail(getActivity(), data.getPgcId());
                    }

                } else if (action == AttentionAdapter.ACTION_USER) {
                    ActivityNavigator2.openUserHome(getActivity(), data.getUserId());
                } else if (action == AttentionAdapter.ACTION_COMMENT) {
                    // 关注逻辑
                    getPresenter().toggleFollow(data, position);
                } else if (action == AttentionAdapter.ACTION_LIKE) {
                    // 点赞与取消
                    getPresenter().updateLaud(data, data.isLike(), position);
                }
            }
        });

        XLog.debugTagged("WatchDa", AttentionFragment.class.getSimpleName() + "  , " + adapter.getItemCount());

        // Any motion pauses image loading: dragging and settling both turn no-image mode on, so
        // rows bound mid-scroll get placeholders.
        rcvCommon.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动监听
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //拖动的时候不加载图片
                    adapter.setNoImageMode(true);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止后，加载图片
                    adapter.setNoImageMode(false);
                    // Changing the flag alone does not redraw anything, so the visible rows are
                    // rebound here to replace their placeholders with real images.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        SmartRefreshLayout xRefreshLayout = (SmartRefreshLayout) findViewById(R.id.xRefreshLayout);
        SmartRefreshStyler.applyRefreshTheme(xRefreshLayout,true);
        setPullRefreshEnabled(true);

        updateLoginHeader();

        // 列表处理
        setupRecyclerView();
    }

    /**
     * 提供刷新数据项
     *
     * @param position 数据项位置
     */
    public void refreshItem(int position) {
        // Looks the list up on every call; notifyItemChanged rebinds only that row, so its like or
        // follow state is redrawn from the item.
        RecyclerView rcvCommon = (RecyclerView) findViewById(R.id.rcvCommonList);
        ((AttentionAdapter) rcvCommon.getAdapter()).notifyItemChanged(position);
    }

    private void updateLoginHeader() {
        View loginContainer = findViewById(R.id.layoutHead);
        // Shown only when no token is stored, and a tap asks for login. This runs on init, on
        // resume and on every full render, so the header follows login changes.
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            ViewUtils2.visible(loginContainer);
            ViewUtils2.setClickListener(loginContainer, view ->
                    PageLauncher.requireLogin(getActivity()));
        } else {
            ViewUtils2.gone(loginContainer);
        }
    }




    @Override
    protected void loadData() {
        // Nothing loads when no presenter exists.
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_nov;
    }

    @Override
    public void onDestroyView() {
        // Releases ad controllers before handing off to super.onDestroyView; a missing adapter is
        // skipped.
        RecyclerView rcvCommon = (RecyclerView) findViewById(R.id.rcvCommonList);
        AttentionAdapter adapter = (AttentionAdapter) rcvCommon.getAdapter();
        if(adapter != null){
            adapter.releaseAds();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLoginHeader();
    }

    @Override
    protected void loadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    @Override
    public AttentionPresenter createPresenter() {
        return new AttentionPresenter();
    }

    public void markFollowed(String userId) {
        // Start time for the cost printed in the debug log below.
        long before = System.currentTimeMillis();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        AttentionAdapter attentionAdapter = (AttentionAdapter) recyclerView.getAdapter();

        // 处理关注状态
        for (UserProContent proContent : attentionAdapter.getItems()) {
            if (proContent != null && proContent.getUserId().equals(userId)) {
                proContent.setFollow(true);
            }
        }

        attentionAdapter.notifyDataSetChanged();
        XLog.debugTagged("WatchDa", "refreshFollowList cost : " + (System.currentTimeMillis() - before) + "ms");
    }

    /**
     * Replaces all items with a fresh page and refreshes the login header, then tells
     * updateRefreshState this was a refresh (true) and whether the page is empty. pros must not be
     * null, because isEmpty is called on it.
     */
    public void renderList(List<UserProContent> pros) {
        markLoaded();
        dismissLoading();

        updateLoginHeader();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        AttentionAdapter attentionAdapter = (AttentionAdapter) recyclerView.getAdapter();

        // 设置数据
        attentionAdapter.replaceItems(pros);
        // 刷新UI
        updateRefreshState(true, pros.isEmpty());
    }

    /**
     * Adds a page to the end of the list and reports a load-more (false) with the caller's ended
     * flag, rather than an emptiness check.
     */
    public void appendList(List<UserProContent> pros, boolean ended) {
        markLoaded();
        dismissLoading();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        AttentionAdapter attentionAdapter = (AttentionAdapter) recyclerView.getAdapter();

        // 设置数据
        attentionAdapter.addItems(pros);

        updateRefreshState(false, ended);
    }

    /**
     * Passes the message and whether the failed load was a refresh on to finishRefresh.
     */
    public void showError(String message, boolean isRefresh) {
        finishRefresh(isRefresh, message);
    }
}
