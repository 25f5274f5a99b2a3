/*
 * Shows watch search results for one query in a paged list and opens a product screen when a row
 * is tapped. It sets up the RecyclerView, an adapter with its header off and a ListPageHelper
 * shared with SearchWatchPresenter, then forwards first-page and next-page loads using the query
 * read from the arguments. The presenter replies through showFirstPage, appendResults or
 * showMessage. Unlike the video search, empty results get no fallback list; the base fragment's
 * empty tip covers that case.
 */
package com.cydanix.watch.ui.search.newest.fragment.watch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.SearchWatch;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.ui.search.adapter2.SearchWatchAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.List;

public class SearchWatchFragment extends BaseMvpFragment<SearchWatchPresenter> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "SearchPgcFragment";

    private String query;
    private String extraParam;

    private RecyclerView recyclerView;
    private SearchWatchAdapter adapter;
    private boolean isRefreshing = false;

    /**
     * Sets the adapter's loaded flag true while the list scrolls and false at rest, rebinding
     * every bound row through notifyDataSetChanged once it stops.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.setLoaded(false);
                adapter.notifyDataSetChanged();
            }

            else {
                adapter.setLoaded(true);
            }

            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    private void setupRecyclerView() {
        initAdapter();

        recyclerView = rootView.findViewById(R.id.rcvCommonList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The paginator is handed to the presenter here, which has to happen before loadData,
        // since each presenter fetch reads it.
        ListPageHelper paginator = new ListPageHelper(recyclerView);
        getPresenter().setPaginator(paginator);

        final LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(
                getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S), false);
        dividerDecoration.setFullWidth(true);

        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void initAdapter() {
        adapter = new SearchWatchAdapter(getActivity());
        adapter.setShowHead(false);
        adapter.setOnItemClickListener(new SearchWatchAdapter.OnWatchItemClickListener() {
            @Override
            public void onItemClick(View view, SearchWatch.DataBean dataBean, int position) {
                // Only the item id is passed on; the presenter opens the product screen by that
                // id.
                getPresenter().openWatchDetail(dataBean.getId());
            }
        });
    }

    @Override
    protected void loadData() {
        // With no presenter, the call does nothing.
        if(getPresenter() != null) {
            getPresenter().loadFirstPage(query);
        }
    }

    public static SearchWatchFragment newInstance(String query, String extraParam) {
        SearchWatchFragment fragment = new SearchWatchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, query);
        args.putString(ARG_PARAM2, extraParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments both fields stay null, and the query is then sent as null.
            query =  getArguments().getString(ARG_PARAM1);
            extraParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void loadMore() {
        // Next pages reuse the same query; the page index comes from the paginator inside the
        // presenter.
        getPresenter().loadNextPage(query);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_watch;
    }

    @Override
    public SearchWatchPresenter createPresenter() {
        return new SearchWatchPresenter();
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        showLoadFailIcon(R.drawable.ic_empty_statue_bg);
        // The empty tip text comes from a string resource.
        setEmptyTip(getResources().getString(R.string.msg_empty_none_watch));
        setPullRefreshEnabled(true);

        setupRecyclerView();
    }

    public void showFirstPage(List<SearchWatch.DataBean> itemList) {
        markLoaded();

        // setData replaces the rows for a first page, while addData in appendResults adds after
        // the existing ones; the true flag marks a refresh and the second argument says whether
        // the page was empty.
        adapter.setData(itemList);
        updateRefreshState(true, itemList.isEmpty());
    }

    public void appendResults(List<SearchWatch.DataBean> itemList, boolean hasMore) {
        markLoaded();

        adapter.addData(itemList);
        updateRefreshState(false, itemList.isEmpty());
    }

    public void showMessage(String message, boolean isPullRefresh) {
        // isPullRefresh tells the base fragment whether the failed load was a refresh or a next
        // page.
        finishRefresh(isPullRefresh, message);
    }
}
