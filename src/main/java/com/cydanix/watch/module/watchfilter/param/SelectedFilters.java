/*
 * Records chosen filter items grouped by their type string, each type mapping to a hash set of
 * items. Items with a null type are ignored by add, remove and contains. A type's set is created
 * on its first add and is only emptied afterwards, never removed, so emptiness is judged set by
 * set. getLabelValues flattens one type's items into their label strings.
 */
package com.cydanix.watch.module.watchfilter.param;

import com.cydanix.watch.data.model.searchfilter2.FilterItem;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SelectedFilters implements Serializable {

    /**
     * Set membership and duplicate handling depend on FilterItem's equals and hashCode.
     */
    private Map<String, Set<FilterItem>> filterItemMap = new HashMap<>();

    /**
     * Returns the field itself, so changes made through it change this object.
     */
    public Map<String, Set<FilterItem>> getFilterItemMap() {
        return filterItemMap;
    }

    /**
     * 简化API, 根据类型返回labelValue的集合
     */
    public Set<String> getLabelValues(String type) {
        // A null type gives a new empty set. Otherwise each item's label values are unioned, so
        // duplicates collapse: two items that both carry the same label yield that label once.
        if (type == null) {
            return new HashSet<>();
        }
        Set<String> labelValues = new HashSet<>();
        Set<FilterItem> items = filterItemMap.get(type);
        if (items != null) {
            for (FilterItem item : items) {
                if (item != null) {
                    labelValues.addAll(item.getLabelValue());
                }
            }
        }
        return labelValues;
    }

    /**
     * The set for the type stays in the map even when it becomes empty. isEmpty treats that case
     * as empty.
     */
    public void removeItem(FilterItem item) {
        if (item == null) {
            return;
        }
        String type = item.getType();
        if (type == null) {
            return;
        }
        Set<FilterItem> items = filterItemMap.get(type);
        if (items != null) {
            items.remove(item);
        }
    }

    public void clear() {
        filterItemMap.clear();
    }

    /**
     * Each item is removed from the set for its own type, so a collection mixing types works.
     */
    public void removeItems(Collection<FilterItem> items) {
        for (FilterItem item : items) {
            removeItem(item);
        }
    }

    public void addItems(Collection<FilterItem> items) {
        if (items != null) {
            for (FilterItem item : items) {
                addItem(item);
            }
        }
    }

    /**
     * True only when the type has a set and that set holds at least one item.
     */
    private boolean hasItems(String type) {
        if (type == null) {
            return false;
        }
        Set<FilterItem> items = filterItemMap.get(type);
        return items != null ? !items.isEmpty() : false;
    }

    /**
     * Creates the type's set on first use. Adding an item already present leaves the set
     * unchanged.
     */
    public void addItem(FilterItem item) {
        if (item == null) {
            return;
        }
        String type = item.getType();
        if (type == null) {
            return;
        }
        Set<FilterItem> items = filterItemMap.get(type);
        if (items == null) {
            items = new HashSet<>();
            filterItemMap.put(type, items);
        }
        items.add(item);
    }


    /**
     * 判断内部元素是否为空(包括的每一个集合都不存在元素),该集合不存在就不算
     */
    public boolean isEmpty() {
        // Stops at the first non-empty set. An empty map, or one holding only empty sets, counts
        // as empty; for example, an empty brand set plus a gender set with one item gives false.
        boolean isEmpty = true;
        for (Map.Entry<String, Set<FilterItem>> entry : this.filterItemMap.entrySet()) {
            if (isEmpty) {
                isEmpty = entry.getValue().isEmpty();
            }
            if (!isEmpty) {
                return isEmpty;
            }
        }
        return isEmpty;
    }

    /**
     * Clears this selection and copies in the other one. Items are re-added through addItem, so
     * each lands under its own getType rather than the source map's key.
     */
    public void replaceWith(SelectedFilters selectedFilters) {
        if (selectedFilters == null) {
            return;
        }
        clear();
        Map<String, Set<FilterItem>> filterItemMap = selectedFilters.getFilterItemMap();
        for (Map.Entry<String, Set<FilterItem>> entry : filterItemMap.entrySet()) {
            Set<FilterItem> value = entry.getValue();
            // 把集合内容also都添加到该容器
            if (value != null) {
                addItems(value);
            }
        }
    }

    /**
     * Sets the selected flag on every stored item, skipping null sets and items; it always returns
     * true.
     */
    public boolean setAllSelected(boolean selected) {
        for (Map.Entry<String, Set<FilterItem>> entry : this.filterItemMap.entrySet()) {
            Set<FilterItem> itemValue = entry.getValue();
            if (itemValue != null) {
                for (FilterItem item : itemValue) {
                    if (item != null) {
                        item.setSelected(selected);
                    }
                }
            }
        }
        return true;
    }

    /**
     * 清空某种类型的item(不是item数量的)
     */
    public void clearType(String type) {
        // Empties the set but keeps its key, which isEmpty still treats as empty.
        if (type == null) {
            return;
        }
        Set<FilterItem> items = filterItemMap.get(type);
        if (items != null) {
            items.clear();
        }
    }

    /**
     * 判断是否含有某个item
     */
    public boolean containsItem(FilterItem item) {
        // False for a null item, a null type or a type that was never added.
        if (item == null) {
            return false;
        }
        String type = item.getType();
        if (type == null) {
            return false;
        }

        Set<FilterItem> items = filterItemMap.get(type);
        if (items == null) {
            return false;
        }
        return items.contains(item);
    }


    /**
     * 把另一个SelectedFilters合并到当前集合
     *
     * @param other 第二个集合
     */
    public void merge(SelectedFilters other) {
        // Like replaceWith without the clear, giving the union of both selections; a null argument
        // changes nothing.
        if (other == null) {
            return;
        }
        for (Map.Entry<String, Set<FilterItem>> entry : other.getFilterItemMap().entrySet()) {
            Set<FilterItem> value = entry.getValue();
            // 把集合内容also都添加到该容器
            if (value != null) {
                addItems(value);
            }
        }
    }
}
