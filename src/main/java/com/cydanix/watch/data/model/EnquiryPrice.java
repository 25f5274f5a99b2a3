/*
 * An enquiry entry with offer counters, seller info and an optional nested enquiry record.
 * isEnquirying prefers the status in the nested record and falls back to the inherited status only
 * when that record is absent.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * An enquiry of the user: the ended-enquiry fields plus its offer counters, the sellers who offered and the enquiry record.
 */
public class EnquiryPrice extends EndEnquiryPrice {
    /**
     * These counters are strings, while finishedCount is an int and the only counter with a
     * setter.
     */
    private String priceCount;
    private String freshPriceCount;
    private String openSourceCount;
    private int finishedCount;
    private List<BizInfo> bizInfoList;
    private UserEnquiryInfoBean userEnquiryInfo;

    public String getPriceCount() {
        return priceCount;
    }

    public String getFreshPriceCount() {
        return freshPriceCount;
    }

    public String getOpenSourceCount() {
        return openSourceCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public List<BizInfo> getBizInfoList() {
        return bizInfoList;
    }

    public UserEnquiryInfoBean getUserEnquiryInfo() {
        return userEnquiryInfo;
    }

    /**
     * Still open: the enquiry record (or, without one, this entry) is not ended ("1").
     */
    public boolean isEnquirying() {
        // The nested record wins whenever it exists, even if its status is null. For example, a
        // nested null and an inherited "1" still give open.
        String status = userEnquiryInfo != null ? userEnquiryInfo.getEnquiryStatus() : getEnquiryStatus();
        // Any status other than "1", including null, counts as still open.
        return !"1".equals(status);
    }

    public static class UserEnquiryInfoBean {
        private String userEnquiryId;
        private String goodsId;
        private String enquiryStatus;
        private String lookTime;
        /**
         * The only field of the record that has a setter.
         */
        private String refreshTime;

        public String getUserEnquiryId() {
            return userEnquiryId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getEnquiryStatus() {
            return enquiryStatus;
        }

        public String getLookTime() {
            return lookTime;
        }

        public String getRefreshTime() {
            return refreshTime;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }
    }
}
