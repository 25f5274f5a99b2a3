/*
 * Shows the goods that match a filter selection in a two-column grid, with sort buttons and a
 * right-side drawer of filter controls handled by FastFilterController. The presenter is built
 * from the FilterLists passed in the launch intent. onInitData fills the controller from that
 * presenter's catalog and selection before starting the first load. Filter changes arrive through
 * applyFilters, restoreFilters and resetFilters, and each one updates the presenter's
 * SelectedFilters and reloads from page one. With action SELECT_WATCH, tapping a watch returns it
 * to the caller instead of opening its detail page.
 */
package com.cydanix.watch.module.watchfilter.fast;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.module.watchfilter.result.FilterLists;
import com.cydanix.watch.module.watchfilter.result.SearchWatchAdapter;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridDividerDecoration;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;
import java.util.Locale;

/**
 * @Description: 搜索过滤结果页
 */

public class FastFilterResultActivity extends BaseMvpActivity<FastFilterPresenter> {

    private FastFilterController controller;

    @Override
    public FastFilterPresenter createPresenter() {
        // The extra may be absent, in which case the presenter falls back to an empty catalog.
        FilterLists filterLists = (FilterLists) getIntent().getSerializableExtra("MODEL2");
        return new FastFilterPresenter(filterLists);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_filter_result;
    }

    @Override
    protected void configureRefreshLayout() {

    }

    private void initRecyclerView() {
        RecyclerView rcvList = (RecyclerView) findViewById(R.id.rcvCommonList);

        // Two columns; the divider decoration below is built with the same span count.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        rcvList.setLayoutManager(layoutManager);

        BaseRecyclerAdapter<SearchResult.GoodVOsBean, SearchWatchAdapter.WatchViewHolder> adapter = new SearchWatchAdapter(this);

        rcvList.setAdapter(adapter);

        rcvList.setNestedScrollingEnabled(true);
        rcvList.setFocusableInTouchMode(false);

        // Cells are spaced 10dp apart, with 15dp at the outer edges and 10dp above the first row,
        // all converted to pixels for the screen density.
        int corner = DensityUtil.dp2px(this, 10.0F);
        GridDividerDecoration decoration = new GridDividerDecoration(corner, 2, true);
        decoration.setEdgeSpacing(DensityUtil.dp2px(this, 15.0F));
        decoration.setTopSpacing(DensityUtil.dp2px(this, 10.0F));

        rcvList.addItemDecoration(decoration);

        adapter.setListener(new AdapterItemListener<SearchResult.GoodVOsBean, SearchWatchAdapter.WatchViewHolder>() {
            @Override
            public void onItemClick(int pos, SearchResult.GoodVOsBean dataItem, int viewId, SearchWatchAdapter.WatchViewHolder viewHolder) {
                super.onItemClick(pos, dataItem, viewId, viewHolder);

                {   // 根据 Intent action 决定选择商品还是打开详情
                    // A missing action is treated as empty so equals can be called on it. Any
                    // action other than SELECT_WATCH opens the SKU detail page for the tapped
                    // goods id.
                    String intentAction = getIntent().getAction();
                    if (intentAction == null)
                        intentAction = "";

                    if (intentAction.equals("SELECT_WATCH")) {
                        selectGoods(dataItem);
                    } else {
                        ActivityNavigator2.openSkuById(FastFilterResultActivity.this, dataItem.getGoodInfo().getId());
                    }
                }
            }
        });


    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initSubTheme();

        setEmptyTip(getResources().getString(R.string.msg_empty_none_watch));

        setRefreshEnabled(true);
        setLoadMoreEnabled(true);

        // The controller is filled only after the presenter exists, since every list and the
        // starting selection come from it. restoreFilters receives the presenter's own
        // SelectedFilters object.
        controller = new FastFilterController(this);
        controller.restoreFilters(getPresenter().getSelectedFilters());
        controller.setBrandItems(getPresenter().getFilterLists().getAllBrandList());
        controller.setSeriesItems(getPresenter().getFilterLists().getAllSeriesList());
        controller.setGenderItems(getPresenter().getFilterLists().getAllSexList());
        controller.setShapeItems(getPresenter().getFilterLists().getAllShapeList());
        controller.setDialColorItems(getPresenter().getFilterLists().getAllFaceColorList());
        controller.setCaseMaterialItems(getPresenter().getFilterLists().getAllShellMaterialList());

        initButtons();
        // The grid adapter must be set before onRefresh, because showSearchResult and showGoods
        // cast and use that adapter when the response arrives.
        initRecyclerView();

        // Starts the first load of page one through the presenter, which shows the loading dialog
        // itself when a view is attached.
        onRefresh();

        showLoadingDialog();

        initDrawer();

        // The title comes from the BRAND_NAME extra. setTitleText also notifies the filter list's
        // adapter, so rcvFilterList must have an adapter by this point.
        setTitleText(getIntent().getStringExtra("BRAND_NAME"));
    }

