/*
 * Holds the string keys that name filter-group types, plus a simple key/value pair type. Its
 * static helpers tolerate nulls when comparing a group's type with a key or looking a key up in an
 * array. hasType is what the controller uses to route tags to panels.
 */
package com.cydanix.watch.module.watchfilter.param;

import com.cydanix.watch.data.model.searchfilter2.FilterGroup;

public class FilterKeys {

    public static final String SERIES = "series";
    public static final String BRAND = "brand";
    public static final String OFFICIAL_PRICE = "officialPrice";
    public static final String BAND_MATERIAL = "bandMaterial";
    public static final String CASE_MATERIAL = "caseMaterial";
    public static final String GENDER = "gender";
    public static final String DIAL_COLOR = "dialColor";
    public static final String MOVEMENT_TYPE = "movementType";
    public static final String SHAPE = "shape";
    public static final String FUNS = "funs";
    public static final String DIAMETER = "diameter";
    // 存在顺序
    public static final String[] ALL_KEYS = {SERIES, BRAND, OFFICIAL_PRICE,
            BAND_MATERIAL, CASE_MATERIAL,
            GENDER, DIAL_COLOR,
            MOVEMENT_TYPE, SHAPE,
            FUNS, DIAL_COLOR, "diameter"};
    /**
     * Both are set once in the constructor and only read afterwards.
     */
    private String key;
    private String value;

    public FilterKeys(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static boolean isBrand(FilterGroup item) {
        // Gives false for a null group; a null type also gives false because BRAND.equals(null) is
        // false.
        return item != null ? BRAND.equals(item.getType()) : false;
    }


    public static boolean hasType(FilterGroup item, String type) {
        // False if the group, its type or the wanted key is null. Otherwise it is an exact,
        // case-sensitive match, so "Brand" does not match BRAND.
        return item != null && item.getType() != null && type != null && item.getType().equals(type);
    }

    /**
     * Linear scan that skips null entries. A null target, a null array or an empty array gives
     * false.
     */
    public static boolean containsKey(String[] keys, String targetKey) {
        if (targetKey == null || keys == null || keys.length == 0) {
            return false;
        }

        for (String key : keys) {
            if (key != null && key.equals(targetKey)) {
                return true;
            }
        }

        return false;
    }
}
