/*
 * Shows video search results for one query in a paged list, and switches to randomly recommended
 * videos when the keyword search returns nothing. The fragment builds the RecyclerView, the
 * adapter and a ListPageHelper, hands that helper to SearchVideoPresenter, and forwards first-page
 * and next-page loads with the stored query. The presenter calls back into showResults,
 * replaceResults, showFirstPage or appendResults depending on its mode and on whether the load was
 * a refresh, and into showMessage on failure. setupRecyclerView has to run before any load,
 * because the presenter's success handlers use the paginator it installs.
 */
package com.cydanix.watch.ui.search.newest.fragment.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.SearchPGC;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.search.adapter2.SearchPgcAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

public class SearchVideoFragment extends BaseMvpFragment<SearchVideoPresenter> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "SearchPgcFragment";

    private String query;
    private String extraParam;

    private RecyclerView recyclerView;
    private SearchPgcAdapter adapter;
    private boolean isRefreshing = false;

    /**
     * Toggles the adapter's selectable flag with the scroll state: true while the list is dragging
     * or settling, false once it comes to rest, at which point every bound row is rebound through
     * notifyDataSetChanged.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.setSelectable(false);
                adapter.notifyDataSetChanged();
            }

            else {
                adapter.setSelectable(true);
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    private void setupRecyclerView() {
        initAdapter();

        // rootView comes from the base fragment, so this lookup only works once the layout from
        // getLayoutId has been inflated.
        recyclerView = rootView.findViewById(R.id.rcvCommonList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The paginator is tied to this list and shared with the presenter, which resets it on
        // refresh and advances it after each next page; a load issued before this point would
        // reach a null paginator in the presenter.
        ListPageHelper paginator = new ListPageHelper(recyclerView);
        getPresenter().setPaginator(paginator);

        final LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(
                getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_XS), false);
        dividerDecoration.setFullWidth(true);

        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void initAdapter() {
        adapter = new SearchPgcAdapter(getActivity());
        adapter.setOnItemClickListener(new SearchPgcAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SearchPGC.DataBean dataBean, int position) {
                // Items that carry user info open the player with the author's nickname and avatar
                // and an empty last argument; items without it open the player by pgc id alone.
                SearchPGC.DataBean.UserInfoBean userInfoBean = dataBean.getUserInfo();
                if (userInfoBean != null) {
                    ActivityNavigator2.openDouyinPlayerWithUser(
                            getActivity(), dataBean.getPgcId(),
                            userInfoBean.getNickName(),
                            userInfoBean.getAvatar(),"");
                }

                else {
                    ActivityNavigator2.openDouyinPlayer(getActivity(), dataBean.getPgcId());
                }
            }
        });
    }

    /**
     * Receives the first page of a keyword search; the items are set before the empty check, so an
     * empty result also clears the previous contents before the random reload starts.
     */
    public void showResults(List<SearchPGC.DataBean> itemList) {
        markLoaded();

        adapter.setItems(itemList);
        if (itemList.isEmpty()) {
            // No search hits: switch to random recommended videos and load them
            getPresenter().setRandomMode(true);
            loadData();
            // Random mode stays set on the presenter, so every later loadData or loadMore fetches
            // random videos rather than search pages.
            setPullRefreshEnabled(false);
        }

        else {
            // With hits, the tip view gets its text and is then hidden; it becomes visible only
            // when showFirstPage shows the recommended list.
            final TextView searchResultTipView = (TextView) findViewById(R.id.tvEmptySearchResultTip);
            TextViewHelper.setText(searchResultTipView, "没有相关视频, 推荐");
            ViewUtils2.setGone(findViewById(R.id.tvEmptySearchResultTip));

            // The true flag marks a refresh result; the list is non-empty in this branch, so the
            // second argument is false.
            updateRefreshState(true, itemList.isEmpty());
            setPullRefreshEnabled(true);
        }
    }

    @Override
    protected void loadData() {
        // Guarded against a null presenter; with none, the call does nothing.
        if(getPresenter() != null) {
            getPresenter().loadFirstPage(query);
        }
    }

    /**
     * Arguments travel in a Bundle so that they survive the framework recreating the fragment.
     */
    public static SearchVideoFragment newInstance(String query, String param2) {
        SearchVideoFragment fragment = new SearchVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, query);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The first argument is used as the query as given. Without
            // arguments the query stays null.
            query = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected void loadMore() {
        // Uses the same query as the first page; the presenter picks search or random paging from
        // its own mode flag.
        getPresenter().loadNextPage(query);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_pgc;
    }

    @Override
    public SearchVideoPresenter createPresenter() {
        return new SearchVideoPresenter();
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        showLoadFailIcon(R.drawable.ic_empty_statue_bg);
        setEmptyTip("暂无相关视频");
        setPullRefreshEnabled(true);

        setupRecyclerView();
    }

    /**
     * Called for the first page of random recommendations: the tip view is made visible above
     * them, and the items replace whatever the list held.
     */
    public void showFirstPage(List<SearchPGC.DataBean> itemList) {
        markLoaded();

        final TextView searchResultTipView = (TextView) findViewById(R.id.tvEmptySearchResultTip);
        TextViewHelper.setText(searchResultTipView, "没有相关视频, 推荐");
        ViewUtils2.setVisible(findViewById(R.id.tvEmptySearchResultTip));

        adapter.setItems(itemList);
        updateRefreshState(true, itemList.isEmpty());
    }

    /**
     * Called for later keyword-search pages: the items are added after the existing ones, and
     * updateRefreshState gets false for refresh plus whether this page came back empty.
     */
    public void replaceResults(List<SearchPGC.DataBean> itemList, boolean hasMore) {
        markLoaded();

        adapter.appendItems(itemList);
        updateRefreshState(false, itemList.isEmpty());
    }

    /**
     * Used for later random-recommendation pages, with the same append and refresh-state steps as
     * replaceResults.
     */
    public void appendResults(List<SearchPGC.DataBean> itemList, boolean hasMore) {
        markLoaded();

        adapter.appendItems(itemList);
        updateRefreshState(false, itemList.isEmpty());
    }

    public void showMessage(String message, boolean isPullRefresh) {
        // isPullRefresh tells the base fragment whether the failed request was a first-page
        // refresh or a load-more.
        finishRefresh(isPullRefresh, message);
    }
}
