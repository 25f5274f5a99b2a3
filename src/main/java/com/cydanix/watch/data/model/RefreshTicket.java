/*
 * Holds six values as plain Strings with no behaviour beyond getters and setters. The interval,
 * reward, count and time values are not parsed here. A caller needing numbers must convert them,
 * for example with Integer.parseInt, which throws NumberFormatException on null or non-numeric
 * text.
 */
package com.cydanix.watch.data.model;

public class RefreshTicket {

    /**
     * Any field never set reads back as null, not as "0", so readers must treat null and zero
     * separately.
     */
    private String intervalTime;
    private String rewardValue;
    private String goodsId;
    private String refreshCount;
    private String skuTicket;
    private String refreshTime;

    public String getIntervalTime() {
        return intervalTime;
    }

    public String getRewardValue() {
        return rewardValue;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getRefreshCount() {
        return refreshCount;
    }

    public String getSkuTicket() {
        return skuTicket;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setRewardValue(String rewardValue) {
        this.rewardValue = rewardValue;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setRefreshCount(String refreshCount) {
        this.refreshCount = refreshCount;
    }

    public void setSkuTicket(String skuTicket) {
        this.skuTicket = skuTicket;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }
}
