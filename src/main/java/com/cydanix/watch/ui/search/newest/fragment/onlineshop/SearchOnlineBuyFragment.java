/*
 * Shows online-shopping search results in a two-column grid and leaves the loading to
 * SearchOnlineBuyPresenter. initView builds the adapter and the grid, and hands a ListPageHelper
 * to the presenter, so it has to run before loadData starts a keyword search. A non-empty first
 * page fills the grid. An empty one turns off pull refresh and asks the presenter for a
 * market-based list, whose results arrive through showRefreshedResults with a full-width header.
 * mHasHeader is state shared by the span lookup, the item decoration and loadMore, and once the
 * header list is shown, keyword paging stops.
 */
package com.cydanix.watch.ui.search.newest.fragment.onlineshop;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.SearchSale;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.search.adapter2.SearchSaleAdapter;
import com.cydanix.watch.ui.search.decoration.AlternatingItemDecoration;
import com.cydanix.watch.adapter.AdapterItemListener;

import java.util.List;

/**
 * 搜索页面 - 在线购买的tab内容
 */
public class SearchOnlineBuyFragment extends BaseMvpFragment<SearchOnlineBuyPresenter> {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = "SearchSellFragment";

    private String mKeyword;
    private String mExtraParam;

    private SearchSaleAdapter mAdapter;

    /**
     * Set to true by showRefreshedResults and not set back in this class; it makes item 0 span
     * both columns and turns loadMore into a no-op.
     */
    private boolean mHasHeader = false;

    private RecyclerView mRecyclerView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param keyword Parameter 1.
     * @param param2  Parameter 2.
     * @return A new instance of fragment SearchOnlineBuyFragment.
     */
    public static SearchOnlineBuyFragment newInstance(String keyword, String param2) {
        SearchOnlineBuyFragment fragment = new SearchOnlineBuyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, keyword);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SearchOnlineBuyPresenter createPresenter() {
        return new SearchOnlineBuyPresenter();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        showLoadFailIcon(R.drawable.ic_empty_statue_bg);
        setEmptyTip("暂无卖场");
        setPullRefreshEnabled(true);

        initRecyclerView();
    }

    /**
     * Clicks are routed by the showType the adapter reports: 0 opens the outlet detail with no
     * market, 1 calls openHkGoodDetail, 2 calls openBuyOnlineGoodDetail, and any other value does
     * nothing.
     */
    private void initAdapter() {
        mAdapter = new SearchSaleAdapter(getActivity());
        mAdapter.setListener(new AdapterItemListener<SearchSale.DataBean, SearchSaleAdapter.SaleViewHolder>() {
            @Override
            public void onItemClick(int position, SearchSale.DataBean data, int showType, SearchSaleAdapter.SaleViewHolder viewHolder) {
                super.onItemClick(position, data, showType, viewHolder);

                if (showType == 0) {
                    ActivityNavigator2.openOutletDetail(getActivity(), data.getId(), (OutletMarket) null);
                } else if (showType == 1) {
                    ActivityNavigator2.openHkGoodDetail(getActivity(), data.getId());
                } else if (showType == 2) {
                    ActivityNavigator2.openBuyOnlineGoodDetail(getActivity(), data.getId());
                }
            }
        });
    }

    /**
     * Can run more than once: each call builds a fresh GridLayoutManager and reads mHasHeader at
     * that moment. Example: with the header on, position 0 gets span 2 and positions 1 and 2 share
     * the next row; without it, positions 0 and 1 share the first row.
     */
    private void setupRecyclerLayout() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 && mHasHeader) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setHasFixedSize(true);

        AlternatingItemDecoration divider = new AlternatingItemDecoration(getActivity(), mHasHeader);
        // Swapping the decoration at index 0 instead of always adding keeps a second call from
        // stacking two AlternatingItemDecorations on the list.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(divider);
        } else {
            mRecyclerView.removeItemDecorationAt(0);
            mRecyclerView.addItemDecoration(divider);
        }
    }

    /**
     * The order matters: the adapter must exist before setAdapter, and mRecyclerView must be found
     * before setupRecyclerLayout dereferences it.
     */
    private void initRecyclerView() {
        initAdapter();

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rcvCommonList);

        setupRecyclerLayout();

        mRecyclerView.setAdapter(mAdapter);

        // The presenter takes its page numbers from this helper and calls it directly in
        // searchPage, so no search may start before this line.
        ListPageHelper paginator = new ListPageHelper(mRecyclerView);
        getPresenter().setPaginator(paginator);
    }

    /**
     * Handles the first keyword page. With items, it fills the grid and reports a finished
     * refresh. With an empty list, it disables pull refresh and calls presenter.loadMore("20"),
     * which fetches the market list and then a sale search that ends in showRefreshedResults;
     * until then the grid keeps whatever items it had.
     */
    public void appendSearchResults(List<SearchSale.DataBean> list) {
        if(!list.isEmpty()){
            markLoaded();
            mAdapter.setItems(list);

            updateRefreshState(true, list.isEmpty());
        }else{
            setPullRefreshEnabled(false);
            getPresenter().loadMore("20");
        }

    }

    /**
     * Every reload restarts the keyword search from the first page through refreshSearch.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Next pages exist only for the keyword search; once showRefreshedResults has set mHasHeader,
     * scroll-triggered load-more sends no request.
     */
    @Override
    protected void loadMore() {
        if(!mHasHeader){
            getPresenter().loadNextPage(mKeyword);

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Appends without clearing; the no-more flag given to updateRefreshState comes from
     * list.isEmpty(), not from the boolean argument.
     */
    public void loadMoreResults(List<SearchSale.DataBean> list, boolean b) {
        markLoaded();
        mAdapter.appendItems(list);

        updateRefreshState(false, list.isEmpty());
    }

    /**
     * Switches to header mode in a fixed order: flag, adapter header, then a rebuilt layout so the
     * span lookup and decoration see mHasHeader as true, and only then the items.
     */
    public void showRefreshedResults(List<SearchSale.DataBean> list) {
        markLoaded();
        mHasHeader = true;
        mAdapter.setHeaderVisible(true);
        setupRecyclerLayout();
        mAdapter.setItems(list);
        updateRefreshState(true, list.isEmpty());
    }

    /**
     * Receives keyword next-page results; an empty page tells updateRefreshState there is no more
     * data.
     */
    public void appendMoreResults(List<SearchSale.DataBean> data, boolean append) {
        markLoaded();
        mAdapter.appendItems(data);
        updateRefreshState(false, data.isEmpty());
    }

    /**
     * The message and the refresh flag go straight to finishRefresh, which ends either the refresh
     * or the load-more that failed.
     */
    public void showErrorMessage(String msg, boolean refresh) {
        finishRefresh(refresh, msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_sell;
    }
}
