/*
 * Holds one attribute record as string fields plus a needShow flag, each read and written through
 * a plain getter and setter pair. Two getters differ from the rest. getActiveStatus and getItemKey
 * replace a null field with a default on first read and store it back. Later reads, and any other
 * code holding the same object, then see that default instead of null.
 */
package com.cydanix.watch.data.model;

/**
 * 商品属性
 */
public class GoodAttribute {

    private String activeStatus;
    private String createTime;
    private String goodsSourceId;
    private String groupIn;
    private String id;
    private String itemKey;
    private String itemValue;
    /**
     * needShow is a primitive boolean, so an object whose setter was never called reads as false.
     */
    private boolean needShow;
    private String showText;
    private String updateTime;

    /**
     * A null activeStatus becomes the string "false" and is written back, so the field is no
     * longer null after one call. The result is text, not a boolean, so callers must compare its
     * contents.
     */
    public String getActiveStatus() {
        if (activeStatus==null){
            activeStatus="false";
        }
        return activeStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsSourceId() {
        return goodsSourceId;
    }

    public String getGroupIn() {
        return groupIn;
    }

    public String getId() {
        return id;
    }

    public String getItemKey() {
        // Same write-back as getActiveStatus: a null itemKey becomes the empty string, so callers
        // can call String methods on the result without a null check.
        if (itemKey == null) {
            itemKey = "";
        }
        return itemKey;
    }

    public String getItemValue() {
        return itemValue;
    }

    public String getShowText() {
        return showText;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGoodsSourceId(String goodsSourceId) {
        this.goodsSourceId = goodsSourceId;
    }

    public void setGroupIn(String groupIn) {
        this.groupIn = groupIn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
