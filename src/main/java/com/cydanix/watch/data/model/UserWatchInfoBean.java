/*
 * Holds two lists of nested records, each paired with a count kept as a string. The first list
 * holds per-user contact records; the second holds entries with an image reference and a count.
 * Every accessor is a plain field read or write with no defaulting, so each field, lists included,
 * stays null until its setter runs. Getters return the stored references themselves, so callers
 * share the lists rather than receiving copies.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class UserWatchInfoBean {

    /**
     * Null until setBizUserInfos is called. A caller that changes the returned list changes this
     * bean.
     */
    private List<BizUserInfosBean> bizUserInfos;
    /**
     * A count held as a String, separate from bizUserInfos. Nothing here keeps it equal to that
     * list's size.
     */
    private String contactBizCount;
    private List<MySellingResponsesBean> mySellingResponses;
    /**
     * Likewise a String count stored apart from mySellingResponses, with no link to that list's
     * size.
     */
    private String sellingGoodsSourceCount;

    public List<BizUserInfosBean> getBizUserInfos() {
        return bizUserInfos;
    }

    public String getContactBizCount() {
        return contactBizCount;
    }

    public List<MySellingResponsesBean> getMySellingResponses() {
        return mySellingResponses;
    }

    public String getSellingGoodsSourceCount() {
        return sellingGoodsSourceCount;
    }

    public void setBizUserInfos(List<BizUserInfosBean> bizUserInfos) {
        this.bizUserInfos = bizUserInfos;
    }

    public void setContactBizCount(String contactBizCount) {
        this.contactBizCount = contactBizCount;
    }

    public void setMySellingResponses(List<MySellingResponsesBean> mySellingResponses) {
        this.mySellingResponses = mySellingResponses;
    }

    public void setSellingGoodsSourceCount(String sellingGoodsSourceCount) {
        this.sellingGoodsSourceCount = sellingGoodsSourceCount;
    }

    /**
     * Per-user record. currentTime and firstPriceTime are typed Object, so whatever was set comes
     * back uncast, and callers must check its runtime type before use.
     */
    public static class BizUserInfosBean {
        private String avatar;
        private Object currentTime;
        private Object firstPriceTime;
        /**
         * A flag held as a String with no parsing or default, so null and any other text pass
         * through unchanged.
         */
        private String isImportantCust;
        private String nickName;
        private String phone;
        private String userId;
        private String userName;

        public String getAvatar() {
            return avatar;
        }

        public Object getCurrentTime() {
            return currentTime;
        }

        public Object getFirstPriceTime() {
            return firstPriceTime;
        }

        public String getIsImportantCust() {
            return isImportantCust;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCurrentTime(Object currentTime) {
            this.currentTime = currentTime;
        }

        public void setFirstPriceTime(Object firstPriceTime) {
            this.firstPriceTime = firstPriceTime;
        }

        public void setIsImportantCust(String isImportantCust) {
            this.isImportantCust = isImportantCust;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * An image reference plus a count, both strings with no defaulting or parsing.
     */
    public static class MySellingResponsesBean {
        private String frontImg;
        private String offerPriceCount;

        public String getFrontImg() {
            return frontImg;
        }

        public String getOfferPriceCount() {
            return offerPriceCount;
        }

        public void setFrontImg(String frontImg) {
            this.frontImg = frontImg;
        }

        public void setOfferPriceCount(String offerPriceCount) {
            this.offerPriceCount = offerPriceCount;
        }
    }
}
