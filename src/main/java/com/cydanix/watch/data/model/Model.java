/*
 * Mutable nested beans hold a list of goods records. Model holds the list, and each GoodVOsBean
 * wraps one GoodInfoBean beside three text fields. GoodInfoBean in turn holds price rows,
 * attribute groups with their labels, a brand record, and a series record that carries a brand
 * record of its own. Data goes in only through setters and comes out through getters; no method
 * validates, converts or copies, so every field stays null until set and every returned list is
 * the same reference that was stored. Counts, prices and times are mostly text, and several fields
 * are typed Object or List<?>. No call order is required, and the static nested classes keep no
 * reference to the object that contains them.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * Root of the tree; its only state is goodVOs, which is null until setGoodVOs runs, so code that
 * iterates it has to check for null before looping.
 */
public class Model {


    /**
     * Held by reference, so a list passed to setGoodVOs and later changed by its caller shows
     * those changes through getGoodVOs, and changes made through the returned list show up here
     * too.
     */
    private List<GoodVOsBean> goodVOs;

    public List<GoodVOsBean> getGoodVOs() {
        return goodVOs;
    }

    /**
     * Replaces the whole list in one step; passing null clears it, and no method adds or removes a
     * single item.
     */
    public void setGoodVOs(List<GoodVOsBean> goodVOs) {
        this.goodVOs = goodVOs;
    }

    /**
     * Static nested, so it can be built as new Model.GoodVOsBean() without any Model instance, and
     * it never refers back to the list that holds it.
     */
    public static class GoodVOsBean {

        /**
         * Stored as String, so numeric use needs a parse such as Integer.parseInt, which throws
         * NumberFormatException on null or on text like "12a".
         */
        private String enquiryCount;
        /**
         * May be null, and all nested goods data hangs from this one reference, so
         * getGoodInfo().getGoodPrices() throws NullPointerException when nothing was set here.
         */
        private GoodInfoBean goodInfo;
        private String predict;
        private String trace;

        public String getEnquiryCount() {
            return enquiryCount;
        }

        public GoodInfoBean getGoodInfo() {
            return goodInfo;
        }

        public String getPredict() {
            return predict;
        }

        public String getTrace() {
            return trace;
        }

        public void setEnquiryCount(String enquiryCount) {
            this.enquiryCount = enquiryCount;
        }

        public void setGoodInfo(GoodInfoBean goodInfo) {
            this.goodInfo = goodInfo;
        }

        public void setPredict(String predict) {
            this.predict = predict;
        }

        public void setTrace(String trace) {
            this.trace = trace;
        }

        /**
         * Largest node of the tree: text fields for names, prices, counts and times, two lists
         * (price rows and attribute groups), and two nested records (brand and series), each of
         * which may be null independently.
         */
        public static class GoodInfoBean {

            private String alias;
            /**
             * Each AttributesBean owns its own labels list, so attributes form a two-level list in
             * which either level may be null or empty.
             */
            private List<AttributesBean> attributes;
            /**
             * Typed BrandInfoBean, a separate class from SeriesInfoBean.BrandBean even though both
             * declare the same fifteen fields, so a value of one cannot be assigned to the other
             * without copying it field by field.
             */
            private BrandInfoBean brandInfo;
            /**
             * createTime and updateTime are Strings at this level, but createTime is Object in the
             * series and brand records, so the same name needs different handling at each level.
             */
            private String createTime;
            private String goodName;
            private String goodNameNative;
            private String goodNameOrigin;
            /**
             * Rows of GoodPricesBean; each row carries its own goodId, and nothing here checks
             * that it matches this object's id.
             */
            private List<GoodPricesBean> goodPrices;
            private String id;
            private String imageDefault;
            /**
             * Prices are Strings, so comparing them as text gives lexical order:
             * "900".compareTo("1200") is positive because '9' is greater than '1'. Parse them
             * first to compare amounts.
             */
            private String officialPrice;
            private String searchCount;
            /**
             * secondHandPrice and secondHandPriceMax are set independently, and nothing checks
             * that the first is at most the second.
             */
            private String secondHandPrice;
            private String secondHandPriceMax;
            /**
             * A series record with its own nested brand, separate from brandInfo above; the two
             * brand records can differ, and nothing keeps them in step.
             */
            private SeriesInfoBean seriesInfo;
            private String sourceCount;
            private String updateTime;

