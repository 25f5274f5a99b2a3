/*
 * Holds one account summary as eleven mutable text fields: counts, money balances, a star value, a
 * nickname, an avatar and contact details. Each field has a plain getter and setter with no
 * checks. Unset fields read as null.
 */
package com.cydanix.watch.data.model;

public class ActiveUserInfo {

    /**
     * lastCount and preCount are text like every field here, so callers must parse them before
     * doing arithmetic, for example to compare the two.
     */
    private String lastCount;
    private String preCount;
    /**
     * The money fields keep their source formatting as strings. They are never reconciled with
     * each other, so the accumulated, balance and extracted amounts can disagree.
     */
    private String extractMoney;
    private String stars;
    private String nickName;
    private String avatar;
    private String balanceMoney;
    /**
     * phoneOrEmail is stored apart from phone and email. Setting any one of the three leaves the
     * other two unchanged.
     */
    private String phoneOrEmail;
    private String phone;
    private String email;
    private String accumulateMoney;

    public String getLastCount() {
        return lastCount;
    }

    public String getPreCount() {
        return preCount;
    }

    public String getExtractMoney() {
        return extractMoney;
    }

    public String getStars() {
        return stars;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBalanceMoney() {
        return balanceMoney;
    }

    public String getPhoneOrEmail() {
        return phoneOrEmail;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAccumulateMoney() {
        return accumulateMoney;
    }

    public void setLastCount(String lastCount) {
        this.lastCount = lastCount;
    }

    public void setPreCount(String preCount) {
        this.preCount = preCount;
    }

    public void setExtractMoney(String extractMoney) {
        this.extractMoney = extractMoney;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalanceMoney(String balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public void setPhoneOrEmail(String phoneOrEmail) {
        this.phoneOrEmail = phoneOrEmail;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAccumulateMoney(String accumulateMoney) {
        this.accumulateMoney = accumulateMoney;
    }
}
