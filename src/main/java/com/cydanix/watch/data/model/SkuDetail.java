/*
 * Holds the detail of a single SKU as plain strings, lists and nested objects, and adds a few
 * behaviours on top of the stored values. Three boolean checks classify the user's enquiry state
 * by comparing myEnquiryFlag with the text forms of the status constants 0, 1 and 2, and
 * isEnquiryNever is built from the other two. consumeTicket parses the stored ticket count,
 * subtracts, clamps at zero and writes the result back as text. getHistoryPrices creates its list
 * on first use, while the other getters return their field exactly as set, null included.
 */
package com.cydanix.watch.data.model;

import com.cydanix.zilib.util.common.NumberUtils;

import java.util.LinkedList;
import java.util.List;

public class SkuDetail {

    /* 求购状态：0-未参与询价 1-求购中 2-已结束求购 */
    private static final int ENQUIRY_STATUS_NEVER = 0;
    /**
     * The checks compare against String.valueOf of these ints, so a flag such as "01" or " 1"
     * matches no status.
     */
    private static final int ENQUIRY_STATUS_ONGOING = 1;
    private static final int ENQUIRY_STATUS_FINISHED = 2;

    private String acceptBizNickName;
    private String acceptBizPortrait;
    private List<String> acceptFileList;
    private String acceptPrice;
    private String acceptPriceCount;
    private String acceptSourceDesc;
    private String alias;
    private List<SkuBaseInfo> attributes;
    private List<GoodAttribute> bizGoodsSourceAttributes;
    private List<String> bizPortraitList;
    private String brandId;
    private String brandName;
    private String brandNameNative;
    private String conjuncturePrice;
    private String currentDateTime;
    private String enquiryCount;
    /**
     * None of the enquiry checks in this class reads this field; they use myEnquiryFlag only.
     */
    private String enquiryStatus;
    private List<String> fileList;
    private String goodName;
    private String goodNameNative;
    private String goodsId;
    private List<HistoryPrice> historyPrices;
    private String imageDefault;
    private String latitude;
    private String longitude;
    /**
     * Source for isEnquiryFinished, isEnquiryNever and isEnquiryOnGoing, compared as exact text
     * against "0", "1" and "2".
     */
    private String myEnquiryFlag;
    private String offerCount;
    private List<OfficialPrice> officialPrices;
    private String openEnquiryTime;
    private String openSourceCount;
    private String price;
    private String priceMax;
    private List<String> receiveFileList;
    private String receivePrice;
    private String receivePriceCount;
    private String receiveSourceDesc;
    private String refreshTime;
    private String seriesId;
    private String seriesName;
    private String seriesNameNative;
    /**
     * Ticket count as text; consumeTicket rewrites it in float form.
     */
    private String skuTicket;
    private String skuTicketReward;
    private String sourceDesc;
    /**
     * Boxed Boolean, so it has three states: true, false, or null when never set.
     */
    private Boolean traced;
    private List<String> userAvatarList;
    private String userEnquiryId;

    /**
     * Manual check of the enquiry predicates. With the flag set to "0" it prints finished:false,
     * isNever:true and GoingOn:false.
     */
    public static void main(String[] args) {
        SkuDetail skuDetail = new SkuDetail();
        skuDetail.setMyEnquiryFlag("0");
        boolean finished = skuDetail.isEnquiryFinished();
        boolean isNever = skuDetail.isEnquiryNever();
        boolean isGoingOn = skuDetail.isEnquiryOnGoing();
        System.out.println("finished:" + finished);
        System.out.println("isNever:" + isNever);
        System.out.println("GoingOn:" + isGoingOn);
    }

    /**
     * Deducts ticket from the stored count and stores the remainder. Example: skuTicket "5" and
     * ticket 2 give 3.0f, saved as "3.0"; ticket 7 would give -2, which is clamped to 0 and saved
     * as "0.0".
     */
    public void consumeTicket(int ticket) {
        // Parsed into a float so that the subtraction and the clamp below work on a number.
        float tick = NumberUtils.IntParser.parse(skuTicket);
        tick -= ticket;
        // Keeps the count from going negative when more tickets are consumed than are held.
        if (tick < 0) {
            tick = 0;
        }
        // Concatenating a float always writes a decimal point, so the stored text takes a form
        // such as "3.0" rather than "3".
        skuTicket = "" + tick;
    }

