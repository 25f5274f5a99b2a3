/*
 * Holds official price texts for several markets alongside two int identifiers, all set and read
 * only through plain accessors.
 */
package com.cydanix.watch.data.model;

/**
 * 官方售价
 */
public class OfficialPriceInfo {
    /**
     * Prices are Strings and compare as text, so parse them before comparing amounts.
     */
    private String conjuncturePrice;
    private String europePrice;
    private String hkPrice;
    /**
     * Int fields default to 0 until set, so an unset id or modelInfoId cannot be told apart from a
     * real value of 0.
     */
    private int id;
    private int modelInfoId;
    private String usaPrice;

    public String getConjuncturePrice() {
        return conjuncturePrice;
    }

    public void setConjuncturePrice(String conjuncturePrice) {
        this.conjuncturePrice = conjuncturePrice;
    }

    public String getEuropePrice() {
        return europePrice;
    }

    public void setEuropePrice(String europePrice) {
        this.europePrice = europePrice;
    }

    public String getHkPrice() {
        return hkPrice;
    }

    public void setHkPrice(String hkPrice) {
        this.hkPrice = hkPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModelInfoId() {
        return modelInfoId;
    }

    public void setModelInfoId(int modelInfoId) {
        this.modelInfoId = modelInfoId;
    }

    public String getUsaPrice() {
        return usaPrice;
    }

    public void setUsaPrice(String usaPrice) {
        this.usaPrice = usaPrice;
    }
}
