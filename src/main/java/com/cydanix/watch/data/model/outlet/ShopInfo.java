/*
 * Bundles a pgc detail with the business account data of a shop owner, nested in three levels:
 * ShopInfo holds BizInfoBeanX (the account), which holds BizInfoBean (the shop profile), which
 * holds BizIdentityPhotoBean and a list of PicModel. Most members only store and return values
 * without conversion, so dates, coordinates and ids stay as the strings that were filled in. The
 * only derived value is BizInfoBean.getImageList, which flattens the picture list into file paths.
 * Unlike OutletMarket, none of these classes implements Serializable.
 */
package com.cydanix.watch.data.model.outlet;

import com.cydanix.watch.data.model.PgcDetail;

import java.util.LinkedList;
import java.util.List;

public class ShopInfo {

    /**
     * Detail object paired with the account data; this class only stores and returns it.
     */
    private PgcDetail pgc;

    /**
     * Account-level data for the shop owner. It may be null if it was never set, so callers should
     * check it before reading nested fields.
     */
    private BizInfoBeanX bizInfo;

    public BizInfoBeanX getBizInfo() {
        return bizInfo;
    }

    public void setBizInfo(BizInfoBeanX bizInfo) {
        this.bizInfo = bizInfo;
    }

    public PgcDetail getPgc() {
        return pgc;
    }

    public void setPgc(PgcDetail pgc) {
        this.pgc = pgc;
    }

    /**
     * Account record of a user, with the shop profile nested one level deeper in its own bizInfo
     * field.
     */
    public static class BizInfoBeanX {

        /**
         * Money and score values are typed as Object, so they hold whatever type was assigned,
         * such as a number or a string, and callers must check the type before doing arithmetic.
         */
        private Object accumulateMoney;
        private String avatar;
        private String avatarStatus;
        private Object balanceMoney;
        private Object balanceScore;
        /**
         * The shop profile; it has the same field name as ShopInfo.bizInfo but a different type,
         * so a full path reads getBizInfo().getBizInfo().
         */
        private BizInfoBean bizInfo;
        private String businessId;
        private String communityBannedDate;
        private String communityStatus;
        /**
         * Dates and times here are raw strings with no parsing or format check in this class.
         */
        private String createTime;
        private String device;
        private String email;
        private Object extractMoney;
        private String fromUserId;
        private String lastLoginTime;
        private String nickName;
        private String nickNameStatus;
        private String password;
        private String pgcPermission;
        private String phone;
        private String phoneCode;
        private Object score;
        private String token;
        private String updateTime;
        private String userBannedDate;
        private String userChannel;
        private String userFrom;
        private String userId;
        private String userName;
        private String userStatus;
        private String userType;

        /**
         * Returns the stored Object unchanged; no conversion to a number happens here.
         */
        public Object getAccumulateMoney() {
            return accumulateMoney;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarStatus() {
            return avatarStatus;
        }

        public Object getBalanceMoney() {
            return balanceMoney;
        }

        public Object getBalanceScore() {
            return balanceScore;
        }

        /**
         * Returns the nested shop profile, which may be null; getImageList and the address fields
         * are reached through it.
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

        public String getEmail() {
            return email;
        }

        public Object getExtractMoney() {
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

        /**
         * Score is also an Object, like the money fields, so a numeric cast needs a type check
         * first.
         */
        public Object getScore() {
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

        public void setAccumulateMoney(Object accumulateMoney) {
            this.accumulateMoney = accumulateMoney;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatarStatus(String avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public void setBalanceMoney(Object balanceMoney) {
            this.balanceMoney = balanceMoney;
        }

        public void setBalanceScore(Object balanceScore) {
            this.balanceScore = balanceScore;
        }

        /**
         * Replaces the whole shop profile, including its picture list, which has no setter of its
         * own.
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

        public void setEmail(String email) {
            this.email = email;
        }

        public void setExtractMoney(Object extractMoney) {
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

        public void setScore(Object score) {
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
         * Shop profile: location, contact, audit status, identity photos and a picture list.
         */
        public static class BizInfoBean {

            private String area;
            private String areaId;
            /**
             * Audit status and review message are stored as given, and nothing here checks them
             * against a set of values.
             */
            private String auditStatus;
            private String bizAddr;
            private String bizAddrMap;
            private BizIdentityPhotoBean bizIdentityPhoto;
            private String city;
            private String cityId;
            private String contact;
            /**
             * Kept as a string, with no boolean conversion in this class.
             */
            private String enable;
            private String introduction;
            /**
             * Coordinates are strings, so any map or distance use must parse them first and handle
             * a null or non-numeric value.
             */
            private String latitude;
            private String longitude;
            private String province;
            private String provinceId;
            private String reviewMessage;
            private String shopName;
            private String userId;
            private String wechat;
            /**
             * Has no getter or setter in this class, so it can only be filled from outside by
             * field access, and getImageList is its only reader.
             */
            private List<PicModel> picList;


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
             * May be null when no identity photos were attached.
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

            public String getEnable() {
                return enable;
            }

            /**
             * Builds a new list of picture file paths on each call, so changes to the returned
             * list do not touch picList. A null or empty picList gives an empty list rather than
             * null.
             */
            public List<String> getImageList() {
                List<String> imageList = new LinkedList<>();
                if (picList == null || picList.isEmpty()) {
                    return imageList;
                }
                // Keeps the order of picList. Example: entries [path "a.jpg", null entry, path
                // null] give ["a.jpg", null].
                for (int i = 0; i < picList.size(); i++) {
                    PicModel picModel = picList.get(i);
                    // Skips null entries, but an entry whose filePath is null still adds null, so
                    // the result can contain null strings.
                    if (picModel != null) {
                        imageList.add(picModel.getFilePath());
                    }
                }
                return imageList;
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

            public void setEnable(String enable) {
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
             * Identity and storefront photo references for the shop, each stored as a plain string
             * with no check on its form.
             */
            public static class BizIdentityPhotoBean {

                private String businessLicense;
                private String doorPhoto;
                private String id;
                private String idCardFront;
                private String inStorePhoto;
                private String userId;

                /**
                 * Returns the stored value unchanged; it may be null if that photo was never
                 * provided.
                 */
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

            /**
             * One picture entry; getImageList reads only its filePath.
             */
            public static class PicModel {
                private String filePath;

                public String getFilePath() {
                    return filePath;
                }

                public void setFilePath(String filePath) {
                    this.filePath = filePath;
                }
            }
        }
    }
}
