/*
 * Models one filter key in a filter bar: a display name, a touch type taken from the TOUCH_TAG_
 * constants, enable and expand flags, an optional initial name and the currently chosen FilterTag.
 * getShowText and hasValue both read the chosen tag and treat an id of ALL as no selection, and
 * getRequestParamKey maps a touch type to a request parameter name.
 */
package com.cydanix.watch.data.model.outlet;

public class FilterTagKey {

    public static final int TOUCH_TAG_BRAND = 0;

    public static final int TOUCH_TAG_SERIES = 1;

    public static final int TOUCH_TAG_PRICE = 2;

    public static final int TOUCH_TAG_SEX = 3;

    public static final int TOUCH_TAG_MOVEMENT = 4; //机芯

    public static final int TOUCH_TAG_SORT = 5;

    public static final int TOUCH_TAG_CHANNEL = 6;

    public static final int TOUCH_TAG_FACE_COLOR = 7; //表盘颜色

    public static final int TOUCH_TAG_SHELL_MATERIAL = 8; //表壳材料

    private String name;

    private boolean enable = true;

    private String initName;

    private boolean hasInitName;

    private int touchType;

    private boolean isExpand;

    public FilterTagKey(String name, int touchType) {
        this.name = name;
        this.touchType = touchType;
    }

    // Selection state is not tracked by this key.
    public void setSelected(boolean b) {
    }

    private FilterTag filterTag;

    /**
     * Indexed by touch type, so only types 0 to 4 (brand through movement) have a key; passing 5
     * to 8, or any other value outside 0 to 4, throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] PARAM_KEYS = {"brandId", "seriesId", "priceRange", "sexId", "movementId"};

    public static String getRequestParamKey(int type) {
        return PARAM_KEYS[type];
    }

    public FilterTag getFilterTag() {
        return filterTag;
    }

    public String getInitName() {
        return initName;
    }

    public String getName() {
        return name;
    }

    public String getShowText() {

        // With no tag chosen, the text is initName when hasInitName is set and name otherwise; a
        // tag whose id is ALL also shows name, and any other tag shows its own name. For example,
        // name Brand with a tag of id ALL gives Brand.
        if (filterTag == null) {
            if (hasInitName) {
                return initName;
            }
            return name;
        } else {
            if (filterTag.getId().equals("ALL")) {
                return name;
            } else {
                return filterTag.getName();
            }

        }
    }

    public int getTouchType() {
        return touchType;
    }

    public boolean hasValue() {
        return filterTag != null && !filterTag.getId().equals("ALL");
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isHasInitName() {
        return hasInitName;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setFilterTag(FilterTag filterTag) {
        this.filterTag = filterTag;
    }

    public void setHasInitName(boolean hasInitName) {
        this.hasInitName = hasInitName;
    }

    public void setInitName(String initName) {
        this.initName = initName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTouchType(int touchType) {
        this.touchType = touchType;
    }

}
