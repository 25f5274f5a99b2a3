/*
 * Holds one page of search hits and the total number of hits as a string. Each hit carries ids, a
 * type, match data, prices and a nested catalogue record with brand and series. The catalogue
 * record has setters for its id and names, so a hit can be built or edited by hand as well as
 * filled from a reply. setGoodVOs replaces the whole page list.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * One page of watch models found by a search, with the total count.
 */
public class SearchResult {
    private List<GoodVOsBean> goodVOs;
    /**
     * The total is text; paging code must parse it and handle a null or non-numeric value.
     */
    private String totalCount;

    public List<GoodVOsBean> getGoodVOs() {
        return goodVOs;
    }

    /**
     * Replaces the list reference; the old list is not merged or copied.
     */
    public void setGoodVOs(List<GoodVOsBean> goodVOs) {
        this.goodVOs = goodVOs;
    }

    public String getTotalCount() {
        return totalCount;
    }

    /**
     * A found watch model: its catalogue entry, match data and list state.
     */
    public static class GoodVOsBean {
        private String id;
        private String itemId;
        private String type;
        private String brandEqCount;
        private String briefAttributes;
        /**
         * An official price appears both here and in GoodInfoBean; the two are separate fields and
         * nothing here keeps them in step.
         */
        private String officialPrice;
        /**
         * predict is kept as a string and not interpreted here.
         */
        private String predict;
        private GoodInfoBean goodInfo;
        /**
         * List state set through setSelected, apart from the data the search returned.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getItemId() {
            return itemId;
        }

        public String getType() {
            return type;
        }

        public String getBrandEqCount() {
            return brandEqCount;
        }

        public String getBriefAttributes() {
            return briefAttributes;
        }

        public String getOfficialPrice() {
            return officialPrice;
        }

        public String getPredict() {
            return predict;
        }

        public GoodInfoBean getGoodInfo() {
            return goodInfo;
        }

        /**
         * Swaps the whole catalogue record, for instance for one built with the setters below.
         */
        public void setGoodInfo(GoodInfoBean goodInfo) {
            this.goodInfo = goodInfo;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * A catalogue entry for one watch model: names, images, prices, number of sources, brand
         * and series.
         */
        public static class GoodInfoBean {
            private String id;
            private String goodName;
            private String goodNameNative;
            private String goodNameOrigin;
            private String alias;
            private String imageDefault;
            private String officialPrice;
            /**
             * The used-market price and its maximum are separate strings, so a price range is
             * shown by reading both; either may be null.
             */
            private String secondHandPrice;
            private String secondHandPriceMax;
            private String sourceCount;
            /**
             * Brand and series are nested objects that may be null, so read their id and native
             * name only after a null check.
             */
            private BrandInfoBean brandInfo;
            private SeriesInfoBean seriesInfo;

            public String getId() {
                return id;
            }

            /**
             * Setters exist for id, goodName, goodNameNative, goodNameOrigin and alias, so a
             * record can be filled locally.
             */
            public void setId(String id) {
                this.id = id;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
            }

            public String getGoodNameNative() {
                return goodNameNative;
            }

            public void setGoodNameNative(String goodNameNative) {
                this.goodNameNative = goodNameNative;
            }

            public void setGoodNameOrigin(String goodNameOrigin) {
                this.goodNameOrigin = goodNameOrigin;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getImageDefault() {
                return imageDefault;
            }

            public String getOfficialPrice() {
                return officialPrice;
            }

            public String getSecondHandPrice() {
                return secondHandPrice;
            }

            public String getSecondHandPriceMax() {
                return secondHandPriceMax;
            }

            public String getSourceCount() {
                return sourceCount;
            }

            public BrandInfoBean getBrandInfo() {
                return brandInfo;
            }

            public SeriesInfoBean getSeriesInfo() {
                return seriesInfo;
            }

            /**
             * A brand reference holding only an id and a native name.
             */
            public static class BrandInfoBean {
                private String id;
                private String brandNameNative;

                public String getId() {
                    return id;
                }

                public String getBrandNameNative() {
                    return brandNameNative;
                }
            }

            /**
             * A series reference holding only an id and a native name.
             */
            public static class SeriesInfoBean {
                private String id;
                private String seriesNameNative;

                public String getId() {
                    return id;
                }

                public String getSeriesNameNative() {
                    return seriesNameNative;
                }
            }
        }
    }
}
