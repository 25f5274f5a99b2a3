/*
 * Adapts filter groups to a grouped grid, where each group shows as a title row followed by its
 * items, using the item_filter_group_title and item_filter_child layouts. getChildCount hides the
 * overflow of collapsed groups, and clearSelection resets every item's selected flag. refreshItems
 * is the path that recomputes positions and redraws after selection or expand state changes.
 */
package com.cydanix.watch.module.watchfilter.entry;

import android.content.Context;
import android.view.ViewGroup;

import com.cydanix.watch.R;
import com.cydanix.watch.base.kit.grouplist.GroupRecyclerAdapter;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.module.watchfilter.param.FilterKeys;

import java.util.List;

public class FilterGroupAdapter extends GroupRecyclerAdapter<FilterGroup, FilterGroupTitleHolder, FilterItemHolder> {

    public FilterGroupAdapter(Context context) {
        super(context);
    }


    @Override
    protected FilterGroupTitleHolder createTitleHolder(ViewGroup parent) {
        return new FilterGroupTitleHolder(inflate(R.layout.item_filter_group_title, parent));
    }

    @Override
    protected FilterItemHolder createChildHolder(ViewGroup parent) {
        return new FilterItemHolder(inflate(R.layout.item_filter_child, parent));
    }

    @Override
    protected void bindTitleHolder(FilterGroupTitleHolder holder, int groupPosition) {
        holder.bind(getGroup(groupPosition));
    }

    @Override
    protected void bindChildHolder(FilterItemHolder holder, int groupPosition, int childPosition) {
        // Child positions index the group's full data even when the group is collapsed; the
        // smaller count from getChildCount limits which indices are asked for.
        holder.bind(getGroup(groupPosition).getData().get(childPosition));
    }

    @Override
    protected int getChildCount(FilterGroup group) {
        // A group flagged hasMore shows only its collapse data while it is not expanded, and
        // otherwise all its items; a group without hasMore always shows its full data whatever its
        // expand state.
        int childCount = group.isHasMore() && !group.isExpandState()
                ? group.getCollapseData().size() : group.getData().size();
        FilterKeys.isBrand(group);
        return childCount;
    }

    public void clearSelection() {
        List<FilterGroup> data = this.groupList;
        if (data == null) {
            return;
        }
        // Walks each group's full data, so items hidden by collapsing are deselected too; null
        // groups, null child lists and null items are skipped.
        for (FilterGroup groupItem : data) {
            if (groupItem == null) {
                continue;
            }
            List<FilterItem> childList = groupItem.getData();
            if (childList != null) {
                for (FilterItem item : childList) {
                    if (item == null) {
                        continue;
                    }
                    item.setSelected(false);
                }
            }
        }
        refreshItems();
    }

    public void refreshItems() {
        // Positions are recomputed before notifying, because a change in expand state changes
        // getChildCount and so the number of rows each group takes.
        updatePositions();
        this.notifyDataSetChanged();
    }


}
