/*
 * Holds one ticket record with its goods and merchant details, discount and like figures as
 * strings, obtain, expire and verification times, write-off details, a location, a list of like
 * log entries and a nested block of user profile fields. The class only stores values: each
 * accessor reads or writes one field with no parsing, validation or derived result, so callers
 * must convert numeric text such as discounts and like counts themselves. Fields are declared in
 * scattered places among the accessors, which Java allows because declaration order does not
 * affect access.
 */
package com.cydanix.watch.data.model.outlet;

import com.cydanix.watch.data.model.sang.LicenseLaudUser;

import java.util.List;

public class LicenseLaudDetail {

    private String id;
    /**
     * status is a String, not a number, so comparisons on it must use string equality.
     */
    private String status;
    /**
     * specialSaleGoodsId and id are independent text fields; nothing here links the record to its
     * goods.
     */
    private String specialSaleGoodsId;
    private String bizAvatar;
    private String bizName;
    private String bizNick;
    private String bizUserId;
    private String brandName;
    private String cover;
    /**
     * All discount and like values, including the money amounts, are kept as text exactly as
     * assigned; no arithmetic or formatting happens here, and nothing relates discountLaud, laud
     * or laudMax to each other.
     */
    private String discountLow;
    private String discountLaud;
    private String discountLaudMoney;


    private String discountDefault;

    private String discount;

    private String discountTotalMoney;
    private String laud;
    private String laudMax;
    /**
     * The three long times default to 0 when unset, so 0 is what an unset time reads as.
     */
    private long obtainTime;
    private long expireTime;
    private String title;
    private String userAvatar;
    private String userId;
    private String userNick;
    private String userPhone;
    private long verificationTime;

    /**
     * writeOffUserName and writeoffUserPhone differ in capitalisation, and their accessors follow
     * each spelling, as in getWriteOffUserName and getWriteoffUserPhone.
     */
    private String writeOffUserName;

    public String getPriceBiz() {
        return priceBiz;
    }

    public void setPriceBiz(String priceBiz) {
        this.priceBiz = priceBiz;
    }

    /**
     * priceBiz is declared after its accessors and starts null, like the other object fields.
     */
    private String priceBiz;

    private String writeoffUserPhone;

    /**
     * secondHand is a String rather than a boolean, so its value is whatever text was assigned.
     */
    private String secondHand;

    /**
     * Returns notice as stored, or null when it was never set.
     */
    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    private String notice;

    public List<LicenseLaudUser> getSsSpecialSaleVolumeLaudLogs() {
        return ssSpecialSaleVolumeLaudLogs;
    }

    public void setSsSpecialSaleVolumeLaudLogs(List<LicenseLaudUser> ssSpecialSaleVolumeLaudLogs) {
        this.ssSpecialSaleVolumeLaudLogs = ssSpecialSaleVolumeLaudLogs;
    }

    /**
     * Stored and returned by reference, so changes made through the returned list show up in this
     * object; it stays null until set rather than becoming an empty list.
     */
    private List<LicenseLaudUser> ssSpecialSaleVolumeLaudLogs;

    /**
     * code and errorMsg are ordinary fields here; nothing in this class sets or checks them
     * together.
     */
    private String code;

    private String errorMsg;

    /**
     * Coordinates are kept as text and are not parsed or range-checked.
     */
    private String longitude;
    private String latitude;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountDefault(String discountDefault) {
        this.discountDefault = discountDefault;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountDefault() {
        return discountDefault;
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

    public String getCode() {
        return code;
    }

    public String getCover() {
        return cover;
    }

    public String getDiscountLaud() {
        return discountLaud;
    }

    public String getDiscountLaudMoney() {
        return discountLaudMoney;
    }

    public String getDiscountLow() {
        return discountLow;
    }

    public String getDiscountTotalMoney() {
        return discountTotalMoney;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    public String getLaud() {
        return laud;
    }

    public String getLaudMax() {
        return laudMax;
    }

    public long getObtainTime() {
        return obtainTime;
    }

    public String getSecondHand() {
        return secondHand;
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

    /**
     * Returns the nested profile block, which is null until setUserInfoBase runs, so callers must
     * null-check it before reading its fields.
     */
    public UserInfoBaseBean getUserInfoBase() {
        return userInfoBase;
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

    public String getWriteOffUserName() {
        return writeOffUserName;
    }

    public String getWriteoffUserPhone() {
        return writeoffUserPhone;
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

    public void setCode(String code) {
        this.code = code;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDiscountLaud(String discountLaud) {
        this.discountLaud = discountLaud;
    }

    public void setDiscountLaudMoney(String discountLaudMoney) {
        this.discountLaudMoney = discountLaudMoney;
    }

    public void setDiscountLow(String discountLow) {
        this.discountLow = discountLow;
    }

    public void setDiscountTotalMoney(String discountTotalMoney) {
        this.discountTotalMoney = discountTotalMoney;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLaud(String laud) {
        this.laud = laud;
    }

    public void setLaudMax(String laudMax) {
        this.laudMax = laudMax;
    }

    public void setObtainTime(long obtainTime) {
        this.obtainTime = obtainTime;
    }

    public void setSecondHand(String secondHand) {
        this.secondHand = secondHand;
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

    public void setUserInfoBase(UserInfoBaseBean userInfoBase) {
        this.userInfoBase = userInfoBase;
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

    public void setWriteOffUserName(String writeOffUserName) {
        this.writeOffUserName = writeOffUserName;
    }

    public void setWriteoffUserPhone(String writeoffUserPhone) {
        this.writeoffUserPhone = writeoffUserPhone;
    }

    /**
     * Held by reference; setUserInfoBase replaces the previous block entirely.
     */
    private UserInfoBaseBean userInfoBase;


    /**
     * A static nested class, so instances can be created without an outer LicenseLaudDetail; it
     * holds profile text such as area, city, province and shop name, again with no validation.
     */
    public static class UserInfoBaseBean {

        /**
         * Each field of the nested class starts null until its setter runs.
         */
        private String area;
        private String avatar;
        private String city;
        private String nickName;
        private String phone;
        private String province;
        private String shopName;

        public String getArea() {
            return area;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCity() {
            return city;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getShopName() {
            return shopName;
        }

        public String getUserId() {
            return userId;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * This userId is separate from the outer class's userId; setting one leaves the other
         * unchanged.
         */
        private String userId;

    }
}
