/*
 * Holds one scene record with timing fields as strings, an ordinal, neighbouring ids, three int
 * counts and a status, each with a plain getter and setter. prevId and nextId are plain strings,
 * not references; nothing here resolves them or checks that they point anywhere. The int fields
 * read 0 when never set, so a real 0 cannot be told apart from a missing value.
 */
package com.cydanix.watch.data.model;

/**
 * 市场情景
 */

public class MarketScene {

    /**
     * Every time field is a string. Comparing or ordering them, such as openTime against
     * closeTime, needs parsing, and nothing here checks their order.
     */
    private String closeTime;
    private String cover;
    private String createTime;
    private String forecastTime;
    private String id;
    private String nextId;
    private String openTime;
    /**
     * ordinal is a primitive int and reads 0 when unset, so unset records sort together with any
     * record whose ordinal really is 0.
     */
    private int ordinal;
    private String prevId;
    private String registrationTime;
    /**
     * The three source counts are set independently, and nothing checks that down plus up equals
     * total. For example, down 3, up 4 and total 10 are all accepted as given.
     */
    private int sourceNumDown;
    private int sourceNumTotal;
    private int sourceNumUp;
    private String specialSaleId;
    /**
     * status is free text; no method here limits it to a fixed set of values.
     */
    private String status;
    private String updateTime;

    public String getCloseTime() {
        return closeTime;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getForecastTime() {
        return forecastTime;
    }

    public String getId() {
        return id;
    }

    public String getNextId() {
        return nextId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getPrevId() {
        return prevId;
    }

    public String getRegistrationTime() {
        return registrationTime;
    }

    public int getSourceNumDown() {
        return sourceNumDown;
    }

    public int getSourceNumTotal() {
        return sourceNumTotal;
    }

    public int getSourceNumUp() {
        return sourceNumUp;
    }

    public String getSpecialSaleId() {
        return specialSaleId;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setForecastTime(String forecastTime) {
        this.forecastTime = forecastTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setPrevId(String prevId) {
        this.prevId = prevId;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }

    public void setSourceNumDown(int sourceNumDown) {
        this.sourceNumDown = sourceNumDown;
    }

    public void setSourceNumTotal(int sourceNumTotal) {
        this.sourceNumTotal = sourceNumTotal;
    }

    public void setSourceNumUp(int sourceNumUp) {
        this.sourceNumUp = sourceNumUp;
    }

    public void setSpecialSaleId(String specialSaleId) {
        this.specialSaleId = specialSaleId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
