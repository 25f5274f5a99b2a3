/*
 * Holds one series record together with the brand it belongs to, as plain mutable fields read and
 * written through paired getters and setters with no checks or conversion. The outer object
 * carries the series identity, names, logo, a parent value and child series. The nested BrandBean
 * carries the brand's own descriptive fields and counts. Values stay exactly as supplied, so
 * number-like data such as counts remain strings, and any field never set reads back as null.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class SeriesFromByBrandBean {

    /**
     * Nested brand record; it stays null until setBrand is called, so callers reading brand fields
     * must check it first.
     */
    private BrandBean brand;
    private String id;
    private String parentId;
    private String seriesName;
    private String seriesNameNative;
    private String seriesLogo;
    /**
     * Typed as Object, so whatever value was supplied is kept with no fixed shape; callers must
     * check its runtime type before using it.
     */
    private Object parent;
    /**
     * Count kept as text. Convert it before doing arithmetic or comparisons, because string order
     * differs from numeric order ("10" sorts before "9").
     */
    private String skuCount;
    private Object createTime;
    /**
     * Wildcard list: elements can be read only as Object, and nothing but null can be added
     * through this reference. The setter stores the given list itself, so later changes to that
     * list show up here.
     */
    private List<?> childSeries;

    public BrandBean getBrand() {
        return brand;
    }

    public void setBrand(BrandBean brand) {
        this.brand = brand;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesNameNative() {
        return seriesNameNative;
    }

    public void setSeriesNameNative(String seriesNameNative) {
        this.seriesNameNative = seriesNameNative;
    }

    public String getSeriesLogo() {
        return seriesLogo;
    }

    public void setSeriesLogo(String seriesLogo) {
        this.seriesLogo = seriesLogo;
    }

    public Object getParent() {
        return parent;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    public String getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(String skuCount) {
        this.skuCount = skuCount;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public List<?> getChildSeries() {
        return childSeries;
    }

    public void setChildSeries(List<?> childSeries) {
        this.childSeries = childSeries;
    }

    /**
     * Brand fields nested inside a series record; being static, it can be created on its own
     * without an outer instance.
     */
    public static class BrandBean {

        private String id;
        private String brandName;
        private String brandNameNative;
        private String brandLogo;
        private String country;
        private String logan;
        private String hot;
        private String establishDate;
        /**
         * Like the other counts, this is stored as a string with no parsing or validation.
         */
        private String seriesCount;
        private String skuCount;
        private Object createTime;
        /**
         * Both lists are wildcard-typed and stored by reference, the same way childSeries is in
         * the outer class.
         */
        private List<?> goodsBrandTagsRelVos;
        private List<?> seriesInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getBrandNameNative() {
            return brandNameNative;
        }

        public void setBrandNameNative(String brandNameNative) {
            this.brandNameNative = brandNameNative;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getLogan() {
            return logan;
        }

        public void setLogan(String logan) {
            this.logan = logan;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getEstablishDate() {
            return establishDate;
        }

        public void setEstablishDate(String establishDate) {
            this.establishDate = establishDate;
        }

        public String getSeriesCount() {
            return seriesCount;
        }

        public void setSeriesCount(String seriesCount) {
            this.seriesCount = seriesCount;
        }

        public String getSkuCount() {
            return skuCount;
        }

        public void setSkuCount(String skuCount) {
            this.skuCount = skuCount;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public List<?> getGoodsBrandTagsRelVos() {
            return goodsBrandTagsRelVos;
        }

        public void setGoodsBrandTagsRelVos(List<?> goodsBrandTagsRelVos) {
            this.goodsBrandTagsRelVos = goodsBrandTagsRelVos;
        }

        public List<?> getSeriesInfo() {
            return seriesInfo;
        }

        public void setSeriesInfo(List<?> seriesInfo) {
            this.seriesInfo = seriesInfo;
        }
    }
}