    private void initDrawer() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer == null)
            return;

        // The toggle reacts only to the home item, opening or closing the right-side drawer, and
        // returns false so the item is not reported as handled.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                int itemId = item == null ? 0 : item.getItemId();

                if (itemId == android.R.id.home) {
                    if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                        drawer.closeDrawer(Gravity.RIGHT);
                    } else {
                        drawer.openDrawer(Gravity.RIGHT);
                    }
                }

                return false;
            }
        };

        drawer.addDrawerListener(toggle);
        // Locking the drawer closed stops it from being swiped open; openDrawer and closeDrawer
        // calls from code still move it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.setClipToPadding(true);

        drawer.setStatusBarBackgroundColor(getResources().getColor(R.color.oct_bg_dark_blue));


        toggle.syncState();
    }

    private void initButtons() {

        // One listener serves all three buttons; the toolbar's right button has no action and is
        // hidden below.
        int[] ids = new int[]{
                R.id.btnSortHot,
                R.id.btnSortPrice,
                R.id.btnToolbarRightOne,
        };

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int ID = v.getId();

                switch (ID) {
                    case R.id.btnSortHot:
                        getPresenter().sortByHot();
                        break;
                    case R.id.btnSortPrice:
                        getPresenter().sortByPrice();
                        break;
                    case R.id.btnToolbarRightOne:
                        break;
                }
            }
        };

        for (int resId : ids) {
            ViewUtils2.setOnClickListener(onClickListener, findViewById(resId));
        }

        // Starts with the hot sort highlighted, matching the presenter's default sort order.
        updateSortColors();

        {
            ViewUtils2.hide(findViewById(R.id.btnToolbarRightOne));
        }
    }

    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            getPresenter().loadNextPage();
        }
    }

    /**
     * Unselects every item in each non-null group and clears that group's type from the
     * presenter's selection. It then redraws the filter list and reloads goods from page one.
     * Types that have no group in the catalog keep whatever selection they have.
     */
    public void resetFilters() {
        List<FilterGroup> filterGroups = getPresenter().getFilterLists().getGroupList();
        if (filterGroups == null) {
            return;
        }

        for (FilterGroup group : filterGroups) {
            if (group == null) {
                continue;
            }

            SelectedFilters selectedFilters = getPresenter().getSelectedFilters();

            List<FilterItem> filterItems = group.getData();
            for (FilterItem filterItem : filterItems) {
                filterItem.setSelected(false);
            }

            selectedFilters.clearType(group.getType());
        }

        refreshFilterList();

        getPresenter().refresh();
    }

    /**
     * Expects rcvFilterList to have an adapter already, and asks it to rebind all rows, for
     * example after resetFilters changes the selected flags.
     */
    public void refreshFilterList() {
        RecyclerView rcvFilterList = (RecyclerView) findViewById(R.id.rcvFilterList);
        RecyclerView.Adapter adapter = rcvFilterList.getAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Colors the hot label green and the price label and both price arrows gray, which is the look
     * used while sorting by search count.
     */
    public void updateSortColors() {
        int colorGreen = getResources().getColor(R.color.oct_green_text);
        int colorGray = getResources().getColor(R.color.text_gray_dark);

        ViewUtils.setTextColor((TextView) FastFilterResultActivity.this.findViewById(R.id.tvHot), colorGreen);
        ViewUtils.setTextColor((TextView) FastFilterResultActivity.this.findViewById(R.id.tvPrice), colorGray);

        ImageView ivPriceUp = (ImageView) findViewById(R.id.ivPriceUp);
        ImageView ivPriceDown = (ImageView) findViewById(R.id.ivPriceDown);

        ImageTintHelper.tintImage(ivPriceUp, colorGray);
        ImageTintHelper.tintImage(ivPriceDown, colorGray);
    }

    /**
     * Replaces the presenter's selection with the given one and reloads page one; before the
     * presenter exists the call does nothing.
     */
    public void restoreFilters(SelectedFilters selectedFilters) {
        if (getPresenter() != null) {

            getPresenter().getSelectedFilters().replaceWith(selectedFilters);

            getPresenter().refresh();
        }
    }

    public void onLoadFailed(boolean isRefresh, String errorMsg) {
        dismissLoadingDialog();
        finishRefreshWithMessage(isRefresh, errorMsg);
    }

    public void showLoadFailure(boolean isRefresh, String errorMsg) {
        dismissLoadingDialog();
        finishRefreshWithMessage(isRefresh, errorMsg);
    }


    /**
     * isAsc true lights the up arrow and false lights the down arrow; either way the price label
     * turns green and the hot label turns gray.
     */
    public void updateSortPriceState(boolean isAsc) {
        // 按价格排序

        int colorGreen = getResources().getColor(R.color.oct_green_text);
        int colorGray = getResources().getColor(R.color.text_gray_dark);

        ViewUtils.setTextColor((TextView) findViewById(R.id.tvPrice), colorGreen);
        ViewUtils.setTextColor((TextView) findViewById(R.id.tvHot), colorGray);

        ImageView ivPriceUp = (ImageView) findViewById(R.id.ivPriceUp);
        ImageView ivPriceDown = (ImageView) findViewById(R.id.ivPriceDown);

        if (isAsc) {
            ImageTintHelper.tintImage(ivPriceUp, colorGreen);
            ImageTintHelper.tintImage(ivPriceDown, colorGray);
        } else {
            ImageTintHelper.tintImage(ivPriceUp, colorGray);
            ImageTintHelper.tintImage(ivPriceDown, colorGreen);
        }
    }

    public void setTitleText(String brandName) {
        TextView tvTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        if (tvTitle == null) {
            return;
        }

        TextViewHelper.setText(tvTitle, brandName);

        refreshFilterList();
    }

    /**
     * The count string is parsed to an int and given the 款 suffix, so 128 becomes 128款, then
     * passed to controller.applyKeyword. Before onInitData creates the controller, the value is
     * dropped.
     */
    public void updateResultCount(String value) {
        String formattedValue = String.format(Locale.getDefault(), "%d款", NumberUtils.IntParser.parse(value));

        if (controller != null) {
            controller.applyKeyword(formattedValue);
        }
    }

    /**
     * Works like restoreFilters, but also closes the right drawer once the reload has started.
     */
    public void applyFilters(SelectedFilters selectedFilters) {
        getPresenter().getSelectedFilters().replaceWith(selectedFilters);

        getPresenter().refresh();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer == null) {
            return;
        }

        drawer.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Appends the next page, and passes updateRefreshState a flag that is set when the page is
     * null or empty.
     */
    public void showGoods(List<SearchResult.GoodVOsBean> goods) {

        dismissLoadingDialog();

        SearchWatchAdapter adapter = (SearchWatchAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.addItems(goods);

        updateRefreshState(false, goods == null || goods.isEmpty());
        XLog.debugTagged("XXXXXXXXXX", "addData  size:" + goods.size());
    }

    /**
     * Handles a page-one result by showing the total count and replacing the whole grid, then
     * calls updateRefreshState with true and a flag for an empty list.
     */
    public void showSearchResult(SearchResult searchResult) {
        dismissLoadingDialog();

        TextViewHelper.setText((TextView) findViewById(R.id.tvWatchCount), searchResult.getTotalCount());

        // show goods
        SimpleRecyclerAdapter adapter = (SearchWatchAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        List<SearchResult.GoodVOsBean> goodVOs = searchResult.getGoodVOs();
        adapter.replaceItems(goodVOs);

        updateRefreshState(true, goodVOs == null || goodVOs.isEmpty());
        XLog.debugTagged("XXXXXXXXXX", "setData  size:" + goodVOs.size());
    }

    /**
     * Returns the watch to the calling screen and closes this one. The name joins the native
     * brand, series and goods names with no separator, so X, Y and Z give XYZ.
     */
    private void selectGoods(SearchResult.GoodVOsBean dataItem) {
        // 传递数据给上一个 Activity
        Intent intent = new Intent();

        String goodsName = dataItem.getGoodInfo().getBrandInfo().getBrandNameNative()
                + dataItem.getGoodInfo().getSeriesInfo().getSeriesNameNative()
                + dataItem.getGoodInfo().getGoodNameNative();

        intent.putExtra("URL", dataItem.getGoodInfo().getImageDefault());
        intent.putExtra("GOODS_NAME", goodsName);
        intent.putExtra("GOODS_ID", dataItem.getGoodInfo().getId());


        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Back first closes an open filter drawer; only a later press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null && drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * controller is still null if onInitData never ran, which is why it is checked before release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (controller != null) {
            controller.release();
        }
    }

    /**
     * Both pull-to-refresh and the first load restart the paging at page one.
     */
    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }
}
