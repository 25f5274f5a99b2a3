/*
 * Holds one page of the user's own published watches. Each item pairs the listing's id, creation
 * and refresh times, the highest quoted price and the number of quotes with the watch data that
 * PublishDetailBean describes.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * One page of the watches the user published for sale.
 */
public class MinePublishBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String createTime;
        /**
         * maxPrice and offerPriceCount are strings, so any sorting or arithmetic on them needs
         * parsing first.
         */
        private String maxPrice;
        private String offerPriceCount;
        private String refurbishTime;
        /**
         * Reuses PublishDetailBean's listing class, so a field added or renamed there changes what
         * this item carries too.
         */
        private PublishDetailBean.UserGoodsSourceInfoBean userGoodsSourceInfo;

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public String getOfferPriceCount() {
            return offerPriceCount;
        }

        public String getRefurbishTime() {
            return refurbishTime;
        }

        public PublishDetailBean.UserGoodsSourceInfoBean getUserGoodsSourceInfo() {
            return userGoodsSourceInfo;
        }
    }
}
