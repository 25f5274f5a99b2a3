/*
 * Holds a type code and a list of brand details; isFollowBrand is true only when type equals the
 * constant "1".
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class FollowBrandModel {

    private static final String TYPE_FOLLOW_BREAND = "1";

    private String type;

    private List<BrandDetailBean> list;

    public List<BrandDetailBean> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public boolean isFollowBrand() {
        // The null check before equals makes a missing type give false instead of throwing
        // NullPointerException.
        return type != null && type.equals(TYPE_FOLLOW_BREAND);
    }

    public void setList(List<BrandDetailBean> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }
}
