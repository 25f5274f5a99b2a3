/*
 * Holds one subject record as plain fields with getters and setters. Static nested bean classes
 * describe its attached goods and images, and the product, brand, series and price data that each
 * goods entry carries. Almost every value, counts and flags included, is kept as a string, and
 * list getters return the stored list itself rather than a copy. Only the expiry checks have
 * logic: getExpiredStatus and isNeverExpired write a default into a null field the first time they
 * read it, so reading those values changes the object. isExpired goes through getExpiredStatus so
 * that it picks up the default.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * Every field can be replaced through its setter, and the two expiry readers also write back to
 * fields, so nothing here is synchronized and instances shared across threads need outside
 * coordination.
 */
public class SubjectDetail {
    /**
     * The counts are stored as text, so adding or sorting them needs parsing first; compared as
     * strings, "10" sorts before "9".
     */
    private String correlationUgcCount;
    private String correlationUserCount;
    /**
     * Times are kept as text in whatever form they were set, and no method here parses or checks
     * them.
     */
    private String createTime;
    private String createUserId;
    /**
     * Backs getUserSubjectTags and setUserSubjectTags, whose names do not match this field, so
     * code that maps by field name sees tagVos while code that goes through the accessors sees
     * userSubjectTags.
     */
    private List<CommunityTag> tagVos;

    /**
     * 是否删除
     */
    private String deleted;
    /**
     * 专题过期状态 1:过期
     */
    private String expiredStatus;

    /**
     * Like deleted and type, this is only stored and returned; no method in this class interprets
     * its value.
     */
    private String recommendStatus;
    private String type;
    /**
     * 专题周期 0:永久
     */
    private String period;
    private String id;
    /**
     * Kept as text like the counts, so ordering subjects by weight needs parsing, since string
     * order puts "100" before "20".
     */
    private String weight;
    private String title;
    /**
     * A primitive long, so it reads 0 rather than null when never set; isExpired looks only at the
     * status string and ignores this time.
     */
    private long expiredTime;
    private String note;
    private String updateTime;
    private String updateUserId;
    /**
     * Null until set; getUserSubjectGoods returns this list itself, so edits made through the
     * returned list change this subject.
     */
    private List<UserSubjectGoodsBean> userSubjectGoods;
    /**
     * Same rule as the goods list: null until set, and the getter hands back the stored list, not
     * a copy.
     */
    private List<UserSubjectImagesBean> userSubjectImages;

    public String getCorrelationUgcCount() {
        return correlationUgcCount;
    }

