/*
 * Shows a paged two-column grid of watches that match filter choices, with sort buttons, a filter
 * header bar and a right-side filter drawer. The presenter is built from a FilterLists read from
 * the intent and owns the selected filters, which the header, the drawer panel and this screen all
 * read and change. showSearchResult replaces the list with a fresh first page, and showGoodsList
 * appends a further page. Changes made through onApply, applyFilters or resetFilters first update
 * the shared selection and then reload from the first page. Tapping a watch either returns it to
 * the caller or opens its detail page, depending on the intent action.
 */
package com.cydanix.watch.module.watchfilter.aimark;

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
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridDividerDecoration;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.filter.ui.FilterApplyListener;
import com.cydanix.watch.filter.ui.FilterDrawerPresenter;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.module.watchfilter.result.FilterLists;
import com.cydanix.watch.module.watchfilter.result.SearchWatchAdapter;
import com.cydanix.watch.navigation.ActivityNavigator2;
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
 * 手表智能标记结果选择页面
 */
public class AISelectFilterResultActivity extends BaseMvpActivity<AISelectFilterPresenter> implements FilterApplyListener {

    /**
     * Header bar of filter popups, filled in onInitData with every category's full item list and
     * the current selection, and released in onDestroy.
     */
    private FilterPopupManager filterHeader;
    /**
     * Drawer panel built on the presenter's own FilterLists and SelectedFilters objects, so its
     * edits act on the same selection the presenter queries with.
     */
    private FilterDrawerPresenter filterPanel;

    /**
     * Left empty, so no refresh-layout setup is added here.
     */
    @Override
    protected void configureRefreshLayout() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initSubTheme();
        setEmptyTip(getResources().getString(R.string.msg_empty_none_watch));
        setRefreshEnabled(true);
        setLoadMoreEnabled(true);
        // Header and panel are created before the list is set up and loaded, so the click handlers
        // and filter callbacks can reach them; both read the presenter, which must already exist
        // here.
        filterHeader = new FilterPopupManager(this);
        filterPanel = new FilterDrawerPresenter(this, getPresenter().getFilterLists(), getPresenter().getSelectedFilters());
        //筛选条件面板
        filterHeader.updateFilters(getPresenter().getSelectedFilters());
        filterHeader.setBrandItems(getPresenter().getFilterLists().getAllBrandList());
        filterHeader.setGenderItems(getPresenter().getFilterLists().getAllSexList());
        filterHeader.setShapeItems(getPresenter().getFilterLists().getAllShapeList());
        filterHeader.setDialColorItems(getPresenter().getFilterLists().getAllFaceColorList());
        filterHeader.setCaseMaterialItems(getPresenter().getFilterLists().getAllShellMaterialList());
        filterHeader.setFunsItems(getPresenter().getFilterLists().getAllFunList());

