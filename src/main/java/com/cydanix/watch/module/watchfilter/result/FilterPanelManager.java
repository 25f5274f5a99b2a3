/*
 * Controls the horizontal filter tag list and five popup filter panels anchored on it, all sharing
 * one SelectedFilters object. Tapping a tag that already has a selection clears that group and
 * reapplies the filters right away; tapping an empty tag opens the matching panel through
 * switchPanel. Inside a panel, item taps add or remove items in the shared selection and ask the
 * presenter for a new count, Reset drops that panel's items, and Search dismisses the panel and
 * applies the filters through the activity. Every panel dismissal clears the showing flag of the
 * last opened group and rebinds the tag list. The constructor must finish before any set*Items or
 * filterByKeyword call, because those use the panel fields directly.
 */
package com.cydanix.watch.module.watchfilter.result;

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
import com.cydanix.zilib.util.common.StringUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 管理过滤组件，将不同的组件的代码分离开。
 */
public class FilterPanelManager{
    /**
     * Column count passed to every panel at construction.
     */
    private static final int COLUMN_COUNT = 4;

    private FilterParams filterEntry = new FilterParams();
    private FilterPopup brandPanel;
    private FilterPopup genderPanel;
    private FilterPopup shapePanel;
    private FilterPopup dialColorPanel;
    private FilterPopup caseMaterialPanel;
    /**
     * Panel most recently opened by switchPanel; it is kept after that panel is dismissed and is
     * used to close it when a different panel opens.
     */
    private FilterPopup activePanel;


    private Set<FilterPopup> allPanels = new HashSet<>();
    /**
     * One selection shared by all five panels and the tags: item clicks add or remove, Reset
     * removes a panel's items, a tag tap clears a type, and updateSelectedFilters replaces the
     * contents.
     */
    private SelectedFilters selectedFilters = new SelectedFilters();
    private FilterPopup.FilterPopupListener panelCallback = new FilterPopup.FilterPopupListener(){
        @Override
        public void onReset(FilterPopup panel) {
            // Only the items this panel reports as selected are removed, so choices made in other
            // groups stay in the shared selection.
            selectedFilters.removeItems(panel.getSelectedItems());
            refreshAdapter();
        }

        @Override
        public void onGoSearch(FilterPopup panel) {
            // Dismissing first fires the dismiss listener, which clears the group's showing flag
            // and rebinds the tags before the activity applies the filters.
            panel.dismiss();
            activity.applyFilters(selectedFilters);
        }
    };

    private FilterPopup.OnFilterItemClickListener itemCallback = new FilterPopup.OnFilterItemClickListener(){
        @Override
        public void onItemSelected(FilterPopup panel, FilterItem item) {
            // The item's selected state when the callback fires decides whether it is added or
            // removed, and every change requests a count for the whole selection, not only this
            // group.
            if(item.isSelected()){
                selectedFilters.addItem(item);
            }else{
                selectedFilters.removeItem(item);
            }
            activity.getPresenter().fetchCount(selectedFilters);
        }
    };
    /**
     * Tag whose panel was opened last; any panel dismissal clears this group's showing flag.
     */
    private FilterGroup selectedGroup;

