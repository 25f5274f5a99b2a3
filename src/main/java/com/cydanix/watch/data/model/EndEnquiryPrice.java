/*
 * Holds one enquiry record's summary values, all as Strings. Only getSeriesNameNative has
 * behaviour: it never returns null. Every other getter returns null for a value that was never
 * set.
 */
package com.cydanix.watch.data.model;

public class EndEnquiryPrice {

    /**
     * A count kept as a String, so it reads null rather than 0 when unset and must be parsed
     * before any arithmetic.
     */
    private String acceptPriceCount;
    private String brandNameNative;
    private String enquiryStatus;
    private String goodName;
    private String goodsId;
    private String imageDefault;
    private String seriesNameNative;
    private String userEnquiryId;

    public String getAcceptPriceCount() {
        return acceptPriceCount;
    }

    public String getBrandNameNative() {
        return brandNameNative;
    }

    public String getEnquiryStatus() {
        return enquiryStatus;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getImageDefault() {
        return imageDefault;
    }

    public String getSeriesNameNative() {
        // A null series name is replaced by "" and written back to the field, so after the first
        // call the field itself is no longer null. A later setSeriesNameNative(null) makes it null
        // again, until the next get.
        if (seriesNameNative == null)
            seriesNameNative = "";
        return seriesNameNative;
    }

    public String getUserEnquiryId() {
        return userEnquiryId;
    }

    public void setAcceptPriceCount(String acceptPriceCount) {
        this.acceptPriceCount = acceptPriceCount;
    }

    public void setBrandNameNative(String brandNameNative) {
        this.brandNameNative = brandNameNative;
    }

    public void setEnquiryStatus(String enquiryStatus) {
        this.enquiryStatus = enquiryStatus;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setImageDefault(String imageDefault) {
        this.imageDefault = imageDefault;
    }

    public void setSeriesNameNative(String seriesNameNative) {
        this.seriesNameNative = seriesNameNative;
    }

    public void setUserEnquiryId(String userEnquiryId) {
        this.userEnquiryId = userEnquiryId;
    }
}
