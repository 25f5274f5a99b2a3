/*
 * Drives the horizontal strip of filter-group tags and six popup panels that open beneath it, all
 * sharing one SelectedFilters. Tapping a tag either clears that group's existing selection and
 * reapplies the filters, or opens the matching panel after dismissing whichever panel was active.
 * Item taps inside a panel add to or remove from the shared selection and ask the presenter for a
 * new goods count. The panel's search button dismisses it and hands the selection to the activity.
 * Dismissing any panel clears the showing-dialog flag on currentGroup and redraws the strip.
 */
package com.cydanix.watch.module.watchfilter.fast;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.module.watchfilter.entry.FilterParams;
import com.cydanix.watch.module.watchfilter.param.FilterKeys;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.module.watchfilter.result.FilterPopup;
import com.cydanix.watch.module.watchfilter.result.FilterTagAdapter;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 负责搜索面板的UI处理
 */

public class FastFilterController {

    /**
     * Column count given to every panel except the series panel.
     */
    private static final int defaultSpanCount = 4;
    /**
     * The series panel is laid out with two columns instead of four.
     */
    private static final int seriesSpanCount = 2;

    private Set<FilterPopup> openPanels = new HashSet<>();

    private FastFilterResultActivity activity;
    /**
     * The tag whose panel was opened last. Its showing-dialog flag is set on open and cleared by
     * any panel's dismiss listener.
     */
    private FilterGroup currentGroup; // 当前选择对象

    private FilterPopup brandPanel;
    private FilterPopup seriesPanel;
    private FilterPopup genderPanel;
    private FilterPopup shapePanel;
    private FilterPopup dialColorPanel;
    private FilterPopup caseMaterialPanel;
    /**
     * The last panel opened by showPanel. It stays set after that panel is dismissed, and it is
     * dismissed again when a different panel opens or in release.
     */
    private FilterPopup activePanel;

    private FilterParams entryStore; // 入口传递
    /**
     * The one selection state used by every panel, keyed by group type. This object is what goes
     * to the presenter for counts and to the activity to apply.
     */
    private SelectedFilters selectedFilters;

    /**
     * One listener instance serves all six panels; the panel argument says which one fired.
     */
    private FilterPopup.FilterPopupListener panelListener = new FilterPopup.FilterPopupListener() {
        @Override
        public void onReset(FilterPopup panel) {
            // Removes only the items this panel reports as selected, so choices in other groups
            // stay in the shared filters.
            selectedFilters.removeItems(panel.getSelectedItems());
            refreshList();
        }

        @Override
        public void onGoSearch(FilterPopup panel) {
            panel.dismiss(); // 该方法会调用refresh
            // Filters reach the activity only through this button or a tag-clear tap; item taps
            // alone just refresh the count.
            activity.applyFilters(selectedFilters);
        }
    };

    private FilterPopup.OnFilterItemClickListener itemSelectListener = new FilterPopup.OnFilterItemClickListener() {
        // isSelected is read as the item's new state: true adds it to the shared filters and false
        // removes it. Either way, the presenter then recounts using the whole selection across all
        // groups, not just this panel's.
        @Override
        public void onItemSelected(FilterPopup panel, FilterItem item) {
            // adapter item selected
            if (item.isSelected()) {
                selectedFilters.addItem(item);
            } else {
                selectedFilters.removeItem(item);
            }
            // new request
            activity.getPresenter().fetchGoodsCount(selectedFilters);
        }
    };

    public FastFilterController(FastFilterResultActivity fastFilterActivity) {
        selectedFilters = new SelectedFilters();
        entryStore = new FilterParams();

        // Must be assigned before initFilterList and the panel builders, which look up the tag
        // view and the presenter through it.
        activity = fastFilterActivity;
        initFilterList();

        // panels
        initBrandPanel();
        initSeriesPanel();
        initDialColorPanel();
        initGenderPanel();
        initShapePanel();
        initCaseMaterialPanel();
    }

