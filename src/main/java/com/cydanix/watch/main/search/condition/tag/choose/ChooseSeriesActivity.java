/*
 * Series picker for one brand. It asks ChooseSeriesPresenter for the brand's series, lists them,
 * and sends the tapped series to the presenter. A search box forwards each text change to the
 * presenter. filterSeries takes a query and a source list and replaces the adapter's data with the
 * matches. showSeries and showMessage report load results and errors.
 */
package com.cydanix.watch.main.search.condition.tag.choose;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.PinyinKit;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.base.ui.dialog.LoadingDialog;
import com.cydanix.watch.data.model.Series;
import com.cydanix.watch.main.search.video.fillinfo.series.SeriesAdapter;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseSeriesActivity extends BaseMvpActivity {
    private RecyclerView seriesList;
    private SeriesAdapter seriesAdapter;

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list_search_bottom_btn;
    }

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    public ChooseSeriesPresenter createPresenter() {
        return new ChooseSeriesPresenter();
    }

    @Override
    protected void loadData() {
        ((ChooseSeriesPresenter)getPresenter()).loadSeries();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        this.findViewById(R.id.tvCancelChooseSeries).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setToolbarTitle(R.string.title_tag_series);

        initSearchView();
        initRecyclerView();

        // BRAND_ID is read without a null check on the intent. The brand-specific load is
        // requested first, and loadData then calls loadSeries.
        String brandId = getIntent().getStringExtra("BRAND_ID");
        ((ChooseSeriesPresenter)getPresenter()).loadSeriesByBrand(brandId);

        loadData();
    }

    private void initSearchView() {
        SearchView searchView = (SearchView) findViewById(R.id.searchViewToolbar);
        searchView.setQueryHint("请输入系列");
        searchView.setIconifiedByDefault(false);
        // Submit returns false, so SearchView keeps its default submit handling. Each text change
        // is consumed here by returning true after notifying the presenter.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ((ChooseSeriesPresenter)getPresenter()).onQueryChanged(newText);
                return true;
            }
        });
    }

    private void initRecyclerView() {
        seriesList = (RecyclerView) findViewById(R.id.rcvCommonList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        seriesList.setLayoutManager(layoutManager);

        seriesAdapter = new SeriesAdapter(this);
        seriesList.setAdapter(seriesAdapter);

        DividerDecoration dividerDecoration = new DividerDecoration(DensityUtil.dp2px(this, 16));
        seriesList.addItemDecoration(dividerDecoration);

        // Here the item type is Series itself, so group is the tapped series and childPosition is
        // not used. A loading dialog covers the presenter's selection work.
        seriesAdapter.setOnItemClickListener(new ItemClickListener<Series, SeriesAdapter.ViewHolder>(){
            @Override
            public void onItemClick(int groupPosition, Series group, int childPosition, SeriesAdapter.ViewHolder viewHolder) {
                super.onItemClick(groupPosition, group, childPosition, viewHolder);

                ((ChooseSeriesPresenter)getPresenter()).selectSeries(group);

                LoadingDialog.show(ChooseSeriesActivity.this);
            }
        });
    }

    /**
     * An empty list is shown as an empty result, not as an error.
     */
    public void showSeries(List<Series> seriesList) {
        seriesAdapter.setData(seriesList);

        showLoadResult(true, seriesList.isEmpty());
    }

    /**
     * isNetworkError is passed straight to showLoadError as its first argument.
     */
    public void showMessage(String error, boolean isNetworkError) {
        showLoadError(isNetworkError, error);
    }

    public void filterSeries(String query, List<Series> souce) {
        List<Series> filtered = new ArrayList<>();

        // TextUtils.isEmpty also treats a null query as empty. In that case every series in souce
        // is copied into the new list, in source order.
        if (TextUtils.isEmpty(query)) {
            filtered.addAll(souce);
        } else {
            filtered.clear();

            // Source order is kept. A series matches if StringUtils matches its native name, or if
            // its pinyin starts with the query. The query is not case-folded, so a pinyin of "Abc"
            // matches "Abc", "abc" or "ABC", but not "aBc".
            for (Series series : souce) {
                String name = series.getSeriesNameNative();
                if (StringUtils.Companion.matches(name, query)
                        || PinyinKit.toPinyin(name).startsWith(query)
                        || PinyinKit.toPinyin(name).toLowerCase().startsWith(query)
                        || PinyinKit.toPinyin(name).toUpperCase().startsWith(query)) {
                    filtered.add(series);
                }
            }
        }

        filtered.size();
        // The adapter gets a new list on each call, never souce itself, so the caller's source
        // list is left as it was.
        seriesAdapter.setData(filtered);
    }
}
