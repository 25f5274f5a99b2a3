/*
 * Hosts a refreshable, paged list of content cards with an optional banner header. It wires
 * `SpecialAdapter` to `SpecialPresenter`: the presenter delivers pages through `showData` and
 * `showMoreData`, and card and banner taps are routed back into presenter calls or navigation.
 * `clickedPosition` is shared state between the click handlers and an event-bus observer, so a
 * like-state event updates the last card that was opened. `initView` builds the share dialog and
 * observer before the list, and the scroll listener toggles the adapter's deferred image loading.
 */
package com.cydanix.watch.ui.home.special;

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
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.module.community.PendingTabState;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.JumpDispatcher;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.theme.SmartRefreshStyler;
import com.cydanix.zilib.util.common.NumberUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.LinkedList;
import java.util.List;

public class SpecialFragment extends BaseMvpFragment<SpecialPresenter> {
    private static final String TAG = "SearchPgcFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * component
     */
    private RecyclerView recyclerView;
    /**
     * utils
     */
    private SpecialAdapter adapter;
    /**
     * data
     */
    private String mParam1;
    private String mParam2;
    private BottomGridMenu shareDialog;
    /**
     * Holds a content index (already shifted past the banner row by the adapter), written by the
     * content, detail and share click handlers.
     */
    private int clickedPosition;
    /**
     * Applies the received like state and count to the card at `clickedPosition`, but only when a
     * user token exists.
     */
    private Observer<UserProContent> likeObserver = new Observer<UserProContent>() {
        @Override
        public void onChanged(@Nullable UserProContent userProContent) {
            if (!UserInfoManager.getInstance().isTokenEmpty()) {
                updateLaudState(userProContent.isLike(), userProContent.getLaudCount(), clickedPosition);
            }
        }
    };


    private boolean dataLoaded = false;

