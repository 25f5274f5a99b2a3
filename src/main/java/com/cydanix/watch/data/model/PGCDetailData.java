/*
 * Groups an article with three related lists: the goods it refers to, its community tags and the
 * users who liked it. The article body lives in PgcDetail, while Good and LaudUser are nested
 * here; all four parts are read through getters and are null when absent.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * An article with the goods it mentions, its tags and who liked it.
 */
public class PGCDetailData {
    private PgcDetail userPgc;
    private List<Good> goodsList;
    private List<CommunityTag> tags;
    /**
     * Each liker carries only an id and a nickname, enough to list names and link to a profile.
     */
    private List<LaudUser> laudUserList;

    public PgcDetail getUserPgc() {
        return userPgc;
    }

    public List<Good> getGoodsList() {
        return goodsList;
    }

    public List<CommunityTag> getTags() {
        return tags;
    }

    public List<LaudUser> getLaudUserList() {
        return laudUserList;
    }

    /**
     * A goods entry: type "1" a watch model, "2" a series, "3" a brand.
     */
    public static class Good {
        /**
         * type is a string code compared as text; which of the id and name fields below are filled
         * depends on it, so a caller should check type before reading a name.
         */
        private String type;
        private String goodsId;
        private String brandId;
        private String brandName;
        private String brandNameNative;
        private String seriesId;
        /**
         * Series and goods names come only in the Native form, while the brand carries both
         * brandName and brandNameNative.
         */
        private String seriesNameNative;
        private String goodNameNative;
        private String imageDefault;

        public String getType() {
            return type;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandNameNative() {
            return brandNameNative;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public String getSeriesNameNative() {
            return seriesNameNative;
        }

        public String getGoodNameNative() {
            return goodNameNative;
        }

        public String getImageDefault() {
            return imageDefault;
        }
    }

    public static class LaudUser {
        private String userId;
        private String nickName;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
