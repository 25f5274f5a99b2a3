/*
 * Holds one page of search results: a page value, a total, a size and a list of entries. Each
 * entry carries its own nested author record. Every method only reads or writes one field. The
 * paging values are Strings rather than numbers, so any paging arithmetic requires the caller to
 * parse them. Any field never set reads back as null, and ad reads back as false.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class SearchPGC {

    /**
     * page, total and size are kept as text. Integer.parseInt(total) on a null or non-numeric
     * total throws NumberFormatException, so callers should guard before parsing.
     */
    private String page;
    private String total;
    private String size;
    /**
     * The list is null until set. The getter hands back the stored reference, so changes to the
     * returned list change this object.
     */
    private List<DataBean> data;

    public String getPage() {
        return page;
    }

    public String getTotal() {
        return total;
    }

    public String getSize() {
        return size;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each entry mixes String, Object, boolean and nested-object fields. Numeric-looking counts
     * such as commentCount, laudCount, readingCount and rejectCount are Strings and must be parsed
     * before any comparison or sum.
     */
    public static class DataBean {

        /**
         * This field is typed Object, so it can hold any value. A reader must check its runtime
         * type before casting, or a ClassCastException follows.
         */
        private Object adpr;
        private String cheatingCount;
        private String commentCount;
        private String coverImg;
        /**
         * createTime is Object here, not String as in the other model classes. Code that assumes a
         * String must check with instanceof first.
         */
        private Object createTime;
        private String documentType;
        private String laudCount;
        private String pgcContent;
        private String pgcId;
        private String pgcStatus;
        private String pgcTitle;
        private String readingCount;
        private String rejectCount;
        private String remark;
        private String tipOff;
        private String userId;
        /**
         * The author record is null until set, so getUserInfo().getNickName() throws
         * NullPointerException on an entry without one.
         */
        private UserInfoBean userInfo;
        private String videoCoverImg;
        private String videoUrl;
        /**
         * This is a primitive boolean, so an entry whose flag was never set reads as false and
         * cannot be told apart from an explicit false.
         */
        private boolean ad;

        public Object getAdpr() {
            return adpr;
        }

        public String getCheatingCount() {
            return cheatingCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public String getDocumentType() {
            return documentType;
        }

        public String getLaudCount() {
            return laudCount;
        }

        public String getPgcContent() {
            return pgcContent;
        }

        public String getPgcId() {
            return pgcId;
        }

        public String getPgcStatus() {
            return pgcStatus;
        }

        public String getPgcTitle() {
            return pgcTitle;
        }

        public String getReadingCount() {
            return readingCount;
        }

        public String getRejectCount() {
            return rejectCount;
        }

        public String getRemark() {
            return remark;
        }

        public String getTipOff() {
            return tipOff;
        }

        public String getUserId() {
            return userId;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public String getVideoCoverImg() {
            return videoCoverImg;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        /**
         * The boolean getter uses the is-prefix, so the property is named ad for bean-style tools.
         */
        public boolean isAd() {
            return ad;
        }

        public void setAdpr(Object adpr) {
            this.adpr = adpr;
        }

        public void setCheatingCount(String cheatingCount) {
            this.cheatingCount = cheatingCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setDocumentType(String documentType) {
            this.documentType = documentType;
        }

        public void setLaudCount(String laudCount) {
            this.laudCount = laudCount;
        }

        public void setPgcContent(String pgcContent) {
            this.pgcContent = pgcContent;
        }

        public void setPgcId(String pgcId) {
            this.pgcId = pgcId;
        }

        public void setPgcStatus(String pgcStatus) {
            this.pgcStatus = pgcStatus;
        }

        public void setPgcTitle(String pgcTitle) {
            this.pgcTitle = pgcTitle;
        }

        public void setReadingCount(String readingCount) {
            this.readingCount = readingCount;
        }

        public void setRejectCount(String rejectCount) {
            this.rejectCount = rejectCount;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTipOff(String tipOff) {
            this.tipOff = tipOff;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public void setVideoCoverImg(String videoCoverImg) {
            this.videoCoverImg = videoCoverImg;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setAd(boolean ad) {
            this.ad = ad;
        }

        /**
         * This is the nested author record of one entry. Its userId is a separate field from
         * DataBean.userId, and nothing here keeps the two equal.
         */
        public static class UserInfoBean {

            private String avatar;
            private String nickName;
            private String phone;
            private String userId;

            public String getAvatar() {
                return avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public String getPhone() {
                return phone;
            }

            public String getUserId() {
                return userId;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
