/*
 * Holds one published watch: its attributes flattened into a single string plus a nested listing
 * record. The listing names the goods source and its current publication, brand, series and model,
 * a front image, a picture list, free-text details and a location. MinePublishBean reuses the
 * listing class for each item of the user's list.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * A watch the user published for sale: the listing and its attributes as text.
 */
public class PublishDetailBean {
    /**
     * The attributes come pre-joined as one string, so this class offers no way to read them one
     * by one.
     */
    private String userGoodsSourceAttributeString;
    private UserGoodsSourceInfoBean userGoodsSourceInfo;

    public String getUserGoodsSourceAttributeString() {
        return userGoodsSourceAttributeString;
    }

    public UserGoodsSourceInfoBean getUserGoodsSourceInfo() {
        return userGoodsSourceInfo;
    }

    /**
     * The listed watch: model, pictures, place and the current publication.
     */
    public static class UserGoodsSourceInfoBean {
        /**
         * goodsSourceId names the watch source, while currentPublishId names only its present
         * publication, so the two ids can differ and the second can change when the watch is
         * published again.
         */
        private String goodsSourceId;
        private String currentPublishId;
        private String brandName;
        private String brandLogo;
        private String seriesName;
        private String goodsName;
        /**
         * The front image is a separate field from pics, so the front picture may or may not also
         * appear in the list.
         */
        private String frontImg;
        /**
         * Pictures are returned as the same list object the field holds; it may be null or empty.
         */
        private List<String> pics;
        private String otherDetail;
        private String province;
        private String city;

        public String getGoodsSourceId() {
            return goodsSourceId;
        }

        public String getCurrentPublishId() {
            return currentPublishId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getFrontImg() {
            return frontImg;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getOtherDetail() {
            return otherDetail;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
