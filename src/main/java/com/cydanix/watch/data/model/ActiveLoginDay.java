/*
 * Carries one flat record of twelve text fields, among them user, relation and task ids, step
 * values and money amounts. Each field has one getter and one setter with no logic between them.
 * Nothing is validated or converted, so a field stays null until its setter runs and then keeps
 * exactly the string it was given.
 */
package com.cydanix.watch.data.model;

public class ActiveLoginDay {

    private String id;
    private String userId;
    private String relId;
    /**
     * Step values are stored as text, so any sum or comparison must first be parsed by the caller.
     * A non-numeric value only fails at that point, never when it is set here.
     */
    private String step;
    private String fromUserId;
    /**
     * Amounts keep whatever formatting they arrived with. Comparing them as strings would put "10"
     * before "9", so parse them before ordering or adding.
     */
    private String money;
    private String fromUserMoney;
    private String userTaskId;
    /**
     * done and isShow hold flag-like values as strings rather than booleans, so callers must
     * compare against the exact stored text.
     */
    private String done;
    private String isShow;
    private String createTime;
    /**
     * totalStepCount is a separate field from step. No code here derives one from the other, so
     * each must be set on its own.
     */
    private String totalStepCount;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getRelId() {
        return relId;
    }

    public String getStep() {
        return step;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getMoney() {
        return money;
    }

    public String getFromUserMoney() {
        return fromUserMoney;
    }

    public String getUserTaskId() {
        return userTaskId;
    }

    public String getDone() {
        return done;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTotalStepCount() {
        return totalStepCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setFromUserMoney(String fromUserMoney) {
        this.fromUserMoney = fromUserMoney;
    }

    public void setUserTaskId(String userTaskId) {
        this.userTaskId = userTaskId;
    }

    public void setDone(String done) {
        this.done = done;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTotalStepCount(String totalStepCount) {
        this.totalStepCount = totalStepCount;
    }
}
