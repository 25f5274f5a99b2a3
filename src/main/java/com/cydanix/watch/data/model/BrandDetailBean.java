/*
 * Plain holder for one brand's detail values with matching getters and setters. Every field is
 * null until set, and nothing is validated or converted.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class BrandDetailBean {

    private String brandLogo;
    private String brandName;
    private String brandNameNative;
    private String country;
    private String createTime;
    private String establishDate;
    private String follow;
    private String hot;
    private String id;
    private String logan;
    /**
     * Counts, like hot and follow, are strings, so callers must parse them before numeric use.
     */
    private String seriesCount;
    private String skuCount;
    /**
     * Wildcard element type: these lists read as Object elements, and nothing but null can be
     * added without a cast. The setters keep the given list reference, so changes the caller makes
     * after setting are seen here.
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

    public String getFollow() {
        return follow;
    }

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

    public void setFollow(String follow) {
        this.follow = follow;
    }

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

    public void setSeriesCount(String seriesCount) {
        this.seriesCount = seriesCount;
    }

    public void setSeriesInfo(List<?> seriesInfo) {
        this.seriesInfo = seriesInfo;
    }

    public void setSkuCount(String skuCount) {
        this.skuCount = skuCount;
    }
}
