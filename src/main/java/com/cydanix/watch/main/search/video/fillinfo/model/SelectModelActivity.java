/*
 * Lists the watch models for the brand and series ids received in the intent and lets the user
 * pick one, with a search box that narrows the list. SelectModelPresenter loads the models and
 * returns them through showModels or showError. Each change to the query text goes to the
 * presenter, and filterModels rebuilds the shown list from a full model list using the name or its
 * pinyin. A tapped model goes to the presenter while a loading dialog is shown.
 */
package com.cydanix.watch.main.search.video.fillinfo.model;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.StringKit;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.dialog.LoadingDialog;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择表的型号
 * Choose model of watch
 */
public class SelectModelActivity extends BaseMvpActivity {

    private RecyclerView recyclerView;
    private ModelAdapter adapter;

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();

    }

    public SelectModelPresenter createPresenter() {
        return new SelectModelPresenter();
    }

    @Override
    protected void reloadData() {
        ((SelectModelPresenter) getPresenter()).loadModels();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setupList();
        setupSearch();

        // Both ids are given to the presenter before reloadData calls loadModels.
        String seriesId = getIntent().getStringExtra("SERIES_ID");
        String brandId = getIntent().getStringExtra("BRAND_ID");
        ((SelectModelPresenter) getPresenter()).setSeriesId(seriesId);
        ((SelectModelPresenter) getPresenter()).setBrandId(brandId);

        reloadData();
    }

    private void setupSearch() {

        SearchView searchView = (SearchView) findViewById(R.id.searchViewToolbar);
        searchView.setQueryHint("请输入表款型号");
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, since filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ((SelectModelPresenter) getPresenter()).onQueryChanged(newText);
                // Every keystroke passes the full current text to the presenter, and true marks
                // the change as handled.
                return true;
            }
        });

    }

    private void setupList() {

        // recycler view
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ModelAdapter(this);
        recyclerView.setAdapter(adapter);

        DividerDecoration dividerDecoration = new DividerDecoration(DensityUtil.dpToPx(this, 16.0F));
        recyclerView.addItemDecoration(dividerDecoration);

        adapter.setOnItemClickListener(new ItemClickListener<SearchResult.GoodVOsBean, ModelAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int bigPosition, SearchResult.GoodVOsBean goodVOsBean, int smallPosition, ModelAdapter.ViewHolder viewHolder) {
                super.onItemClick(bigPosition, goodVOsBean, smallPosition, viewHolder);
                ((SelectModelPresenter) getPresenter()).selectModel(goodVOsBean);
                LoadingDialog.show(SelectModelActivity.this);
            }
        });
    }

    public void showModels(List<SearchResult.GoodVOsBean> goodVOsBeans) {
        adapter.setModels(goodVOsBeans);
        // The second argument marks an empty result, so no models is shown as empty rather than as
        // an error.
        showLoadResult(true, goodVOsBeans.isEmpty());
    }

    public void showError(String title, boolean showClickable) {
        // showClickable is not used here.
        showLoadError(true, title);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list_search;
    }

    void filterModels(String queryText, List<SearchResult.GoodVOsBean> models) {
        // A new list is built each time, so the source list passed in is never changed.
        List<SearchResult.GoodVOsBean> filterList = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and "", so clearing the box shows every model
        // again.
        if (TextUtils.isEmpty(queryText)) {
            // 没有过滤的内容，则使用源数据
            filterList.addAll(models);

        } else {
            filterList.clear();
            for (SearchResult.GoodVOsBean model : models) {
                String modelName = model.getGoodInfo().getGoodNameNative();
                // A model stays if its native name matches, or if its pinyin in its original,
                // lower or upper case starts with the query, which is not itself case-folded; for
                // example, pinyin "AbC" matches "ab" only through the lowercase check and "AB"
                // only through the uppercase one.
                if (StringUtils.Match.matches(modelName, queryText)
                        || StringKit.toPinyin(modelName).startsWith(queryText)
                        || StringKit.toPinyin(modelName).toLowerCase().startsWith(queryText)
                        || StringKit.toPinyin(modelName).toUpperCase().startsWith(queryText)
                        ) {
                    filterList.add(model);
                }

            }
        }

        int size = filterList.size();

        // The adapter only receives the filtered copy, so the full list can be filtered again with
        // a different query.
        adapter.setModels(filterList);
    }
}
