/*
 * Lets the user pick watch filters from expandable groups laid out on a grid, then opens the
 * result screen. onInitData wires the views and calls onRefresh, which asks the presenter to load
 * the filter conditions. Groups are delivered through showFilterGroups or showRefreshedGroups, and
 * errors through showError. A child tap flips the item both on screen and in its FilterItem,
 * records it in the presenter's selection and asks for a new match count. updateResultCount turns
 * that count into the label and the go-search button's enabled state. When the launching intent is
 * in select mode, the search and result screens are started for a result that onActivityResult
 * hands to WatchSelectHelper.
 */
package com.cydanix.watch.module.watchfilter.aimark;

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
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.module.watchfilter.entry.FilterGroupAdapter;
import com.cydanix.watch.module.watchfilter.entry.FilterSpanSizeLookup;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.module.watchfilter.param.WatchSelectHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.MarginPaddingHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;
import java.util.Locale;

public class AIWatchFilterActivity extends BaseMvpActivity<AIWatchFilterPresenter> {
    /**
     * Tag for the debug log written in showRefreshedGroups.
     */
    private String logTag = "WatchFilterActivity";

    @Override
    public AIWatchFilterPresenter createPresenter() {
        return new AIWatchFilterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_filter;
    }

    /**
     * Views and listeners are built before onRefresh starts the load, so the groups the presenter
     * delivers land on an adapter that already exists. Load more is turned off because the filter
     * list arrives as one page.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setLoadMoreEnabled(false);
        initSubTheme();
        initSearchButton();
        initFilterList();
        initBottomButtons();
        onRefresh();
        showLoadingDialog();
    }

    /**
     * Returns quietly when the layout has no toolbar button. Otherwise the button is shown, given
     * the magnifier icon and stripped of padding.
     */
    private void initSearchButton() {
        ImageView searchButton = findViewById(R.id.btnToolbarRightOne);
        if (searchButton == null) {
            return;
        }
        ViewUtils2.show(searchButton);
        searchButton.setImageResource(R.drawable.icon_magnifying_class);
        MarginPaddingHelper.of(searchButton).setAll(0).applyPadding();
        ViewUtils2.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode, search opens for a result with request code REQUEST_CODE and
                // action "SELECT_WATCH", and onActivityResult hands that back to WatchSelectHelper.
                // Otherwise it is a plain navigation.
                if (WatchSelectHelper.isSelectMode(getIntent())) {
                    ActivityNavigator2.openSearchByWordForResult(AIWatchFilterActivity.this, "", WatchSelectHelper.REQUEST_CODE, "SELECT_WATCH");
                } else {
                    ActivityNavigator2.openSearchByWord(AIWatchFilterActivity.this, "");
                }
            }
        }, searchButton);
    }

    /**
     * The grid has 12 spans; FilterSpanSizeLookup, given the adapter and the layout manager,
     * decides how many of them each item occupies.
     */
    private void initFilterList() {
        RecyclerView filterList = findViewById(R.id.rcvCommonList);
        // 15dp margins above and below the list, matching the decoration's edge offset set below.
        MarginPaddingHelper.of(filterList).setTop(DensityUtil.dpToPx(this, 15.0F))
                .setBottom(DensityUtil.dpToPx(this, 15.0F)).applyMargin();
        final FilterGroupAdapter adapter = new FilterGroupAdapter(this);
        filterList.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 12);
        FilterSpanSizeLookup spanSizeLookup = new FilterSpanSizeLookup(adapter, layoutManager);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        filterList.setLayoutManager(layoutManager);

        // The decoration uses separate drawables for a group title, a group's first child and the
        // children after it.
        GroupDividerDecoration decoration = new GroupDividerDecoration(adapter);
        Resources res = getResources();
        decoration.setTitleDivider(ResourcesCompat.getDrawable(res, R.drawable.divider_filter_group, null));
        decoration.setFirstChildDivider(ResourcesCompat.getDrawable(res, R.drawable.divider_filter_title, null));
        decoration.setNotFirstChildDivider(ResourcesCompat.getDrawable(res, R.drawable.divider_filter_child, null));
        decoration.setEdgeOffset(DensityUtil.dpToPx(this, 15.0F));
        filterList.addItemDecoration(decoration);

        adapter.setChildClickListener(new OnGroupChildClickListener<FilterGroup>() {
            @Override
            public void onChildClick(View view, int groupIndex, int childIndex,
                                     FilterGroup group) {
                // A click that arrives without a group is ignored.
                if (group == null) {
                    return;
                }
                FilterItem dataBean = group.getChild(childIndex);
                XLog.infoTagged("XXXXXX", "dataBean:" + dataBean.getLabelName());
                // The on-screen flag is flipped first, so dataBean.isSelected below already holds
                // the new state and picks select or unselect.
                toggleItemSelected(view, dataBean);
                if (dataBean.isSelected()) {
                    getPresenter().selectFilterItem(group, dataBean);
                } else {
                    getPresenter().unselectFilterItem(group, dataBean);
                }
                // requestSearchCount requests a new count for the changed selection and shows the reset
                // button once anything is selected.
                requestSearchCount();
            }
        });
        adapter.setGroupClickListener(new OnGroupClickListener<FilterGroup>() {
            @Override
            public void onGroupClick(View view, int groupIndex, FilterGroup dataBean) {
                toggleGroupExpand(view, dataBean);
            }
        });
    }

    private void toggleGroupExpand(View headerView, FilterGroup dataBean) {
        // Flipping the flag alone changes nothing on screen. refreshFilterItems rebuilds the
        // adapter items so the children appear or disappear.
        dataBean.setExpandState(!dataBean.isExpandState());
        refreshFilterItems();
    }

    /**
     * The new state comes from the TextView's selected flag, not from the item, and is written to
     * both so they agree; an unselected label makes both selected. The child view must contain
     * tvContent.
     */
    public void toggleItemSelected(View childView, FilterItem dataBean) {
        TextView text = childView.findViewById(R.id.tvContent);
        boolean selected = !text.isSelected();
        text.setSelected(selected);
        dataBean.setSelected(selected);
    }

    @Override
    protected void onLoadMore() {
        getPresenter();
    }

    /**
     * One listener serves the three bottom views and dispatches on the view id. The count label
     * has no case, so tapping it does nothing.
     */
    private void initBottomButtons() {
        int[] ids = new int[] {R.id.btnReset, R.id.tvWatchSearchCount, R.id.btnGoSearch};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnReset:
                        resetFilters();
                        break;
                    case R.id.btnGoSearch:
                        getPresenter().getSelectedFilters().isEmpty();
                        startSelectResult();
                        break;
                }
            }
        };
        for (int id : ids) {
            ViewUtils2.setClickListener(findViewById(id), listener);
        }
    }

    /**
     * Clears the presenter's selection and the adapter's marks, then refreshes the count through
     * requestSearchCount.
     */
    void resetFilters() {
        getPresenter().getSelectedFilters().clear();
        ((FilterGroupAdapter)((RecyclerView)findViewById(R.id.rcvCommonList)).getAdapter()).clearSelection();
        requestSearchCount();
    }

    /**
     * Rebuilds the adapter's items from the groups, which is what makes expand and collapse
     * visible, and logs the resulting item count.
     */
    public void refreshFilterItems() {
        FilterGroupAdapter adapter =((FilterGroupAdapter)((RecyclerView)findViewById(R.id.rcvCommonList)).getAdapter());
        adapter.refreshItems();
        XLog.debugTagged("XXXXXXXXX", "refreshDataAdapter count :" + adapter.getItemCount());
    }

    /**
     * Asks the presenter for a fresh count of the current selection. The reset button is only ever
     * shown here, not hidden, so it stays visible after a reset empties the selection.
     */
    void requestSearchCount() {
        SelectedFilters filters = getPresenter().getSelectedFilters();
        getPresenter().refreshSearchCount(filters);
        if (!filters.isEmpty()) {
            ViewUtils2.show(findViewById(R.id.btnReset));
        }
    }

    /**
     * Closes the loading dialog, gives the groups to the adapter and ends the refresh, passing
     * whether the list is null or empty.
     */
    public void showFilterGroups(List<FilterGroup> groupList) {
        dismissLoadingDialog();
        ((FilterGroupAdapter)((RecyclerView)findViewById(R.id.rcvCommonList)).getAdapter()).setGroups(groupList);
        updateRefreshState(true, groupList == null || groupList.isEmpty());
    }

    /**
     * Same handling as showFilterGroups, with the list size logged first.
     */
    public void showRefreshedGroups(List<FilterGroup> groupList) {
        dismissLoadingDialog();
        XLog.debugTagged(logTag, " showRefreshSuccessView list " + groupList.size());
        ((FilterGroupAdapter)((RecyclerView)findViewById(R.id.rcvCommonList)).getAdapter()).setGroups(groupList);
        updateRefreshState(true, groupList == null || groupList.isEmpty());
    }

    /**
     * Closes the loading dialog and ends the refresh with the given message.
     */
    public void showError(String msg) {
        dismissLoadingDialog();
        finishRefreshWithMessage(true, msg);
    }

    /**
     * A count of exactly "0" dims the bottom bar to half opacity and disables the go-search
     * button; any other string restores full opacity and enables it. The label shows the count
     * parsed by NumberUtils.IntParser, so "12" yields "12款".
     */
    public void updateResultCount(String count) {
        View bottomBar = findViewById(R.id.layoutBottom);
        if (count.equals("0")) {
            bottomBar.setAlpha(0.5f);
            ViewUtils2.setEnabled(findViewById(R.id.btnGoSearch), false);
        } else {
            bottomBar.setAlpha(1.0f);
            ViewUtils2.setEnabled(findViewById(R.id.btnGoSearch), true);
        }
        ((TextView)findViewById(R.id.tvWatchSearchCount)).setText(String.format(Locale.getDefault(), "%d款",
                NumberUtils.IntParser.parseInt(count)));
    }

    /**
     * Passes the presenter's selection as "MODEL" and its FilterLists as "MODEL2".
     */
    private void startSelectResult() {
        IntentBuilder builder = IntentBuilder.of(this, AISelectFilterResultActivity.class)
                .putExtra("MODEL", getPresenter()
                        .getSelectedFilters())
                .putExtra("MODEL2", getPresenter().getFilterLists());
        // In select mode the result screen also starts for result REQUEST_CODE with action
        // "SELECT_WATCH", so a pick made there returns through onActivityResult.
        if (WatchSelectHelper.isSelectMode(getIntent())) {
            builder.forResult(WatchSelectHelper.REQUEST_CODE)
                    .setAction("SELECT_WATCH");
        }
        builder.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WatchSelectHelper receives the REQUEST_CODE result from both the search screen and the
        // result screen.
        WatchSelectHelper.handleResult(this, requestCode, resultCode, data);
    }

    /**
     * Reloads the filter conditions once a presenter exists; onInitData calls this for the first
     * load.
     */
    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().loadFilterConditions();
        }
    }
}