    public String getAcceptBizNickName() {
        return acceptBizNickName;
    }

    public String getAcceptBizPortrait() {
        return acceptBizPortrait;
    }

    public List<String> getAcceptFileList() {
        return acceptFileList;
    }

    public String getAcceptPrice() {
        return acceptPrice;
    }

    public String getAcceptPriceCount() {
        return acceptPriceCount;
    }

    public String getAcceptSourceDesc() {
        return acceptSourceDesc;
    }

    public String getAlias() {
        return alias;
    }

    public List<SkuBaseInfo> getAttributes() {
        return attributes;
    }

    public List<GoodAttribute> getBizGoodsSourceAttributes() {
        return bizGoodsSourceAttributes;
    }

    public List<String> getBizPortraitList() {
        return bizPortraitList;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandNameNative() {
        return brandNameNative;
    }

    public String getConjuncturePrice() {
        return conjuncturePrice;
    }

    public String getCurrentDateTime() {
        return currentDateTime;
    }

    public String getEnquiryCount() {
        return enquiryCount;
    }

    public String getEnquiryStatus() {
        return enquiryStatus;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodNameNative() {
        return goodNameNative;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public List<HistoryPrice> getHistoryPrices() {
        // Lazily creates and stores an empty list, so this getter never returns null, and items
        // added to the returned list stay with this object.
        if (historyPrices == null) {
            historyPrices = new LinkedList<>();
        }
        return historyPrices;
    }

    public String getImageDefault() {
        return imageDefault;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMyEnquiryFlag() {
        return myEnquiryFlag;
    }

    public String getOfferCount() {
        return offerCount;
    }

    /**
     * Unlike getHistoryPrices, this returns null when the list was never set.
     */
    public List<OfficialPrice> getOfficialPrices() {
        return officialPrices;
    }

    public String getOpenEnquiryTime() {
        return openEnquiryTime;
    }

    public String getOpenSourceCount() {
        return openSourceCount;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceMax() {
        return priceMax;
    }

    public List<String> getReceiveFileList() {
        return receiveFileList;
    }

    public String getReceivePrice() {
        return receivePrice;
    }

    public String getReceivePriceCount() {
        return receivePriceCount;
    }

    public String getReceiveSourceDesc() {
        return receiveSourceDesc;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesNameNative() {
        return seriesNameNative;
    }

    /**
     * Returns the raw text, which after consumeTicket is in float form, such as "3.0".
     */
    public String getSkuTicket() {
        return skuTicket;
    }

    public String getSkuTicketReward() {
        return skuTicketReward;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public Boolean getTraced() {
        return traced;
    }

    public List<String> getUserAvatarList() {
        return userAvatarList;
    }

    public String getUserEnquiryId() {
        return userEnquiryId;
    }

    /**
     * 判断求购是否已结束
     *
     * @return 已结束为true
     */
    public boolean isEnquiryFinished() {
        // A missing flag means no enquiry has finished.
        if (myEnquiryFlag == null) {
            return false;
        }
        // Exact text match against "2"; values like "2 " or "02" do not count as finished.
        return myEnquiryFlag.equals(String.valueOf(ENQUIRY_STATUS_FINISHED));
    }

    /**
     * 判断求购是否为从未求购
     *
     * @return 从未求购为true
     */
    public boolean isEnquiryNever() {
        // A null flag counts as never enquired, which is the state of a freshly created object.
        if (myEnquiryFlag == null) {
            return true;
        }
        // The result is false when the flag is "1" or "2" and true for anything else. For "2",
        // isEnquiryFinished is true and the flag is not "0", so the inner expression is true and
        // its negation false. For "0" or an unknown value like "5", both checks are false, giving
        // true.
        return !((isEnquiryFinished() || isEnquiryOnGoing()) && !myEnquiryFlag.equals(String.valueOf(ENQUIRY_STATUS_NEVER)));
    }

    /**
     * 判断是否在求购中
     *
     * @return true在询价中
     */
    public boolean isEnquiryOnGoing() {
        // A missing flag means no enquiry is under way.
        if (myEnquiryFlag == null) {
            return false;
        }
        return myEnquiryFlag.equals(String.valueOf(ENQUIRY_STATUS_ONGOING));
    }

    public void setAcceptBizNickName(String acceptBizNickName) {
        this.acceptBizNickName = acceptBizNickName;
    }

    public void setAcceptBizPortrait(String acceptBizPortrait) {
        this.acceptBizPortrait = acceptBizPortrait;
    }

    public void setAcceptFileList(List<String> acceptFileList) {
        this.acceptFileList = acceptFileList;
    }

    public void setAcceptPrice(String acceptPrice) {
        this.acceptPrice = acceptPrice;
    }

    public void setAcceptPriceCount(String acceptPriceCount) {
        this.acceptPriceCount = acceptPriceCount;
    }

    public void setAcceptSourceDesc(String acceptSourceDesc) {
        this.acceptSourceDesc = acceptSourceDesc;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAttributes(List<SkuBaseInfo> attributes) {
        this.attributes = attributes;
    }

    public void setBizGoodsSourceAttributes(List<GoodAttribute> bizGoodsSourceAttributes) {
        this.bizGoodsSourceAttributes = bizGoodsSourceAttributes;
    }

    public void setBizPortraitList(List<String> bizPortraitList) {
        this.bizPortraitList = bizPortraitList;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandNameNative(String brandNameNative) {
        this.brandNameNative = brandNameNative;
    }

    public void setConjuncturePrice(String conjuncturePrice) {
        this.conjuncturePrice = conjuncturePrice;
    }

    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }

    public void setEnquiryCount(String enquiryCount) {
        this.enquiryCount = enquiryCount;
    }

    public void setEnquiryStatus(String enquiryStatus) {
        this.enquiryStatus = enquiryStatus;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodNameNative(String goodNameNative) {
        this.goodNameNative = goodNameNative;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Passing null here does not reach readers, because the next getHistoryPrices call replaces it
     * with a new empty list.
     */
    public void setHistoryPrices(List<HistoryPrice> historyPrices) {
        this.historyPrices = historyPrices;
    }

    public void setImageDefault(String imageDefault) {
        this.imageDefault = imageDefault;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Changing the flag changes the result of all three enquiry checks at once, since none of them
     * caches anything.
     */
    public void setMyEnquiryFlag(String myEnquiryFlag) {
        this.myEnquiryFlag = myEnquiryFlag;
    }

    public void setOfferCount(String offerCount) {
        this.offerCount = offerCount;
    }

    public void setOfficialPrices(List<OfficialPrice> officialPrices) {
        this.officialPrices = officialPrices;
    }

    public void setOpenEnquiryTime(String openEnquiryTime) {
        this.openEnquiryTime = openEnquiryTime;
    }

    public void setOpenSourceCount(String openSourceCount) {
        this.openSourceCount = openSourceCount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceMax(String priceMax) {
        this.priceMax = priceMax;
    }

    public void setReceiveFileList(List<String> receiveFileList) {
        this.receiveFileList = receiveFileList;
    }

    public void setReceivePrice(String receivePrice) {
        this.receivePrice = receivePrice;
    }

    public void setReceivePriceCount(String receivePriceCount) {
        this.receivePriceCount = receivePriceCount;
    }

    public void setReceiveSourceDesc(String receiveSourceDesc) {
        this.receiveSourceDesc = receiveSourceDesc;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSeriesNameNative(String seriesNameNative) {
        this.seriesNameNative = seriesNameNative;
    }

    /**
     * Accepts any text; consumeTicket later parses it with NumberUtils.IntParser.
     */
    public void setSkuTicket(String skuTicket) {
        this.skuTicket = skuTicket;
    }

    public void setSkuTicketReward(String skuTicketReward) {
        this.skuTicketReward = skuTicketReward;
    }

    public void setSourceDesc(String sourceDesc) {
        this.sourceDesc = sourceDesc;
    }

    public void setTraced(Boolean traced) {
        this.traced = traced;
    }

    public void setUserAvatarList(List<String> userAvatarList) {
        this.userAvatarList = userAvatarList;
    }

    public void setUserEnquiryId(String userEnquiryId) {
        this.userEnquiryId = userEnquiryId;
    }



}
