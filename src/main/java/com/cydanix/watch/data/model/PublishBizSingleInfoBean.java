/*
 * Holds a nested, mutable data record in three sections: a user and business record (BizInfoBeanX,
 * which itself holds a BizInfoBean), a goods-source detail (UserGoodsSourceDetailBean, which holds
 * a UserGoodsSourceInfoBean) and a price record (UserGoodsSourcePrePriceResponseBean). None of the
 * classes computes anything. Each getter returns its field and each setter overwrites it, with no
 * validation, copying or null checks, so any section or field may be null until it is set. The
 * nested classes are static, so they can be created and filled independently and then attached
 * through the outer setters in any order. Most values, including ids, times, prices and
 * coordinates, are kept as String, so callers must parse them where numbers or dates are needed.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * The top-level holder. It has only the implicit no-argument constructor, so a new instance starts
 * with all three sections null. Callers must null-check getBizInfo, getUserGoodsSourceDetail and
 * getUserGoodsSourcePrePriceResponse before reading through them.
 */
public class PublishBizSingleInfoBean {

    /**
     * User and business data. The name bizInfo is reused inside BizInfoBeanX for a BizInfoBean and
     * inside the price section for an untyped Object. A path such as getBizInfo().getBizInfo()
     * therefore reaches the BizInfoBean, while the price section's bizInfo is a different, untyped
     * value.
     */
    private BizInfoBeanX bizInfo;
    /**
     * Goods-source section. Its own info record sits one level deeper, so reading a goods name
     * takes getUserGoodsSourceDetail().getUserGoodsSourceInfo().getGoodsName(), with a null check
     * needed at each step.
     */
    private UserGoodsSourceDetailBean userGoodsSourceDetail;
    /**
     * Price section, set independently of the other two. Nothing here keeps its goodsId or userId
     * in step with the values held in the goods-source section or the user record.
     */
    private UserGoodsSourcePrePriceResponseBean userGoodsSourcePrePriceResponse;

    /**
     * Returns the stored reference itself, so changes made through it are seen by this holder and
     * by any other code holding the same object.
     */
    public BizInfoBeanX getBizInfo() {
        return bizInfo;
    }

    public UserGoodsSourceDetailBean getUserGoodsSourceDetail() {
        return userGoodsSourceDetail;
    }

    public UserGoodsSourcePrePriceResponseBean getUserGoodsSourcePrePriceResponse() {
        return userGoodsSourcePrePriceResponse;
    }

    /**
     * Replaces the whole section. Passing null clears it, and the previously held object is left
     * unchanged.
     */
    public void setBizInfo(BizInfoBeanX bizInfo) {
        this.bizInfo = bizInfo;
    }

    public void setUserGoodsSourceDetail(UserGoodsSourceDetailBean userGoodsSourceDetail) {
        this.userGoodsSourceDetail = userGoodsSourceDetail;
    }

    /**
     * Like the other setters, this stores the given reference as is. A caller that keeps and later
     * mutates the object changes what this holder returns.
     */
    public void setUserGoodsSourcePrePriceResponse(UserGoodsSourcePrePriceResponseBean userGoodsSourcePrePriceResponse) {
        this.userGoodsSourcePrePriceResponse = userGoodsSourcePrePriceResponse;
    }

    /**
     * Groups the goods-source info record with a count and two forms of attribute data that are
     * kept beside it.
     */
    public static class UserGoodsSourceDetailBean {

        private UserGoodsSourceInfoBean userGoodsSourceInfo;
        /**
         * Kept as text even though it reads as a count. A caller needing arithmetic must parse it
         * and decide how to treat null or non-numeric text; Integer.parseInt("3") gives 3, but a
         * value such as "3.0" throws NumberFormatException.
         */
        private String offerPriceCount;
        /**
         * A single-string form of the attributes, stored next to the list in
         * userGoodsSourceAttributes. The code does not derive one from the other, so the two can
         * disagree if they are set separately.
         */
        private String userGoodsSourceAttributeString;
        /**
         * The element type is a wildcard, so through this reference elements can be read only as
         * Object and nothing but null can be added. Callers cast elements to whatever type they
         * expect.
         */
        private List<?> userGoodsSourceAttributes;

