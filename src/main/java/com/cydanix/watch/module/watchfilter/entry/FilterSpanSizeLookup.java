/*
 * Tells the grid how many columns each row takes: a group title spans the whole width, and each
 * item takes the grid's span count divided by its group's items per row. With the 12-span grid, a
 * group with span 4 gives each item 3 columns, and a group with span 3 gives each item 4.
 */
package com.cydanix.watch.module.watchfilter.entry;

import android.support.v7.widget.GridLayoutManager;

import com.cydanix.watch.data.model.searchfilter2.FilterGroup;

public class FilterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    protected FilterGroupAdapter adapter = null;
    protected GridLayoutManager layoutManager = null;

    public FilterSpanSizeLookup(FilterGroupAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    /**
     * 计算每组的单元格占比
     */
    @Override
    public int getSpanSize(int position) {
        int maxSpan = layoutManager.getSpanCount();
        FilterGroup groupItem = adapter.getGroupForPosition(position);
        if (adapter.isGroupTitle(position)) {
            return maxSpan;
        } else {
            // This is integer division, so the result is exact only when the group span divides
            // the grid span, as 3 and 4 both divide 12.
            return maxSpan / groupItem.getSpanCount();
        }
    }
}