            public String getAlias() {
                return alias;
            }

            public List<AttributesBean> getAttributes() {
                return attributes;
            }

            public BrandInfoBean getBrandInfo() {
                return brandInfo;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getGoodName() {
                return goodName;
            }

            public String getGoodNameNative() {
                return goodNameNative;
            }

            public String getGoodNameOrigin() {
                return goodNameOrigin;
            }

            public List<GoodPricesBean> getGoodPrices() {
                return goodPrices;
            }

            public String getId() {
                return id;
            }

            public String getImageDefault() {
                return imageDefault;
            }

            public String getOfficialPrice() {
                return officialPrice;
            }

            public String getSearchCount() {
                return searchCount;
            }

            public String getSecondHandPrice() {
                return secondHandPrice;
            }

            public String getSecondHandPriceMax() {
                return secondHandPriceMax;
            }

            public SeriesInfoBean getSeriesInfo() {
                return seriesInfo;
            }

            public String getSourceCount() {
                return sourceCount;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setAttributes(List<AttributesBean> attributes) {
                this.attributes = attributes;
            }

            public void setBrandInfo(BrandInfoBean brandInfo) {
                this.brandInfo = brandInfo;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
            }

            public void setGoodNameNative(String goodNameNative) {
                this.goodNameNative = goodNameNative;
            }

            public void setGoodNameOrigin(String goodNameOrigin) {
                this.goodNameOrigin = goodNameOrigin;
            }

            public void setGoodPrices(List<GoodPricesBean> goodPrices) {
                this.goodPrices = goodPrices;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImageDefault(String imageDefault) {
                this.imageDefault = imageDefault;
            }

            public void setOfficialPrice(String officialPrice) {
                this.officialPrice = officialPrice;
            }

            public void setSearchCount(String searchCount) {
                this.searchCount = searchCount;
            }

            public void setSecondHandPrice(String secondHandPrice) {
                this.secondHandPrice = secondHandPrice;
            }

            public void setSecondHandPriceMax(String secondHandPriceMax) {
                this.secondHandPriceMax = secondHandPriceMax;
            }

            public void setSeriesInfo(SeriesInfoBean seriesInfo) {
                this.seriesInfo = seriesInfo;
            }

            public void setSourceCount(String sourceCount) {
                this.sourceCount = sourceCount;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * One price row: text for code, date, location, name, type, price and priceMax, plus
             * three Object fields whose runtime type is whatever was last passed to their setters.
             */
            public static class GoodPricesBean {

                private String code;
                private String createTime;
                private String date;
                private String goodId;
                private String id;
                private String location;
                private String name;
                private String p;
                private String price;
                /**
                 * Typed Object, as are priceMaxForLocal and rateToLocal, so a reader has to test
                 * with instanceof before casting; a wrong cast throws ClassCastException.
                 */
                private Object priceForLocal;
                /**
                 * Independent of price; no code here orders the two values or checks them against
                 * each other.
                 */
                private String priceMax;
                private Object priceMaxForLocal;
                private Object rateToLocal;
                private String type;

                public String getCode() {
                    return code;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getDate() {
                    return date;
                }

                public String getGoodId() {
                    return goodId;
                }

                public String getId() {
                    return id;
                }

                public String getLocation() {
                    return location;
                }

                public String getName() {
                    return name;
                }

                public String getP() {
                    return p;
                }

                public String getPrice() {
                    return price;
                }

                public Object getPriceForLocal() {
                    return priceForLocal;
                }

                public String getPriceMax() {
                    return priceMax;
                }

                public Object getPriceMaxForLocal() {
                    return priceMaxForLocal;
                }

                public Object getRateToLocal() {
                    return rateToLocal;
                }

                public String getType() {
                    return type;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setGoodId(String goodId) {
                    this.goodId = goodId;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setLocation(String location) {
                    this.location = location;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setP(String p) {
                    this.p = p;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setPriceForLocal(Object priceForLocal) {
                    this.priceForLocal = priceForLocal;
                }

                public void setPriceMax(String priceMax) {
                    this.priceMax = priceMax;
                }

                public void setPriceMaxForLocal(Object priceMaxForLocal) {
                    this.priceMaxForLocal = priceMaxForLocal;
                }

                public void setRateToLocal(Object rateToLocal) {
                    this.rateToLocal = rateToLocal;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * A named group of labels. sort is kept as a String, so ordering groups by it as text
             * puts "10" before "2" because '1' is less than '2'; parse it to order numerically.
             */
            public static class AttributesBean {

                private String id;
                /**
                 * May be null; a group with a null list and a group with an empty list look the
                 * same only after a null check.
                 */
                private List<LabelsBean> labels;
                private String name;
                private String sort;

                public String getId() {
                    return id;
                }

                public List<LabelsBean> getLabels() {
                    return labels;
                }

                public String getName() {
                    return name;
                }

                public String getSort() {
                    return sort;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setLabels(List<LabelsBean> labels) {
                    this.labels = labels;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }

                /**
                 * Leaf of the attribute tree, holding id, name, search, sort, type and value as
                 * text, plus a category Object and two wildcard lists.
                 */
                public static class LabelsBean {

                    /**
                     * Object-typed like the loosely typed fields elsewhere in the tree; check its
                     * runtime type before casting.
                     */
                    private Object category;
                    private String id;
                    /**
                     * List<?> accepts any list, but through this reference its elements come back
                     * only as Object and nothing except null can be added, so callers cast each
                     * element after an instanceof check.
                     */
                    private List<?> labelVal;
                    /**
                     * Set independently of labelVal; nothing copies, merges or compares the two
                     * lists.
                     */
                    private List<?> labelValues;
                    private String name;
                    private String search;
                    private String sort;
                    private String type;
                    private String value;

                    public Object getCategory() {
                        return category;
                    }

                    public String getId() {
                        return id;
                    }

                    public List<?> getLabelVal() {
                        return labelVal;
                    }

                    public List<?> getLabelValues() {
                        return labelValues;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getSearch() {
                        return search;
                    }

                    public String getSort() {
                        return sort;
                    }

                    public String getType() {
                        return type;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setCategory(Object category) {
                        this.category = category;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setLabelVal(List<?> labelVal) {
                        this.labelVal = labelVal;
                    }

                    public void setLabelValues(List<?> labelValues) {
                        this.labelValues = labelValues;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setSearch(String search) {
                        this.search = search;
                    }

                    public void setSort(String sort) {
                        this.sort = sort;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }

            /**
             * Series record nesting a BrandBean. parentId and parent are set separately, so a
             * parentId can be present while parent is null, or the reverse, with nothing keeping
             * them consistent.
             */
            public static class SeriesInfoBean {

                private BrandBean brand;
                /**
                 * Wildcard list of child entries; elements are readable only as Object, so their
                 * type must be checked before use.
                 */
                private List<?> childSeries;
                /**
                 * Object here, while GoodInfoBean.createTime is a String, so code that reads times
                 * at both levels needs an instanceof check at this one.
                 */
                private Object createTime;
                private String id;
                private Object parent;
                private String parentId;
                private String seriesLogo;
                private String seriesName;
                private String seriesNameNative;
                /**
                 * Object here but String in BrandBean and BrandInfoBean, so code reading skuCount
                 * at both levels cannot share one parsing path.
                 */
                private Object skuCount;

                public BrandBean getBrand() {
                    return brand;
                }

                public List<?> getChildSeries() {
                    return childSeries;
                }

                public Object getCreateTime() {
                    return createTime;
                }

                public String getId() {
                    return id;
                }

                public Object getParent() {
                    return parent;
                }

                public String getParentId() {
                    return parentId;
                }

                public String getSeriesLogo() {
                    return seriesLogo;
                }

                public String getSeriesName() {
                    return seriesName;
                }

                public String getSeriesNameNative() {
                    return seriesNameNative;
                }

                public Object getSkuCount() {
                    return skuCount;
                }

                public void setBrand(BrandBean brand) {
                    this.brand = brand;
                }

                public void setChildSeries(List<?> childSeries) {
                    this.childSeries = childSeries;
                }

                public void setCreateTime(Object createTime) {
                    this.createTime = createTime;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setParent(Object parent) {
                    this.parent = parent;
                }

                public void setParentId(String parentId) {
                    this.parentId = parentId;
                }

                public void setSeriesLogo(String seriesLogo) {
                    this.seriesLogo = seriesLogo;
                }

                public void setSeriesName(String seriesName) {
                    this.seriesName = seriesName;
                }

                public void setSeriesNameNative(String seriesNameNative) {
                    this.seriesNameNative = seriesNameNative;
                }

                public void setSkuCount(Object skuCount) {
                    this.skuCount = skuCount;
                }

                /**
                 * Same fifteen fields and types as BrandInfoBean, but a distinct static class, so
                 * code typed for one does not accept the other, and a field added to one does not
                 * appear in the other.
                 */
                public static class BrandBean {

                    private String brandLogo;
                    private String brandName;
                    private String brandNameNative;
                    private String country;
                    private Object createTime;
                    private String establishDate;
                    private Object follow;
                    private List<?> goodsBrandTagsRelVos;
                    private String hot;
                    private String id;
                    private String logan;
                    private String logo;
                    private String seriesCount;
                    /**
                     * The same name as GoodInfoBean.seriesInfo, but a List<?> here instead of a
                     * single SeriesInfoBean, so the two cannot be read the same way.
                     */
                    private List<?> seriesInfo;
                    private String skuCount;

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

                    public Object getCreateTime() {
                        return createTime;
                    }

                    public String getEstablishDate() {
                        return establishDate;
                    }

                    public Object getFollow() {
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

                    public void setCreateTime(Object createTime) {
                        this.createTime = createTime;
                    }

                    public void setEstablishDate(String establishDate) {
                        this.establishDate = establishDate;
                    }

                    public void setFollow(Object follow) {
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

                    public void setLogo(String logo) {
                        this.logo = logo;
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
            }

            /**
             * Brand record attached directly to GoodInfoBean, beside the separate brand record
             * nested in SeriesInfoBean. All text fields start null, and createTime and follow are
             * Object-typed.
             */
            public static class BrandInfoBean {

                private String brandLogo;
                private String brandName;
                private String brandNameNative;
                private String country;
                private Object createTime;
                private String establishDate;
                private Object follow;
                private List<?> goodsBrandTagsRelVos;
                private String hot;
                private String id;
                private String logan;
                private String logo;
                private String seriesCount;
                /**
                 * A wildcard list here, although GoodInfoBean's field of the same name holds one
                 * SeriesInfoBean; elements come back only as Object.
                 */
                private List<?> seriesInfo;
                private String skuCount;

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

                public Object getCreateTime() {
                    return createTime;
                }

                public String getEstablishDate() {
                    return establishDate;
                }

                public Object getFollow() {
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

                public void setCreateTime(Object createTime) {
                    this.createTime = createTime;
                }

                public void setEstablishDate(String establishDate) {
                    this.establishDate = establishDate;
                }

                public void setFollow(Object follow) {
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

                public void setLogo(String logo) {
                    this.logo = logo;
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
        }

    }
}
