/*
 * Shows article search results in a vertical list and lets SearchPgcPresenter do the loading.
 * initView sets up the adapter, a full-width divider and a scroll listener, and hands a
 * ListPageHelper to the presenter, which must be in place before loadData runs. If the keyword
 * search returns nothing, the fragment switches the presenter into auto-recommend mode and
 * reloads. Recommended articles then appear under the empty-result tip, with pull refresh
 * disabled. Tapping an item opens the article detail through the presenter.
 */
package com.cydanix.watch.ui.search.newest.fragment.pgc;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.SearchPGC;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.ui.search.adapter2.SearchPgcAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

/**
 * 搜索页面 - 文章的tab内容
 */
public class SearchPgcFragment extends BaseMvpFragment<SearchPgcPresenter> {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = "SearchPgcFragment";

    private String mKeyword;
    private String mExtraParam;

    private RecyclerView mRecyclerView;
    private SearchPgcAdapter mAdapter;

    private boolean mHasHeader = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param keyword Parameter 1.
     * @param param2  Parameter 2.
     * @return A new instance of fragment SearchPgcFragment.
     */
    public static SearchPgcFragment newInstance(String keyword, String param2) {
        SearchPgcFragment fragment = new SearchPgcFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, keyword);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SearchPgcPresenter createPresenter() {
        return new SearchPgcPresenter();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        showLoadFailIcon(R.drawable.ic_empty_statue_bg);
        setEmptyTip("暂无相关文章");
        setPullRefreshEnabled(true);

        setupRecyclerView();
    }

    /**
     * setupAdapter has to run before setAdapter, and mRecyclerView must be found before
     * ListPageHelper wraps it.
     */
    private void setupRecyclerView() {
        setupAdapter();

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rcvCommonList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        ListPageHelper paginator = new ListPageHelper(mRecyclerView);
        getPresenter().setPaginator(paginator);


        // The divider height is the margin_space_vertical_XS dimension, converted to pixels.
        LinearDividerDecoration divider = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_XS), false);
        divider.setFullWidth(true);
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    private void setupAdapter() {
        mAdapter = new SearchPgcAdapter(activity);
        mAdapter.setOnItemClickListener(new SearchPgcAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SearchPGC.DataBean data, int position) {
                getPresenter().openDetail(data.getPgcId());
            }
        });
    }

    /**
     * The adapter is marked selectable while the list moves and not selectable once it settles; on
     * settling the whole data set is rebound so every visible row picks up the change.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mAdapter.setSelectable(false);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setSelectable(true);
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * Handles the first keyword page. The items are set even when the list is empty, which clears
     * the old list. An empty result switches the presenter to auto-recommend, and nothing here
     * switches it back; it then calls loadData, whose refreshSearch now loads recommendations
     * instead of searching again, and turns pull refresh off. A non-empty result hides the
     * empty-search tip and turns pull refresh on.
     */
    public void appendSearchResults(List<SearchPGC.DataBean> list) {
        markLoaded();
        mAdapter.setItems(list);

        if(list.isEmpty()){
            getPresenter().setAutoRecommend(true);
            loadData();
            setPullRefreshEnabled(false);
        }else{
            ViewUtils2.hide(findViewById(R.id.tvEmptySearchResultTip));
            updateRefreshState(true, list.isEmpty());
            setPullRefreshEnabled(true);
        }
    }

    /**
     * Serves both the first load and the recommendation fallback; which request is made depends on
     * the presenter's auto-recommend flag.
     */
    @Override
    protected void loadData() {
        if (getPresenter() != null) {
            getPresenter().refreshSearch(mKeyword);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mKeyword = getArguments().getString(ARG_PARAM1);
            mExtraParam = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * The presenter routes this to the keyword search or the recommendation feed, using the same
     * flag.
     */
    @Override
    protected void loadMore() {
        getPresenter().loadMore(mKeyword);
    }


    /**
     * Receives keyword next-page results; the no-more flag comes from list.isEmpty(), not from the
     * boolean argument.
     */
    public void loadMoreResults(List<SearchPGC.DataBean> list, boolean b) {
        markLoaded();
        mAdapter.appendItems(list);

        updateRefreshState(false, list.isEmpty());
    }


    /**
     * Receives the first page of recommendations and shows the empty-search tip together with
     * them.
     */
    public void showRefreshedResults(List<SearchPGC.DataBean> list) {
        markLoaded();
        ViewUtils2.show(findViewById(R.id.tvEmptySearchResultTip));
        mAdapter.setItems(list);
        updateRefreshState(true, list.isEmpty());
    }

    /**
     * Receives next pages of recommendations; an empty page reports no more data.
     */
    public void appendMoreResults(List<SearchPGC.DataBean> data, boolean append) {
        markLoaded();
        mAdapter.appendItems(data);
        updateRefreshState(false, data.isEmpty());
    }


    public void showErrorMessage(String msg, boolean refresh) {
        finishRefresh(refresh, msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_pgc;
    }
}
