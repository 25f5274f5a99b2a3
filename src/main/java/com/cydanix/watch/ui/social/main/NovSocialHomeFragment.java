/*
 * Shows the social home page: a today-visitor line, a subject row and a two-column staggered feed,
 * with pull-to-refresh and load-more. Loading goes through NovSocialHomePresenter, which calls
 * back showSubjects, showRefreshList, appendList, showTodayUserCount or the error methods. Clicks
 * on items, covers, likes and users arrive through SocialMainAdapter.ContentClickListener and are
 * mostly handed to the presenter. The last clicked position is stored so that an event on the ugc
 * bus channel can refresh that row later.
 */
package com.cydanix.watch.ui.social.main;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.LiveEventBus;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.debug.DebugActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.module.community.pgc.VideoPlayActivity;
import com.cydanix.watch.ui.decoration.UniformSpacingDecoration;
import com.cydanix.watch.theme.SmartRefreshStyler;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

public class NovSocialHomeFragment extends BaseMvpFragment<NovSocialHomePresenter> implements SocialMainAdapter.ContentClickListener {

    /**
     * Null until initRecyclerView runs, which is why the scroll listener checks it.
     */
    private SocialMainAdapter adapter;

    @Override
    protected void loadData() {
        if(getPresenter() != null) {
            getPresenter().loadFirstPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void loadMore() {
        if(getPresenter() != null) {
            getPresenter().loadNextPage();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nov_social_main;
    }

    // Covers are hidden while scrolling and shown again once the list is idle.
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if(adapter == null) {
                return;
            }

            // Only the idle state rebinds every row, so covers come back once scrolling stops.
            // While dragging or settling only the flag flips, and it takes effect for rows bound
            // from then on.
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.setCoverHidden(false);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setCoverHidden(true);
            }
        }
    };

    private void bindPublishClick(View rootView) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ivGoPublish:
                        // The analytics event is sent before the login check, so taps by
                        // logged-out users are counted too.
                        MobclickAgent.onEvent(getContext(), "publish_ugc_in_social_home");

                        // Without a token the login page opens instead of the publish page.
                        if(UserInfoManager.getInstance().isTokenEmpty()) {
                            PageLauncher.requireLogin(getActivity());
                            return;
                        }

                        ActivityNavigator2.openPublishTestEmpty(activity);
                        break;
                }
            }
        };

        ViewUtils2.bindClickListener(onClickListener, new View[]{rootView.findViewById(R.id.ivGoPublish)});
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.xRefreshLayout);
        SmartRefreshStyler.applyRefreshTheme(refreshLayout, true);
        setPullRefreshEnabled(true);

        // The observer is registered with this fragment as its lifecycle owner.
        observeLaudEvents();

        bindPublishClick(rootView);

        initRecyclerView(rootView);
        // The visitor-count line also opens DebugActivity when tapped; on a production server the
        // tap does nothing.
        ViewUtils2.setClickListener(findViewById(R.id.tvTodayUserCountInfo), v -> {

            // 不是生产环境
            if(!RemoteSource.isProductServer()) {
                startActivity(new Intent(activity, DebugActivity.class));
            }
        });
    }

    @Override
    public NovSocialHomePresenter createPresenter() {
        return new NovSocialHomePresenter();
    }

    private void observeLaudEvents() {
        LiveEventBus.get()
                .with("com.cydanix.watch.event.ugc.start", UserProContent.class)
                .observe(this, liveObserver);
    }

    /**
     * Index of the last item opened through onItemClick or onCoverClick. The bus observer
     * refreshes this row, so an event is applied to the most recently opened item.
     */
    private int position;
    private Observer<UserProContent> liveObserver = new Observer<UserProContent>() {
        @Override
        public void onChanged(@Nullable UserProContent userProContent) {
            // Logged-out users get no row refresh.
            if(UserInfoManager.getInstance().isTokenEmpty()) {
                return;
            }

            // refreshLaud only uses position; the event's like state and count are passed but not
            // read there.
            refreshLaud(userProContent.isLike(), userProContent.getLaudCount(), position);
        }
    };

    private void initRecyclerView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.rcvCommonList);

        // Two vertical columns of varying height. Nested scrolling is turned off, and items are
        // spaced 6dp converted to pixels.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new SocialMainAdapter(activity);
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(scrollListener);

        UniformSpacingDecoration decoration = new UniformSpacingDecoration(DensityUtil.dpToPx(ZiApp.getInstance(), 6f));
        recyclerView.addItemDecoration(decoration);

    }

    @Override
    public void onItemClick(View view, UserProContent content, int position) {
        this.position = position;
        // relType "1" marks user content, which opens in a preview pager at its position. Any
        // other type opens the detail page by relId.
        if ("1".equalsIgnoreCase(content.getRelType())) {
            getPresenter().openUgcPreview(content.getUgcId(), position);
        } else {
            getPresenter().openPgcDetail(content.getRelId());
        }
    }

    @Override
    public void onLikeClick(View view, UserProContent content, int position) {
        // The like state before the tap is passed, and the presenter turns it into the opposite
        // action.
        getPresenter().updateLaud(content, content.isLike(), position);
    }

    public void showTodayUserCount(String count) {
        // Counts above 9999 are shown in units of ten thousand with two decimals, so "12345"
        // becomes "1.23万". Smaller counts keep the original string.
        int countNum = NumberUtils.IntParser.parse(count);

        if(countNum > 9999) {
            // No Locale is passed here, so the default locale's number format applies.
            count = String.format("%.2f万", countNum / 10000f);
        }

        TextViewHelper.setText((TextView) findViewById(R.id.tvTodayUserCountInfo), String.format(Locale.getDefault(), "今日%s人留下足迹～", count));
    }

    public void showRefreshList(List<UserProContent> contents, boolean isEmpty) {
        markLoaded();
        adapter.setContents(contents);
        // isEmpty comes from the presenter and is true only when both the subjects and the
        // returned content are empty.
        updateRefreshState(true, isEmpty);
    }

    public void showSubjects(List<SubjectBucket.Subject> subjects) {
        // The list includes the "ALL" item the presenter appends. If loading subjects failed, it
        // is whatever the presenter last held.
        adapter.setSubjects(subjects);
    }

    public void appendList(List<UserProContent> contents) {
        markLoaded();
        adapter.addContents(contents);
        updateRefreshState(false, contents.isEmpty());
    }

    @Override
    public void onCoverClick(View view, UserProContent item, int position) {
        this.position = position;
        if ("1".equalsIgnoreCase(item.getRelType())) {
            getPresenter().openUgcPreview(item.getUgcId(), position);
        } else {
            // Items that are not user content and have a video URL play it directly; without one
            // they open the detail page, as in onItemClick.
            if (item.getVideoUrl() != null && item.getVideoUrl().length() > 0) {
                VideoPlayActivity.startWithUrl(getActivity(), item.getVideoUrl());
            } else {
                getPresenter().openPgcDetail(item.getRelId());
            }

        }
    }

    @Override
    public void onUserClick(View view, UserProContent item, int position) {
        getPresenter().openUserDetail(item.getUserId());
    }

    public void showSubjectError(String msg) {
    }

    public void showError(String msg, boolean isFirstPage) {
        finishRefresh(isFirstPage, msg);
    }

    void refreshLaud(boolean likeStatus, String laudCount, int position) {
        // By the time this runs, the presenter has already changed the item's like status and
        // count, so rebinding the row is enough.
        adapter.refreshItem(position);
    }
}
