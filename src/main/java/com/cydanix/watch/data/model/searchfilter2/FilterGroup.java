/*
 * Holds one filter category for a search filter screen: a named, typed group of selectable
 * FilterItem entries, plus UI flags for expansion, a "more" indicator and whether a dialog is
 * showing. Callers fill the group with setData and setType, then call setChildType so that each
 * non-null item carries the group's type. Display code reads getCollapseData for the collapsed
 * grid, and getSelectedText or hasSelectedValue to summarise the current choices. Selection is
 * toggled on the FilterItem objects themselves, which the group holds by reference.
 */
package com.cydanix.watch.data.model.searchfilter2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterGroup implements Serializable {

    /**
     * Shared by every group, so changing it affects all of them: it supplies spanCount's default
     * when a group is constructed and is also the row count used by getCollapseData.
     */
    public static int MIN_BRAND_ROW = 3;
    private String name;
    private String type; // 组的类型，用于分辨特殊组的处理 品牌
    private int spanCount = MIN_BRAND_ROW;
    private List<FilterItem> data = new ArrayList<>();
    private boolean expandState; // 展开状态
    private boolean hasMore; // 这组是否有更多属性需要显示
    private boolean showingDialog; // 更多弹窗是否正在显示

    /**
     * 取对应的 child 下标在合法的情况下，其他的情况返回 null
     *
     * @param index 下标
     */
    public FilterItem getChild(int index) {
        if (data != null && !data.isEmpty() && index >= 0
                && index <= data.size() - 1) {
            return data.get(index);
        } else {
            return null;
        }
    }

    /**
     * Caps the visible items at spanCount times MIN_BRAND_ROW. With spanCount 4 and MIN_BRAND_ROW
     * 3, a 20-item group returns items 0 to 11, while a 10-item group returns the whole list.
     */
    public List<FilterItem> getCollapseData() {
        int totalCount = getSpanCount() * MIN_BRAND_ROW;
        if (data.size() > totalCount) {
            // subList returns a view backed by data, so structural changes to data afterwards
            // invalidate this view.
            return data.subList(0, totalCount);
        }
        return data;
    }

    /**
     * Replaces a null list, which setData(null) can leave behind, with an empty one, so the loops
     * below never iterate over null.
     */
    public List<FilterItem> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public String getName() {
        return name;
    }
    /**
     * 取这个类型组中已经选中的所有值 用于展示<=组名>(xxx,xxx)
     */
    public String getSelectedText() {
        // Joins selected labels with commas in list order. For items A (selected), B and C
        // (selected) it gives "A,C"; with nothing selected it gives an empty string.
        StringBuilder result = new StringBuilder();
        for (FilterItem filterItem : getData()) {
            if (filterItem != null && filterItem.isSelected()) {
                if (result.toString().equals("")) {
                    result = new StringBuilder(filterItem.getLabelName());
                } else {
                    result.append(",").append(filterItem.getLabelName());
                }
            }
        }
        return result.toString();
    }

    public int getSpanCount() {
        return spanCount;
    }

    public String getType() {
        if (type == null) {
            type = "";
        }
        return type;
    }
    /**
     * 这个组是否有选中的值
     * @return true：有  false：无
     */
    public boolean hasSelectedValue() {
        boolean hasSelected = false;
        for (FilterItem filterItem : getData()) {
            if (filterItem != null) {
                if (filterItem.isSelected()) {
                    hasSelected = true;
                    break;
                }
            }
        }
        return hasSelected;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    public boolean isExpandState() {
        return expandState;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isShowingDialog() {
        return showingDialog;
    }

    /**
     * Must run after setType and setData. It copies getType() onto each non-null item (an empty
     * string when type is null), so every item records its parent group's type.
     */
    public void setChildType() {
        for (FilterItem filterItem : getData()) {
            if (filterItem != null) {
                filterItem.setType(getType());
            }
        }
    }

    public void setData(List<FilterItem> data) {
        this.data = data;
    }

    public void setExpandState(boolean expandState) {
        this.expandState = expandState;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowingDialog(boolean showingDialog) {
        this.showingDialog = showingDialog;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setType(String type) {
        this.type = type;
    }
}
