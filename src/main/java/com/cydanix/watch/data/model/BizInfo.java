/*
 * Holds an account record for Gson JSON mapping, with login, profile, status, ban and channel
 * fields, plus an optional nested BizInfoBean carrying shop location and audit fields. The outer
 * object holds at most one BizInfoBean, reached through getBizInfo and setBizInfo. Because the
 * nested class is static, it can be built and filled on its own before being attached. Every
 * accessor reads or writes a single field directly, so unset references read as null and values
 * are never checked or converted.
 */
package com.cydanix.watch.data.model;

import com.google.gson.annotations.SerializedName;

public class BizInfo {

    private String device;
    private String avatar;
    private String updateTime;
    private String lastLoginTime;
    private String email;
    private String userStatus;
    private String userChannel;
    private String phone;
    private String password;
    /**
     * Stays null when the record has no nested shop object, so callers must check getBizInfo()
     * before reading shop fields.
     */
    private BizInfoBean bizInfo;
    private String nickName;
    private String userType;
    private String createTime;
    private String token;
    private String pgcPermission;
    /**
     * score is typed Object, so any value fits. Gson fills such a field by JSON type: a number
     * becomes a Double, an object becomes a map and an array becomes a list.
     */
    private Object score;
    private String phoneCode;
    private String userId;
    private String nickNameStatus;
    private String userName;
    private String communityStatus;
    private String businessId;
    private String userFrom;
    private String userBannedDate;
    private String avatarStatus;
    /**
     * Gson binds this field only from the exact key given in the annotation, not from a key named
     * after the field. A JSON key spelled like the field name is ignored.
     */
    @SerializedName("community 2018-12-13 17:48:13.339 18739-18839/com.cydanix.watch D/LogInterceptor: BannedDate")
    private String logInterceptorBannedDate;
    /**
     * Bound by its own name and kept apart from the annotated field above, so the two can hold
     * different values.
     */
    private String communityBannedDate;

    public String getDevice() {
        return device;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getEmail() {
        return email;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getUserChannel() {
        return userChannel;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public BizInfoBean getBizInfo() {
        return bizInfo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserType() {
        return userType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getToken() {
        return token;
    }

    public String getPgcPermission() {
        return pgcPermission;
    }

    /**
     * Returns the stored object unchanged. Callers must check its runtime type before casting,
     * since a Double, a map or a string can all appear here.
     */
    public Object getScore() {
        return score;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickNameStatus() {
        return nickNameStatus;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommunityStatus() {
        return communityStatus;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public String getUserBannedDate() {
        return userBannedDate;
    }

    public String getAvatarStatus() {
        return avatarStatus;
    }

    /**
     * Returns only what Gson bound from the annotated key, or what setLogInterceptorBannedDate
     * stored. It stays null when that key is absent.
     */
    public String getLogInterceptorBannedDate() {
        return logInterceptorBannedDate;
    }

    public String getCommunityBannedDate() {
        return communityBannedDate;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserChannel(String userChannel) {
        this.userChannel = userChannel;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Stores the given reference, so later changes to that BizInfoBean show through this record.
     * Passing null detaches the shop data.
     */
    public void setBizInfo(BizInfoBean bizInfo) {
        this.bizInfo = bizInfo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPgcPermission(String pgcPermission) {
        this.pgcPermission = pgcPermission;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickNameStatus(String nickNameStatus) {
        this.nickNameStatus = nickNameStatus;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCommunityStatus(String communityStatus) {
        this.communityStatus = communityStatus;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public void setUserBannedDate(String userBannedDate) {
        this.userBannedDate = userBannedDate;
    }

    public void setAvatarStatus(String avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public void setLogInterceptorBannedDate(String logInterceptorBannedDate) {
        this.logInterceptorBannedDate = logInterceptorBannedDate;
    }

    public void setCommunityBannedDate(String communityBannedDate) {
        this.communityBannedDate = communityBannedDate;
    }

    /**
     * Describes one shop: its name, its province, city and area with their ids, contact details,
     * map coordinates, address, audit state and an enabled flag. Apart from enable, every field is
     * text.
     */
    public static class BizInfoBean {


        private String shopName;
        /**
         * Each place name has a matching id field. The two are set separately, so nothing keeps a
         * name and its id consistent.
         */
        private String province;
        private String provinceId;
        private String city;
        private String cityId;
        private String area;
        private String areaId;
        private String contact;
        private String wechat;
        private String introduction;
        /**
         * Coordinates are kept as text. They must be parsed to numbers before any map or distance
         * use, and a malformed value only fails at that point.
         */
        private String longitude;
        private String latitude;
        private String bizAddr;
        /**
         * bizAddrMap is stored separately from bizAddr. Neither is derived from the other.
         */
        private String bizAddrMap;
        private String reviewMessage;
        private String userId;
        /**
         * auditStatus and reviewMessage are independent strings. Setting one leaves the other
         * untouched.
         */
        private String auditStatus;
        /**
         * enable is a primitive boolean, so it reads false until set. Under Gson, a missing or
         * null JSON value also leaves it false.
         */
        private boolean enable;

        public String getShopName() {
            return shopName;
        }

        public String getProvince() {
            return province;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getCity() {
            return city;
        }

        public String getCityId() {
            return cityId;
        }

        public String getArea() {
            return area;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getContact() {
            return contact;
        }

        public String getWechat() {
            return wechat;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getBizAddr() {
            return bizAddr;
        }

        public String getBizAddrMap() {
            return bizAddrMap;
        }

        public String getReviewMessage() {
            return reviewMessage;
        }

        public String getUserId() {
            return userId;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        /**
         * Uses the is-prefix form for the primitive boolean. It returns false for a bean whose
         * setter was never called.
         */
        public boolean isEnable() {
            return enable;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setBizAddr(String bizAddr) {
            this.bizAddr = bizAddr;
        }

        public void setBizAddrMap(String bizAddrMap) {
            this.bizAddrMap = bizAddrMap;
        }

        public void setReviewMessage(String reviewMessage) {
            this.reviewMessage = reviewMessage;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
