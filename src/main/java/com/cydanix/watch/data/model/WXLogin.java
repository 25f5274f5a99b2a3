/*
 * Holds one user account record with an optional nested business profile, as plain mutable fields
 * with one getter and one setter each. Most values, including the score, money and time fields,
 * are kept as Strings exactly as set, so callers must parse or format them themselves. A WXLogin
 * points to at most one BizInfoBean through bizInfo, and each BizInfoBean points to at most one
 * BizIdentityPhotoBean. Every field starts null, or false for enable, and changes only through its
 * setter. Setters do no checking and store the given reference directly.
 */
package com.cydanix.watch.data.model;

/**
 * Suppresses unused-member warnings for this class and its nested classes, so accessors with no
 * direct callers are not flagged.
 */
@SuppressWarnings("unused")
public class WXLogin {

    /**
     * Identifiers here are Strings, so compare them with equals rather than ==. A value that was
     * never set reads as null.
     */
    private String businessId;
    private String userId;
    /**
     * Stored and returned as the same String with no transformation; nothing in this class masks
     * or clears it.
     */
    private String password;
    private String nickName;
    private String nickNameStatus;
    private String avatar;
    private String avatarStatus;
    private String phone;
    /**
     * Plain String with no format or expiry check in this class; null until setToken is called.
     */
    private String token;
    private String email;
    /**
     * Ban dates and the time fields below are unparsed Strings, and this class fixes no date
     * format or time zone for them.
     */
    private String userBannedDate;
    private String device;
    /**
     * This field and the score and money fields after it are Strings, not numbers. Sums or
     * comparisons need parsing first, and the caller must handle a null or non-numeric value.
     */
    private String balanceScore;
    private String score;
    private String extractMoney;
    private String accumulateMoney;
    private String balanceMoney;
    private String lastLoginTime;
    private String createTime;
    private String updateTime;
    private String pgcPermission;
    private String userType;
    private String phoneCode;
    private String userName;
    private String userStatus;
    /**
     * The only account field holding an object rather than a String. It stays null until
     * setBizInfo is called, so readers must check it before use.
     */
    private BizInfoBean bizInfo;
    private String communityStatus;
    private String communityBannedDate;
    private String userFrom;
    private String userChannel;
    private String fromUserId;
    /**
     * Independent of password: setting one leaves the other unchanged.
     */
    private String easemobUserPassword;

