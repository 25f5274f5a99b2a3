/*
 * Holds one page of user-content search results: integer paging values and a list of DataBean
 * entries. Each DataBean carries the post's own text fields, an image list, and two nested
 * records, UserSubjectBean and UserInfoBean, that are reached only through its getters. All four
 * classes are plain mutable holders. Values go in through setters and come back unchanged, with no
 * defaulting, validation or copying of lists or nested objects.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class SearchUGC {

    /**
     * Unlike the sale and watch result classes, paging values here are ints, so an unset page,
     * size or total reads as 0 rather than null, and no parsing is needed.
     */
    private int page;
    private int size;
    private int total;
    /**
     * Stored and returned by reference; null when never set, so callers should check before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One user-content entry. Counts such as commentCount and laudCount are strings, so numeric
     * use needs parsing by the caller, and null passes through unchanged.
     */
    public static class DataBean {

        private String ugcId;
        /**
         * This userId and UserInfoBean.userId are separate fields; nothing keeps them equal when
         * either is set.
         */
        private String userId;
        private String ugcContent;
        private String commentCount;
        private String createTime;
        private String laudCount;
        private String laud;
        private String tipOff;
        private String userTypeDetail;
        /**
         * Nested records default to null; a caller chaining getUserSubject().getTitle() gets a
         * NullPointerException when the nested object was never set.
         */
        private UserSubjectBean userSubject;
        private UserInfoBean userInfo;
        /**
         * Image list held by reference; getImages returns this same list, so changes made through
         * it affect this entry.
         */
        private List<String> images;

        public String getUgcId() {
            return ugcId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUgcContent() {
            return ugcContent;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLaudCount() {
            return laudCount;
        }

        public String getLaud() {
            return laud;
        }

        public String getTipOff() {
            return tipOff;
        }

        public String getUserTypeDetail() {
            return userTypeDetail;
        }

        public UserSubjectBean getUserSubject() {
            return userSubject;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public List<String> getImages() {
            return images;
        }

        public void setUgcId(String ugcId) {
            this.ugcId = ugcId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUgcContent(String ugcContent) {
            this.ugcContent = ugcContent;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setLaudCount(String laudCount) {
            this.laudCount = laudCount;
        }

        public void setLaud(String laud) {
            this.laud = laud;
        }

        public void setTipOff(String tipOff) {
            this.tipOff = tipOff;
        }

        public void setUserTypeDetail(String userTypeDetail) {
            this.userTypeDetail = userTypeDetail;
        }

        public void setUserSubject(UserSubjectBean userSubject) {
            this.userSubject = userSubject;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * Keeps the caller's list instance, so later changes the caller makes to that list show up
         * here as well.
         */
        public void setImages(List<String> images) {
            this.images = images;
        }

        /**
         * Nested subject record. Its three int fields default to 0 when unset, while the remaining
         * fields are strings that default to null.
         */
        public static class UserSubjectBean {

            private int correlationUgcCount;
            private String id;
            private String title;
            private String note;
            private String type;
            private String period;
            private String expiredTime;
            private String expiredStatus;
            private String recommendStatus;
            private String weight;
            private int correlationUserCount;
            /**
             * createTime and updateTime are strings here, not longs as in the watch model, so time
             * arithmetic or ordering needs parsing first.
             */
            private String createTime;
            private String createUserId;
            private String updateTime;
            private String updateUserId;
            /**
             * Any int is accepted; 0 when never set, which cannot be told apart from an explicit
             * 0.
             */
            private int deleted;

            public int getCorrelationUgcCount() {
                return correlationUgcCount;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getNote() {
                return note;
            }

            public String getType() {
                return type;
            }

            public String getPeriod() {
                return period;
            }

            public String getExpiredTime() {
                return expiredTime;
            }

            public String getExpiredStatus() {
                return expiredStatus;
            }

            public String getRecommendStatus() {
                return recommendStatus;
            }

            public String getWeight() {
                return weight;
            }

            public int getCorrelationUserCount() {
                return correlationUserCount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreateUserId() {
                return createUserId;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUpdateUserId() {
                return updateUserId;
            }

            public int getDeleted() {
                return deleted;
            }

            public void setCorrelationUgcCount(int correlationUgcCount) {
                this.correlationUgcCount = correlationUgcCount;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setPeriod(String period) {
                this.period = period;
            }

            public void setExpiredTime(String expiredTime) {
                this.expiredTime = expiredTime;
            }

            public void setExpiredStatus(String expiredStatus) {
                this.expiredStatus = expiredStatus;
            }

            public void setRecommendStatus(String recommendStatus) {
                this.recommendStatus = recommendStatus;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public void setCorrelationUserCount(int correlationUserCount) {
                this.correlationUserCount = correlationUserCount;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreateUserId(String createUserId) {
                this.createUserId = createUserId;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUpdateUserId(String updateUserId) {
                this.updateUserId = updateUserId;
            }

            public void setDeleted(int deleted) {
                this.deleted = deleted;
            }
        }

        /**
         * Nested author record; all four fields are strings that stay null until their setters are
         * called.
         */
        public static class UserInfoBean {

            private String nickName;
            private String avatar;
            private String phone;
            private String userId;

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getPhone() {
                return phone;
            }

            public String getUserId() {
                return userId;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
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
