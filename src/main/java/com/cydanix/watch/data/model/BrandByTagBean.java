/*
 * Holds one brand record with names, logos, country, establishment date, a hot value, series and
 * SKU counts, and two untyped lists. Each field has a plain getter and setter. Counts and dates
 * are text, and the lists use wildcard element types, so all interpretation falls to the caller.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class BrandByTagBean {

    private String brandLogo;
    private String brandName;
    /**
     * brandName and brandNameNative are stored separately. Setting one never fills the other.
     */
    private String brandNameNative;
    private String country;
    private String createTime;
    /**
     * establishDate and createTime are unparsed strings in whatever format they arrived.
     */
    private String establishDate;
    private String hot;
    private String id;
    /**
     * logan and logo are their own fields, separate from brandLogo. None of the three is derived
     * from another.
     */
    private String logan;
    private String logo;
    /**
     * seriesCount and skuCount are text and are never derived from seriesInfo, so a count can
     * differ from that list's size.
     */
    private String seriesCount;
    private String skuCount;
    /**
     * With List<?>, elements can only be read as Object, and nothing but null can be added through
     * this type. Callers must cast each element after checking it.
     */
    private List<?> goodsBrandTagsRelVos;
    private List<?> seriesInfo;


    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandNameNative() {
        return brandNameNative;
    }

    public String getCountry() {
        return country;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEstablishDate() {
        return establishDate;
    }

    /**
     * Returns the stored list itself, so changes through it show in this bean. The result is null
     * until set.
     */
    public List<?> getGoodsBrandTagsRelVos() {
        return goodsBrandTagsRelVos;
    }

    public String getHot() {
        return hot;
    }

    public String getId() {
        return id;
    }

    public String getLogan() {
        return logan;
    }

    public String getLogo() {
        return logo;
    }

    public String getSeriesCount() {
        return seriesCount;
    }

    public List<?> getSeriesInfo() {
        return seriesInfo;
    }

    public String getSkuCount() {
        return skuCount;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandNameNative(String brandNameNative) {
        this.brandNameNative = brandNameNative;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEstablishDate(String establishDate) {
        this.establishDate = establishDate;
    }

    /**
     * Accepts a list of any element type and keeps the reference as given, so the caller's later
     * edits to that list show here.
     */
    public void setGoodsBrandTagsRelVos(List<?> goodsBrandTagsRelVos) {
        this.goodsBrandTagsRelVos = goodsBrandTagsRelVos;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogan(String logan) {
        this.logan = logan;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSeriesCount(String seriesCount) {
        this.seriesCount = seriesCount;
    }

    /**
     * seriesInfo follows the same rules: any element type, the stored reference and no tie to
     * seriesCount.
     */
    public void setSeriesInfo(List<?> seriesInfo) {
        this.seriesInfo = seriesInfo;
    }

    public void setSkuCount(String skuCount) {
        this.skuCount = skuCount;
    }
}
