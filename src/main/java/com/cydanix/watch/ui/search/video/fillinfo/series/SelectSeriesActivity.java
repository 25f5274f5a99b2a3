/*
 * Shows the series of one brand in a searchable list, as the step before choosing a model.
 * onInitData sets the title, wires the search view and RecyclerView, hands the BRAND_ID extra to
 * SeriesPresenter, and starts a load through onRefresh. Picking a series makes the presenter open
 * the model screen. That screen's result comes back through onActivityResult, and an OK result is
 * passed on to this activity's own caller. Query changes filter the presenter's cached list
 * locally, in the same way as the model list.
 */
package com.cydanix.watch.ui.search.video.fillinfo.series;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.PinyinUtils;
import com.cydanix.watch.data.model.Series;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectSeriesActivity extends BaseMvpActivity<SeriesPresenter> {

    private RecyclerView recyclerView;
    private SeriesAdapter adapter;


    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rcvCommonList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SeriesAdapter(this);
        recyclerView.setAdapter(adapter);
        // Row divider of 16 dp, converted to pixels for this device.
        LinearDividerDecoration d = new LinearDividerDecoration(DensityUtil.dp2px(this, 16.0F));
        recyclerView.addItemDecoration(d);

        adapter.setListener(new AdapterItemListener<Series, SeriesAdapter.SeriesViewHolder>() {
            @Override
            public void onItemClick(int position, Series series, int viewId, SeriesAdapter.SeriesViewHolder holder) {
                super.onItemClick(position, series, viewId, holder);
                // The presenter records the series and opens the model screen. This activity
                // finishes only when a result comes back through onActivityResult.
                getPresenter().onSeriesSelected(series);
            }
        });

    }

    private void setupSearchView() {
        SearchView toolbarSearchView = findViewById(R.id.searchViewToolbar);
        toolbarSearchView.setQueryHint("请输入系列");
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
        setToolbarTitleRes(R.string.title_tag_series);
        setupSearchView();
        setupRecyclerView();
        // If the extra is absent, getStringExtra returns null, and that null is passed on to the
        // series request.
        String brandId = getIntent().getStringExtra("BRAND_ID");
        getPresenter().setBrandId(brandId);
        onRefresh();
    }



    public void showSeries(List<Series> seriesList) {
        adapter.replaceItems(seriesList);
        // Because the presenter appends "another", the empty flag is false after any successful
        // load.
        updateRefreshState(true, seriesList.isEmpty());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including a cancel, is routed to the presenter. Only RESULT_OK with
        // request code 5001 closes this screen, and it forwards the same intent.
        if (resultCode == RESULT_OK) {
            getPresenter().onSelectResult(requestCode, data);
        } else {
            getPresenter().onOtherResult(requestCode, data);
        }
    }

    @Override
    protected void onRefresh() {
        getPresenter().start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list_search;
    }

    @Override
    public SeriesPresenter createPresenter() {
        return new SeriesPresenter();
    }

    /**
     * Builds a new list, so the presenter's seriesList stays complete for the next query. An empty
     * or null query restores every series.
     */
    public void filterSeries(String filter, List<Series> seriesList) {
        List<Series> newData = new ArrayList<>();

        if (TextUtils.isEmpty(filter)) {
            newData.addAll(seriesList);
        } else {
            newData.clear();

            for (Series s : seriesList) {
                String series = s.getSeriesNameNative();

                // A series is kept if StringMatcher matches its native name, or if that name's
                // pinyin abbreviation, taken as is, lower-cased or upper-cased, starts with the
                // query. Example: query "xl" matches the abbreviation "XL" through toLowerCase.
                if (NumberUtils.StringMatcher.matches(series, filter)
                        || PinyinUtils.getPinyinAbbr(series).startsWith(filter)
                        || PinyinUtils.getPinyinAbbr(series).toLowerCase().startsWith(filter)
                        || PinyinUtils.getPinyinAbbr(series).toUpperCase().startsWith(filter)) {
                    newData.add(s);
                }
            }
        }


        newData.size();
        // Only the adapter changes; the refresh and empty state are left untouched.
        adapter.replaceItems(newData);
    }

    public void showErrorMessage(String message, boolean shouldAppear) {
        // The presenter passes true for network failures.
        finishRefreshWithMessage(shouldAppear, message);
    }

    @Override
    protected void onLoadMore() {
    }
}
