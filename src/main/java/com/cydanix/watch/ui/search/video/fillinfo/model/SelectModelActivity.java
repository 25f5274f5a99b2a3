/*
 * Shows the goods for a chosen brand and series in a searchable list and lets the user pick one.
 * onInitData wires the RecyclerView and the toolbar SearchView, passes the SERIES_ID and BRAND_ID
 * extras to ModelPresenter, then starts a load through onRefresh. The presenter calls back into
 * showGoods with the fetched list, into filterGoods with its cached list on each query change, and
 * into showErrorMessage on failure. A row click goes to the presenter, which sets the result and
 * finishes the activity.
 */
package com.cydanix.watch.ui.search.video.fillinfo.model;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.PinyinUtils;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectModelActivity extends BaseMvpActivity<ModelPresenter> {
    private RecyclerView recyclerView;
    private GoodsAdapter adapter;

    private void initList() {
        recyclerView = findViewById(R.id.rcvCommonList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsAdapter(this);
        recyclerView.setAdapter(adapter);
        // Row divider of 16 dp, converted to pixels for this device.
        LinearDividerDecoration d = new LinearDividerDecoration(DensityUtil.dp2px(this, 16.0F));
        recyclerView.addItemDecoration(d);

        adapter.setListener(new AdapterItemListener<SearchResult.GoodVOsBean, GoodsAdapter.GoodsViewHolder>() {
            @Override
            public void onItemClick(int position, SearchResult.GoodVOsBean selectStyle, int viewId, GoodsAdapter.GoodsViewHolder holder) {
                super.onItemClick(position, selectStyle, viewId, holder);
                // The selection is handled entirely by the presenter, which also finishes this
                // screen.
                getPresenter().onGoodSelected(selectStyle);
            }
        });
    }

    private void initSearchView() {
        SearchView toolbarSearchView = findViewById(R.id.searchViewToolbar);
        toolbarSearchView.setQueryHint("请输入表款型号");
        toolbarSearchView.setIconifiedByDefault(false);

        toolbarSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already runs on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each change filters the presenter's cached list locally, without a new request.
                getPresenter().filter(s);
                return true;
            }
        });
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The adapter must exist before onRefresh, because the load's callback writes into it
        // through showGoods.
        initList();
        initSearchView();
        String series = getIntent().getStringExtra("SERIES_ID");
        String brand = getIntent().getStringExtra("BRAND_ID");
        // Both ids must be set before onRefresh, because the presenter reads them when it builds
        // the request.
        getPresenter().setSeriesId(series);
        getPresenter().setBrandId(brand);
        onRefresh();
    }

    public void showGoods(List<SearchResult.GoodVOsBean> goodsList) {
        adapter.replaceItems(goodsList);
        // Because the presenter appends "another", the empty flag is false after any successful
        // load.
        updateRefreshState(true, goodsList.isEmpty());
    }

    @Override
    protected void onRefresh() {
        getPresenter().start();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list_search;
    }

    @Override
    public ModelPresenter createPresenter() {
        return new ModelPresenter();
    }

    /**
     * Builds a new list, so the presenter's cached list stays complete for the next query. An
     * empty or null query restores every item.
     */
    void filterGoods(String filter, List<SearchResult.GoodVOsBean> goods) {
        List<SearchResult.GoodVOsBean> newData = new ArrayList<>();

        if (TextUtils.isEmpty(filter)) {
            newData.addAll(goods);
        } else {
            newData.clear();

            for (SearchResult.GoodVOsBean goodVO : goods) {
                String name = goodVO.getGoodInfo().getGoodNameNative();

                // A good is kept if StringMatcher matches its native name, or if the pinyin
                // abbreviation of that name, taken as is, lower-cased or upper-cased, starts with
                // the query. The query itself is not case-converted. Example: query "AB" matches
                // the abbreviation "ab" through toUpperCase, but a mixed-case "Ab" matches only an
                // abbreviation that literally starts with "Ab".
                if (NumberUtils.StringMatcher.matches(name, filter)
                        || PinyinUtils.getPinyinAbbr(name).startsWith(filter)
                        || PinyinUtils.getPinyinAbbr(name).toLowerCase().startsWith(filter)
                        || PinyinUtils.getPinyinAbbr(name).toUpperCase().startsWith(filter)) {
                    newData.add(goodVO);
                }
            }
        }


        newData.size();
        // Only the adapter is updated; the refresh and empty state are left as they were.
        adapter.replaceItems(newData);
    }

    public void showErrorMessage(String message, boolean shouldAppear) {
        // Ends the refresh and passes the message along, with true as the first argument.
        finishRefreshWithMessage(true, message);
    }
}
