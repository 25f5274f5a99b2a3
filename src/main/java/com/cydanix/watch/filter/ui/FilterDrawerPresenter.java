/*
 * Drives the slide-out filter drawer: it builds the grouped grid of filter items and turns taps
 * into selections in its model. After every change it requests a fresh goods count and updates the
 * reset button, the toolbar icon and the count bar. The hosting activity is also the apply
 * listener, and all views are looked up inside its drawer layout. Applying hands the model's
 * current selection back to that listener, and destroy detaches the model.
 */
package com.cydanix.watch.filter.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.grouplist.GroupDividerDecoration;
import com.cydanix.watch.base.kit.grouplist.OnGroupChildClickListener;
import com.cydanix.watch.base.kit.grouplist.OnGroupClickListener;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.module.watchfilter.entry.FilterGroupAdapter;
import com.cydanix.watch.module.watchfilter.entry.FilterSpanSizeLookup;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.module.watchfilter.result.FilterLists;
import com.cydanix.zilib.mvp.ModelProvider;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.MarginPaddingHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;
import java.util.Locale;

/**
 * <p/>
 * <p>Description: 筛选主体界面</p>
 */
public class FilterDrawerPresenter implements ModelProvider<FilterDrawerModel> {

    private FilterDrawerModel model;
    private DrawerLayout drawerLayout;
    private Activity activity;
    private FilterApplyListener listener;

    /**
     * The listener must be an Activity that contains R.id.drawer_layout. The lists are set before
     * initRecycler reads them, and the model is attached before any count request checks
     * isAttached. drawerLayout is assigned before the helper findViewById is used. No count is
     * requested here, so applying stays disabled until a change fetches one.
     */
    @UiThread
    public FilterDrawerPresenter(@NonNull FilterApplyListener listener,
                                 @NonNull FilterLists lists,
                                 @Nullable SelectedFilters selectedFilters) {
        this.model = createModel();
        model.setLists(lists);
        model.mergeFilters(selectedFilters);
        model.attachView(this);
        activity = (Activity) listener;
        this.listener = listener;
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        initRecycler();
        updateToolbarIcon();
        bindClicks();
    }

    /**
     * Clears both the model's selection and the adapter's marks, then refreshes, so the count is
     * fetched for no filters and the reset button hides.
     */
    private void resetFilters() {
        getModel().getSelectedFilters().clear();
        RecyclerView rcvFilter = findViewById(R.id.rcvSlideFilter);
        FilterGroupAdapter adapter = (FilterGroupAdapter) rcvFilter.getAdapter();
        adapter.clearSelection();
        refreshFilters();
    }

    /**
     * Tints the icon white when nothing is selected and green otherwise; skipped when the activity
     * has no such button.
     */
    private void updateToolbarIcon() {
        ImageView img = (ImageView) activity.findViewById(R.id.btnToolbarRightOne);
        if (img == null) return;

        if (model.getSelectedFilters().isEmpty()) {
            ImageTintHelper.tintImage(img, activity.getResources().getColor
                    (R.color.white));
        } else {
            ImageTintHelper.tintImage(img, activity.getResources().getColor(R.color.oct_green_text));
        }
    }

    private void initRecycler() {
        RecyclerView rcvFilter = findViewById(R.id.rcvSlideFilter);
        MarginPaddingHelper.of(rcvFilter)
                .setTop(DensityUtil.dp2px(ZiApp.getInstance(), 15f))
                .setBottom(DensityUtil.dp2px(ZiApp.getInstance(), 15f))
                .applyMargin();

        FilterGroupAdapter adapter = new FilterGroupAdapter(activity);
        rcvFilter.setAdapter(adapter);
        // Uses twelve spans per row; FilterSpanSizeLookup decides how many each row takes.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 12);
        FilterSpanSizeLookup lookup = new FilterSpanSizeLookup(adapter, layoutManager);
        layoutManager.setSpanSizeLookup(lookup);
        rcvFilter.setLayoutManager(layoutManager);

        GroupDividerDecoration decoration = new GroupDividerDecoration(adapter);
        Resources resource = activity.getResources();
        decoration.setTitleDivider(ResourcesCompat.getDrawable(resource, R.drawable
                .divider_filter_group, null));
        decoration.setFirstChildDivider(ResourcesCompat.getDrawable(resource, R.drawable
                .divider_filter_title, null));
        decoration.setNotFirstChildDivider(ResourcesCompat.getDrawable(resource, R.drawable
                .divider_filter_child, null));
        decoration.setEdgeOffset(DensityUtil.dp2px(activity, 15f));
        rcvFilter.addItemDecoration(decoration);

        adapter.setOnGroupChildClickListener(new OnGroupChildClickListener<FilterGroup>() {
            @Override
            public void onChildClick(View item, int position, int groupPosition, FilterGroup bean) {
                if (null == bean) return;
                // The child is looked up in the clicked group by groupPosition.
                FilterItem dataBean = bean.getChild(groupPosition);
                XLog.info("XXXXXX", "dataBean:" + dataBean.getLabelName());
                // The view and the item flag are flipped first, so isSelected below already holds
                // the new state. A tap on an unselected item selects it, and a second tap
                // deselects it.
                toggleItemSelected(item, dataBean);
                if (dataBean.isSelected()) {
                    model.selectItem(bean, dataBean);
                } else {
                    model.deselectItem(bean, dataBean);
                }
                refreshFilters();
            }
        });
        adapter.setOnGroupClickListener(new OnGroupClickListener<FilterGroup>() {
            @Override
            public void onGroupClick(View item, int position, FilterGroup bean) {
                toggleGroupExpand(item, bean);
            }
        });

        List<FilterGroup> groupList = model.getLists().getGroupList();

        for (int i = 0; i < groupList.size(); i++) {
            FilterGroup filterBean = groupList.get(i);

            // A group wider than one column loses one column, e.g. 4 becomes 3, while a group of 1
            // keeps 1. This changes the shared FilterGroup objects in place.
            int spanCount = filterBean.getSpanCount();

            if (spanCount > 1) {
                spanCount = spanCount - 1;
                filterBean.setSpanCount(spanCount);
            }

            // collapse groups with more rows than the minimum
            if (filterBean.getData().size() > FilterGroup.MIN_BRAND_ROW * filterBean.getSpanCount()) {
                // With a span count of 3, a group collapses and is flagged as having more once it
                // holds more than three times MIN_BRAND_ROW items.
                filterBean.setExpandState(false);
                filterBean.setHasMore(true);
            }
            for (FilterItem item : filterBean.getData()) {
                XLog.info("XXXXXXXXXXX", "      ---------     " + item.getLabelName());
            }
        }

        // Data is set after the span counts and expand flags are adjusted, so the first layout
        // already uses them.
        adapter.setData(groupList);
    }