        setupSortButtons();
        // The adapter is attached before onRefresh, so the result methods that cast the list's
        // adapter to SearchWatchAdapter find one.
        setupResultList();
        onRefresh();
        // The loading dialog opened here is closed by whichever of showGoodsList,
        // showSearchResult, showMessage or showStateChange runs next.
        showLoadingDialog();
        setupDrawer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_filter_result;
    }

    @Override
    public AISelectFilterPresenter createPresenter() {
        // The filter catalogue arrives as the "MODEL2" serializable extra; if the extra is absent,
        // the presenter is given null.
        FilterLists filterLists = (FilterLists) getIntent().getSerializableExtra("MODEL2");
        return new AISelectFilterPresenter(filterLists);
    }

    private void setupResultList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        // Despite the variable name, this is a grid with two columns.
        RecyclerView.LayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        final BaseRecyclerAdapter<SearchResult.GoodVOsBean,SearchWatchAdapter.WatchViewHolder> adapter = new SearchWatchAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setFocusableInTouchMode(false);

        // Items get a 10 dp gap in a 2-span grid, with 15 dp at the outer edges and 10 dp above,
        // each converted to pixels for the screen density.
        GridDividerDecoration decoration = new GridDividerDecoration(DensityUtil.dpToPx(this, 10.0F), 2, true);
        decoration.setEdgeSpacing(DensityUtil.dpToPx(this, 15.0F));
        decoration.setTopSpacing(DensityUtil.dpToPx(this, 10.0F));
        recyclerView.addItemDecoration(decoration);
        adapter.setListener(new AdapterItemListener<SearchResult.GoodVOsBean,SearchWatchAdapter.WatchViewHolder>() {
            @Override
            public void onItemClick(int position, SearchResult.GoodVOsBean item, int eventId, SearchWatchAdapter.WatchViewHolder holder) {
                super.onItemClick(position, item, eventId, holder);
                // A null action is treated as an empty string so that equals cannot throw; only
                // the exact "SELECT_WATCH" action returns the chosen watch, and any other action
                // opens the watch's detail page by id.
                String action = getIntent().getAction();
                if (action == null){
                    action = "";
                }
                if (action.equals("SELECT_WATCH")){ //如果是选择的模式则返回上一级
                    returnSelectedGoods(item);
                } else {
                    ActivityNavigator2.openSkuById(AISelectFilterResultActivity.this, item.getGoodInfo().getId());
                }
            }
        });
    }

    private void returnSelectedGoods(SearchResult.GoodVOsBean goods){
        Intent intent = new Intent();
        // The name joins the brand, series and good native names with no separator, so parts "A",
        // "B" and "C" give "ABC"; any null part is appended as the text "null".
        String watchName = goods.getGoodInfo().getBrandInfo().getBrandNameNative()+ goods.getGoodInfo().getSeriesInfo().getSeriesNameNative()+ goods.getGoodInfo().getGoodNameNative();
        intent.putExtra("URL",goods.getGoodInfo().getImageDefault());
        intent.putExtra("GOODS_NAME",watchName);
        intent.putExtra("GOODS_ID",goods.getGoodInfo().getId());
        // The image, name and id go back as RESULT_OK under "URL", "GOODS_NAME" and "GOODS_ID",
        // and the screen then finishes.
        setResult(RESULT_OK,intent);

        finish();
    }

    @Override
    protected void onLoadMore() {
        // Does nothing when no presenter is available.
        if (getPresenter() != null) {
            getPresenter().loadMoreGoods();
        }
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().refreshGoods();
        }
    }

    /**
     * Appends one page to the items already shown; updateRefreshState receives false because this
     * is a load-more, and it is told the page is empty when the list is null or has no items.
     */
    public void showGoodsList(List<SearchResult.GoodVOsBean> watchList) {
        dismissLoadingDialog();
        SearchWatchAdapter adapter = (SearchWatchAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.addItems(watchList);
        boolean isEmpty = watchList == null || watchList.isEmpty();
        updateRefreshState(false, isEmpty);
        XLog.log("XXXXXXXXXX", "addData  size:" + (watchList == null ? 0 : watchList.size()), new Object[0]);
    }

    /**
     * Replaces the whole list and shows the total count; updateRefreshState receives true because
     * this is a refresh. searchResult must not be null, since it is used without a check.
     */
    public void showSearchResult(SearchResult searchResult) {
        dismissLoadingDialog();
        TextView tvWatchCount = (TextView) findViewById(R.id.tvWatchCount);
        TextViewHelper.setText(tvWatchCount, searchResult.getTotalCount());
        RecyclerView rcvCommonList = (RecyclerView) findViewById(R.id.rcvCommonList);
        SearchWatchAdapter adapter = (SearchWatchAdapter) rcvCommonList.getAdapter();
        List<SearchResult.GoodVOsBean> result = searchResult.getGoodVOs();
        adapter.replaceItems(result);
        boolean isEmpty = result == null || result.isEmpty();
        updateRefreshState(true, isEmpty);
        XLog.log("XXXXXXXXXX", "setData  size:" + (result == null ? 0 : result.size()), new Object[0]);
    }

    private void setupDrawer() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Layouts without a drawer_layout skip drawer setup entirely.
        if (drawer == null) {
            return;
        }
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // Tapping home toggles the right drawer open or closed, and the method always returns
            // false.
            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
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
        drawer.addDrawerListener(toggle);
        // Locked closed stops swipe gestures from opening the drawer, so it opens only through the
        // openDrawer call made by the filter button.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawer.setClipToPadding(true);
        drawer.setStatusBarBackgroundColor(getResources().getColor(R.color.oct_bg_dark_blue));
        // Called after the listener is added, so the toggle's indicator matches the drawer's
        // current state.
        toggle.syncState();

    }


    /**
     * One shared listener routes clicks by view id to hot sort, price sort or the filter drawer.
     */
    private void setupSortButtons() {
        int[] buttons = {R.id.btnSortHot, R.id.btnSortPrice, R.id.btnToolbarRightOne};
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.btnSortHot) {
                    //综合排序
                    getPresenter().sortByCount();
                } else if (id == R.id.btnSortPrice) {
                    //价格升/降序
                    getPresenter().sortByPrice();
                } else if (id == R.id.btnToolbarRightOne) {
                    // The drawer panel is reset before the drawer opens, and only when both the
                    // drawer and the panel exist.
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (drawer != null && filterPanel != null) {
                        filterPanel.resetAll();
                        drawer.openDrawer(Gravity.RIGHT);
                    }

                }
            }
        };
        for (int i : buttons) {
            View v = findViewById(i);
            ViewUtils2.setOnClickListeners(onClickListener,v);
        }
        // The screen starts with the hot sort highlighted and both price arrows gray.
        updateSortColors();
        ViewUtils2.setup(findViewById(R.id.layoutSort));
    }

    /**
     * Turns the price label green and the hot label gray; when aStarPrice is true the up arrow is
     * green and the down arrow gray, and when false the colors are reversed.
     */
    public void updatePriceSortOrder(boolean aStarPrice) {
        int colorGreen = getResources().getColor(R.color.oct_green_text);
        int colorGray = getResources().getColor(R.color.text_gray_dark);
        ViewUtils.setTextColor((TextView) findViewById(R.id.tvPrice), colorGreen);
        ViewUtils.setTextColor((TextView) findViewById(R.id.tvHot), colorGray);
        ImageView ivUp = (ImageView) findViewById(R.id.ivPriceUp);
        ImageView ivDown = (ImageView) findViewById(R.id.ivPriceDown);
        if (aStarPrice) {
            ImageTintHelper.tintImage(ivUp, colorGreen);
            ImageTintHelper.tintImage(ivDown, colorGray);
        } else {
            ImageTintHelper.tintImage(ivUp, colorGray);
            ImageTintHelper.tintImage(ivDown, colorGreen);
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

    }

    /**
     * Highlights the hot sort: hot label green, price label and both price arrows gray.
     */
    public void updateSortColors() {
        int colorGreen = getResources().getColor(R.color.oct_green_text);
        int colorGray = getResources().getColor(R.color.text_gray_dark);
        ViewUtils.setTextColor((TextView) findViewById(R.id.tvHot), colorGreen);
        ViewUtils.setTextColor((TextView) findViewById(R.id.tvPrice), colorGray);
        ImageView ivUp = (ImageView) findViewById(R.id.ivPriceUp);
        ImageView ivDown = (ImageView) findViewById(R.id.ivPriceDown);
        ImageTintHelper.tintImage(ivUp, colorGray);
        ImageTintHelper.tintImage(ivDown, colorGray);
    }

    /**
     * Drawer confirm: copies the chosen filters into the presenter's shared selection, reloads
     * from the first page, then closes the drawer.
     */
    @Override
    public void onApply(SelectedFilters selectedFilters) {
        getPresenter().getSelectedFilters().replaceWith(selectedFilters);
        getPresenter().refreshGoods();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(Gravity.RIGHT);
        }
    }

    public void refreshFilterList() {
        RecyclerView rcvFilterList = (RecyclerView) findViewById(R.id.rcvFilterList);
        // rcvFilterList and its adapter are used without null checks, so both must be present in
        // the layout; this only redraws, since the data is changed elsewhere.
        rcvFilterList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Unlike onApply, this also pushes the selection into the drawer panel and leaves the drawer
     * as it is; without a presenter nothing changes.
     */
    public void applyFilters(SelectedFilters selectedFilters) {
        if (getPresenter() != null) {
            getPresenter().getSelectedFilters().replaceWith(selectedFilters);
            if (filterPanel != null) {
                filterPanel.setFilters(selectedFilters);
            }
            getPresenter().refreshGoods();
        }
    }

    /**
     * showMessage and showStateChange do the same thing: close the dialog and end the current
     * refresh or load-more with the message.
     */
    public void showMessage(boolean refresh, String msg) {
        dismissLoadingDialog();
        finishRefreshWithMessage(refresh, msg);
    }

    public void showStateChange(boolean refresh, String msg) {
        dismissLoadingDialog();
        finishRefreshWithMessage(refresh, msg);
    }

    /**
     * The parsed count is formatted with the default locale and followed by 款, so "12" becomes
     * "12款", which is shown through the header's keyword.
     */
    public void showFilterCount(String countStr) {
        int count = NumberUtils.IntParser.parse(countStr);
        String show = String.format(Locale.getDefault(), "%d款", count);
        if (filterHeader != null) {
            filterHeader.setKeyword(show);
        }
    }

    public void updateTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        if (tvTitle != null) {
            // The presenter's description of the selection becomes the title, and the generic
            // filter title is used when it is empty.
            String title = getPresenter().getSelectedText();
            if (StringUtils.isEmpty(title)) {
                title = getResources().getString(R.string.title_watch_filter);
            }
            TextViewHelper.setText(tvTitle, title);
            // The filter list is redrawn only when the title view exists.
            refreshFilterList();
        }
    }

    /**
     * With no groups, it returns without redrawing or reloading.
     */
    public void resetFilters() {
        List<FilterGroup> items = getPresenter().getFilterLists().getGroupList();
        if (items == null) {
            return;
        }
        for (FilterGroup item : items) {
            if (item == null) {
                continue;
            }
            SelectedFilters selected = getPresenter().getSelectedFilters();
            // Every item in a non-null group is deselected, and then that group's type is cleared
            // from the shared selection, so the item flags and the selection stay in step.
            for (FilterItem f : item.getData()) {
                f.setSelected(false);
            }
            selected.clearType(item.getType());
        }
        // One redraw and one reload run after all groups are cleared, not once per group.
        refreshFilterList();
        getPresenter().refreshGoods();
    }

    @Override
    public void onBackPressed() {
        // Check if the drawer is open and close it before allowing back press
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open right drawer; only a press with the drawer closed leaves the
        // screen.
        if (drawer != null && drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            // If the drawer is not open, allow normal back press behavior
            super.onBackPressed();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each is null-checked in case onInitData did not create it before destruction.
        if (filterHeader != null) {
            filterHeader.release();
        }
        if (filterPanel != null) {
            filterPanel.destroy();
        }
    }

}