        public UserGoodsSourceInfoBean getUserGoodsSourceInfo() {
            return userGoodsSourceInfo;
        }

        public String getOfferPriceCount() {
            return offerPriceCount;
        }

        public String getUserGoodsSourceAttributeString() {
            return userGoodsSourceAttributeString;
        }

        /**
         * Returns the list itself, not a copy. Removing or reordering elements through it changes
         * this bean's contents.
         */
        public List<?> getUserGoodsSourceAttributes() {
            return userGoodsSourceAttributes;
        }

        /**
         * Stores the given info record. Passing null leaves a detail object with no goods info,
         * which the path through getUserGoodsSourceInfo must then handle.
         */
        public void setUserGoodsSourceInfo(UserGoodsSourceInfoBean userGoodsSourceInfo) {
            this.userGoodsSourceInfo = userGoodsSourceInfo;
        }

        public void setOfferPriceCount(String offerPriceCount) {
            this.offerPriceCount = offerPriceCount;
        }

        public void setUserGoodsSourceAttributeString(String userGoodsSourceAttributeString) {
            this.userGoodsSourceAttributeString = userGoodsSourceAttributeString;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here.
         */
        public void setUserGoodsSourceAttributes(List<?> userGoodsSourceAttributes) {
            this.userGoodsSourceAttributes = userGoodsSourceAttributes;
        }

        /**
         * Detailed record of one goods source. Nearly all fields are plain strings, including ids
         * and times, so comparisons on them are textual; for example "10" sorts before "9".
         */
        public static class UserGoodsSourceInfoBean {
            /**
             * Text, not a parsed date. Sorting these strings gives chronological order only if
             * every value uses the same fixed-width format.
             */
            private String createTime;
            private String userId;
            /**
             * One of several separate image fields (front, back, two sides, clasp and attachment)
             * held next to the pics list. Nothing here links these fields to the list, so a caller
             * wanting every image must gather both.
             */
            private String frontImg;
            private String backImg;
            private String sideImg1;
            private String watchStatus;
            /**
             * Held as one string even though the name is plural. Any splitting into several types
             * is left to callers.
             */
            private String attachmentTypes;
            private String attachmentImg;
            private String goodsId;
            private String goodsName;
            private String brandId;
            private String brandName;
            /**
             * Ids and display names are kept in separate fields (brandId and brandName, seriesId
             * and seriesName). Setting one does not update the other.
             */
            private String seriesId;
            private String seriesName;
            private String status;
            private String city;
            private String area;
            private String counterfeitTipOff;
            private String goodsSourceId;
            private String otherDetail;
            private String sourceDesc;
            private String updateTime;
            private String province;
            private String currentPublishId;
            private String sideImg2;
            private String claspImg;
            private String diamond;
            /**
             * Declared Object rather than String, unlike the other time fields, so it may hold a
             * value of any type. Callers must check its runtime type with instanceof before
             * casting.
             */
            private Object refurbishTime;

            private String brandLogo;
            /**
             * Stored and returned by reference and may be null rather than empty, so iterate only
             * after a null check.
             */
            private List<String> pics;

            public String getCreateTime() {
                return createTime;
            }

            public String getUserId() {
                return userId;
            }

            public String getFrontImg() {
                return frontImg;
            }

            public String getBackImg() {
                return backImg;
            }

            public String getSideImg1() {
                return sideImg1;
            }

            public String getWatchStatus() {
                return watchStatus;
            }

            public String getAttachmentTypes() {
                return attachmentTypes;
            }

            public String getAttachmentImg() {
                return attachmentImg;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getBrandId() {
                return brandId;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getSeriesId() {
                return seriesId;
            }

            public String getSeriesName() {
                return seriesName;
            }

            public String getStatus() {
                return status;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getCounterfeitTipOff() {
                return counterfeitTipOff;
            }

            public String getGoodsSourceId() {
                return goodsSourceId;
            }

            public String getOtherDetail() {
                return otherDetail;
            }

            public String getSourceDesc() {
                return sourceDesc;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getProvince() {
                return province;
            }

            public String getCurrentPublishId() {
                return currentPublishId;
            }

            public String getSideImg2() {
                return sideImg2;
            }

            public String getClaspImg() {
                return claspImg;
            }

            public String getDiamond() {
                return diamond;
            }

            /**
             * The result needs a runtime type check before use, because the matching setter
             * accepts any Object.
             */
            public Object getRefurbishTime() {
                return refurbishTime;
            }

            public String getBrandLogo() {
                return brandLogo;
            }

            /**
             * Returns the list itself. Adding or removing through it changes the bean's own
             * contents.
             */
            public List<String> getPics() {
                return pics;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setFrontImg(String frontImg) {
                this.frontImg = frontImg;
            }

            public void setBackImg(String backImg) {
                this.backImg = backImg;
            }

            public void setSideImg1(String sideImg1) {
                this.sideImg1 = sideImg1;
            }

            public void setWatchStatus(String watchStatus) {
                this.watchStatus = watchStatus;
            }

            public void setAttachmentTypes(String attachmentTypes) {
                this.attachmentTypes = attachmentTypes;
            }

            public void setAttachmentImg(String attachmentImg) {
                this.attachmentImg = attachmentImg;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public void setSeriesId(String seriesId) {
                this.seriesId = seriesId;
            }

            public void setSeriesName(String seriesName) {
                this.seriesName = seriesName;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setCounterfeitTipOff(String counterfeitTipOff) {
                this.counterfeitTipOff = counterfeitTipOff;
            }

            public void setGoodsSourceId(String goodsSourceId) {
                this.goodsSourceId = goodsSourceId;
            }

            public void setOtherDetail(String otherDetail) {
                this.otherDetail = otherDetail;
            }

            public void setSourceDesc(String sourceDesc) {
                this.sourceDesc = sourceDesc;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setCurrentPublishId(String currentPublishId) {
                this.currentPublishId = currentPublishId;
            }

            public void setSideImg2(String sideImg2) {
                this.sideImg2 = sideImg2;
            }

            public void setClaspImg(String claspImg) {
                this.claspImg = claspImg;
            }

            public void setDiamond(String diamond) {
                this.diamond = diamond;
            }

            /**
             * Accepts any object, including null, with no conversion, so readers of
             * getRefurbishTime see exactly what was passed.
             */
            public void setRefurbishTime(Object refurbishTime) {
                this.refurbishTime = refurbishTime;
            }

            public void setBrandLogo(String brandLogo) {
                this.brandLogo = brandLogo;
            }

            /**
             * Stores the caller's list reference, so later changes the caller makes to that list
             * appear here.
             */
            public void setPics(List<String> pics) {
                this.pics = pics;
            }
        }
    }

    /**
     * User account record with a nested business profile. It has only the implicit no-argument
     * constructor, so all fields start null until set.
     */
    public static class BizInfoBeanX {

        private String userId;
        private String nickName;
        private String pgcPermission;
        private String email;
        private String phoneCode;
        private String createTime;
        private String userType;
        private String avatar;
        private String updateTime;
        private String token;
        private String userFrom;
        private String avatarStatus;
        private String fromUserId;
        private String nickNameStatus;
        private String communityStatus;
        private String businessId;
        private String userStatus;
        private String password;
        private String phone;
        /**
         * Date and time fields in this class are plain strings. Any ordering or date arithmetic
         * needs a parse step that matches whatever format the values carry.
         */
        private String communityBannedDate;
        private String lastLoginTime;
        private String userName;
        private String userBannedDate;

        /**
         * The balance, money and score fields are typed Object, so each may hold a number, a
         * string or any other value. A caller must check the runtime type before arithmetic, for
         * example to tell a Double 12.5 from the text "12.5".
         */
        private Object balanceScore;
        private Object accumulateMoney;
        private Object extractMoney;
        private Object balanceMoney;
        private Object score;

        private String userChannel;
        private String device;


        /**
         * Nested business profile, reached from the top as getBizInfo().getBizInfo(). It is null
         * until set, and its own userId is not kept equal to this object's userId.
         */
        private BizInfoBean bizInfo;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPgcPermission() {
            return pgcPermission;
        }

        public String getEmail() {
            return email;
        }

        public String getPhoneCode() {
            return phoneCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUserType() {
            return userType;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getToken() {
            return token;
        }

        public String getUserFrom() {
            return userFrom;
        }

        public String getAvatarStatus() {
            return avatarStatus;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public String getNickNameStatus() {
            return nickNameStatus;
        }

        public String getCommunityStatus() {
            return communityStatus;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public String getCommunityBannedDate() {
            return communityBannedDate;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserBannedDate() {
            return userBannedDate;
        }

        /**
         * The returned value needs a type check before numeric use; see the field comment above.
         */
        public Object getBalanceScore() {
            return balanceScore;
        }

        public Object getAccumulateMoney() {
            return accumulateMoney;
        }

        public Object getExtractMoney() {
            return extractMoney;
        }

        public Object getBalanceMoney() {
            return balanceMoney;
        }

        public Object getScore() {
            return score;
        }

        public String getUserChannel() {
            return userChannel;
        }

        public String getDevice() {
            return device;
        }

        public BizInfoBean getBizInfo() {
            return bizInfo;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPgcPermission(String pgcPermission) {
            this.pgcPermission = pgcPermission;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPhoneCode(String phoneCode) {
            this.phoneCode = phoneCode;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserFrom(String userFrom) {
            this.userFrom = userFrom;
        }

        public void setAvatarStatus(String avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public void setNickNameStatus(String nickNameStatus) {
            this.nickNameStatus = nickNameStatus;
        }

        public void setCommunityStatus(String communityStatus) {
            this.communityStatus = communityStatus;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setCommunityBannedDate(String communityBannedDate) {
            this.communityBannedDate = communityBannedDate;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserBannedDate(String userBannedDate) {
            this.userBannedDate = userBannedDate;
        }

        /**
         * Accepts any object, so a mix of types across instances is possible, and readers must
         * handle each type they may meet.
         */
        public void setBalanceScore(Object balanceScore) {
            this.balanceScore = balanceScore;
        }

        public void setAccumulateMoney(Object accumulateMoney) {
            this.accumulateMoney = accumulateMoney;
        }

        public void setExtractMoney(Object extractMoney) {
            this.extractMoney = extractMoney;
        }

        public void setBalanceMoney(Object balanceMoney) {
            this.balanceMoney = balanceMoney;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public void setUserChannel(String userChannel) {
            this.userChannel = userChannel;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        /**
         * Attaches or, with null, detaches the business profile. The profile object itself is not
         * copied.
         */
        public void setBizInfo(BizInfoBean bizInfo) {
            this.bizInfo = bizInfo;
        }

        /**
         * Business profile holding a shop name, contact details, address text and location parts,
         * all stored as strings.
         */
        public static class BizInfoBean {

            private String auditStatus;
            private String introduction;
            private String bizAddr;
            /**
             * Names and ids are stored as separate fields. The class does not keep area and
             * areaId, city and cityId, or province and provinceId consistent, so setting one
             * leaves its partner unchanged.
             */
            private String area;
            private String city;
            private String contact;
            private String shopName;
            private String userId;
            private String wechat;
            private String cityId;
            private String areaId;
            private String provinceId;
            /**
             * Coordinates are kept as text. Before using them as numbers, convert with
             * Double.parseDouble, which throws NumberFormatException on non-numeric text and
             * NullPointerException on null.
             */
            private String longitude;
            private String latitude;
            private String bizAddrMap;
            private String reviewMessage;
            /**
             * A String, not a boolean, so an enabled check is a text comparison, and null must be
             * treated as its own case apart from any set value.
             */
            private String enable;
            private String province;

            public String getAuditStatus() {
                return auditStatus;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getBizAddr() {
                return bizAddr;
            }

            public String getArea() {
                return area;
            }

            public String getCity() {
                return city;
            }

            public String getContact() {
                return contact;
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

            public String getCityId() {
                return cityId;
            }

            public String getAreaId() {
                return areaId;
            }

            public String getProvinceId() {
                return provinceId;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getBizAddrMap() {
                return bizAddrMap;
            }

            public String getReviewMessage() {
                return reviewMessage;
            }

            public String getEnable() {
                return enable;
            }

            public String getProvince() {
                return province;
            }

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public void setBizAddr(String bizAddr) {
                this.bizAddr = bizAddr;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setContact(String contact) {
                this.contact = contact;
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

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public void setProvinceId(String provinceId) {
                this.provinceId = provinceId;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setBizAddrMap(String bizAddrMap) {
                this.bizAddrMap = bizAddrMap;
            }

            public void setReviewMessage(String reviewMessage) {
                this.reviewMessage = reviewMessage;
            }

            public void setEnable(String enable) {
                this.enable = enable;
            }

            public void setProvince(String province) {
                this.province = province;
            }
        }
    }

    /**
     * Price record. All its fields are strings except bizInfo, which is an untyped Object.
     */
    public static class UserGoodsSourcePrePriceResponseBean {

        /**
         * One of three separate id strings here, beside userGoodsSourcePublishId and
         * userGoodsSourceInfoId. The class does not tie them to each other or to ids held in the
         * other sections.
         */
        private String id;
        private String userGoodsSourcePublishId;
        private String goodsId;
        private String userId;
        private String bizId;
        private String userGoodsSourceInfoId;
        /**
         * Price as text. To compare or sum prices, parse first, for example with new
         * BigDecimal(price), which keeps "1999.90" exact where a double would hold only an
         * approximation.
         */
        private String price;
        /**
         * Both readed and contacted are strings, not booleans. Flag checks are text comparisons,
         * and a null value must be handled separately from any set value.
         */
        private String readed;
        private String contacted;
        private String status;
        private String createTime;
        private String updateTime;
        /**
         * Another time value kept as text, with the same caveat as the other string dates:
         * ordering is textual unless parsed.
         */
        private String compareLastTime;
        /**
         * Typed Object, unlike the BizInfoBean under BizInfoBeanX. Whatever is set here needs an
         * instanceof check before it can be read as a business profile.
         */
        private Object bizInfo;
        private String inspection;
        /**
         * Stored beside inspection without being derived from it, so the two strings can disagree
         * if set separately.
         */
        private String inspectionNames;

        public String getId() {
            return id;
        }

        public String getUserGoodsSourcePublishId() {
            return userGoodsSourcePublishId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getUserId() {
            return userId;
        }

        public String getBizId() {
            return bizId;
        }

        public String getUserGoodsSourceInfoId() {
            return userGoodsSourceInfoId;
        }

        public String getPrice() {
            return price;
        }

        public String getReaded() {
            return readed;
        }

        public String getContacted() {
            return contacted;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getCompareLastTime() {
            return compareLastTime;
        }

        /**
         * Returns the untyped value as stored; cast only after checking its runtime type.
         */
        public Object getBizInfo() {
            return bizInfo;
        }

        public String getInspection() {
            return inspection;
        }

        public String getInspectionNames() {
            return inspectionNames;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserGoodsSourcePublishId(String userGoodsSourcePublishId) {
            this.userGoodsSourcePublishId = userGoodsSourcePublishId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        public void setUserGoodsSourceInfoId(String userGoodsSourceInfoId) {
            this.userGoodsSourceInfoId = userGoodsSourceInfoId;
        }

        /**
         * Stores the text unchanged. No format check is made, so a value such as "abc" is accepted
         * here and only fails later, when a caller parses it.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public void setReaded(String readed) {
            this.readed = readed;
        }

        public void setContacted(String contacted) {
            this.contacted = contacted;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setCompareLastTime(String compareLastTime) {
            this.compareLastTime = compareLastTime;
        }

        /**
         * Accepts any object, including null, so the getter may return a value of any type.
         */
        public void setBizInfo(Object bizInfo) {
            this.bizInfo = bizInfo;
        }

        public void setInspection(String inspection) {
            this.inspection = inspection;
        }

        /**
         * Overwrites the names text independently of setInspection. To keep the two in agreement,
         * update both together.
         */
        public void setInspectionNames(String inspectionNames) {
            this.inspectionNames = inspectionNames;
        }
    }
}
