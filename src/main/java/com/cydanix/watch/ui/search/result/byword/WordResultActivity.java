/*
 * Lists goods matching a keyword, read from the "SEARCH_WORD" extra into WordResultPresenter, in a
 * two-column grid with refresh and load-more. Refresh and load-more call the presenter's
 * first-page and next-page loads. The presenter answers through showResult, which replaces the
 * list and shows the total count; through showGoods, which appends a page; or through showFailure
 * and showMessage. Tapping a good either returns it to the caller in selection mode or opens its
 * detail page. A right-side drawer, when the layout has one, can't be swiped open, is toggled by
 * the home button and is closed first by back.
 */
package com.cydanix.watch.ui.search.result.byword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.module.watchfilter.param.WatchSelectHelper;
import com.cydanix.watch.module.watchfilter.result.SearchWatchAdapter;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridDividerDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

/**
 * 查询结果
 */
public class WordResultActivity extends BaseMvpActivity<WordResultPresenter> {

    /**
     * The adapter set here is what showResult and showGoods later fetch from the RecyclerView and
     * cast, so this must run before the first page loads.
     */
    private void initGoodsList() {
        RecyclerView goodsRecyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        goodsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        final BaseRecyclerAdapter<SearchResult.GoodVOsBean, SearchWatchAdapter.WatchViewHolder> adapter = new SearchWatchAdapter(this);
        goodsRecyclerView.setAdapter(adapter);
        goodsRecyclerView.setNestedScrollingEnabled(true);
        goodsRecyclerView.setFocusableInTouchMode(false);

        final GridDividerDecoration itemDecoration = new GridDividerDecoration(DensityUtil.dp2px(this, 10F), 2, true);
        itemDecoration.setEdgeSpacing(DensityUtil.dp2px(this, 15f));
        itemDecoration.setTopSpacing(DensityUtil.dp2px(this, 10f));
        goodsRecyclerView.addItemDecoration(itemDecoration);

        adapter.setListener(new AdapterItemListener<SearchResult.GoodVOsBean, SearchWatchAdapter.WatchViewHolder>() {
            @Override
            public void onItemClick(int position, SearchResult.GoodVOsBean item, int action, SearchWatchAdapter.WatchViewHolder holder) {
                super.onItemClick(position, item, action, holder);
                if (WatchSelectHelper.isSelectMode(getIntent())) {     // 处理选择表回传
                    WatchSelectHelper.returnSelectedGood(WordResultActivity.this, item);
                } else {                                                // 正常情况跳页
                    ActivityNavigator2.openSkuById(WordResultActivity.this, item.getGoodInfo().getId());
                }
            }
        });

    }

    private void initDrawer() {
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Only some layouts have this drawer; without one nothing is set up.
        if (drawerLayout == null)
            return;
        // Home toggles the right-hand drawer; returning false leaves the menu event unconsumed.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                if (item != null && item.getItemId() == android.R.id.home) {
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
                return false;
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Locked closed so a swipe can't open it; the home toggle above still opens it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setClipToPadding(true);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.oct_bg_dark_blue));
        drawerToggle.syncState();
    }

    /**
     * Asks for the page after the last one loaded; the reply arrives in showGoods or showFailure.
     */
    @Override
    protected void onLoadMore() {
        if (getPresenter() != null)
            getPresenter().loadNextPage();
    }

    /**
     * Called by the presenter at the start of every page load, and returns early if the layout has
     * no search-word view. Tapping the search-word bar closes this screen, returning to the
     * previous one.
     */
    public void showKeyword() {
        TextView contentView = (TextView) findViewById(R.id.tvSearchWord);
        if (contentView == null)
            return;
        TextViewHelper.setText(contentView, getPresenter().getKeyword());

        ViewUtils2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordResultActivity.this.finish();
            }
        }, findViewById(R.id.layoutToolbarSearchWord));
    }

    /**
     * Order matters: the grid and its adapter must exist before onRefresh starts the first
     * request, whose reply reads that adapter.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {

        initSubTheme();
        setEmptyTip(getResources().getString(R.string.msg_empty_none_watch));
        setRefreshEnabled(true);
        setLoadMoreEnabled(true);
        initGoodsList();
        onRefresh();
        showLoadingDialog();
        initDrawer();
    }

    /**
     * Appends a load-more page. updateRefreshState gets false here and true in showResult, which
     * tells a load-more apart from a refresh, plus whether the page was empty.
     */
    public void showGoods(List<SearchResult.GoodVOsBean> goods) {
        this.dismissLoadingDialog();
        ViewUtils2.show(findViewById(R.id.layoutWatchCount));

        SearchWatchAdapter adapter = (SearchWatchAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.addItems(goods);

        this.updateRefreshState(false, goods == null || goods.isEmpty());
        XLog.debugTagged("XXXXXXXXXX", "addData  size:" + goods.size());
    }

    /**
     * Hides the count bar and has the base class end the refresh or load-more selected by
     * refreshMode, showing errorMessage, which the presenter passes as null when data is missing.
     */
    public void showFailure(boolean refreshMode, String errorMessage) {
        this.dismissLoadingDialog();
        ViewUtils2.hide(findViewById(R.id.layoutWatchCount));
        finishRefreshWithMessage(refreshMode, errorMessage);
    }

    /**
     * Back closes an open right drawer instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null)
            getPresenter().loadFirstPage();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    /**
     * Adds the toolbar_search_word layout into layoutToolbar before the base toolbar setup runs.
     */
    @Override
    protected void initToolbar() {
        ((ViewGroup) findViewById(R.id.layoutToolbar)).addView(LayoutInflater.from(this).inflate(R.layout.toolbar_search_word, null, false));
        super.initToolbar();
        ViewUtils.setBackgroundColor(findViewById(R.id.xRefreshLayout), getResources().getColor(R.color.gray_light_max));
    }

    @Override
    public WordResultPresenter createPresenter() {
        // The keyword comes only from the "SEARCH_WORD" extra and is sent unchanged with each page
        // request.
        String keyword = getIntent().getStringExtra("SEARCH_WORD");
        return new WordResultPresenter(keyword);
    }

    /**
     * Ends the refresh or load-more with a message, leaving the count bar as it is.
     */
    public void showMessage(boolean resetPage, String msg) {
        this.dismissLoadingDialog();
        finishRefreshWithMessage(resetPage, msg);
    }

    /**
     * First-page reply: shows the total count, replaces the grid contents and reports a refresh,
     * so no items from an earlier load remain.
     */
    public void showResult(SearchResult result) {
        this.dismissLoadingDialog();
        ViewUtils2.show(findViewById(R.id.layoutWatchCount));


        TextViewHelper.setText((TextView) findViewById(R.id.tvWatchCount), NumberUtils.IntParser.format(result.getTotalCount(), 0, true));

        SimpleRecyclerAdapter adapter = (SearchWatchAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        List<SearchResult.GoodVOsBean> items = result.getGoodVOs();
        adapter.replaceItems(items);
        this.updateRefreshState(true, items == null || items.isEmpty());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list_2020;
    }
}
