/*
 * Holds one sale-listing record: goods and brand details, several price and discount figures,
 * seller and location data, a scene reference and status flags, all kept in mutable fields behind
 * getters and setters. Almost every value, including prices, counts and coordinates, is a String,
 * so callers parse numbers themselves and must expect null for anything never set. Four getters
 * replace a null field with an empty string and store it back, so the object changes on its first
 * read. Three is-methods turn raw strings into booleans, and instances can go through Java
 * serialization.
 */
package com.cydanix.watch.data.model.outlet;

import java.io.Serializable;

/**
 * Implements Serializable, so every non-transient field is written when an instance is serialized,
 * including scene; a non-null scene whose class is not Serializable would make that throw
 * NotSerializableException.
 */
public class SpecialSource implements Serializable {

    public static final String STATUS_JOIN = "JOIN";

    /**
     * Exact, case-sensitive value of status that isSellOut treats as sold out; "sellout" or
     * "Sellout" would not match.
     */
    public static final String STATUS_SELLOUT = "SELLOUT";

    private String address;

    private String attachment;

    private String attrDescribe;
    //性别id
    private String attrSexId;
    //性别
    private String attrSexName;

    private String auditStatus;

    private String bizContacted;

    private String brandName;

    private String captions;

    private String city;

    /**
     * Count kept as text, so parse it before any arithmetic and expect null when the field was
     * absent.
     */
    private String collectNum;
    //是否收藏
    private String collected;

    private String condition;

    private String cover;

    private String describe;

    private String discountDefault;

    private String discountLow;

    private String goodsId;

    private String goodsNativeName;

    private String goodsSourceId;

    private String hongKongExchangeRate;

    private String id;

    private String images;

    private String jdUrl;

    private String latestPrice;

    /**
     * Coordinates are stored as text, together with longitude; convert with something like
     * Double.parseDouble and handle null or malformed values first.
     */
    private String latitude;
    //点赞数
    private String laudMax;

    private String longitude;

    private String notice;

    private String obtainVolumeNum;
    //营销场景订单数
    private String orderNum;

    /**
     * priceBiz through priceTmall are separate price figures kept as text; none is derived from
     * another inside this class, so each must be set on its own.
     */
    private String priceBiz;

    private String priceDiscount;

    private String priceJd;

    private String priceOfficial;

    private String priceTmall;

    private String province;

    private String quoteNum;

    private String recommend;

    /**
     * Primitive long, so it reads 0 rather than null when never set; callers can't tell an unset
     * time from a real zero.
     */
    private long registrationTime;

    /**
     * Scene reference typed as a nested class of OutletMarket; it may be null, and getScene
     * returns the same object, so changes made through it show up here.
     */
    private OutletMarket.NextScene scene;

    /**
     * Kept apart from status; isSellOut looks only at status and ignores this field.
     */
    private String sceneStatus;

    private String selloutDescribe;
    //系列名
    private String seriesName;

    private String shopName;

    private String specialSaleSceneId;

    /**
     * Raw status string whose only interpretation in this class is the sold-out check in
     * isSellOut.
     */
    private String status;

    private String title;

    private String type;

    private String userAvatar;

    private String userId;

    private String userNick;


    public String getAddress() {
        return address;
    }

    public String getAttachment() {
        // Writes "" back into the field when it is null, so after the first call the field itself
        // is no longer null and any later serialized form carries the empty string.
        attachment = attachment == null ? "" : attachment;
        return attachment;
    }

    public String getAttrDescribe() {
        return attrDescribe;
    }

    public String getAttrSexId() {
        // Uses the same write-back as getAttachment: a null attrSexId becomes "" here and stays
        // that way.
        attrSexId = attrSexId == null ? "" : attrSexId;
        return attrSexId;
    }