    /**
     * Each panel is anchored to the tag strip and starts with an empty list. Items arrive later
     * through setBrandItems. Dismissing it, including from showPanel or the search button, clears
     * the flag on currentGroup and redraws the tags.
     */
    private void initBrandPanel() {
        brandPanel = new FilterPopup(activity.findViewById(R.id.rcvFilterList), new LinkedList<FilterItem>(),
                activity, defaultSpanCount);
        brandPanel.setItemClickListener(itemSelectListener);
        brandPanel.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetCurrentGroup();
                refreshList();
            }
        });
        brandPanel.setPopupListener(panelListener);
    }

    /**
     * Same wiring as the brand panel, filled through setDialColorItems.
     */
    private void initDialColorPanel() {
        dialColorPanel = new FilterPopup(activity.findViewById(R.id.rcvFilterList), new LinkedList<FilterItem>(),
                activity, defaultSpanCount);
        dialColorPanel.setItemClickListener(itemSelectListener);
        dialColorPanel.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetCurrentGroup();
                refreshList();
            }
        });
        dialColorPanel.setPopupListener(panelListener);
    }

    /**
     * Same wiring as the brand panel, filled through setGenderItems.
     */
    private void initGenderPanel() {
        genderPanel = new FilterPopup(activity.findViewById(R.id.rcvFilterList), new LinkedList<FilterItem>(),
                activity, defaultSpanCount);
        genderPanel.setItemClickListener(itemSelectListener);
        genderPanel.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetCurrentGroup();
                refreshList();
            }
        });
        genderPanel.setPopupListener(panelListener);
    }

    /**
     * Same wiring as the brand panel but with two columns, filled through setSeriesItems.
     */
    private void initSeriesPanel() {
        seriesPanel = new FilterPopup(activity.findViewById(R.id.rcvFilterList), new LinkedList<FilterItem>(),
                activity, seriesSpanCount);
        seriesPanel.setItemClickListener(itemSelectListener);
        seriesPanel.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetCurrentGroup();
                refreshList();
            }
        });
        seriesPanel.setPopupListener(panelListener);
    }

    /**
     * Same wiring as the brand panel, filled through setShapeItems.
     */
    private void initShapePanel() {
        shapePanel = new FilterPopup(activity.findViewById(R.id.rcvFilterList), new LinkedList<FilterItem>(),
                activity, defaultSpanCount);
        shapePanel.setItemClickListener(itemSelectListener);
        shapePanel.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetCurrentGroup();
                refreshList();
            }
        });
        shapePanel.setPopupListener(panelListener);
    }

    /**
     * Same wiring as the brand panel, filled through setCaseMaterialItems.
     */
    private void initCaseMaterialPanel() {
        caseMaterialPanel = new FilterPopup(activity.findViewById(R.id.rcvFilterList), new LinkedList<FilterItem>(),
                activity, defaultSpanCount);
        caseMaterialPanel.setItemClickListener(itemSelectListener);
        caseMaterialPanel.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetCurrentGroup();
                refreshList();
            }
        });
        caseMaterialPanel.setPopupListener(panelListener);
    }

    /**
     * Builds the tag strip as a horizontal list of the presenter's filter groups and decides what
     * each tag tap does.
     */
    private void initFilterList() {

        RecyclerView rcvFilterList = activity.findViewById(R.id.rcvFilterList);

        // manager
        LinearLayoutManager manager = new LinearLayoutManager(activity) {
            // Overrides the orientation-based answer so horizontal scrolling is always reported as
            // allowed.
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvFilterList.setLayoutManager(manager);

        // adapter
        FilterTagAdapter adapter = new FilterTagAdapter(activity);
        rcvFilterList.setAdapter(adapter);
        // The group list is taken from the presenter once, at construction; refreshList only
        // redraws it.
        adapter.replaceItems(activity.getPresenter().getFilterGroups());

        adapter.setListener(new AdapterItemListener<FilterGroup, FilterTagAdapter.TagViewHolder>() {
            @Override
            public void onItemClick(int position, FilterGroup item, int clickType, FilterTagAdapter.TagViewHolder holder) {
                super.onItemClick(position, item, clickType, holder);
                // 如果当前选择含有此分类的筛选item,则清空
                if (!StringUtils.isEmpty(selectedFilters.getLabelValues(item.getType()))) {
                    // clear from array
                    clearGroupSelection(item);
                    // A tag whose type already has selected values acts as a clear button. For
                    // example, with two brands chosen, tapping the brand tag deselects both,
                    // empties the brand panel's set and the shared brand set, and reapplies the
                    // reduced filters. It then marks the tag closed and returns without opening
                    // any panel.
                    selectedFilters.clearType(item.getType());
                    // clear request
                    activity.applyFilters(selectedFilters);
                    item.setShowingDialog(false);
                    // UI刷新
                    refreshList();
                    return;
                }

                // 显示当前应该显示的Dialog
                if (FilterKeys.hasType(item, FilterKeys.BRAND)) {
                    // Types with no panel here, such as price or movement, open nothing, but the
                    // tag still becomes currentGroup and gets the showing flag.
                    showPanel(brandPanel);
                } else if (FilterKeys.hasType(item, FilterKeys.SERIES)) {
                    showPanel(seriesPanel);
                } else if (FilterKeys.hasType(item, FilterKeys.GENDER)) {
                    showPanel(genderPanel);
                } else if (FilterKeys.hasType(item, FilterKeys.SHAPE)) {
                    showPanel(shapePanel);
                } else if (FilterKeys.hasType(item, FilterKeys.DIAL_COLOR)) {
                    showPanel(dialColorPanel);
                } else if (FilterKeys.hasType(item, FilterKeys.CASE_MATERIAL)) {
                    showPanel(caseMaterialPanel);
                }
                // Set after showPanel, so that closing the previous panel clears the previous
                // tag's flag, not this one's.
                currentGroup = item;
                currentGroup.setShowingDialog(true);
                refreshList();
            }
        });
    }

    /**
     * Clears only the flag; currentGroup keeps pointing at the same group.
     */
    private void resetCurrentGroup() {
        if (currentGroup != null) {
            currentGroup.setShowingDialog(false);
        }
    }

    /**
     * Redraws every tag. The view is looked up through the activity on each call rather than held
     * in a field.
     */
    public void refreshList() {
        RecyclerView rcvFilterList = activity.findViewById(R.id.rcvFilterList);
        rcvFilterList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Deselects every item in the group's own data list and empties the selected set returned by
     * the matching panel. For a type with no panel, only the item flags are cleared.
     */
    private void clearGroupSelection(FilterGroup item) {
        Set<FilterItem> selectedItems = null;
        if (FilterKeys.hasType(item, FilterKeys.BRAND)) {
            selectedItems = this.brandPanel.getSelectedItems(); // 已选择的items
        } else if (FilterKeys.hasType(item, FilterKeys.SERIES)) {
            selectedItems = this.seriesPanel.getSelectedItems();
        } else if (FilterKeys.hasType(item, FilterKeys.GENDER)) {
            selectedItems = this.genderPanel.getSelectedItems();
        } else if (FilterKeys.hasType(item, FilterKeys.SHAPE)) {
            selectedItems = this.shapePanel.getSelectedItems(); // 已选择的items
        } else if (FilterKeys.hasType(item, FilterKeys.DIAL_COLOR)) {
            selectedItems = this.dialColorPanel.getSelectedItems();
        } else if (FilterKeys.hasType(item, FilterKeys.CASE_MATERIAL)) {
            selectedItems = this.caseMaterialPanel.getSelectedItems(); // 已选择的items
        }
        // 清空当前的item选择集合
        for (FilterItem itemDeep : item.getData()) {
            itemDeep.setSelected(false);
        }
        // 清空某个group的选择集合
        if (selectedItems != null) {
            selectedItems.clear();
        }
    }

    /////////////////////////////////////////
    //
    //     refresh adapter
    //
    void setDialColorItems(List<FilterItem> data) {
        // These set…Items methods replace a panel's item list. They are the only way panels get
        // content, since each is built empty.
        dialColorPanel.setItems(data);
    }

    void setGenderItems(List<FilterItem> data) {
        genderPanel.setItems(data);
    }

    void setSeriesItems(List<FilterItem> data) {
        seriesPanel.setItems(data);
    }

    void setShapeItems(List<FilterItem> data) {
        shapePanel.setItems(data);
    }

    void setCaseMaterialItems(List<FilterItem> data) {
        caseMaterialPanel.setItems(data);
    }

    /**
     * Keeps at most one panel open from here. A different active panel is dismissed first, and its
     * listener clears the flag on the still-current group before the caller moves currentGroup.
     * Reopening the same panel skips the dismiss. Every open also requests a goods count for the
     * current selection.
     */
    private void showPanel(FilterPopup targetPanel) {
        if (activePanel != null && activePanel != targetPanel) {
            activePanel.dismiss();
        }
        targetPanel.show();
        activePanel = targetPanel;
        activity.getPresenter().fetchGoodsCount(selectedFilters);
    }

    void setBrandItems(List<FilterItem> data) {
        brandPanel.setItems(data);
    }

    /**
     * The panels are dismissed before the activity reference is dropped because each dismiss
     * listener calls refreshList, which goes through activity.
     */
    void release() {
        for (FilterPopup popup : openPanels) {
            if (popup != null) {
                popup.dismiss();
            }
        }
        if (activePanel != null) {
            activePanel.dismiss();
        }
        activity = null;
    }

    /**
     * Passes the same keyword to each of the six panels.
     */
    void applyKeyword(String keyword) {
        brandPanel.updateSearchCount(keyword);
        seriesPanel.updateSearchCount(keyword);
        genderPanel.updateSearchCount(keyword);
        shapePanel.updateSearchCount(keyword);
        dialColorPanel.updateSearchCount(keyword);
        caseMaterialPanel.updateSearchCount(keyword);
    }

    /**
     * Contents are replaced in place, keeping the same SelectedFilters instance. A null argument
     * leaves the current selection as it is, because replaceWith returns early.
     */
    public void restoreFilters(SelectedFilters selectedFilters) {
        this.selectedFilters.replaceWith(selectedFilters);
    }
}