    public String getAccumulateMoney() {
        return accumulateMoney;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarStatus() {
        return avatarStatus;
    }

    public String getBalanceMoney() {
        return balanceMoney;
    }

    public String getBalanceScore() {
        return balanceScore;
    }

    /**
     * Returns the stored nested object itself, so changes made through its setters are seen by
     * every later call to getBizInfo.
     */
    public BizInfoBean getBizInfo() {
        return bizInfo;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCommunityBannedDate() {
        return communityBannedDate;
    }

    public String getCommunityStatus() {
        return communityStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDevice() {
        return device;
    }

    public String getEasemobUserPassword() {
        return easemobUserPassword;
    }

    public String getEmail() {
        return email;
    }

    public String getExtractMoney() {
        return extractMoney;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickNameStatus() {
        return nickNameStatus;
    }

    public String getPassword() {
        return password;
    }

    public String getPgcPermission() {
        return pgcPermission;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getScore() {
        return score;
    }

    public String getToken() {
        return token;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserBannedDate() {
        return userBannedDate;
    }

    public String getUserChannel() {
        return userChannel;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getUserType() {
        return userType;
    }

    public void setAccumulateMoney(String accumulateMoney) {
        this.accumulateMoney = accumulateMoney;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarStatus(String avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public void setBalanceMoney(String balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public void setBalanceScore(String balanceScore) {
        this.balanceScore = balanceScore;
    }

    /**
     * Stores the reference without copying, so the caller and this WXLogin share one BizInfoBean.
     * Passing null detaches the profile.
     */
    public void setBizInfo(BizInfoBean bizInfo) {
        this.bizInfo = bizInfo;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCommunityBannedDate(String communityBannedDate) {
        this.communityBannedDate = communityBannedDate;
    }

    public void setCommunityStatus(String communityStatus) {
        this.communityStatus = communityStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setEasemobUserPassword(String easemobUserPassword) {
        this.easemobUserPassword = easemobUserPassword;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtractMoney(String extractMoney) {
        this.extractMoney = extractMoney;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNickNameStatus(String nickNameStatus) {
        this.nickNameStatus = nickNameStatus;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPgcPermission(String pgcPermission) {
        this.pgcPermission = pgcPermission;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserBannedDate(String userBannedDate) {
        this.userBannedDate = userBannedDate;
    }

    public void setUserChannel(String userChannel) {
        this.userChannel = userChannel;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Static nested class, so it holds no reference to an enclosing WXLogin. It can be built and
     * filled on its own, then attached with setBizInfo.
     */
    public static class BizInfoBean {

        /**
         * Separate from WXLogin.userId; nothing here keeps the two values equal.
         */
        private String userId;
        private String shopName;
        private String area;
        private String province;
        private String city;
        /**
         * The id fields are kept apart from the province, city and area names. Setting a name does
         * not update its id, and setting an id does not update its name.
         */
        private String cityId;
        private String provinceId;
        private String areaId;
        private String wechat;
        private String contact;
        private String introduction;
        /**
         * Coordinates are Strings, so they must be parsed before any distance or map calculation.
         */
        private String longitude;
        private String latitude;
        private String auditStatus;
        /**
         * The only primitive field in these three beans. It defaults to false rather than null, so
         * isEnable returns false until setEnable(true) is called.
         */
        private boolean enable;
        private String bizAddr;
        /**
         * Null until setBizIdentityPhoto is called; check it before reading any photo field.
         */
        private BizIdentityPhotoBean bizIdentityPhoto;
        private String bizAddrMap;
        private String reviewMessage;

        public String getArea() {
            return area;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public String getBizAddr() {
            return bizAddr;
        }

        public String getBizAddrMap() {
            return bizAddrMap;
        }

        /**
         * Returns the stored photo bean itself, so edits made through it change this profile's
         * data.
         */
        public BizIdentityPhotoBean getBizIdentityPhoto() {
            return bizIdentityPhoto;
        }

        public String getCity() {
            return city;
        }

        public String getCityId() {
            return cityId;
        }

        public String getContact() {
            return contact;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getProvince() {
            return province;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getReviewMessage() {
            return reviewMessage;
        }

        public String getShopName() {
            return shopName;
        }

        public String getUserId() {
            return userId;
        }

        public String getWechat() {
            return wechat;
        }

        /**
         * Uses the is- prefix that the JavaBeans convention gives to boolean getters, unlike the
         * get- prefix on every other accessor.
         */
        public boolean isEnable() {
            return enable;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setBizAddr(String bizAddr) {
            this.bizAddr = bizAddr;
        }

        public void setBizAddrMap(String bizAddrMap) {
            this.bizAddrMap = bizAddrMap;
        }

        /**
         * Stores the reference directly; passing null removes the photo bean.
         */
        public void setBizIdentityPhoto(BizIdentityPhotoBean bizIdentityPhoto) {
            this.bizIdentityPhoto = bizIdentityPhoto;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setReviewMessage(String reviewMessage) {
            this.reviewMessage = reviewMessage;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        /**
         * Static nested class with no link to an enclosing BizInfoBean or WXLogin, so it can be
         * created and filled before being attached.
         */
        public static class BizIdentityPhotoBean {

            /**
             * A third userId, separate from the ones in BizInfoBean and WXLogin; none of them is
             * synced to the others.
             */
            private String userId;
            private String id;
            /**
             * Each photo field is a plain String with no format check in this class.
             */
            private String inStorePhoto;
            private String doorPhoto;
            private String idCardFront;
            private String businessLicense;

            public String getBusinessLicense() {
                return businessLicense;
            }

            public String getDoorPhoto() {
                return doorPhoto;
            }

            public String getId() {
                return id;
            }

            public String getIdCardFront() {
                return idCardFront;
            }

            public String getInStorePhoto() {
                return inStorePhoto;
            }

            public String getUserId() {
                return userId;
            }

            public void setBusinessLicense(String businessLicense) {
                this.businessLicense = businessLicense;
            }

            public void setDoorPhoto(String doorPhoto) {
                this.doorPhoto = doorPhoto;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIdCardFront(String idCardFront) {
                this.idCardFront = idCardFront;
            }

            public void setInStorePhoto(String inStorePhoto) {
                this.inStorePhoto = inStorePhoto;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
