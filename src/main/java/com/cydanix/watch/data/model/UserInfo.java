/*
 * Holds the user's identity, login token, contact data, account balances and activity counters.
 * Most counters are strings, but enquiryCount is an int and hasPassword a boolean, so those two
 * default to 0 and false rather than null when unset. Setters exist only for id, nickname, avatar,
 * phone and coin, so just those can be changed in place after a profile edit; all other fields are
 * read-only here.
 */
package com.cydanix.watch.data.model;

/**
 * The signed-in user: login reply (token) and profile with its counters. Counters are strings, as the server sends them.
 */
public class UserInfo {
    private String userId;
    /**
     * The token has a getter but no setter, so a new token means a new UserInfo object.
     */
    private String token;
    private String nickName;
    private String avatar;
    private String phone;
    private String email;
    private String userName;
    private String userTypeDetail;
    /**
     * coin and accumulateMoney are text; any arithmetic needs parsing, and setCoin takes the new
     * balance as text too.
     */
    private String coin;
    private String accumulateMoney;
    private String aiCode;
    private String certificate;
    private String easemobUserPassword;
    /**
     * Unlike the other counters this is an int, so a missing value reads as 0 instead of null.
     */
    private int enquiryCount;
    /**
     * Unread count as a string; a badge must parse it and treat null as none.
     */
    private String newMsgCount;
    private String hkCouponCount;
    private String webCouponCount;
    private String childCount;
    private String total;
    private String uploadWatchVideoCount;
    private String attendWatchVideoGoodsCount;
    private String laudWatchVideoCount;
    /**
     * A primitive boolean, so an absent value reads as false.
     */
    private boolean hasPassword;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTypeDetail() {
        return userTypeDetail;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getAccumulateMoney() {
        return accumulateMoney;
    }

    public String getAiCode() {
        return aiCode;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getEasemobUserPassword() {
        return easemobUserPassword;
    }

    public int getEnquiryCount() {
        return enquiryCount;
    }

    public String getNewMsgCount() {
        return newMsgCount;
    }

    public String getHkCouponCount() {
        return hkCouponCount;
    }

    public String getWebCouponCount() {
        return webCouponCount;
    }

    public String getChildCount() {
        return childCount;
    }

    public String getTotal() {
        return total;
    }

    public String getUploadWatchVideoCount() {
        return uploadWatchVideoCount;
    }

    public String getAttendWatchVideoGoodsCount() {
        return attendWatchVideoGoodsCount;
    }

    public String getLaudWatchVideoCount() {
        return laudWatchVideoCount;
    }

    /**
     * The getter is named hasPassword rather than isHasPassword, so tools that look for bean
     * getters by the is or get prefix will not find it.
     */
    public boolean hasPassword() {
        return hasPassword;
    }
}
