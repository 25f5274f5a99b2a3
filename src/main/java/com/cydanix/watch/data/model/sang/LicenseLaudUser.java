/*
 * Plain record for one authorized user tied to a volume record, carrying ids, an openid,
 * contribution figures kept as Strings, an avatar, a nickname and two timestamps. Each field has a
 * getter and a setter that store and return values without checks.
 */
package com.cydanix.watch.data.model.sang;

/**
 * 授权点赞的用户
 */
public class LicenseLaudUser {

    /**
     * Public String constant; nothing in this class assigns or compares it, so putting it into id
     * is left to callers, and checks against it need equals.
     */
    public static final String DEFAULT_ID = "DEFAULT_ID";

    //授权明细编号
    private String id;
    //微信ID
    private String openid;
    //办理记录编号
    private String ssSpecialSaleVolumeId;
    //已贡献率
    private String contributeRate;
    //被授权人贡献率基数
    private String contributeRateBase;
    //已贡献总额
    private String contributeValue;
    //被授权人头像
    private String avatar;
    //被授权人昵称
    private String nickName;
    //添加时间
    private String createTime;
    //更新时间
    private Object updateTime;

    public String getId() {
        return id;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSsSpecialSaleVolumeId() {
        return ssSpecialSaleVolumeId;
    }

    /**
     * Rate, base and value all come back as Strings, so working out anything between them needs
     * parsing first, with null or non-numeric text handled by the caller.
     */
    public String getContributeRate() {
        return contributeRate;
    }

    public String getContributeRateBase() {
        return contributeRateBase;
    }

    public String getContributeValue() {
        return contributeValue;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * updateTime is typed Object while createTime is a String, so callers must check the runtime
     * type before treating it as text or a date.
     */
    public Object getUpdateTime() {
        return updateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSsSpecialSaleVolumeId(String ssSpecialSaleVolumeId) {
        this.ssSpecialSaleVolumeId = ssSpecialSaleVolumeId;
    }

    public void setContributeRate(String contributeRate) {
        this.contributeRate = contributeRate;
    }

    public void setContributeRateBase(String contributeRateBase) {
        this.contributeRateBase = contributeRateBase;
    }

    public void setContributeValue(String contributeValue) {
        this.contributeValue = contributeValue;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Accepts any Object, including null, and stores it unchanged.
     */
    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }
}