    /**
     * The page helper is handed to the presenter after the adapter is attached to the list.
     */
    private void initRecyclerView() {
        initAdapter();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //  通过代码注册一下
        ListPageHelper listPageHelper = new ListPageHelper(recyclerView);
        getPresenter().setPageHelper(listPageHelper);

        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_XS), false);
        decoration.setFullWidth(true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Maps menu item types to the share platform names the presenter expects; the copy-link option
     * copies instead of sharing, and unknown types do nothing.
     */
    private void initShareDialog() {
        shareDialog = new BottomGridMenu(getActivity());
        LinkedList<BottomMenuItem> shareItems = new ShareOptionsProvider().getShareItems(getResources());
        shareDialog.setItems(shareItems);
        shareDialog.setListener(new MenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(String type) {
                if (type.equals("wx_circle")) {
                    getPresenter().share("weixin_circle");
                } else if (type.equals("wx_chat")) {
                    getPresenter().share("weixin");
                } else if (type.equals("qq_chat")) {
                    getPresenter().share("qq");
                } else if (type.equals("qq_zone")) {
                    getPresenter().share("qq_zone");
                } else if (type.equals("weibo")) {
                    getPresenter().share("sina");
                } else if (type.equals("copy_url")) {
                    getPresenter().copyUrl();
                }
            }
        });
    }

    private void initAdapter() {
        adapter = new SpecialAdapter(activity);

        adapter.setItemClickListener(new SpecialAdapter.ItemClickListener() {
            @Override
            public void onAvatarClick(View view, UserProContent pgcItem, int position) {
                getPresenter().openUserProfile(pgcItem.getUserId());
            }

            // Items with a non-empty video URL open the player. Others record the position and
            // target tab before opening the detail page.
            @Override
            public void onContentClick(View view, UserProContent pgcItem, int position) {
                clickedPosition = position;
                if (pgcItem.getVideoUrl() != null && pgcItem.getVideoUrl().length() > 0) {
                    ActivityNavigator2.openDouyinPlayerWithUser(getActivity(), pgcItem.getPgcId(), pgcItem.getNickName(), pgcItem.getAvatar(), pgcItem.getUserTypeDetail());
                } else {
                    PendingTabState.setPendingPosition(position);
                    PendingTabState.setTabIndex(PendingTabState.TAB_SHARE);
                    getPresenter().openPgcDetail(pgcItem.getRelId());
                }
            }

            @Override
            public void onLaudClick(View view, UserProContent pgcItem, int position) {
                getPresenter().toggleLaud(pgcItem, pgcItem.isLike(), position);
            }

            @Override
            public void onDetailClick(View view, UserProContent pgcItem, int position) {
                clickedPosition = position;
                getPresenter().openPgcDetail(pgcItem.getRelId());
            }

            @Override
            public void onTagClick(View view, UserProContent pgcItem, int position) {
                ActivityNavigator2.openFengTag(getActivity(), pgcItem.getCreateLabelName());
            }

            @Override
            public void onShareClick(View view, UserProContent pgcItem, int position) {
                clickedPosition = position;
                getPresenter().openPgcDetail(pgcItem.getRelId());
            }

            // A share-type banner first stores its title, link and description in the presenter,
            // so that a later choice in the share dialog shares that banner. Any other banner is
            // handed to the jump dispatcher.
            @Override
            public void onBannerClick(View view, String url, int position) {
                HomeBannerModel bm = getPresenter().getBanners().get(position);
                if (JumpDispatcher.isShare(bm.getType())) {
                    HomeBannerModel.DetailModel detailModel = bm.getDetailModel();
                    getPresenter().setShareInfo(detailModel.getTitle(), detailModel.getUrl(), detailModel.getDesc());
                    shareDialog.show();
                } else {
                    JumpDispatcher.dispatchBanner(activity, bm);
                }
            }
        });

    }

    /**
     * Bound to this fragment's lifecycle, so events are only delivered while it is active.
     */
    private void observeEvents() {
        LiveEventBus.get()
                .with("com.cydanix.watch.event.ugc.start", UserProContent.class)
                .observe(this, likeObserver);
    }

    /**
     * Skips the refresh if no presenter exists yet.
     */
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

    /**
     * Ads are destroyed while the adapter and its ad views still exist, before the view hierarchy
     * is torn down.
     */
    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.releaseAds();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadMore() {
        getPresenter().loadNextPage();
    }

    /**
     * Arguments are stored in a bundle so `onCreate` can read them back after the fragment is
     * recreated.
     */
    public static SpecialFragment newInstance(String param1, String param2) {
        SpecialFragment fragment = new SpecialFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);


        return fragment;
    }

    @Override
    public SpecialPresenter createPresenter() {
        return new SpecialPresenter();
    }

    /**
     * The share dialog is created before the list, so banner clicks always find it.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        SmartRefreshStyler.applyRefreshTheme((SmartRefreshLayout) findViewById(R.id.xRefreshLayout), true);
        showLoadFailIcon(R.drawable.ic_empty_statue_bg);
        setEmptyTip("暂无相关文章");
        setPullRefreshEnabled(true);
        observeEvents();
        initShareDialog();
        //  通过代码注册一下
        initRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_nov;
    }

    /**
     * Banners are set before contents because only `setContents` notifies the list, and one
     * notification then covers both. The empty state is reported only when both lists are empty.
     */
    public void showData(List<UserProContent> contentList) {
        markLoaded();
        adapter.setBannerImages(getPresenter().getCoverUrls());
        adapter.setContents(contentList);
        updateRefreshState(true, contentList.isEmpty() && getPresenter().getCoverUrls().isEmpty());
    }

    /**
     * Appends a page and tells the refresh layout whether that page was empty.
     */
    public void showMoreData(List<UserProContent> content, boolean isRefresh) {
        markLoaded();
        adapter.addContents(content);
        updateRefreshState(false, content.isEmpty());
    }

    /**
     * Ignores indices outside the content list. A count that does not parse to a positive number
     * leaves the stored count unchanged, while the like flag is always written as "1" or "0".
     */
    void updateLaudState(boolean isLaud, String count, int position) {
        if (position < adapter.getContents().size()) {
            if (position < 0) {
                return;
            }
            final UserProContent mainContent = adapter.getContents().get(position);
            if (isLaud) {
                mainContent.setLaudStatus("1");
            } else {
                mainContent.setLaudStatus("0");
            }
            int cnt = NumberUtils.IntParser.parseInt(count);
            if (cnt > 0) {
                mainContent.setLaudCount("" + cnt);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The position must be a valid content index; it is used directly on the adapter's list.
     */
    void updateCommentCount(String count, int position) {
        final UserProContent mainContent = adapter.getContents().get(position);
        mainContent.setCommentCount(count);
        adapter.notifyDataSetChanged();
    }

    public void showError(String message, boolean isRefresh) {
        finishRefresh(isRefresh, message);
    }


    /**
     * Any non-idle state marks the adapter as scrolling. On returning to idle, every row is
     * rebound so that covers skipped during the scroll are loaded.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.setScrolling(false);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setScrolling(true);
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

}
