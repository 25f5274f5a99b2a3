/*
 * Holds the watch-search filter groups and indexes them two ways: by type string in a map, and by
 * category in flat item lists. setGroupList is the only place that fills these. The getters hand
 * out the live lists. The class is Serializable so it can travel as an intent extra.
 */
package com.cydanix.watch.module.watchfilter.result;

import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.module.watchfilter.param.FilterKeys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 所有过滤条件集合
 */

public class FilterLists implements Serializable {
    private List<FilterGroup> groupList = new ArrayList<>();
    /**
     * Keyed by FilterGroup.getType(). If two groups share a type, the map keeps only the later
     * one, while groupList keeps both.
     */
    private Map<String, FilterGroup> groupMap = new HashMap<>();
    /**
     * Each category list is the concatenation of getData() from every group that setGroupList
     * routes to that category.
     */
    private List<FilterItem> allBrandList = new ArrayList<>();
    private List<FilterItem> allSexList = new ArrayList<>();

    private List<FilterItem> allShapeList = new ArrayList<>();
    private List<FilterItem> allFaceColorList = new ArrayList<>();
    private List<FilterItem> allShellMaterialList = new ArrayList<>();
    private List<FilterItem> allSeriesList = new ArrayList<>();
    private List<FilterItem> allFunList = new ArrayList<>();

    public List<FilterGroup> getGroupList() {
        return groupList;
    }

    public List<FilterItem> getAllFaceColorList() {
        return allFaceColorList;
    }

    public List<FilterItem> getAllFunList() {
        return allFunList;
    }

    public List<FilterItem> getAllShapeList() {
        return allShapeList;
    }

    public List<FilterItem> getAllShellMaterialList() {
        return allShellMaterialList;
    }

    public List<FilterItem> getAllSeriesList() {
        return allSeriesList;
    }

    public void setGroupList(List<FilterGroup> groupList) {
        // A null argument leaves all earlier state untouched. The map is rebuilt on each call, but
        // the category lists are only appended to, so each call adds its groups' items on top of
        // what earlier calls collected.
        if (groupList == null)
            return;
        this.groupList = groupList;

        this.groupMap.clear();
        for (FilterGroup group : groupList)
            if (group != null) {
                group.setChildType();

                groupMap.put(group.getType(), group);
                // The brand check comes first, so a group it matches is never tested against the
                // type names below. A group that matches none of the checks can be reached only
                // through groupMap and groupList.
                if (FilterKeys.isBrand(group)) {
                    allBrandList.addAll(group.getData());
                } else {
                    if (FilterKeys.hasType(group, "gender")) {
                        allSexList.addAll(group.getData());
                    } else if (FilterKeys.hasType(group, "shape")) {
                        allShapeList.addAll(group.getData());
                    } else if (FilterKeys.hasType(group, "dialColor")) {
                        allFaceColorList.addAll(group.getData());
                    } else if (FilterKeys.hasType(group, "caseMaterial")) {
                        allShellMaterialList.addAll(group.getData());
                    }else if (FilterKeys.hasType(group, "series")) {
                        allSeriesList.addAll(group.getData());
                    }else if (FilterKeys.hasType(group, "funs")) {
                        allFunList.addAll(group.getData());
                    }

                }
            }

    }

    public FilterGroup getGroupByType(String type) {

        // HashMap accepts a null key, so this early return stops a null type from matching a group
        // stored under a null type.
        if (type == null)
            return null;

        return groupMap.get(type);
    }

    public List<FilterItem> getAllBrandList() {
        return allBrandList;
    }

    public List<FilterItem> getAllSexList() {
        return allSexList;
    }
}
