/*
 * Holds one slot with detail kept as raw JSON text next to a detailModel field. Nothing in this
 * class derives detailModel from detail, so detailModel stays null until setDetailModel is called
 * or the data carries it. Readers of getDetailModel must therefore handle null.
 */
package com.cydanix.watch.data.model.sang;

/**
 * A banner or ad slot. detail is a JSON string that parses into DetailModel (see SourceTypeHelper.parseDetail).
 */
public class HomeBannerModel {
    private String type;
    private String title;
    private String cover;
    private String content;
    private String detail;
    private DetailModel detailModel;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }

    public String getDetail() {
        return detail;
    }

    public DetailModel getDetailModel() {
        return detailModel;
    }

    public void setDetailModel(DetailModel detailModel) {
        this.detailModel = detailModel;
    }

    /**
     * Static nested, so it can be built on its own from the detail string. Every field is a
     * String, saleType included, so checks against it are string comparisons, not numeric ones.
     */
    public static class DetailModel {
        private String id;
        private String title;
        private String desc;
        private String url;
        private String brandId;
        private String saleType;
        private String specialSaleId;
        private String adSource;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getSaleType() {
            return saleType;
        }

        public String getSpecialSaleId() {
            return specialSaleId;
        }

        public String getAdSource() {
            return adSource;
        }
    }
}
