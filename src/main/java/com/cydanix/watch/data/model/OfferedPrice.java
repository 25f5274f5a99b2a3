/*
 * Holds one offer record as flat text fields: business contact and location data, goods and source
 * identifiers, the offered price, and status texts. Every field starts null and changes only
 * through its setter. The only logic sits in isAccept and isNoInterest, each of which compares one
 * String field with a fixed text and returns false for null. Status constants are declared both as
 * int and as String, and the fields are Strings, so comparisons are done as text. A private nested
 * bean with key and value text is declared at the end.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class OfferedPrice {

    /**
     * Int codes 1, 2 and 3. No method here compares against them, and the status fields are
     * Strings, so a text comparison needs a conversion such as
     * String.valueOf(PRICE_STATUS_ACCEPT), which gives "3".
     */
    public static final int PRICE_STATUS_RECEIVE = 1;
    public static final int PRICE_STATUS_READED = 2;
    public static final int PRICE_STATUS_ACCEPT = 3;
    /**
     * Int interest codes. isNoInterest matches the text "1", the same digit as PRICE_INTEREST_OFF,
     * and any other text, including "0", makes it return false.
     */
    public static final int PRICE_INTEREST_ON = 0;
    public static final int PRICE_INTEREST_OFF = 1;

    /**
     * Text codes compared against String fields; PRICE_ON_LINE_ACCEPT is the value isAccept looks
     * for in sourceStatus.
     */
    public static final String PRICE_ON_LINE = "0";
    public static final String PRICE_ON_LINE_ACCEPT = "3";
    private String area;
    private String bizAddr;
    private String bizAddrMap;
    private List<GoodAttribute> bizGoodsSourceAttributes;
    private String bizId;
    private String bizNickName;
    private String bizPhone;
    private String bizPortrait;
    private String bizStatus;
    private String bizWechat;
    private String city;
    /**
     * Stored and returned by reference and null until set, so check it before iterating.
     */
    private List<String> fileList;
    private String goodsId;
    private String goodsSourceId;
    /**
     * Offered price as text; parse it before arithmetic or comparison, because as text "90" sorts
     * after "100".
     */
    private String goodsSourcePrice;
    private String id;
    private String isInterest;
    private String isOpen;
    /**
     * Coordinates are text, so Double.parseDouble is needed before any distance math, and it
     * throws NullPointerException when the field was never set.
     */
    private String latitude;
    private String longitude;
    private String openTime;
    private String province;
    private String sourceDesc;
    private String sourcePriceStatus;
    private String sourceStatus;
    private String userEnquiryId;
    private String userId;

    /**
     * @return 是否已接受当前的报价
     */
    public boolean isAccept() {
        // Null counts as not accepted. Otherwise the match is exact, so "3" gives true while " 3"
        // or "03" give false.
        if (sourceStatus == null) {
            return false;
        }

        return PRICE_ON_LINE_ACCEPT.equals(sourceStatus);
    }

    /**
     * @return 当前渠道是否对用户的Enquiry不感兴趣
     */
    public boolean isNoInterest() {
        // Same exact-text rule: "1" gives true, while null, "0", "true" or " 1" give false.
        if (isInterest == null) {
            return false;
        }

        return "1".equals(isInterest);
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBizAddr() {
        return bizAddr;
    }

    public void setBizAddr(String bizAddr) {
        this.bizAddr = bizAddr;
    }

    public String getBizAddrMap() {
        return bizAddrMap;
    }

    public void setBizAddrMap(String bizAddrMap) {
        this.bizAddrMap = bizAddrMap;
    }

    public List<GoodAttribute> getBizGoodsSourceAttributes() {
        return bizGoodsSourceAttributes;
    }

    public void setBizGoodsSourceAttributes(List<GoodAttribute> bizGoodsSourceAttributes) {
        this.bizGoodsSourceAttributes = bizGoodsSourceAttributes;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizNickName() {
        return bizNickName;
    }

    public void setBizNickName(String bizNickName) {
        this.bizNickName = bizNickName;
    }

    public String getBizPhone() {
        return bizPhone;
    }

    public void setBizPhone(String bizPhone) {
        this.bizPhone = bizPhone;
    }

    public String getBizPortrait() {
        return bizPortrait;
    }

    public void setBizPortrait(String bizPortrait) {
        this.bizPortrait = bizPortrait;
    }

    public String getBizStatus() {
        return bizStatus;
    }

    public void setBizStatus(String bizStatus) {
        this.bizStatus = bizStatus;
    }

    public String getBizWechat() {
        return bizWechat;
    }

    public void setBizWechat(String bizWechat) {
        this.bizWechat = bizWechat;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsSourceId() {
        return goodsSourceId;
    }

    public void setGoodsSourceId(String goodsSourceId) {
        this.goodsSourceId = goodsSourceId;
    }

    public String getGoodsSourcePrice() {
        return goodsSourcePrice;
    }

    public void setGoodsSourcePrice(String goodsSourcePrice) {
        this.goodsSourcePrice = goodsSourcePrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsInterest() {
        return isInterest;
    }

    public void setIsInterest(String isInterest) {
        this.isInterest = isInterest;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public void setSourceDesc(String sourceDesc) {
        this.sourceDesc = sourceDesc;
    }

    public String getSourcePriceStatus() {
        return sourcePriceStatus;
    }

    public void setSourcePriceStatus(String sourcePriceStatus) {
        this.sourcePriceStatus = sourcePriceStatus;
    }

    public String getSourceStatus() {
        return sourceStatus;
    }

    public void setSourceStatus(String sourceStatus) {
        this.sourceStatus = sourceStatus;
    }

    public String getUserEnquiryId() {
        return userEnquiryId;
    }

    public void setUserEnquiryId(String userEnquiryId) {
        this.userEnquiryId = userEnquiryId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Private, so only code inside OfferedPrice can name or create it. Being static, it holds no
     * reference to an OfferedPrice, and all eight of its fields, including the times, are Strings
     * set independently.
     */
    private static class Attribute {
        private String activeStatus;
        private String createTime;
        /**
         * A separate text value from the outer goodsSourceId; nothing here matches the two.
         */
        private String goodsSourceId;
        private String groupIn;
        private String id;
        private String itemKey;
        private String itemValue;
        private String updateTime;

        public String getActiveStatus() {
            return activeStatus;
        }

        public void setActiveStatus(String activeStatus) {
            this.activeStatus = activeStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getGoodsSourceId() {
            return goodsSourceId;
        }

        public void setGoodsSourceId(String goodsSourceId) {
            this.goodsSourceId = goodsSourceId;
        }

        public String getGroupIn() {
            return groupIn;
        }

        public void setGroupIn(String groupIn) {
            this.groupIn = groupIn;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItemKey() {
            return itemKey;
        }

        public void setItemKey(String itemKey) {
            this.itemKey = itemKey;
        }

        public String getItemValue() {
            return itemValue;
        }

        public void setItemValue(String itemValue) {
            this.itemValue = itemValue;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
