/*
 * Holds one enquiry record: string fields for a business contact, a location, goods identifiers, a
 * price and a description, plus a list of strings, each with a plain getter and setter. No getter
 * converts or defaults its field. Every value, the list included, reads as null until its setter
 * is called.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * 询价对象详情
 */

public class HistoryEnquiry {

    private String area;
    private String bizAddr;
    private String bizId;
    private String bizNickName;
    private String bizPhone;
    private String bizPortrait;
    private String bizWechat;
    private String city;
    /**
     * The price is kept as a string, so sorting or doing arithmetic by price needs the caller to
     * parse it. The caller must also handle null or text that is not a number.
     */
    private String goodSourcePrice;
    private String goodsId;
    private String goodsSourceId;
    /**
     * Latitude and longitude are strings too; a caller building coordinates must parse both and
     * decide what to do when either is null or cannot be parsed.
     */
    private String latitude;
    private String longitude;
    private String province;
    private String sourceDesc;
    /**
     * userEnquiryId and userId are separate strings; nothing in this class links them or checks
     * one against the other.
     */
    private String userEnquiryId;
    private String userId;
    /**
     * fileList is the only collection field. setFileList stores the caller's list itself rather
     * than a copy, so adding to that list afterwards changes what getFileList returns.
     */
    private List<String> fileList;

    public String getArea() {
        return area;
    }

    public String getBizAddr() {
        return bizAddr;
    }

    public String getBizId() {
        return bizId;
    }

    public String getBizNickName() {
        return bizNickName;
    }

    public String getBizPhone() {
        return bizPhone;
    }

    public String getBizPortrait() {
        return bizPortrait;
    }

    public String getBizWechat() {
        return bizWechat;
    }

    public String getCity() {
        return city;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public String getGoodSourcePrice() {
        return goodSourcePrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsSourceId() {
        return goodsSourceId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public String getUserEnquiryId() {
        return userEnquiryId;
    }

    public String getUserId() {
        return userId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBizAddr(String bizAddr) {
        this.bizAddr = bizAddr;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setBizNickName(String bizNickName) {
        this.bizNickName = bizNickName;
    }

    public void setBizPhone(String bizPhone) {
        this.bizPhone = bizPhone;
    }

    public void setBizPortrait(String bizPortrait) {
        this.bizPortrait = bizPortrait;
    }

    public void setBizWechat(String bizWechat) {
        this.bizWechat = bizWechat;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public void setGoodSourcePrice(String goodSourcePrice) {
        this.goodSourcePrice = goodSourcePrice;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsSourceId(String goodsSourceId) {
        this.goodsSourceId = goodsSourceId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSourceDesc(String sourceDesc) {
        this.sourceDesc = sourceDesc;
    }

    public void setUserEnquiryId(String userEnquiryId) {
        this.userEnquiryId = userEnquiryId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
