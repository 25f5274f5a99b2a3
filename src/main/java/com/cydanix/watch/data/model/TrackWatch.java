/*
 * Holds one tracked entry with brand and good names, a goods id, a default image and two prices,
 * all as strings, plus a traced flag. It has no logic beyond getters and setters.
 */
package com.cydanix.watch.data.model;

public class TrackWatch {

    private String brandNameNative;
    private String conjuncturePrice;
    private String goodName;
    private String goodsId;
    private String imageDefault;
    /**
     * Both prices are text, so parse them before comparing, because string order puts "900" after
     * "1000".
     */
    private String price;

    public boolean isTraced() {
        return traced;
    }

    public void setTraced(boolean traced) {
        this.traced = traced;
    }

    /**
     * A primitive boolean, so it is false until setTraced(true) is called; declaring it after its
     * accessors has no effect in Java.
     */
    private boolean traced;

    public String getBrandNameNative() {
        return brandNameNative;
    }

    public String getConjuncturePrice() {
        return conjuncturePrice;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getImageDefault() {
        return imageDefault;
    }

    public String getPrice() {
        return price;
    }

    public void setBrandNameNative(String brandNameNative) {
        this.brandNameNative = brandNameNative;
    }

    public void setConjuncturePrice(String conjuncturePrice) {
        this.conjuncturePrice = conjuncturePrice;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setImageDefault(String imageDefault) {
        this.imageDefault = imageDefault;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