    /**
     * Creates the brand panel anchored on the tag list; the other four init methods wire the same
     * item, dismiss and popup listeners to their own panel.
     */
    private void initBrandPanel(){
        brandPanel = new FilterPopup(activity.findViewById(R.id.rcvFilterList),new LinkedList<FilterItem>(), activity, COLUMN_COUNT);
        brandPanel.setItemClickListener(itemCallback);
            brandPanel.setDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissSelectedGroup();
                    refreshAdapter();
                }
            });
        brandPanel.setPopupListener(panelCallback);
    }


    private void initGenderPanel(){
        genderPanel = new FilterPopup(activity.findViewById(R.id.rcvFilterList),new LinkedList<FilterItem>(), activity, COLUMN_COUNT);
        genderPanel.setItemClickListener(itemCallback);
        genderPanel.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissSelectedGroup();
                refreshAdapter();
            }
        });
        genderPanel.setPopupListener(panelCallback);
    }

    private void initShapePanel(){
        shapePanel = new FilterPopup(activity.findViewById(R.id.rcvFilterList),new LinkedList<FilterItem>(), activity, COLUMN_COUNT);
        shapePanel.setItemClickListener(itemCallback);
        shapePanel.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissSelectedGroup();
                refreshAdapter();
            }
        });
        shapePanel.setPopupListener(panelCallback);
    }

    private void initDialColorPanel(){
        dialColorPanel = new FilterPopup(activity.findViewById(R.id.rcvFilterList),new LinkedList<FilterItem>(), activity, COLUMN_COUNT);
        dialColorPanel.setItemClickListener(itemCallback);
        dialColorPanel.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissSelectedGroup();
                refreshAdapter();
            }
        });
        dialColorPanel.setPopupListener(panelCallback);

    }

    private void initCaseMaterialPanel(){
        caseMaterialPanel = new FilterPopup(activity.findViewById(R.id.rcvFilterList),new LinkedList<FilterItem>(), activity, COLUMN_COUNT);
        caseMaterialPanel.setItemClickListener(itemCallback);
        caseMaterialPanel.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissSelectedGroup();
                refreshAdapter();
            }
        });
        caseMaterialPanel.setPopupListener(panelCallback);

    }

    private SearchFilterResultActivity activity;


    /**
     * setupGroupList runs first and reads the groups from the activity's presenter, so the
     * presenter must already exist; the panels are created afterwards, and tag taps that reach
     * switchPanel arrive only after the constructor has returned.
     */
    public FilterPanelManager(SearchFilterResultActivity activity){
        this.activity = activity;
        setupGroupList();
        initBrandPanel();
        initDialColorPanel();
        initGenderPanel();
        initShapePanel();
        initCaseMaterialPanel();
    }

    private void setupGroupList(){
        RecyclerView recyclerView = activity.findViewById(R.id.rcvFilterList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity){
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        FilterTagAdapter adapter = new FilterTagAdapter(activity);
        recyclerView.setAdapter(adapter);
        // The tag adapter is filled once here from the presenter's group list.
        adapter.replaceItems(activity.getPresenter().getGroups());

        adapter.setListener(new AdapterItemListener<FilterGroup, FilterTagAdapter.TagViewHolder>(){
            @Override
            public void onItemClick(int pos, FilterGroup group, int viewId, FilterTagAdapter.TagViewHolder holder) {
                super.onItemClick(pos, group, viewId, holder);
                //If the selection is not empty, clear it.
                Set<String> groupSelection = selectedFilters.getLabelValues(group.getType());
                if(!StringUtils.isEmpty(groupSelection)){
                    // Clears the item flags and the panel's selected set first, then removes the
                    // type from the shared selection, then applies it, so the tag acts as a
                    // one-tap clear and opens no panel. For example, a brand tag with one chosen
                    // brand is emptied and the results reload immediately.
                    clearGroupSelection(group);
                    selectedFilters.clearType(group.getType());
                    activity.applyFilters(selectedFilters);
                    group.setShowingDialog(false);
                    refreshAdapter();
                }else{
                    //show dialog depending on the type of group.
                    // Types are matched by string. A group of any other type is still marked as
                    // showing, but no panel opens.
                    if(FilterKeys.hasType(group, "brand")){
                        switchPanel(brandPanel);
                    } else if(FilterKeys.hasType(group, "gender")){
                        switchPanel(genderPanel);
                    } else if(FilterKeys.hasType(group, "shape")){
                        switchPanel(shapePanel);
                    } else if(FilterKeys.hasType(group, "dialColor")){
                        switchPanel(dialColorPanel);
                    } else if(FilterKeys.hasType(group, "caseMaterial")){
                        switchPanel(caseMaterialPanel);
                    }
                    // Set after switchPanel, so that closing the previous panel clears the
                    // previous tag's flag, not this one's.
                    selectedGroup = group;
                    selectedGroup.setShowingDialog(true);
                    refreshAdapter();
                }
            }
        });
    }

    /**
     * selectedGroup is null until a tag has opened a panel, so a dismissal before that changes no
     * flag.
     */
    private void dismissSelectedGroup() {
        if(selectedGroup != null){
            selectedGroup.setShowingDialog(false);
        }
    }

    /**
     * Looks the list up again on every call and rebinds all tags, so showing flags and selection
     * changes both appear.
     */
    public void refreshAdapter() {
        RecyclerView groupList = activity.findViewById(R.id.rcvFilterList);
        groupList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Resets a group's selection in two places: each FilterItem in the group's data is unselected,
     * and the matching panel's selected set is emptied in place. For an unrecognised type
     * selectedItems stays null, so only the item flags change; the shared SelectedFilters is left
     * to the caller.
     */
    private void clearGroupSelection(FilterGroup filterGroup) {
        Set<FilterItem> selectedItems = null;
        if(FilterKeys.hasType(filterGroup, "brand")){
            selectedItems = brandPanel.getSelectedItems();
        } else if(FilterKeys.hasType(filterGroup, "gender")){
            selectedItems = genderPanel.getSelectedItems();
        } else if(FilterKeys.hasType(filterGroup, "shape")){
            selectedItems = shapePanel.getSelectedItems();
        } else if(FilterKeys.hasType(filterGroup, "dialColor")){
            selectedItems = dialColorPanel.getSelectedItems();
        } else if(FilterKeys.hasType(filterGroup, "caseMaterial")){
            selectedItems = caseMaterialPanel.getSelectedItems();
        }

        for(FilterItem data : filterGroup.getData()){
            data.setSelected(false);
        }
        if(selectedItems != null){
            selectedItems.clear();
        }
    }


    /**
     * Each set*Items replaces one panel's items and needs the constructor to have created that
     * panel.
     */
    void setDialColorItems(List<FilterItem> items) {
        dialColorPanel.setItems(items);
    }

    void setGenderItems(List<FilterItem> items) {
        genderPanel.setItems(items);
    }

    void setShapeItems(List<FilterItem> items) {
        shapePanel.setItems(items);
    }

    void setCaseMaterialItems(List<FilterItem> items){
        caseMaterialPanel.setItems(items);
    }

    /**
     * Keeps one panel open at a time: a different open panel is dismissed, and its dismiss
     * listener clears the previous tag's flag. Reopening the same panel just calls show again.
     * Each opening asks the presenter for a count of the current selection.
     */
    private void switchPanel(FilterPopup panel){
        if(activePanel != null && activePanel != panel){
            activePanel.dismiss();
        }
        panel.show();
        activePanel = panel;
        activity.getPresenter().fetchCount(selectedFilters);
    }

    void setBrandItems(List<FilterItem> filterItems) {
        brandPanel.setItems(filterItems);
    }

    /**
     * Dismisses the panels and drops the activity reference.
     */
    void release(){
        // The panels are dismissed before activity is set to null, because their dismiss listeners
        // call refreshAdapter, which looks the list up through the activity.
        for(FilterPopup panel : allPanels){
            if(panel != null) panel.dismiss();
        }
        if(activePanel != null) activePanel.dismiss();
        activity = null;
    }

    /**
     * Passes the same keyword to all five panels.
     */
    void filterByKeyword(String keyword){
        brandPanel.updateSearchCount(keyword);
        genderPanel.updateSearchCount(keyword);
        shapePanel.updateSearchCount(keyword);
        dialColorPanel.updateSearchCount(keyword);
        caseMaterialPanel.updateSearchCount(keyword);
    }

    /**
     * Updates the existing object through replaceWith instead of reassigning the field, so the
     * callbacks and count requests keep using one instance.
     */
    public void updateSelectedFilters(SelectedFilters selectedFilters) {
        this.selectedFilters.replaceWith(selectedFilters);
    }
}