    /**
     * The count request is asynchronous; updateCount applies its result later. The reset button is
     * visible only while something is selected.
     */
    private void refreshFilters() {
        SelectedFilters selectedFilters = model.getSelectedFilters();
        model.fetchGoodsCount(selectedFilters, drawerLayout);
        if (!selectedFilters.isEmpty()) {
            //这里添加重置重置按钮
            ViewUtils2.show(findViewById(R.id.btnReset));
        } else {
            ViewUtils2.hide(findViewById(R.id.btnReset));
        }
        updateToolbarIcon();
    }

    /**
     * Reset clears the selection. The count text and the go-search button both apply it, but only
     * once a positive goods count has arrived, so a zero-result selection cannot be applied.
     */
    private void bindClicks() {
        int[] ids = new int[]{R.id.btnReset,
                R.id.tvWatchSearchCount,
                R.id.btnGoSearch};
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btnReset) {
                    resetFilters();
                } else if (id == R.id.btnGoSearch || id == R.id.tvWatchSearchCount) {
                    if (getModel() != null && getModel().getGoodsCount() > 0) {
                        listener.onApply(model.getSelectedFilters());
                    }
                }
            }
        };

        for (int id : ids) {
            ViewUtils2.setOnClick(findViewById(id), l);
        }
    }

    /**
     * Calls setAllSelected(true) on the selection, then requests a new count and redraws every row
     * so the marks match.
     */
    public void resetAll() {
        model.getSelectedFilters().setAllSelected(true);
        refreshFilters();
        refreshAdapter();
    }

    public void refreshAdapter() {
        RecyclerView rcvFilter = findViewById(R.id.rcvSlideFilter);
        FilterGroupAdapter adapter = (FilterGroupAdapter) rcvFilter.getAdapter();
        adapter.refreshItems();
    }

    @Override
    public FilterDrawerModel getModel() {
        return model;
    }

    /**
     * Only the flag flips here; the adapter redraw applies the new state.
     */
    private void toggleGroupExpand(View target, FilterGroup bean) {
        bean.setExpandState(!bean.isExpandState());
        refreshAdapter();
    }

    @Override
    public FilterDrawerModel createModel() {
        return new FilterDrawerModel();
    }

    /**
     * The TextView's selected state is the source of truth: its inverse is written to both the
     * view and the item.
     */
    public void toggleItemSelected(View item, FilterItem dataBean) {
        TextView tv = (TextView) item.findViewById(R.id.tvContent);
        boolean newSelect = !tv.isSelected();
        tv.setSelected(newSelect);
        dataBean.setSelected(newSelect);
    }

    /**
     * Looks only inside the drawer layout, and the caller's assignment decides the cast type, so a
     * wrong type fails with ClassCastException at the call site.
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        return (T) drawerLayout.findViewById(id);
    }

    /**
     * Receives the raw count string from the model. Exactly "0" dims the bottom bar to half
     * opacity, and any other string shows it fully. The text shows the parsed integer followed by
     * 款, e.g. "12" becomes 12款.
     */
    public void updateCount(String count) {
        View view = findViewById(R.id.layoutBottom);
        if (count.equals("0")) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(1.0f);
        }

        TextView tv = (TextView) findViewById(R.id.tvWatchSearchCount);
        int result = NumberUtils.IntParser.parse(count);
        tv.setText(String.format(Locale.getDefault(), "%d款", result));
    }

    /**
     * Replaces the model's selection without redrawing or refetching; ignored after destroy.
     */
    public void setFilters(SelectedFilters filters) {
        if (model != null) {
            model.mergeFilters(filters);
        }
    }

    /**
     * After this, setFilters is the only method that tolerates the nulled model; others that reach
     * it will throw.
     */
    public void destroy() {
        model.detachView();
        model = null;
        activity = null;
    }
}
