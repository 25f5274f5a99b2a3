/*
 * Holds one license record tied to a special-sale item: the business side's name, avatar and
 * address, the holder's nickname and phone, goods and price details, location, and three
 * timestamps. Status is a raw String alongside the LICENSE_STATUS_ constants; no method here
 * compares or changes it, so callers match it against those constants themselves. Times are
 * primitive longs that read 0 until set, and getSex turns a null sex into "" and stores it. The
 * class can be passed through Java serialization.
 */
package com.cydanix.watch.data.model.outlet;

import java.io.Serializable;

/**
 * Serializable, and every field is a String, a long or a boolean, so the whole record can be
 * written without any further types.
 */
public class TransactionLicense implements Serializable {

    /**
     * Its string equals its own name, while the other status constants hold short codes, so
     * compare status with equals against the constant rather than a retyped literal.
     */
    public static final String LICENSE_STATUS_DEFAULT = "LICENSE_STATUS_DEFAULT";

    /**
     * Status codes are matched as exact strings; status itself is stored without checks, so a
     * value outside these constants is kept as it is.
     */
    public static final String LICENSE_STATUS_OBTAIN = "OBTAIN";

    public static final String LICENSE_STATUS_USED = "USE";

    public static final String LICENSE_STATUS_EXPIRED = "EXPIRE";

    public static final String LICENSE_STATUS_ABANDON = "ABANDON";

    private String bizAddress;

    private String bizAvatar;

    private String bizName;

    private String bizNick;

    private String bizUserId;

    private String brandName;

    private String city;

    private String cover;

    /**
     * discount, discountDefault and discountLow are independent text values; nothing here keeps
     * them consistent with each other or with priceBiz.
     */
    private String discount;

    private String discountDefault;

    private String discountLow;

    private String errorMsg;

    /**
     * expireTime, obtainTime and verificationTime are primitive longs that stay 0 until set, so 0
     * is the only sign that a time was never filled.
     */
    private long expireTime;

    private String goodsName;

    private String id;

    private String latitude;

    private String laudMax;

    private String longitude;

    private String notice;

    private long obtainTime;

    private String priceBiz;

    private String province;

    private String secondHand;

    private String seriesName;

    /**
     * The only field here with a null-normalizing getter; see getSex.
     */
    private String sex;

    private String specialSaleGoodsId;

    /**
     * Raw status text; no method in this class parses it or moves it between states.
     */
    private String status;

    private String title;

    private String userAvatar;

    private String userId;

    private String userNick;

    private String userPhone;

    private long verificationTime;

    /**
     * Plain boolean that defaults to false; no other field or method here depends on it.
     */
    private boolean fromMyList;

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isFromMyList() {
        return fromMyList;
    }

    public void setFromMyList(boolean fromMyList) {
        this.fromMyList = fromMyList;
    }


    public String getBizAddress() {
        return bizAddress;
    }

    public String getBizAvatar() {
        return bizAvatar;
    }

    public String getBizName() {
        return bizName;
    }

    public String getBizNick() {
        return bizNick;
    }

    public String getBizUserId() {
        return bizUserId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCity() {
        return city;
    }

    public String getCover() {
        return cover;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountDefault() {
        return discountDefault;
    }

    public String getDiscountLow() {
        return discountLow;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLaudMax() {
        return laudMax;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNotice() {
        return notice;
    }

    public long getObtainTime() {
        return obtainTime;
    }

    public String getPriceBiz() {
        return priceBiz;
    }

    public String getProvince() {
        return province;
    }

    public String getSecondHand() {
        return secondHand;
    }

    public String getSeriesName() {
        return seriesName;
    }

    /**
     * Replaces null with "" and writes it back, so the field is non-null after the first read,
     * while the other string getters keep returning null.
     */
    public String getSex() {
        sex = sex == null ? "" : sex;
        return sex;
    }

    public String getSpecialSaleGoodsId() {
        return specialSaleGoodsId;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public long getVerificationTime() {
        return verificationTime;
    }

    public void setBizAddress(String bizAddress) {
        this.bizAddress = bizAddress;
    }

    public void setBizAvatar(String bizAvatar) {
        this.bizAvatar = bizAvatar;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setBizNick(String bizNick) {
        this.bizNick = bizNick;
    }

    public void setBizUserId(String bizUserId) {
        this.bizUserId = bizUserId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountDefault(String discountDefault) {
        this.discountDefault = discountDefault;
    }

    public void setDiscountLow(String discountLow) {
        this.discountLow = discountLow;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLaudMax(String laudMax) {
        this.laudMax = laudMax;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setObtainTime(long obtainTime) {
        this.obtainTime = obtainTime;
    }

    public void setPriceBiz(String priceBiz) {
        this.priceBiz = priceBiz;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSecondHand(String secondHand) {
        this.secondHand = secondHand;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSpecialSaleGoodsId(String specialSaleGoodsId) {
        this.specialSaleGoodsId = specialSaleGoodsId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setVerificationTime(long verificationTime) {
        this.verificationTime = verificationTime;
    }
}
