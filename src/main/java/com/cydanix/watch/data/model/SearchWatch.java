/*
 * Holds one page of watch search results: paging values as strings and a list of DataBean watch
 * records. Each DataBean links to a SeriesBean and a BrandBean while also keeping seriesId and
 * brandId as its own fields, and none of the setters keep these in step. Timestamps are primitive
 * longs, prices and counts are strings, and the attributes and prices lists have wildcard element
 * types. Every class just stores and returns values as given, with no copying or validation.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class SearchWatch {

    /**
     * Paging values are strings, so a caller needing numbers must parse them and handle null or
     * non-numeric text itself.
     */
    private String page;
    private String size;
    private String total;
    /**
     * Stored and returned by reference, null until set; edits made through getData change this
     * object's list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public String getSize() {
        return size;
    }

    public String getTotal() {
        return total;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One watch record. Prices, searchCount, sourceCount and preservationRate are strings; any
     * numeric comparison or formatting must parse them first, and null passes straight through.
     */
    public static class DataBean {

        private String alias;
        /**
         * brandId and seriesId duplicate the ids inside brand and series; setting one does not
         * update the other, so a record can carry mismatched values.
         */
        private String brandId;
        private String id;
        private String imageDefault;
        /**
         * Primitive longs default to 0 when unset, so missing and zero timestamps look the same to
         * callers.
         */
        private long createTime;
        private long updateTime;
        private String searchCount;
        private String sourceCount;
        private String seriesId;
        /**
         * Nested objects default to null; guard before calling getSeries().getSeriesName() or
         * getBrand().getBrandName().
         */
        private SeriesBean series;
        private String goodNameNative;
        /**
         * secondHandPrice and secondHandPriceMax are independent strings; nothing here relates or
         * compares the two.
         */
        private String secondHandPrice;
        private String secondHandPriceMax;
        private String goodName;
        private String officialPrice;
        private BrandBean brand;
        private String preservationRate;
        private String goodNameOrigin;
        /**
         * Wildcard lists: callers can read elements only as Object and cannot add anything but
         * null through these references, so using the elements needs a cast to a concrete type.
         */
        private List<?> attributes;
        private List<?> prices;

        public String getAlias() {
            return alias;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getId() {
            return id;
        }

        public String getImageDefault() {
            return imageDefault;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getSearchCount() {
            return searchCount;
        }

        public String getSourceCount() {
            return sourceCount;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public SeriesBean getSeries() {
            return series;
        }

        public String getGoodNameNative() {
            return goodNameNative;
        }

        public String getSecondHandPrice() {
            return secondHandPrice;
        }

        public String getSecondHandPriceMax() {
            return secondHandPriceMax;
        }

        public String getGoodName() {
            return goodName;
        }

        public String getOfficialPrice() {
            return officialPrice;
        }

        public BrandBean getBrand() {
            return brand;
        }

        public String getPreservationRate() {
            return preservationRate;
        }

        public String getGoodNameOrigin() {
            return goodNameOrigin;
        }

        public List<?> getAttributes() {
            return attributes;
        }

        public List<?> getPrices() {
            return prices;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageDefault(String imageDefault) {
            this.imageDefault = imageDefault;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setSearchCount(String searchCount) {
            this.searchCount = searchCount;
        }

        public void setSourceCount(String sourceCount) {
            this.sourceCount = sourceCount;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public void setSeries(SeriesBean series) {
            this.series = series;
        }

        public void setGoodNameNative(String goodNameNative) {
            this.goodNameNative = goodNameNative;
        }

        public void setSecondHandPrice(String secondHandPrice) {
            this.secondHandPrice = secondHandPrice;
        }

        public void setSecondHandPriceMax(String secondHandPriceMax) {
            this.secondHandPriceMax = secondHandPriceMax;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public void setOfficialPrice(String officialPrice) {
            this.officialPrice = officialPrice;
        }

        public void setBrand(BrandBean brand) {
            this.brand = brand;
        }

        public void setPreservationRate(String preservationRate) {
            this.preservationRate = preservationRate;
        }

        public void setGoodNameOrigin(String goodNameOrigin) {
            this.goodNameOrigin = goodNameOrigin;
        }

        /**
         * Accepts a list of any element type and keeps that same list instance.
         */
        public void setAttributes(List<?> attributes) {
            this.attributes = attributes;
        }

        public void setPrices(List<?> prices) {
            this.prices = prices;
        }

        /**
         * Series record nested in DataBean; its brandId is a separate field from both
         * DataBean.brandId and BrandBean.id, and no code keeps the three in step.
         */
        public static class SeriesBean {

            private String brandId;
            private String id;
            private String seriesName;
            private String seriesNameNative;
            private String seriesLogo;
            /**
             * Long timestamp that reads 0 when never set.
             */
            private long createTime;

            public String getBrandId() {
                return brandId;
            }

            public String getId() {
                return id;
            }

            public String getSeriesName() {
                return seriesName;
            }

            public String getSeriesNameNative() {
                return seriesNameNative;
            }

            public String getSeriesLogo() {
                return seriesLogo;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setSeriesName(String seriesName) {
                this.seriesName = seriesName;
            }

            public void setSeriesNameNative(String seriesNameNative) {
                this.seriesNameNative = seriesNameNative;
            }

            public void setSeriesLogo(String seriesLogo) {
                this.seriesLogo = seriesLogo;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }

        /**
         * Brand record nested in DataBean. logo and brandLogo are two independent fields; the
         * getters do not fall back from one to the other when a value is null.
         */
        public static class BrandBean {

            private String logo;
            private long createTime;
            private String brandNameNative;
            /**
             * hot is a string, not a boolean, so any flag test on it is left to the caller.
             */
            private String hot;
            private String brandLogo;
            private String country;
            private String logan;
            private String madeIn;
            private String brandName;
            /**
             * establishDate is a string while createTime is a long, so the two cannot be compared
             * without conversion.
             */
            private String establishDate;
            private String id;
            private String type;

            public String getLogo() {
                return logo;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getBrandNameNative() {
                return brandNameNative;
            }

            public String getHot() {
                return hot;
            }

            public String getBrandLogo() {
                return brandLogo;
            }

            public String getCountry() {
                return country;
            }

            public String getLogan() {
                return logan;
            }

            public String getMadeIn() {
                return madeIn;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getEstablishDate() {
                return establishDate;
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setBrandNameNative(String brandNameNative) {
                this.brandNameNative = brandNameNative;
            }

            public void setHot(String hot) {
                this.hot = hot;
            }

            public void setBrandLogo(String brandLogo) {
                this.brandLogo = brandLogo;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setLogan(String logan) {
                this.logan = logan;
            }

            public void setMadeIn(String madeIn) {
                this.madeIn = madeIn;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public void setEstablishDate(String establishDate) {
                this.establishDate = establishDate;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