    public String getCorrelationUserCount() {
        return correlationUserCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getDeleted() {
        return deleted;
    }

    /**
     * Writes "1" into a null status before returning, so the result is never null and, after one
     * call, the field itself holds "1"; a subject whose status was never set is therefore treated
     * as expired by isExpired.
     */
    public String getExpiredStatus() {

        if(expiredStatus==null){
            expiredStatus="1";
        }

        return expiredStatus;
    }

    /**
     * Returns 0 when setExpiredTime was never called.
     */
    public long getExpiredTime() {
        return expiredTime;
    }

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getPeriod() {
        return period;
    }

    public String getRecommendStatus() {
        return recommendStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public List<UserSubjectGoodsBean> getUserSubjectGoods() {
        return userSubjectGoods;
    }

    public List<UserSubjectImagesBean> getUserSubjectImages() {
        return userSubjectImages;
    }

    /**
     * Returns the tagVos field despite its name, and null when no tags were set.
     */
    public List<CommunityTag> getUserSubjectTags() {
        return tagVos;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Matches the "1" that getExpiredStatus writes as its default, so an unset status and an
     * explicit "1" both make isExpired return true.
     */
    private static final String EXPIRED = "1";

    /**
     * Reads through the getter rather than the field, so the null default applies and equals is
     * never called on null; "1" gives true, while "0" or any other text gives false.
     */
    public boolean isExpired(){
        return getExpiredStatus().equals(EXPIRED);
    }

    /**
     * Code for a permanent period, compared with period by isNeverExpired.
     */
    public static final String NEVER_EXPIRED = "0";

    /**
     * 永久
     */
    public boolean isNeverExpired() {
        // A null period is replaced by the empty string and stays stored that way, so getPeriod
        // returns "" instead of null after this call; "" then fails the comparison and the method
        // returns false.
        if (period == null) {
            period = "";
        }
        // An exact, case-sensitive text match: "0" gives true, while "00", " 0" or "1" give false.
        return period.equals(NEVER_EXPIRED);
    }

    public void setCorrelationUgcCount(String correlationUgcCount) {
        this.correlationUgcCount = correlationUgcCount;
    }

    public void setCorrelationUserCount(String correlationUserCount) {
        this.correlationUserCount = correlationUserCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    /**
     * Passing null resets the status, and the next getExpiredStatus call defaults it to "1" again.
     */
    public void setExpiredStatus(String expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Null is accepted here; isNeverExpired later turns it into "".
     */
    public void setPeriod(String period) {
        this.period = period;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through getUserSubjectGoods.
     */
    public void setUserSubjectGoods(List<UserSubjectGoodsBean> userSubjectGoods) {
        this.userSubjectGoods = userSubjectGoods;
    }

    public void setUserSubjectImages(List<UserSubjectImagesBean> userSubjectImages) {
        this.userSubjectImages = userSubjectImages;
    }

    /**
     * Writes the tagVos field; the property name differs from the field name, as noted on the
     * field.
     */
    public void setUserSubjectTags(List<CommunityTag> tagVos) {
        this.tagVos = tagVos;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }



    /**
     * A static nested class, so entries can be created without a SubjectDetail. Each entry pairs a
     * goods id and a type code with the detail record held in object.
     */
    public static class UserSubjectGoodsBean {

        private String createTime;
        /**
         * Kept apart from object's own id; nothing here keeps the two in step.
         */
        private String goodsId;
        private String id;
        private ObjectBean object;
        private String type;
        /**
         * Stored as given and not checked against the id of any enclosing subject.
         */
        private String userSubjectId;
        /**
         * Codes for type. setType accepts any string, so checks should compare with equals against
         * these three distinct values: "1", "2" and "3".
         */
        public static final String TYPE_GOOD = "1";
        public static final String TYPE_SERIES = "2";
        public static final String TYPE_BRAND = "3";


        public String getCreateTime() {
            return createTime;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getId() {
            return id;
        }

        /**
         * Null when no detail record was set, so check it before reading brand or series data
         * through it.
         */
        public ObjectBean getObject() {
            return object;
        }

        public String getType() {
            return type;
        }

        public String getUserSubjectId() {
            return userSubjectId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setObject(ObjectBean object) {
            this.object = object;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserSubjectId(String userSubjectId) {
            this.userSubjectId = userSubjectId;
        }

        /**
         * Detail record for one goods entry: names in several forms, an official price, untyped
         * second-hand prices, and nested brand, series and price-list beans.
         */
        public static class ObjectBean {

            private String alias;
            private BrandInfoBean brandInfo;
            private String brandName;
            private String brandNameNative;
            private String createTime;
            private String goodName;
            private String goodNameNative;
            private String goodNameOrigin;
            private String id;
            private String imageDefault;
            /**
             * The official price is text; parse it before doing arithmetic.
             */
            private String officialPrice;
            private String searchCount;
            /**
             * Declared as Object, so its runtime type depends on whatever filled it; check the
             * type before treating it as a number or as text.
             */
            private Object secondHandPrice;
            private Object secondHandPriceMax;
            /**
             * Holds a SeriesInfoBean, whereas BrandBean's field of the same name is an untyped
             * list.
             */
            private SeriesInfoBean seriesInfo;
            private String updateTime;
            /**
             * The element type is unknown (List<?>), so elements can be read only as Object
             * without casts, and nothing but null can be added.
             */
            private List<?> attributes;
            /**
             * Null until set; the getter returns this list itself.
             */
            private List<GoodPricesBean> goodPrices;

            public String getAlias() {
                return alias;
            }

            public BrandInfoBean getBrandInfo() {
                return brandInfo;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getBrandNameNative() {
                return brandNameNative;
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

            public Object getSecondHandPrice() {
                return secondHandPrice;
            }

            public Object getSecondHandPriceMax() {
                return secondHandPriceMax;
            }

            public SeriesInfoBean getSeriesInfo() {
                return seriesInfo;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public List<?> getAttributes() {
                return attributes;
            }

            public List<GoodPricesBean> getGoodPrices() {
                return goodPrices;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setBrandInfo(BrandInfoBean brandInfo) {
                this.brandInfo = brandInfo;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public void setBrandNameNative(String brandNameNative) {
                this.brandNameNative = brandNameNative;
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

            public void setSecondHandPrice(Object secondHandPrice) {
                this.secondHandPrice = secondHandPrice;
            }

            public void setSecondHandPriceMax(Object secondHandPriceMax) {
                this.secondHandPriceMax = secondHandPriceMax;
            }

            public void setSeriesInfo(SeriesInfoBean seriesInfo) {
                this.seriesInfo = seriesInfo;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setAttributes(List<?> attributes) {
                this.attributes = attributes;
            }

            public void setGoodPrices(List<GoodPricesBean> goodPrices) {
                this.goodPrices = goodPrices;
            }

            /**
             * Brand data attached directly to the goods detail. It has the same fields as
             * SeriesInfoBean.BrandBean, except that BrandBean also holds a seriesInfo list.
             */
            public static class BrandInfoBean {

                private String brandLogo;
                private String brandName;
                private String brandNameNative;
                /**
                 * An Object here, unlike the String createTime fields of the outer beans, so its
                 * type cannot be assumed.
                 */
                private Object createTime;
                /**
                 * A text value that is stored and returned without interpretation.
                 */
                private String hot;
                private String id;

                public String getBrandLogo() {
                    return brandLogo;
                }

                public String getBrandName() {
                    return brandName;
                }

                public String getBrandNameNative() {
                    return brandNameNative;
                }

                public Object getCreateTime() {
                    return createTime;
                }

                public String getHot() {
                    return hot;
                }

                public String getId() {
                    return id;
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

                public void setCreateTime(Object createTime) {
                    this.createTime = createTime;
                }

                public void setHot(String hot) {
                    this.hot = hot;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }

            /**
             * Series data for the goods, with its own brand bean and with references to a parent
             * and child series.
             */
            public static class SeriesInfoBean {

                private BrandBean brand;
                private Object createTime;
                private String id;
                /**
                 * parent is an untyped Object while parentId is text; nothing here ties the two
                 * together or checks that they agree.
                 */
                private Object parent;
                private String parentId;
                private String seriesName;
                private String seriesNameNative;
                /**
                 * The child series have an unknown element type, so reading them needs casts.
                 */
                private List<?> childSeries;

                public BrandBean getBrand() {
                    return brand;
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

                public String getSeriesName() {
                    return seriesName;
                }

                public String getSeriesNameNative() {
                    return seriesNameNative;
                }

                public List<?> getChildSeries() {
                    return childSeries;
                }

                public void setBrand(BrandBean brand) {
                    this.brand = brand;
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

                public void setSeriesName(String seriesName) {
                    this.seriesName = seriesName;
                }

                public void setSeriesNameNative(String seriesNameNative) {
                    this.seriesNameNative = seriesNameNative;
                }

                public void setChildSeries(List<?> childSeries) {
                    this.childSeries = childSeries;
                }

                /**
                 * Brand nested inside a series: the BrandInfoBean fields plus a seriesInfo list,
                 * so the data can nest a series inside a brand inside a series.
                 */
                public static class BrandBean {

                    private String brandLogo;
                    private String brandName;
                    private String brandNameNative;
                    private Object createTime;
                    private String hot;
                    private String id;
                    /**
                     * An untyped list, unlike ObjectBean's seriesInfo, which holds a single
                     * SeriesInfoBean.
                     */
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

                    public Object getCreateTime() {
                        return createTime;
                    }

                    public String getHot() {
                        return hot;
                    }

                    public String getId() {
                        return id;
                    }

                    public List<?> getSeriesInfo() {
                        return seriesInfo;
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

                    public void setCreateTime(Object createTime) {
                        this.createTime = createTime;
                    }

                    public void setHot(String hot) {
                        this.hot = hot;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setSeriesInfo(List<?> seriesInfo) {
                        this.seriesInfo = seriesInfo;
                    }
                }
            }

            /**
             * One row of the goods' price list, with a price range kept as text and untyped local
             * values.
             */
            public static class GoodPricesBean {

                private String code;
                private String createTime;
                private String date;
                /**
                 * Spelled goodId here but goodsId in UserSubjectGoodsBean; neither is checked
                 * against the other.
                 */
                private String goodId;
                private String id;
                private String location;
                private String name;
                /**
                 * price and priceMax are text, and string comparison misorders values of different
                 * lengths: "900" sorts after "1000", so parse them before comparing.
                 */
                private String price;
                /**
                 * priceForLocal, priceMaxForLocal and rateToLocal are declared as Object, so their
                 * runtime types must be checked before use.
                 */
                private Object priceForLocal;
                private String priceMax;
                private Object priceMaxForLocal;
                /**
                 * Nothing here computes the local prices from price and this rate; each value is
                 * only stored and returned.
                 */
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
        }
    }

    /**
     * One image attached to the subject: an id, the url text and the owning subject id, each a
     * string stored as given.
     */
    public static class UserSubjectImagesBean {

        private String createTime;
        private String id;
        /**
         * The url is not parsed or validated by the setter.
         */
        private String url;
        /**
         * Not checked against the id of the enclosing subject.
         */
        private String userSubjectId;

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getUserSubjectId() {
            return userSubjectId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserSubjectId(String userSubjectId) {
            this.userSubjectId = userSubjectId;
        }
    }
}
