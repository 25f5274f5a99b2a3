/*
 * Shows sale items for a search in a two-column grid, with paging and the requests themselves done
 * by SearchGouBiaoPresenter. loadData asks the presenter to refresh with sceneId used as the
 * keyword, and results come back through showSaleList or loadMoreSales. An empty first page turns
 * off pull-to-refresh and asks the presenter for random special items, which arrive through
 * setSaleList and switch the list into special mode: a visible header, a first cell spanning both
 * columns, and no further loading of pages. Tapping an item opens one of three detail screens
 * chosen by the clicked view id.
 */
package com.cydanix.watch.ui.search.newest.fragment.goubiao;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.SearchSale;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.search.adapter2.SearchSaleAdapter;

import java.util.List;

public class SearchGouBiaoFragment extends BaseMvpFragment<SearchGouBiaoPresenter> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private SearchSaleAdapter saleAdapter;
    private RecyclerView recyclerView;
    private String sceneId;
    private String sceneName;
    /**
     * Set only by setSaleList and never cleared; read by loadMore and by the span lookup.
     */
    private boolean hasSpecialSort = false;



    private static final String TAG="SearchSellFragment";

    /**
     * sceneId is later sent as the search keyword. sceneName is only kept.
     */
    public static SearchGouBiaoFragment newInstance(String sceneId, String sceneName) {
        SearchGouBiaoFragment fragment = new SearchGouBiaoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sceneId);
        args.putString(ARG_PARAM2, sceneName);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sceneId = getArguments().getString(ARG_PARAM1);
            sceneName = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void loadData() {
        // Only this entry point checks for a missing presenter; loadMore calls it directly.
        if(getPresenter()!=null){
            getPresenter().refreshSales(sceneId);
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
        // 特殊的排序方式不需要加载更多数据
        if(!hasSpecialSort) {
            // The presenter takes the next page number from its ListPageHelper.
            getPresenter().loadMoreSales(sceneId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public SearchGouBiaoPresenter createPresenter() {
        return new SearchGouBiaoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_sell;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        showLoadFailIcon(R.drawable.ic_empty_statue_bg);
        setEmptyTip("暂无卖场");
        setPullRefreshEnabled(true);

        initRecyclerView();
    }

    private void initAdapter() {
        saleAdapter = new SearchSaleAdapter(getActivity());
        saleAdapter.setListener(new AdapterItemListener<SearchSale.DataBean, SearchSaleAdapter.SaleViewHolder>() {
            @Override
            public void onItemClick(int position,
                                    SearchSale.DataBean item,
                                    int clickViewId,
                                    SearchSaleAdapter.SaleViewHolder holder) {
                super.onItemClick(position, item, clickViewId, holder);

                // Ids 0, 1 and 2 open the outlet, Hong Kong goods and online goods screens; any
                // other id does nothing. The cast on null selects the openOutletDetail overload
                // taking an OutletMarket.
                if (clickViewId == 0) {
                    ActivityNavigator2.openOutletDetail(
                            SearchGouBiaoFragment.this.getActivity(),
                            item.getId(),
                            (OutletMarket) null);
                }
                else if (clickViewId == 1) {
                    ActivityNavigator2.openHkGoodDetail(SearchGouBiaoFragment.this.getActivity(), item.getId());
                }
                else if (clickViewId == 2) {
                    ActivityNavigator2.openBuyOnlineGoodDetail(SearchGouBiaoFragment.this.getActivity(), item.getId());
                }
            }
        });
    }

    private void setupLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In special mode position 0 takes both columns as a full-width header, then
                // positions 1 and 2 share the next row; otherwise every item takes one column.
                if (position == 0 && hasSpecialSort) {
                    return 2;
                }

                return 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }
    private void initRecyclerView() {
        initAdapter();

        // The adapter must exist before it is set here, which is why initAdapter runs first.
        recyclerView = rootView.findViewById(R.id.rcvCommonList);
        setupLayoutManager();
        recyclerView.setAdapter(saleAdapter);

        ListPageHelper listHelper = new ListPageHelper(recyclerView);
        // Hands the paging helper to the presenter, which needs it before any search.
        getPresenter().setPageHelper(listHelper);
    }



    /**
     * 替换表款列表数据
     *
     * @param shopSales 替换的数据
     */
    public void showSaleList(List<SearchSale.DataBean> shopSales) {
        // An empty first page does not show an empty list: pull-to-refresh is turned off and the
        // fixed string "20" is passed as the presenter's sceneId argument to fetch random items.
        if (shopSales.isEmpty()) {
            setPullRefreshEnabled(false);
            getPresenter().loadRandomSales("20");
        } else {
            markLoaded();
            saleAdapter.setItems(shopSales);
            // In this branch the list is non-empty, so the second argument is always false.
            updateRefreshState(true, shopSales.isEmpty());
        }
    }

    /**
     * 追加表款列表数据
     *
     * @param shopSales 追加的数据
     */
    public void appendSaleList(List<SearchSale.DataBean> shopSales, boolean filtered) {
        markLoaded();
        saleAdapter.appendItems(shopSales);
        updateRefreshState(false, shopSales.isEmpty());
    }

    /**
     * 设置已经有了題貨表款
     *
     * @param sale 需要设置的表款
     */
    public void setSaleList(List<SearchSale.DataBean> sale) {
        markLoaded();
        // Switches to special mode so later loadMore calls stop fetching pages.
        this.hasSpecialSort = true;
        saleAdapter.setHeaderVisible(true);
        // A new layout manager is installed so the grid lays out again with position 0 spanning
        // both columns.
        setupLayoutManager();
        saleAdapter.setItems(sale);
        updateRefreshState(true, sale.isEmpty());
    }

    /**
     * 加载更多数据
     *
     * @param sale 加载的数据
     */
    public void loadMoreSales(List<SearchSale.DataBean> sale, boolean hasMore) {
        markLoaded();
        saleAdapter.appendItems(sale);
        updateRefreshState(false, sale.isEmpty());
    }

    public void showError(String message, boolean resetPageIndex) {
        // resetPageIndex is passed through to finishRefresh; search failures pass true for a
        // refresh and false for a load-more.
        finishRefresh(resetPageIndex, message);
    }
}
