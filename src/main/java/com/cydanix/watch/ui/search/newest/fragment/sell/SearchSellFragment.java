/*
 * Shows keyword search results for discount sale goods in a two-column grid, and falls back to a
 * list of hot market goods when the search returns nothing. initView builds the adapter, the grid
 * and a ListPageHelper, and hands the helper to SearchSellPresenter, which must hold it before
 * loadData starts a search. The presenter answers a refresh through appendSales and a page load
 * through replaceSales. An empty refresh makes the fragment ask for the fallback list, which
 * arrives in showRefreshedSales and switches the grid to a full-width first cell. The
 * firstItemFullSpan flag records that switch and is read by the span lookup, the decoration and
 * loadMore.
 */
package com.cydanix.watch.ui.search.newest.fragment.sell;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.SearchSale;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.ui.search.adapter2.SearchSaleAdapter;
import com.cydanix.watch.ui.search.decoration.AlternatingItemDecoration;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.adapter.AdapterItemListener;

import java.util.List;

/**
 * SearchSell
 * 搜索在售频道
 *
 */
public class SearchSellFragment extends BaseMvpFragment<SearchSellPresenter> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String keyword;
    private String extraArg;
    private RecyclerView recyclerView;
    private SearchSaleAdapter adapter;
    private static final String TAG = "SearchSellFragment";


    /**
     * False while keyword results are shown. showRefreshedSales sets it to true and nothing in
     * this class clears it; from then on position 0 spans both columns and loadMore stops asking
     * for more pages.
     */
    private boolean firstItemFullSpan = false;

    /**
     * 创建Adapter并设置点击事件处理
     */
    private void initAdapter() {
        adapter = new SearchSaleAdapter(getActivity());
        // Click ids 0, 1 and 2 open the outlet, HK and buy-online detail screens for the tapped
        // item's id; any other id only reaches the base listener.
        AdapterItemListener<SearchSale.DataBean, SearchSaleAdapter.SaleViewHolder> listener = new AdapterItemListener<SearchSale.DataBean, SearchSaleAdapter.SaleViewHolder>() {
            @Override
            public void onItemClick(int adapterPos, SearchSale.DataBean data, int clickViewId, SearchSaleAdapter.SaleViewHolder vh) {
                super.onItemClick(adapterPos, data, clickViewId, vh);
                if (clickViewId == 0) {
                    // The cast selects the overload that takes an OutletMarket, which is passed as
                    // null here.
                    ActivityNavigator2.openOutletDetail(getActivity(), data.getId(), (OutletMarket) null);
                } else if (clickViewId == 1) {
                    ActivityNavigator2.openHkGoodDetail(getActivity(), data.getId());
                } else if (clickViewId == 2) {
                    ActivityNavigator2.openBuyOnlineGoodDetail(getActivity(), data.getId());
                }
            }
        };
        adapter.setListener(listener);
    }


    private void setupRecyclerView() {
        // With two columns and firstItemFullSpan true, position 0 returns span 2 and fills its own
        // row, so positions 1 and 2 share the next row; otherwise every position takes one column.
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 2);
        // 首项为头部时占满两列
        mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 && firstItemFullSpan) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(mgr);
        recyclerView.setHasFixedSize(true);

        //设置分割线
        AlternatingItemDecoration itemDec = new AlternatingItemDecoration(getActivity(), firstItemFullSpan);
        // setupRecyclerView runs again from showRefreshedSales, so an existing decoration at index
        // 0 is removed before the new one is added; the list keeps a single decoration built with
        // the current flag.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDec);
        } else {
            recyclerView.removeItemDecorationAt(0);
            recyclerView.addItemDecoration(itemDec);
        }
    }

    private void initViews() {
        initAdapter();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvCommonList);
        setupRecyclerView();
        recyclerView.setAdapter(adapter);
        ListPageHelper pageHelper = new ListPageHelper(recyclerView);
        // The helper must reach the presenter here, before loadData can call refreshSales, because
        // searchSales reads it to pick the page number.
        getPresenter().setPagingHelper(pageHelper);

    }

    public SearchSellFragment() {
        // Required empty public constructor
    }


    /**
     * keyword is the search keyword. extraArg is only stored.
     */
    public static SearchSellFragment newInstance(String keyword, String extraArg) {
        SearchSellFragment fragment = new SearchSellFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, keyword);
        args.putString(ARG_PARAM2, extraArg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SearchSellPresenter createPresenter() {
        return new SearchSellPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_sell;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        showLoadFailIcon(R.drawable.ic_empty_statue_bg);
        setEmptyTip("暂无卖场");
        setPullRefreshEnabled(true);
        initViews();
    }

    @Override
    protected void loadData() {
        if (getPresenter() != null) {
            // A refresh searches the first page with size 10, and the reply comes back through
            // appendSales.
            getPresenter().refreshSales(keyword);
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
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void loadMore() {
        // Skipped once the fallback market list is shown, so scrolling that list does not page
        // through keyword results.
        if (!firstItemFullSpan) {
            getPresenter().loadMoreSales(keyword);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Receives refresh results. A non-empty list replaces the adapter items; an empty one disables
     * pull-to-refresh and asks for 20 market goods, which arrive in showRefreshedSales.
     */
    public void appendSales(List<SearchSale.DataBean> data) {

        if (!data.isEmpty()) {
            markLoaded();
            adapter.setItems(data);
            updateRefreshState(true, data.isEmpty());
        } else {
            setPullRefreshEnabled(false);
            getPresenter().loadDefaultSales("20");
        }

    }

    /**
     * Appends a page to the existing items and reports a finish that was not a pull-down;
     * canLoadMore is not read.
     */
    public void setSales(List<SearchSale.DataBean> data, boolean canLoadMore) {
        markLoaded();
        adapter.appendItems(data);
        updateRefreshState(false, data.isEmpty());
    }


    /**
     * Setting the flag before setupRecyclerView makes the new span lookup and decoration treat
     * position 0 as a full-width header.
     */
    public void showRefreshedSales(List<SearchSale.DataBean> data) {
        markLoaded();
        firstItemFullSpan = true;
        adapter.setHeaderVisible(true);
        setupRecyclerView();
        adapter.setItems(data);
        updateRefreshState(true, data.isEmpty());
    }

    /**
     * Receives load-more results from searchSales and appends them; the emptiness of the page is
     * passed to updateRefreshState.
     */
    public void replaceSales(List<SearchSale.DataBean> data, boolean canLoadMore) {
        markLoaded();
        adapter.appendItems(data);
        updateRefreshState(false, data.isEmpty());
    }


    public void showErrorMessage(String message, boolean isPullDown) {
        // isPullDown tells finishRefresh whether a refresh or a page load failed.
        finishRefresh(isPullDown, message);
    }


}
