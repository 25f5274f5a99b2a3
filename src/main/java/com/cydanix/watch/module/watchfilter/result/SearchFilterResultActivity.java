/*
 * Shows watch search results in a two-column grid, driven by a SearchFilterPresenter built from
 * the FilterLists passed in the MODEL2 extra. showSearchResult replaces the list, appendGoods adds
 * a further page, and showLoadResult or showLoadingState end a load. Filter choices from the
 * right-side drawer arrive through onApply or applyFilters; both write into the presenter's
 * SelectedFilters and call refresh. The sort bar calls the presenter's sort methods, and
 * updateSortColors and updatePriceSortIcon repaint it. When the screen is started with the
 * SELECT_WATCH action, tapping a watch returns it to the caller instead of opening its detail
 * page.
 */
package com.cydanix.watch.module.watchfilter.result;

import android.app.Activity;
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
import com.cydanix.watch.filter.ui.FilterApplyListener;
import com.cydanix.watch.filter.ui.FilterDrawerPresenter;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridDividerDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;
import java.util.Locale;

/**
 * RecyclerView 禁止滑动：
 * find the nearest ScrollView in your ViewHierarchy and set
 * <p>
 * scrollView.setFocusableInTouchMode(true)
 * scrollView.requestFocus()
 */

public class SearchFilterResultActivity extends BaseMvpActivity<SearchFilterPresenter>
        implements FilterApplyListener {


    /**
     * Null until onInitData runs, which is why setCountText and onDestroy check it.
     */
    private FilterPanelManager filterPanel;
    /**
     * Built in onInitData from the presenter's FilterLists and SelectedFilters. The filter button
     * resets it before opening the drawer, and applyFilters pushes new selections into it.
     */
    private FilterDrawerPresenter filterHelper;

    @Override
    public void onApply(SelectedFilters selected) {
        // Stores the drawer's selection in the presenter, reloads results with it, then closes the
        // drawer. Unlike applyFilters, this path does not give the selection to filterHelper.
        getPresenter().getSelectedFilters().replaceWith(selected);
        getPresenter().refresh();

        // 关闭
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    protected void configureRefreshLayout() {

    }


    public void appendGoods(List<SearchResult.GoodVOsBean> items) {
        dismissLoadingDialog();
        RecyclerView rc = (RecyclerView) findViewById(R.id.rcvCommonList);
        // Must run after setupResultList, which installs the SearchWatchAdapter that this cast
        // expects.
        SearchWatchAdapter adapter = (SearchWatchAdapter) rc.getAdapter();
        adapter.addItems(items);
        // The first argument is false here and true in showSearchResult, which separates an
        // appended page from a replaced list. The second is true when the page is null or empty,
        // so an empty page gives (false, true).
        updateRefreshState(false, items == null || items.isEmpty());
        XLog.debugTagged("XXXXXXXXXX", "addData  size:" + (items == null ? 0 : items.size()));
    }

    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }


    public void showSearchResult(SearchResult data) {
        dismissLoadingDialog();
        TextView textView = (TextView) findViewById(R.id.tvWatchCount);
        // Shows the total count reported by the result, not the size of this page's item list.
        TextViewHelper.setText(textView, data.getTotalCount());

        RecyclerView rc = (RecyclerView) findViewById(R.id.rcvCommonList);
        SimpleRecyclerAdapter<SearchResult.GoodVOsBean, SearchWatchAdapter.WatchViewHolder> adapter =
                (SearchWatchAdapter) rc.getAdapter();
        List<SearchResult.GoodVOsBean> items = data.getGoodVOs();
        // Replaces everything the grid held, so earlier appended pages are dropped.
        adapter.replaceItems(items);
        updateRefreshState(true, items == null || items.isEmpty());
        XLog.debugTagged("XXXXXXXXXX", "setData  size:" + (items == null ? 0 : items.size()));

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_filter_result;
    }

    @Override
    public SearchFilterPresenter createPresenter() {
        // getSerializableExtra returns null when the caller set no MODEL2 extra, and that value
        // goes to the presenter as is.
        FilterLists filterLists = (FilterLists) getIntent().getSerializableExtra("MODEL2");
        return new SearchFilterPresenter(filterLists);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    /**
     * Order matters here. filterHelper must exist before setupSortButtons, because its filter
     * button calls it. setupResultList must run before onRefresh so results land in a
     * SearchWatchAdapter. The loading dialog shown here is dismissed by showSearchResult,
     * appendGoods or the load-result methods.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {

        initSubTheme();

        setEmptyTip(getResources().getString(R.string.msg_empty_none_watch));
        setRefreshEnabled(true);
        setLoadMoreEnabled(true);


        filterPanel = new FilterPanelManager(this);
        filterHelper = new FilterDrawerPresenter(this, getPresenter().getFilterLists(), getPresenter().getSelectedFilters());

        filterPanel.updateSelectedFilters(getPresenter().getSelectedFilters());

        // Only the brand, gender, shape, dial color and case material lists go to the panel. The
        // series and function lists that FilterLists collects are not passed here.
        filterPanel.setBrandItems(getPresenter().getFilterLists().getAllBrandList());
        filterPanel.setGenderItems(getPresenter().getFilterLists().getAllSexList());
        filterPanel.setShapeItems(getPresenter().getFilterLists().getAllShapeList());
        filterPanel.setDialColorItems(getPresenter().getFilterLists().getAllFaceColorList());
        filterPanel.setCaseMaterialItems(getPresenter().getFilterLists().getAllShellMaterialList());


        setupSortButtons();
        setupResultList();
        onRefresh();
        showLoadingDialog();

        setupDrawer();
    }


    private void setupResultList() {
        RecyclerView rc = (RecyclerView) findViewById(R.id.rcvCommonList);
        // Two columns, matching the spanCount of 2 that SearchWatchAdapter uses when it computes a
        // cell width.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rc.setLayoutManager(layoutManager);
        BaseRecyclerAdapter<SearchResult.GoodVOsBean, SearchWatchAdapter.WatchViewHolder> adapter = new SearchWatchAdapter(this);
        rc.setAdapter(adapter);

        rc.setNestedScrollingEnabled(true);
        rc.setFocusableInTouchMode(false);

        // The 10 dp gap between cells and the 15 dp edge spacing match the gridSpacing and
        // edgeMargin the adapter subtracts from the screen width for its cell size.
        GridDividerDecoration divider = new GridDividerDecoration(DensityUtil.dp2px(this, 10.0F), 2,
                true);
        divider.setEdgeSpacing(DensityUtil.dp2px(this, 15.0F));
        divider.setTopSpacing(DensityUtil.dp2px(this, 10.0F));
        rc.addItemDecoration(divider);

        adapter.setListener(new AdapterItemListener<SearchResult.GoodVOsBean, SearchWatchAdapter.WatchViewHolder>() {
            @Override
            public void onItemClick(int position, SearchResult.GoodVOsBean item, int viewId, SearchWatchAdapter.WatchViewHolder viewHolder) {
                super.onItemClick(position, item, viewId, viewHolder);

                String action = getIntent().getAction();
                // A missing action is treated as empty so equals can be called on it. Any action
                // other than SELECT_WATCH opens the watch's detail page by its goods id.
                if (action == null)
                    action = "";

                if (action.equals("SELECT_WATCH")) {
                    returnSelectedGoods(item);
                } else {
                    ActivityNavigator2.openSkuById(SearchFilterResultActivity.this, item.getGoodInfo().getId());
                }

            }
        });
    }

    public void setCountText(String count) {
        // Parses count to an int and formats it with the default locale and the 款 suffix, so "12"
        // becomes "12款", before handing it to the panel.
        String strCount = String.format(Locale.getDefault(), "%d款", NumberUtils.IntParser.toInt(count));
        if (filterPanel != null)
            filterPanel.filterByKeyword(strCount);
    }

    /**
     * 加载数据 成功或者失败
     *
     * @param succeed true:成功  false:失败
     */

    public void showLoadResult(boolean succeed, String msg) {
        dismissLoadingDialog();
        finishRefreshWithMessage(succeed, msg);
    }

    /**
     * Ends the loading dialog and the refresh, passing the boolean straight to
     * finishRefreshWithMessage as its success flag, the same as showLoadResult.
     */
    public void showLoadingState(boolean isLoading, String msg) {
        dismissLoadingDialog();
        finishRefreshWithMessage(isLoading, msg);
    }

    private void setupDrawer() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer == null)
            return;

        ActionBarDrawerToggle toggleListener = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            // Toggles the right drawer on the home item, but returns false even after toggling, so
            // the click is reported as not consumed here.
            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                //选择菜单项 时触发
                if (item != null && item.getItemId() == android.R.id.home) {
                    if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                        drawer.closeDrawer(Gravity.RIGHT);
                    } else {
                        drawer.openDrawer(Gravity.RIGHT);
                    }
                }
                return false;
            }
        };

        drawer.addDrawerListener(toggleListener);
        // While locked closed, the drawer cannot be opened by a swipe. It opens only through
        // openDrawer calls, such as the filter button's, and closeDrawer still works.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.setClipToPadding(true);
        drawer.setStatusBarBackgroundColor(getResources().getColor(R.color.oct_bg_dark_blue));
        toggleListener.syncState();

    }


    private void setupSortButtons() {
        // One listener serves all three buttons and dispatches on the clicked view's id.
        int[] ids = new int[]{R.id.btnSortHot, R.id.btnSortPrice, R.id.btnToolbarRightOne};

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int id = view.getId();
                if (id == R.id.btnSortHot) {
                    getPresenter().sortByCount();

                } else if (id == R.id.btnSortPrice) {
                    getPresenter().toggleSortByPrice();

                } else if (id == R.id.btnToolbarRightOne) {
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (drawer != null) {
                        // The helper is reset before the drawer opens, so every opening starts
                        // from its reset state.
                        filterHelper.resetAll();
                        drawer.openDrawer(Gravity.RIGHT);
                    }
                }
            }
        };

        for (int id : ids) {
            ViewUtils2.setOnClickListener(listener, findViewById(id));
        }

        // Paints the starting state, with the popularity sort highlighted and both price arrows
        // gray.
        updateSortColors();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open filter drawer, and leaves the screen only when the drawer is
        // already closed.
        if (drawer != null && drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }

    }

    // 重置筛选
    public void resetFilters() {
        List<FilterGroup> groupList = getPresenter().getFilterLists().getGroupList();
        // With no groups the method returns before redrawing or reloading anything.
        if (groupList == null)
            return;

        for (FilterGroup filterGroup : groupList) {
            if (filterGroup == null)
                continue;
            SelectedFilters selectedFilters = getPresenter().getSelectedFilters();

            // Deselects every item in the group and drops the group's type from the selection,
            // keeping the item flags and SelectedFilters in step. The filter list then redraws and
            // results reload.
            for (FilterItem item : filterGroup.getData()) {
                item.setSelected(false);
            }

            selectedFilters.clearType(filterGroup.getType());
        }

        refreshFilterList();
        getPresenter().refresh();
    }

    // 更新标题，没有标题时显示默认标题
    public void updateTitle() {
        TextView titleView = (TextView) findViewById(R.id.tvToolbarTitle);
        if (titleView == null)
            return;

        String title = getPresenter().getSelectionSummary();
        // Falls back to the default title when StringUtils reports the summary empty, and redraws
        // the filter list in either case.
        TextViewHelper.setText(titleView, StringUtils.isEmpty(title) ? getResources().getString(R.string.title_watch_filter) : title);
        refreshFilterList();
    }

    public void refreshFilterList() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rcvFilterList);
        // Expects rcvFilterList in the layout with an adapter already set. The whole list is
        // redrawn, since any item's selected flag may have changed.
        RecyclerView.Adapter adapter = rv.getAdapter();
        adapter.notifyDataSetChanged();

    }


    public void applyFilters(SelectedFilters selected) {

        // Does nothing until a presenter exists. Otherwise the selection goes to both the
        // presenter and filterHelper, and then results reload.
        if (getPresenter() != null) {
            getPresenter().getSelectedFilters().replaceWith(selected);
            filterHelper.setFilters(selected);
            getPresenter().refresh();
        }

    }

    /**
     * Highlights the popularity sort and grays the price label and both arrows.
     * updatePriceSortIcon does the reverse for the price sort.
     */
    public void updateSortColors() {
        int orangeColor = getResources().getColor(R.color.oct_green_text);
        int grayColor = getResources().getColor(R.color.text_gray_dark);
        ViewUtils.setTextColor((TextView) findViewById(R.id.tvHot), orangeColor);
        ViewUtils.setTextColor((TextView) findViewById(R.id.tvPrice), grayColor);

        ImageView ivUp = (ImageView) findViewById(R.id.ivPriceUp);
        ImageView ivDown = (ImageView) findViewById(R.id.ivPriceDown);
        ImageTintHelper.tintImage(ivUp, grayColor);
        ImageTintHelper.tintImage(ivDown, grayColor);
    }

    public void updatePriceSortIcon(boolean asc) {
        int orangeColor = getResources().getColor(R.color.oct_green_text);
        int grayColor = getResources().getColor(R.color.text_gray_dark);
        ViewUtils.setTextColor((TextView) findViewById(R.id.tvPrice), orangeColor);
        ViewUtils.setTextColor((TextView) findViewById(R.id.tvHot), grayColor);
        ImageView ivUp = (ImageView) findViewById(R.id.ivPriceUp);
        ImageView ivDown = (ImageView) findViewById(R.id.ivPriceDown);

        // Ascending lights the up arrow and grays the down arrow; descending does the opposite, so
        // exactly one arrow is highlighted.
        if (asc) {
            ImageTintHelper.tintImage(ivUp, orangeColor);
            ImageTintHelper.tintImage(ivDown, grayColor);
        } else {
            ImageTintHelper.tintImage(ivUp, grayColor);
            ImageTintHelper.tintImage(ivDown, orangeColor);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are created in onInitData, so they are still null if the activity is destroyed
        // before it runs.
        if (filterPanel != null)
            filterPanel.release();
        if (filterHelper != null)
            filterHelper.destroy();
    }

    private void returnSelectedGoods(SearchResult.GoodVOsBean item) {
        Intent i = new Intent();
        String brandNameNative = item.getGoodInfo().getBrandInfo().getBrandNameNative();
        String seriesNameNative = item.getGoodInfo().getSeriesInfo().getSeriesNameNative();
        // Joins brand, series and goods name with no separator: brand "A", series "B" and name "C"
        // give "ABC".
        String goodName = brandNameNative + seriesNameNative + item.getGoodInfo().getGoodNameNative();
        String url = item.getGoodInfo().getImageDefault();
        i.putExtra("URL", url);
        i.putExtra("GOODS_NAME", goodName);
        i.putExtra("GOODS_ID", item.getGoodInfo().getId());
        // The caller receives URL, GOODS_NAME and GOODS_ID with RESULT_OK, and then this screen
        // closes.
        setResult(Activity.RESULT_OK, i);
        finish();
    }


}
