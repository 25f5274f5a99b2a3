/*
 * Runs the watch filter screen: a 12-span grid of filter groups where tapping an item toggles it,
 * tapping a title expands or collapses its group, and a bottom bar shows how many goods match.
 * onInitData wires the search button, grid and buttons, then onRefresh asks the presenter to load
 * groups, which come back through showRefreshedGroups or showErrorView. Each selection change or
 * reset goes through requestSearchCount, and the presenter's answer lands in updateResultCount. In
 * select mode, both keyword search and the result screen open for a result, which onActivityResult
 * hands to WatchSelectHelper.
 */
package com.cydanix.watch.module.watchfilter.entry;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.base.kit.grouplist.GroupDividerDecoration;
import com.cydanix.watch.base.kit.grouplist.OnGroupChildClickListener;
import com.cydanix.watch.base.kit.grouplist.OnGroupClickListener;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.module.watchfilter.param.WatchSelectHelper;
import com.cydanix.watch.module.watchfilter.result.SearchFilterResultActivity;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.MarginPaddingHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;
import java.util.Locale;

public class WatchFilterActivity2 extends BaseMvpActivity<WatchFilterPresenter> {

    private String logTag = "WatchFilterActivity";

    // 筛选页数据传递
    private void launchSearchResult() {
        // Passes the current selection and the loaded group lists as the extras MODEL and MODEL2,
        // so the result screen starts from the same state.
        IntentBuilder intentBuilder = IntentBuilder.of(this, SearchFilterResultActivity.class)
                .putExtra("MODEL", getPresenter().getSelectedFilters())
                .putExtra("MODEL2", getPresenter().getFilterLists());
        // 选表模式下以返回结果的方式打开
        if (WatchSelectHelper.isSelectMode(getIntent())) {
            // Request code REQUEST_CODE and action "SELECT_WATCH" match the search button's
            // select-mode launch, so both results come back through onActivityResult.
            intentBuilder.forResult(WatchSelectHelper.REQUEST_CODE).setAction("SELECT_WATCH");
        }
        intentBuilder.start();
    }


    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        MarginPaddingHelper.of(recyclerView)
                .setTop(DensityUtil.dip2px(this, 15.0F))
                .setBottom(DensityUtil.dip2px(this, 15.0F))
                .applyMargin();
        FilterGroupAdapter adapter = new FilterGroupAdapter(this);
        recyclerView.setAdapter(adapter);

        // Uses 12 spans so that both group widths divide it evenly: FilterSpanSizeLookup gives 3
        // columns per item at 4 per row and 4 columns at 3 per row, and titles take all 12.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 12);
        layoutManager.setSpanSizeLookup(new FilterSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);

        GroupDividerDecoration decoration = new GroupDividerDecoration(adapter);
        Resources res = getResources();
        decoration.setTitleDivider(ResourcesCompat.getDrawable(res, R.drawable.divider_filter_group, null));
        decoration.setFirstChildDivider(ResourcesCompat.getDrawable(res, R.drawable.divider_filter_title, null));
        decoration.setNotFirstChildDivider(ResourcesCompat.getDrawable(res, R.drawable.divider_filter_child, null));
        decoration.setEdgeOffset(DensityUtil.dip2px(this, 15.0F));
        recyclerView.addItemDecoration(decoration);

        adapter.setOnChildClickListener(new OnGroupChildClickListener<FilterGroup>() {
            @Override
            public void onChildClick(View v, int group, int childPosition, FilterGroup dataBean) {
                // A click that arrives without group data is ignored.
                if (dataBean == null) {
                    return;
                }
                FilterItem dataChildBean = dataBean.getChild(childPosition);
                XLog.info("XXXXXX", "dataBean:" + dataChildBean.getLabelName(), new Object[0]);
                // The view and the item are flipped first, and the new selected flag then decides
                // whether the presenter adds or removes the item; the count request follows so the
                // bottom bar reflects the change.
                toggleItemSelected(v, dataChildBean);
                if (dataChildBean.isSelected()) {
                    getPresenter().selectFilterItem(dataBean, dataChildBean);
                } else {
                    getPresenter().deselectFilterItem(dataBean, dataChildBean);
                }
                requestSearchCount();
            }
        });

