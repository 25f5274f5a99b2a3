/*
 * Lists the series for the brand id passed as "BRAND_ID", with a search box for narrowing them.
 * onInitData wires the cancel button, search view and list, stores the id through setTagId, and
 * calls onRefresh, which asks the presenter to refresh; showSeries then fills the list. Every
 * change to the query goes to the presenter's searchSeries, and filterSeries does the matching
 * over a source list it is given. Tapping a row hands that Series to selectSeries.
 */
package com.cydanix.watch.ui.search.condition.tag.choose;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.PinyinUtils;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.data.model.Series;
import com.cydanix.watch.ui.search.video.fillinfo.series.SeriesAdapter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseSeriesActivity extends BaseMvpActivity<ChooseSeriesPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list_search_bottom_btn;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.tvCancelChooseSeries).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        this.setToolbarTitleRes(R.string.title_tag_series);
        this.initSearchView();
        this.initSeriesList();

        // The id is read under "BRAND_ID" but stored through setTagId.
        String brandId = this.getIntent().getStringExtra("BRAND_ID");
        this.getPresenter().setTagId(brandId);
        // Called directly to start the first load, as a pull-to-refresh would.
        this.onRefresh();
    }


    private RecyclerView seriesList;
    private SeriesAdapter seriesAdapter;

    private void initSeriesList() {
        this.seriesList = findViewById(R.id.rcvCommonList);
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        this.seriesList.setLayoutManager(mgr);

        this.seriesAdapter = new SeriesAdapter(this);
        this.seriesList.setAdapter(seriesAdapter);

        // The divider is 16 dp converted to pixels for this screen.
        LinearDividerDecoration decoration = new LinearDividerDecoration(DensityUtil.dp2px(this, 16));
        this.seriesList.addItemDecoration(decoration);

        this.seriesAdapter.setListener(new AdapterItemListener<Series, SeriesAdapter.SeriesViewHolder>() {
            @Override
            public void onItemClick(int position, Series item, int action, SeriesAdapter.SeriesViewHolder vh) {
                super.onItemClick(position, item, action, vh);
                getPresenter().selectSeries(item);
            }
        });
    }

    private void initSearchView() {
        SearchView searchView =  this.findViewById(R.id.searchViewToolbar);
        searchView.setQueryHint("请输入系列");
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView; filtering runs on each
                // text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                getPresenter().searchSeries(newText);
                return true;
            }
        });
    }

    @Override
    protected void onRefresh() {
        this.getPresenter().refresh();
    }

    @Override
    protected void onLoadMore() {
        // nothing
    }


    @Override
    public ChooseSeriesPresenter createPresenter() {
        return new ChooseSeriesPresenter();
    }

    public void showSeries(List<Series> items) {
        this.seriesAdapter.replaceItems(items);
        this.updateRefreshState(true, items.isEmpty());
    }

    /**
     * An empty or null keyword keeps every series. Otherwise a series is kept if its native name
     * passes NumberUtils.Matcher, or if its pinyin abbreviation starts with the keyword as is,
     * lowercased or uppercased. The keyword itself is not case-folded: with an abbreviation "LZ",
     * "lz" and "LZ" match through the pinyin checks, but "Lz" matches none of the three.
     */
    public void filterSeries(String keyword, List<Series> src) {
        List<Series> filtered = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            filtered.addAll(src);
        } else {
            filtered.clear();
            for (Series series : src) {
                String seriesName = series.getSeriesNameNative();
                if (NumberUtils.Matcher.matches(seriesName, keyword)
                        || PinyinUtils.getPinyinAbbr(seriesName).startsWith(keyword)
                        || PinyinUtils.getPinyinAbbr(seriesName).toLowerCase().startsWith(keyword)
                        || PinyinUtils.getPinyinAbbr(seriesName).toUpperCase().startsWith(keyword)) {
                    filtered.add(series);
                }
            }
        }
        filtered.size();
        // A new list is always built, so src is never changed.
        this.seriesAdapter.replaceItems(filtered);
    }

    public void showError(String errorMsg, boolean refreshState) {
        // Only ends the refresh with the message; nothing is shown in a toast here.
        finishRefreshWithMessage(refreshState, errorMsg);
    }
}
