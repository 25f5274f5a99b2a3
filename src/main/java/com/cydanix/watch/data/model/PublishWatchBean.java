/*
 * Holds the data of one goods-source record as a plain mutable holder. The outer object carries
 * one source-info record, an integer count and a list of attribute records, and each record type
 * is a static nested class below. Every method reads or writes exactly one field, so there is no
 * validation, defaulting or cross-field checking. A caller fills the object through the setters
 * and reads it back through the getters. Fields never set keep Java defaults (null for objects, 0
 * for ints), so readers must handle null for every String, for the nested record and for the list.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class PublishWatchBean {

    /**
     * These two constants are the spelled-out values for the userType field of the nested info
     * record. The class itself never compares userType against them, so setUserType accepts any
     * string, including null or a different case such as "user".
     */
    public static final String USER_TYPE_USER = "USER";
    public static final String USER_TYPE_MERCHANT = "MERCHANT";

    /**
     * There is a single nested info record per outer object, and it is null until
     * setUserGoodsSourceInfo is called. Code that chains getUserGoodsSourceInfo().getCity()
     * therefore throws NullPointerException on an unfilled bean.
     */
    private UserGoodsSourceInfoBean userGoodsSourceInfo;
    /**
     * This is a primitive int, so "not set" and "zero" cannot be told apart, because both read
     * back as 0.
     */
    private int offerPriceCount;
    /**
     * The list is null until set, which is distinct from an empty list. A reader that iterates it
     * must check for null first.
     */
    private List<UserGoodsSourceAttributesBean> userGoodsSourceAttributes;

    public UserGoodsSourceInfoBean getUserGoodsSourceInfo() {
        return userGoodsSourceInfo;
    }

    public int getOfferPriceCount() {
        return offerPriceCount;
    }

    /**
     * The getter returns the stored list reference itself, not a copy, so adding or removing
     * elements through the returned list changes this bean's contents.
     */
    public List<UserGoodsSourceAttributesBean> getUserGoodsSourceAttributes() {
        return userGoodsSourceAttributes;
    }

    public void setUserGoodsSourceInfo(UserGoodsSourceInfoBean userGoodsSourceInfo) {
        this.userGoodsSourceInfo = userGoodsSourceInfo;
    }

    public void setOfferPriceCount(int offerPriceCount) {
        this.offerPriceCount = offerPriceCount;
    }

    /**
     * The setter keeps the caller's list reference, so later changes the caller makes to that list
     * are seen through getUserGoodsSourceAttributes.
     */
    public void setUserGoodsSourceAttributes(List<UserGoodsSourceAttributesBean> userGoodsSourceAttributes) {
        this.userGoodsSourceAttributes = userGoodsSourceAttributes;
    }

    /**
     * This record is a flat set of independent fields with no behaviour beyond plain accessors.
     * Only counterfeitTipOff is numeric, and every other value, including ids, statuses and times,
     * is held as a String.
     */
    public static class UserGoodsSourceInfoBean {

        private String area;
        private String city;
        private String goodsSourceId;
        /**
         * Nothing ties this field to USER_TYPE_USER or USER_TYPE_MERCHANT beyond convention, so
         * any comparison against those constants has to be done by the caller.
         */
        private String userType;
        private String brandName;
        private String seriesName;
        private String goodsName;
        private String watchstatus;
        private String sourceDesc;
        private String repairStatus;
        private String accessoryStatus;
        private String attachmentTypes;
        private String diamond;
        private String status;
        /**
         * This is the only int in the record, so it reads 0 when never set, while its String
         * neighbours read null.
         */
        private int counterfeitTipOff;
        private String currentPublishId;
        /**
         * Time values in this record, such as refurbishTime, updateTime and createTime, are kept
         * as raw Strings. Any ordering or arithmetic on them needs the caller to parse them into a
         * date or number type first.
         */
        private String refurbishTime;
        /**
         * The image fields are independent Strings with no format check. Any of them may be null
         * or empty, so a display layer must tolerate each one being absent on its own.
         */
        private String attachmentImg;
        private String sideImg2;
        private String frontImg;
        private String guaranteeFrontImg;
        private String userId;
        private String brandId;
        private String brandLogo;
        private String backImg;
        private String guaranteeBackImg;
        private String seriesId;
        private String province;
        private String claspImg;
        private String sideImg1;
        private String goodsId;
        private String updateTime;
        private String createTime;



        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getGoodsSourceId() {
            return goodsSourceId;
        }

        /**
         * This returns exactly what was stored, with no normalisation, so callers comparing it to
         * the outer constants should use equals and handle null.
         */
        public String getUserType() {
            return userType;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getWatchstatus() {
            return watchstatus;
        }

        public String getSourceDesc() {
            return sourceDesc;
        }

        public String getRepairStatus() {
            return repairStatus;
        }

        public String getAccessoryStatus() {
            return accessoryStatus;
        }

        public String getAttachmentTypes() {
            return attachmentTypes;
        }

        public String getDiamond() {
            return diamond;
        }

        public String getStatus() {
            return status;
        }

        /**
         * A never-set record returns 0 here.
         */
        public int getCounterfeitTipOff() {
            return counterfeitTipOff;
        }

        public String getCurrentPublishId() {
            return currentPublishId;
        }

        public String getRefurbishTime() {
            return refurbishTime;
        }

        public String getAttachmentImg() {
            return attachmentImg;
        }

        public String getSideImg2() {
            return sideImg2;
        }

        public String getFrontImg() {
            return frontImg;
        }

        public String getGuaranteeFrontImg() {
            return guaranteeFrontImg;
        }

        public String getUserId() {
            return userId;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBackImg() {
            return backImg;
        }

        public String getGuaranteeBackImg() {
            return guaranteeBackImg;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public String getProvince() {
            return province;
        }

        public String getClaspImg() {
            return claspImg;
        }

        public String getSideImg1() {
            return sideImg1;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setGoodsSourceId(String goodsSourceId) {
            this.goodsSourceId = goodsSourceId;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setWatchstatus(String watchstatus) {
            this.watchstatus = watchstatus;
        }

        public void setSourceDesc(String sourceDesc) {
            this.sourceDesc = sourceDesc;
        }

        public void setRepairStatus(String repairStatus) {
            this.repairStatus = repairStatus;
        }

        public void setAccessoryStatus(String accessoryStatus) {
            this.accessoryStatus = accessoryStatus;
        }

        public void setAttachmentTypes(String attachmentTypes) {
            this.attachmentTypes = attachmentTypes;
        }

        public void setDiamond(String diamond) {
            this.diamond = diamond;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setCounterfeitTipOff(int counterfeitTipOff) {
            this.counterfeitTipOff = counterfeitTipOff;
        }

        public void setCurrentPublishId(String currentPublishId) {
            this.currentPublishId = currentPublishId;
        }

        public void setRefurbishTime(String refurbishTime) {
            this.refurbishTime = refurbishTime;
        }

        public void setAttachmentImg(String attachmentImg) {
            this.attachmentImg = attachmentImg;
        }

        public void setSideImg2(String sideImg2) {
            this.sideImg2 = sideImg2;
        }

        public void setFrontImg(String frontImg) {
            this.frontImg = frontImg;
        }

        public void setGuaranteeFrontImg(String guaranteeFrontImg) {
            this.guaranteeFrontImg = guaranteeFrontImg;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }

        public void setBackImg(String backImg) {
            this.backImg = backImg;
        }

        public void setGuaranteeBackImg(String guaranteeBackImg) {
            this.guaranteeBackImg = guaranteeBackImg;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setClaspImg(String claspImg) {
            this.claspImg = claspImg;
        }

        public void setSideImg1(String sideImg1) {
            this.sideImg1 = sideImg1;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Each instance is one entry in the outer list. All seven fields are Strings with no checks,
     * and entries are independent of each other, so duplicates of the same key are not detected.
     */
    public static class UserGoodsSourceAttributesBean {

        private String itemValue;
        private String createTime;
        private String type;
        private String id;
        /**
         * The key and its value are stored separately, and nothing enforces that a key has a value
         * or that keys are unique across the list.
         */
        private String itemKey;
        /**
         * This copy of goodsSourceId lives on each attribute entry and is separate from the one in
         * UserGoodsSourceInfoBean. No code here checks that they match.
         */
        private String goodsSourceId;
        private String updateTime;

        public String getItemValue() {
            return itemValue;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getItemKey() {
            return itemKey;
        }

        public String getGoodsSourceId() {
            return goodsSourceId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setItemValue(String itemValue) {
            this.itemValue = itemValue;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setItemKey(String itemKey) {
            this.itemKey = itemKey;
        }

        public void setGoodsSourceId(String goodsSourceId) {
            this.goodsSourceId = goodsSourceId;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

}
