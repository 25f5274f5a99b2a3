/*
 * Shows keyword search results for user posts in a vertical list and switches to recommended posts
 * when a search returns nothing. initView builds the adapter, the list and a ListPageHelper and
 * gives the helper to SearchUgcPresenter. loadData and loadMore go through the presenter, which
 * answers with appendUgcList or setUgcList for search pages and with refreshUgcList or
 * replaceUgcList for recommendations. A UGCBusHelper tied to the adapter reloads the list when its
 * add observer fires, and a scroll listener tells the adapter whether the list is scrolling. State
 * recorded on a gallery tap is replayed in onResume.
 */
package com.cydanix.watch.ui.search.newest.fragment.ugc;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.UGCBusHelper;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.social.UGCWrapper;
import com.cydanix.watch.module.community.PendingTabState;
import com.cydanix.watch.ui.search.newest.adapter.feng.SearchUgcFengAdapter;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

/**
 * SearchUgc
 * 搜索Ugc频道
 *
 */
public class SearchUgcFragment extends BaseMvpFragment<SearchUgcPresenter> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String keyword;
    private String extraArg;

    private RecyclerView recyclerView;
    private SearchUgcFengAdapter adapter;
    private static final String TAG = "SearchPgcFragment";

    /**
     * Created and registered at most once per view. It is unregistered and dropped in
     * onDestroyView.
     */
    private UGCBusHelper busHelper;

    private void initViews() {
        initAdapter();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvCommonList);
        LinearLayoutManager mgr = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mgr);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        ListPageHelper pageHelper = new ListPageHelper(recyclerView);
        // The helper must reach the presenter here, before loadData, because both the search path
        // and the recommendation path read it.
        getPresenter().setPagingHelper(pageHelper);
        LinearDividerDecoration itemDec = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_XS));
        recyclerView.addItemDecoration(itemDec);
        // Removed again in onDestroyView so the listener does not outlive the view.
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void initAdapter() {
        adapter = new SearchUgcFengAdapter(activity);
        // Click id 0 opens the gallery at the tapped item, 1 toggles the like, 2 opens the
        // author's profile and 6 opens the subject detail; other ids only reach the base listener.
        adapter.setListener(new AdapterItemListener<UGCWrapper, SearchUgcFengAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int adapterPos, UGCWrapper data, int clickViewId, SearchUgcFengAdapter.ViewHolder vh) {
                super.onItemClick(adapterPos, data, clickViewId, vh);
                if (clickViewId == 0) {
                    // Records a pending event for tab TAB_SHARE at the tapped position. onResume
                    // replays it only for tab index TAB_SHARE.
                    PendingTabState.setPendingPosition(adapterPos);
                    PendingTabState.setTabIndex(PendingTabState.TAB_SHARE);
                    getPresenter().openUgcGallery(SearchUgcFragment.this.adapter.getItems(), adapterPos);

                } else if (clickViewId == 1) {
                    // toLaud is true only when the item's laud value is "false", ignoring case.
                    // "true", any other string or null leads to an unlike request.
                    getPresenter().toggleLaud(adapterPos, data, "false".equalsIgnoreCase(data.getLaud()));
                } else if (clickViewId == 2) {
                    getPresenter().openUserProfile(data.getUserId());
                } else if (clickViewId == 6) {
                    ActivityNavigator2.openSubjectDetail(getActivity(), data.getUserSubjectId());
                }
            }
        });

        if (busHelper == null) {
            busHelper = new UGCBusHelper(adapter);
            busHelper.setAddOb(addObserver);
            busHelper.setRefreshItemOb(refreshItemObserver);
            busHelper.register(this);
        }
    }

    /**
     * A bus add event starts a full refresh through loadData; the Integer value is not read.
     */
    private Observer<Integer> addObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            loadData();
        }
    };

    /**
     * Registered with the bus helper; changes delivered to it have no effect here.
     */
    private Observer<String> refreshItemObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
        }
    };

    public SearchUgcFragment() {
        // Required empty public constructor
    }


    public static SearchUgcFragment newInstance(String keyword, String extraArg) {
        SearchUgcFragment fragment = new SearchUgcFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, keyword);
        args.putString(ARG_PARAM2, extraArg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SearchUgcPresenter createPresenter() {
        return new SearchUgcPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_ugc;
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        showLoadFailIcon(R.drawable.ic_empty_statue_bg);
        setEmptyTip("暂无相关动态");
        setPullRefreshEnabled(true);
        initViews();
    }

    @Override
    protected void loadData() {
        if (getPresenter() != null) {
            // Runs a keyword search or, once recommendation mode is on, reloads recommendations
            // from the first page.
            getPresenter().refreshData(keyword);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString(ARG_PARAM1);
            extraArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering and nulling the field lets initAdapter create and register a fresh helper
        // when the view is rebuilt.
        if (busHelper != null) {
            busHelper.unregister();
            busHelper = null;
        }

        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroyView();

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When scrolling stops (SCROLL_STATE_IDLE), every item is rebound so it picks up the
            // cleared scrolling flag.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.setScrolling(false);
                adapter.notifyDataSetChanged();
            } else {
                // Any state other than idle marks the adapter as scrolling without rebinding
                // items.
                adapter.setScrolling(true);
            }
            super.onScrollStateChanged(recyclerView, newState);
            XLog.debugTagged("WatchDa", "onScrollStateChanged: " + newState);
        }
    };

    private boolean hasLoaded = false;

    @Override
    public void onResume() {
        super.onResume();
        // A pending event is replayed once and the flag is then cleared, so a later resume does
        // not replay it.
        if (PendingTabState.getPending()) {
            dispatchBusEvent(PendingTabState.getTabIndex(), PendingTabState.getPendingPosition(), PendingTabState.getPendingAction());
            PendingTabState.setPending(false);
        }
    }

    private void dispatchBusEvent(int index, int position, int action) {
        if (index == PendingTabState.TAB_SHARE) {
            // Any Throwable from onBusEvent is caught and printed, so a failed replay does not
            // crash onResume.
            try {
                onBusEvent(position, action);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void loadMore() {
        // The presenter decides between the next search page and the next recommendation page.
        getPresenter().loadMoreData(keyword);

    }

    public void onBusEvent(int position, int posN) {

    }

    /**
     * Handles refresh results from the search. Items are replaced first; an empty list then turns
     * on recommendation mode and calls loadData, whose answer arrives in refreshUgcList. The
     * presenter never turns that mode off, so later refreshes and pages also load recommendations.
     */
    public void appendUgcList(List<UGCWrapper> data) {
        markLoaded();
        adapter.replaceItems(data);
        if (data.isEmpty()) {
            // 无搜索结果时改为加载推荐内容
            getPresenter().setUseRecommend(true);
            loadData();
        } else {
            // A non-empty search hides the empty-result tip that refreshUgcList shows above
            // recommendations.
            ViewUtils2.hide(findViewById(R.id.tvEmptySearchResultTip));
            updateRefreshState(true, data.isEmpty());
        }
    }

    /**
     * Appends a search page; canLoadMore is not read here.
     */
    public void setUgcList(List<UGCWrapper> data, boolean canLoadMore) {
        markLoaded();
        adapter.appendItems(data);
        updateRefreshState(false, data.isEmpty());
    }

    /**
     * Shows the first page of recommendations and makes the empty-result tip visible above them.
     */
    public void refreshUgcList(List<UGCWrapper> data) {
        markLoaded();
        ViewUtils2.show(findViewById(R.id.tvEmptySearchResultTip));
        adapter.replaceItems(data);
        updateRefreshState(true, data.isEmpty());
    }

    /**
     * Appends a page of recommendations; canLoadMore is not read.
     */
    public void replaceUgcList(List<UGCWrapper> data, boolean canLoadMore) {
        markLoaded();
        adapter.appendItems(data);
        updateRefreshState(false, data.isEmpty());
    }

    public void showErrorMessage(String message, boolean isPullDown) {
        finishRefresh(isPullDown, message);
    }

    public void refreshItem(int position) {
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            // Positions outside 0 to itemCount - 1 are ignored. For example, position 5 with 5
            // items does nothing, so a late callback cannot notify a missing row.
            if (position >= 0 && position < itemCount) {
                adapter.notifyItemChanged(position);
            }
        }

    }


}