    public String getAttrSexName() {
        // Null becomes "" and is stored, so the getter both reads and changes state.
        attrSexName = attrSexName == null ? "" : attrSexName;
        return attrSexName;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getBizContacted() {
        return bizContacted;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCaptions() {
        return captions;
    }

    public String getCity() {
        return city;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public String getCollected() {
        return collected;
    }

    public String getCondition() {
        return condition;
    }

    public String getCover() {
        return cover;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDiscountDefault() {
        return discountDefault;
    }

    public String getDiscountLow() {
        return discountLow;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsNativeName() {
        return goodsNativeName;
    }

    public String getGoodsSourceId() {
        return goodsSourceId;
    }

    public String getHongKongExchangeRate() {
        return hongKongExchangeRate;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getJdUrl() {
        return jdUrl;
    }

    public String getLatestPrice() {
        return latestPrice;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLaudMax() {
        return laudMax;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNotice() {
        return notice;
    }

    public String getObtainVolumeNum() {
        return obtainVolumeNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPriceBiz() {
        return priceBiz;
    }

    public String getPriceDiscount() {
        return priceDiscount;
    }

    public String getPriceJd() {
        return priceJd;
    }

    public String getPriceOfficial() {
        return priceOfficial;
    }

    public String getPriceTmall() {
        return priceTmall;
    }

    public String getProvince() {
        return province;
    }

    public String getQuoteNum() {
        return quoteNum;
    }

    public String getRecommend() {
        // Stores "" into recommend when it is null, which also changes what later reads of the
        // field see.
        recommend = recommend == null ? "" : recommend;
        return recommend;
    }

    public long getRegistrationTime() {
        return registrationTime;
    }

    public OutletMarket.NextScene getScene() {
        return scene;
    }

    public String getSceneStatus() {
        return sceneStatus;
    }

    public String getSelloutDescribe() {
        return selloutDescribe;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSpecialSaleSceneId() {
        return specialSaleSceneId;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    /**
     * Case-insensitive match on "true": "TRUE" or "True" give true, while null, "1" or "yes" give
     * false. The null check runs first, so equalsIgnoreCase is never called on null.
     */
    public boolean isCollected() {
        return collected != null && collected.equalsIgnoreCase("true");
    }

    public boolean isRecommend() {
        if (recommend != null) {
            return recommend.equals("false");
        } else {
            return false;
        }
    }

    /**
     * True only when status equals STATUS_SELLOUT exactly. Null returns false instead of throwing,
     * and "sellout" in lower case also returns false.
     */
    public boolean isSellOut() {
        if (status != null) {
            return status.equals(STATUS_SELLOUT);
        } else {
            return false;
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setAttrDescribe(String attrDescribe) {
        this.attrDescribe = attrDescribe;
    }

    public void setAttrSexId(String attrSexId) {
        this.attrSexId = attrSexId;
    }

    public void setAttrSexName(String attrSexName) {
        this.attrSexName = attrSexName;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBizContacted(String bizContacted) {
        this.bizContacted = bizContacted;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCaptions(String captions) {
        this.captions = captions;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    /**
     * Accepts any string; only a case-insensitive "true" later counts as collected in isCollected.
     */
    public void setCollected(String collected) {
        this.collected = collected;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDiscountDefault(String discountDefault) {
        this.discountDefault = discountDefault;
    }

    public void setDiscountLow(String discountLow) {
        this.discountLow = discountLow;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsNativeName(String goodsNativeName) {
        this.goodsNativeName = goodsNativeName;
    }

    public void setGoodsSourceId(String goodsSourceId) {
        this.goodsSourceId = goodsSourceId;
    }

    public void setHongKongExchangeRate(String hongKongExchangeRate) {
        this.hongKongExchangeRate = hongKongExchangeRate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setJdUrl(String jdUrl) {
        this.jdUrl = jdUrl;
    }

    public void setLatestPrice(String latestPrice) {
        this.latestPrice = latestPrice;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLaudMax(String laudMax) {
        this.laudMax = laudMax;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setObtainVolumeNum(String obtainVolumeNum) {
        this.obtainVolumeNum = obtainVolumeNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPriceBiz(String priceBiz) {
        this.priceBiz = priceBiz;
    }

    public void setPriceDiscount(String priceDiscount) {
        this.priceDiscount = priceDiscount;
    }

    public void setPriceJd(String priceJd) {
        this.priceJd = priceJd;
    }

    public void setPriceOfficial(String priceOfficial) {
        this.priceOfficial = priceOfficial;
    }

    public void setPriceTmall(String priceTmall) {
        this.priceTmall = priceTmall;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQuoteNum(String quoteNum) {
        this.quoteNum = quoteNum;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setRegistrationTime(long registrationTime) {
        this.registrationTime = registrationTime;
    }

    /**
     * Stores the reference as given, without copying it.
     */
    public void setScene(OutletMarket.NextScene scene) {
        this.scene = scene;
    }

    public void setSceneStatus(String sceneStatus) {
        this.sceneStatus = sceneStatus;
    }

    public void setSelloutDescribe(String selloutDescribe) {
        this.selloutDescribe = selloutDescribe;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSpecialSaleSceneId(String specialSaleSceneId) {
        this.specialSaleSceneId = specialSaleSceneId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}
