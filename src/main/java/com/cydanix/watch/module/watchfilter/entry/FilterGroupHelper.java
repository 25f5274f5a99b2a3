/*
 * Static helpers that shape the server's filter groups for the grid and look items up in them.
 * prepareGroups gives each group a span of 3 or 4 items per row, moves the brand group to the
 * front and marks groups with too many items as collapsible. filterDefaultGroups and
 * filterGroupsByTypes then keep only the chosen types in their existing order. The find methods
 * return the first group or item that matches, or null.
 */
package com.cydanix.watch.module.watchfilter.entry;

import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.module.watchfilter.param.FilterKeys;

import java.util.LinkedList;
import java.util.List;

public class FilterGroupHelper {

    // 需要占据4个空间大小的筛选条件
    private static String[] SPAN_TYPES = {"movementType", "funs", "shape", "dialColor", "bandMaterial", "caseMaterial", "brand"};

    /**
     * Items per row, which FilterSpanSizeLookup divides into the 12-span grid: 4 gives each item 3
     * spans, and 3 gives each item 4 spans.
     */
    private static final int LARGE_SPAN = 4;
    private static final int SMALL_SPAN = 3;

    // 默认显示的tab
    private static String[] DEFAULT_TYPES = {"brand", "movementType", "shape", "dialColor", "caseMaterial", "funs"};

    /**
     * 设置筛选条目的跨度值
     */
    public static void applySpanCount(FilterGroup group) {

        if (group == null) {
            return;
        }
        // Every group starts at SMALL_SPAN, and only a type listed in SPAN_TYPES moves it to
        // LARGE_SPAN; for example "shape" gets 4 per row, and any unlisted type gets 3.
        group.setSpanCount(SMALL_SPAN);
        for (String key : SPAN_TYPES) {
            if (key.equals(group.getType())) {
                group.setSpanCount(LARGE_SPAN);
            }
        }
    }

    /**
     * 整理筛选数据
     */
    public static List<FilterGroup> prepareGroups(List<FilterGroup> data) {

        List<FilterGroup> result = new LinkedList<>();

        // data and each group's item list must be non-null, and null groups are dropped from the
        // result.
        for (FilterGroup group : data) {
            if (group == null) {
                continue;
            }
            // The span is set before the size check below, because the collapse threshold depends
            // on it.
            applySpanCount(group);
            group.setChildType(); // 刷新子元素的类型
            // Brand groups are inserted at index 0, so the brand group leads the list; if several
            // groups count as brand, the last one seen ends up first.
            if (FilterKeys.isBrand(group)) {
                result.add(0, group);
            } else {
                result.add(group);
            }
            // A group collapses once it holds more than MIN_BRAND_ROW full rows at its own span,
            // so with span 4 that means more than MIN_BRAND_ROW times 4 items. Groups at or under
            // the threshold keep whatever expand and hasMore flags they arrived with.
            if (group.getData().size() > FilterGroup.MIN_BRAND_ROW * group.getSpanCount()) {
                group.setExpandState(false);
                group.setHasMore(true);
            }
        }
        return result;
    }

    /**
     * 过滤默认显示的筛选box
     */
    public static List<FilterGroup> filterDefaultGroups(List<FilterGroup> data) {
        List<FilterGroup> list = new LinkedList<>();
        for (FilterGroup group : data) {
            // Membership in DEFAULT_TYPES decides what is kept, and input order is preserved, so
            // the brand group placed by prepareGroups stays first; data must not be null.
            if (FilterKeys.containsKey(DEFAULT_TYPES, group.getType())) {
                list.add(group);
            }
        }
        return list;
    }

    public static List<FilterGroup> filterGroupsByTypes(List<FilterGroup> data, String... types) {
        // A null varargs array is treated as an empty type list.
        if (types == null) {
            types = new String[] {};
        }
        List<FilterGroup> list = new LinkedList<>();
        for (FilterGroup group : data) {
            if (FilterKeys.containsKey(types, group.getType())) {
                list.add(group);
            }
        }
        return list;
    }

    public static FilterGroup findGroupByType(List<FilterGroup> groupList, String type) {
        if (groupList == null || groupList.isEmpty() || type == null) {
            return null;
        } else {
            // Returns the first non-null group whose type equals type, so any later group of the
            // same type is never reached.
            for (FilterGroup group : groupList) {
                if (group == null) {
                    continue;
                }
                if (type.equals(group.getType())) {
                    return group;
                }
            }
        }
        return null;
    }

    public static FilterItem findBrandItemByValue(List<FilterGroup> groupList, String value) {
        if (groupList == null || groupList.isEmpty() || value == null) {
            return null;
        }
        // Same search as findItemByValue, with the group type fixed to "brand".
        FilterGroup brandGroup = findGroupByType(groupList, "brand");
        if (brandGroup == null) {
            return null;
        }
        List<FilterItem> items = brandGroup.getData();
        if (items == null || items.isEmpty()) {
            return null;
        }

        // An item matches if any of its label values equals value; null items, empty value lists
        // and null entries are skipped, and the first match in list order wins.
        for (FilterItem item : items) {
            if (item == null) {
                continue;
            }
            List<String> values = item.getLabelValue();
            if (values == null || values.isEmpty()) {
                continue;
            }
            for (String expectValue : values) {
                if (expectValue == null) {
                    continue;
                }
                if (expectValue.equals(value)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static FilterItem findItemByValue(List<FilterGroup> groupList, String value, String groupType) {
        if (groupList == null || groupList.isEmpty() || value == null || groupType == null) {
            return null;
        }
        // Looks up the group of type groupType; the local is named brandGroup but can hold a group
        // of any type.
        FilterGroup brandGroup = findGroupByType(groupList, groupType);
        if (brandGroup == null) {
            return null;
        }
        List<FilterItem> items = brandGroup.getData();
        if (items == null || items.isEmpty()) {
            return null;
        }

        for (FilterItem item : items) {
            if (item == null) {
                continue;
            }
            List<String> values = item.getLabelValue();
            if (values == null || values.isEmpty()) {
                continue;
            }
            for (String expectValue : values) {
                if (expectValue == null) {
                    continue;
                }
                if (expectValue.equals(value)) {
                    return item;
                }
            }
        }
        return null;
    }
}