        // A title click toggles that group between its collapsed and full item lists.
        adapter.setOnGroupClickListener(new OnGroupClickListener<FilterGroup>() {
            @Override
            public void onGroupClick(View v, int group, FilterGroup dataBean) {
                toggleGroupExpand(v, dataBean);
            }
        });
    }

    private void setupSearchButton() {
        ImageView searchImage = (ImageView) findViewById(R.id.btnToolbarRightOne);

        if (searchImage == null) {
            return;
        }
        ViewUtils2.show(searchImage);
        searchImage.setImageResource(R.drawable.icon_magnifying_class);
        MarginPaddingHelper.of(searchImage).setAll(0).applyPadding();
        // The magnifier opens keyword search with an empty query, and does so for a result only in
        // select mode.
        ViewUtils2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WatchSelectHelper.isSelectMode(getIntent())) {
                    ActivityNavigator2.openSearchByWordForResult(WatchFilterActivity2.this, "", WatchSelectHelper.REQUEST_CODE, "SELECT_WATCH");
                } else {
                    ActivityNavigator2.openSearchByWord(WatchFilterActivity2.this, "");
                }
            }
        }, new View[]{searchImage});

    }

    private void bindClickListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.btnReset:
                        resetFilters();
                        break;
                    case R.id.btnGoSearch: {
                        getPresenter().getSelectedFilters().isEmpty();
                        launchSearchResult();
                        break;
                    }

                }
            }
        };
        // tvWatchSearchCount gets the listener too, but its id matches no case, so taps on it do
        // nothing.
        int viewIds[] = {R.id.btnReset, R.id.tvWatchSearchCount, R.id.btnGoSearch};
        for (int i : viewIds) {
            View view = findViewById(i);
            ViewUtils2.setClickListener(view, onClickListener);
        }
    }

    @Override
    public WatchFilterPresenter createPresenter() {
        return new WatchFilterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_filter;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // setupRecyclerView runs before onRefresh because showRefreshedGroups casts and uses the
        // list's adapter when the load returns. The loading dialog shown last is dismissed by
        // showRefreshedGroups, showFilterGroups or showErrorView.
        setLoadMoreEnabled(false);
        initSubTheme();
        setupSearchButton();
        setupRecyclerView();
        bindClickListeners();
        onRefresh();
        showLoadingDialog();
    }

    @Override
    protected void onLoadMore() {
        // Load more is turned off in onInitData, and this override does nothing beyond its
        // presenter check.
        if (getPresenter() == null) {
            return;
        }
    }

    void resetFilters() {
        // Clears the presenter's selection and then every item's selected flag in the adapter, so
        // the model and the cells agree before the count is requested again.
        getPresenter().getSelectedFilters().clear();
        FilterGroupAdapter adapter = (FilterGroupAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.clearSelection();
        requestSearchCount();
    }

    public void refreshFilterItems() {
        FilterGroupAdapter adapter = (FilterGroupAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.refreshItems();
        XLog.debugTagged("XXXXXXXXX", "refreshDataAdapter count :" + adapter.getItemCount(), new Object[0]);
    }

    /**
     * Sends the current selection for a count; the reset button is shown when something is
     * selected, but this method never hides it.
     */
    void requestSearchCount() {
        SelectedFilters selectedFilters = getPresenter().getSelectedFilters();

        getPresenter().fetchGoodsCount(selectedFilters);

        if (!selectedFilters.isEmpty()) {
            ViewUtils2.show(findViewById(R.id.btnReset));
        }
    }

    /**
     * Appends to the groups already in the adapter, unlike showRefreshedGroups, which replaces
     * them; updateRefreshState gets true as its second flag when the list is null or empty.
     */
    public void showFilterGroups(List<FilterGroup> list) {
        dismissLoadingDialog();
        FilterGroupAdapter adapter = (FilterGroupAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.appendGroups(list);
        updateRefreshState(true, list == null || list.isEmpty());
    }

    public void showRefreshedGroups(List<FilterGroup> list) {
        dismissLoadingDialog();
        // list.size() is read before the null check below, so list must be non-null here.
        XLog.debugTagged(logTag, " showRefreshSuccessView list " + list.size(), new Object[0]);

        FilterGroupAdapter adapter = (FilterGroupAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.setGroups(list);
        updateRefreshState(true, list == null || list.isEmpty());
    }

    public void showErrorView(String message) {
        dismissLoadingDialog();
        finishRefreshWithMessage(true, message);
    }

    private void toggleGroupExpand(View view, FilterGroup bean) {
        // Only the expand flag changes here; the full redraw in refreshFilterItems recomputes
        // positions because the group's visible child count changes with it.
        bean.setExpandState(!bean.isExpandState());
        refreshFilterItems();
    }

    public void toggleItemSelected(View v, FilterItem item) {
        TextView labelView = (TextView) v.findViewById(R.id.tvContent);
        // The new state comes from the label view's current selected flag rather than from the
        // item, and is then written to both; FilterItemHolder keeps the two in step on every bind.
        boolean selected = !labelView.isSelected();
        labelView.setSelected(selected);
        item.setSelected(selected);
    }

    public void updateResultCount(String resultCount) {
        View layoutBottom = findViewById(R.id.layoutBottom);
        // resultCount must be non-null, and only the exact string "0" counts as zero. For "0" the
        // bottom bar drops to half opacity and the search button is disabled; for "12" the bar is
        // fully opaque, the button is enabled, and the label reads 12款.
        boolean isZero = resultCount.equals("0");
        if (isZero) {
            layoutBottom.setAlpha(0.5f);
        } else {
            layoutBottom.setAlpha(1f);
        }

        // 底部查询按钮是否可点击
        View btnSearch = findViewById(R.id.btnGoSearch);
        ViewUtils2.setEnabled(btnSearch, !isZero);

        TextView countTView = (TextView) findViewById(R.id.tvWatchSearchCount);
        // The count string is parsed with NumberUtils.IntParser and then formatted with the
        // device's default locale.
        String countResult = String.format(Locale.getDefault(), "%d款", NumberUtils.IntParser.parse(resultCount));
        countTView.setText(countResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to WatchSelectHelper, including the REQUEST_CODE results started from
        // this screen.
        WatchSelectHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() == null) {
            return;
        }
        // Each refresh reloads every group and, through the presenter, clears the current
        // selection.
        getPresenter().loadFilterConditions();
    }


}
