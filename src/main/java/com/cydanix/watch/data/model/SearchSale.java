/*
 * Holds one page of sale search results: paging values kept as text, two independent lists of
 * DataBean records, and status constants whose text matches what DataBean compares against.
 * DataBean is a flat record of strings plus one long and one OutletMarket.NextScene reference.
 * Values go in through setters and come back as stored, with no validation or copying. Its only
 * logic is null-to-empty defaulting in two getters and the status and recommend checks, all of
 * which read the current field on every call.
 */
package com.cydanix.watch.data.model;

import com.cydanix.watch.data.model.outlet.OutletMarket;

import java.util.List;

public class SearchSale {

    /**
     * Status text values. STATUS_SELLOUT holds the same text that isSellOut compares against, so
     * changing one without the other makes them disagree.
     */
    public static final String STATUS_JOIN = "JOIN";
    public static final String STATUS_SELLOUT = "SELLOUT";

    /**
     * Paging values are stored as strings, so a caller needing numbers must parse them and handle
     * null or non-numeric text itself; no setter here checks the format.
     */
    private String page;
    private String size;
    private String total;
    /**
     * data and list have the same element type but are separate fields: setting one leaves the
     * other untouched, and either may be null when never set.
     */
    private List<SearchSale.DataBean> data;
    private List<SearchSale.DataBean> list;

    /**
     * Returns the stored list reference without copying, so edits made through the result change
     * this object's contents.
     */
    public List<SearchSale.DataBean> getData() {
        return data;
    }

    public List<DataBean> getList() {
        return list;
    }

    public String getPage() {
        return page;
    }

    public String getSize() {
        return size;
    }

    public String getTotal() {
        return total;
    }

    public void setData(List<SearchSale.DataBean> data) {
        this.data = data;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One sale item record. Every field except registrationTime and scene is free text, including
     * prices, discounts and counts, so any arithmetic or ordering on them needs parsing by the
     * caller.
     */
    public static class DataBean {

        private String id;
        private String title;
        private String describe;
        private String type;
        private String recommend;
        private String seriesName;
        private String shopName;
        private String status;
        private String goodsNativeName;
        /**
         * Price and discount values are plain strings with no unit or formatting applied here; an
         * empty or null value passes through unchanged.
         */
        private String priceOfficial;
        private String priceBiz;
        private String priceDiscount;
        private String priceTmall;
        private String priceJd;
        private String discount;
        private String discountDefault;
        private String discountLow;
        private String captions;
        private String notice;
        private String quoteNum;
        private String obtainVolumeNum;
        private String collectNum;
        private String orderNum;
        private String cover;
        private String images;
        /**
         * Primitive long, so an unset registration time reads as 0 rather than null, and callers
         * cannot tell a missing value from zero.
         */
        private long registrationTime;
        private String specialSaleSceneId;
        /**
         * id and goodsId are separate fields with no code linking them; setting one never changes
         * the other.
         */
        private String goodsId;
        private String bizContacted;
        private String attachment;
        private String province;
        private String city;
        private String condition;
        private String goodsSourceId;
        private String brandName;
        private String userId;
        private String attrSexId;
        private String attrSexName;
        private String attrDescribe;
        private String auditStatus;
        private String latestPrice;
        /**
         * sceneStatus is independent of status; isSellOut reads only status, so a change here does
         * not affect it.
         */
        private String sceneStatus;
        /**
         * A reference to a type from the outlet package; the getter and setter pass the same
         * instance through without copying it.
         */
        private OutletMarket.NextScene scene;
        private String selloutDescribe;
        private String userNick;
        private String userAvatar;
        private String hongKongExchangeRate;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getType() {
            return type;
        }

        /**
         * Replaces a null recommend with "" and writes it back to the field, so the first call
         * mutates the object and later calls see the empty string. A later setRecommend(null)
         * restores null until the next call here.
         */
        public String getRecommend() {
            if(recommend == null){
                recommend = "";
            }
            return recommend;
        }

        public boolean isRecommend() {
            if(recommend != null){
                return recommend.equals("false");
            }
            return false;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getShopName() {
            return shopName;
        }

        public String getStatus() {
            return status;
        }

        public String getGoodsNativeName() {
            return goodsNativeName;
        }

        public String getPriceOfficial() {
            return priceOfficial;
        }

        public String getPriceBiz() {
            return priceBiz;
        }

        public String getPriceDiscount() {
            return priceDiscount;
        }

        public String getPriceTmall() {
            return priceTmall;
        }

        public String getPriceJd() {
            return priceJd;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDiscountDefault() {
            return discountDefault;
        }

        public String getDiscountLow() {
            return discountLow;
        }

        public String getCaptions() {
            return captions;
        }

        public String getNotice() {
            return notice;
        }

        public String getQuoteNum() {
            return quoteNum;
        }

        public String getObtainVolumeNum() {
            return obtainVolumeNum;
        }

        public String getCollectNum() {
            return collectNum;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getCover() {
            return cover;
        }

        public String getImages() {
            return images;
        }

        public long getRegistrationTime() {
            return registrationTime;
        }

        public String getSpecialSaleSceneId() {
            return specialSaleSceneId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getBizContacted() {
            return bizContacted;
        }

        public String getAttachment() {
            return attachment;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCondition() {
            return condition;
        }

        public String getGoodsSourceId() {
            return goodsSourceId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Same lazy defaulting as getRecommend: a null attrSexName becomes "" and is stored, so
         * callers never get null from this getter, but the field itself changes on the first read.
         */
        public String getAttrSexName() {
            if(attrSexName == null){
                attrSexName = "";
            }
            return attrSexName;
        }

        public String getAttrDescribe() {
            return attrDescribe;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public String getLatestPrice() {
            return latestPrice;
        }

        public String getSceneStatus() {
            return sceneStatus;
        }

        public OutletMarket.NextScene getScene() {
            return scene;
        }

        public String getSelloutDescribe() {
            return selloutDescribe;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getHongKongExchangeRate() {
            return hongKongExchangeRate;
        }

        /**
         * True only when status exactly equals "SELLOUT", case-sensitive and without trimming;
         * null, "JOIN" and "sellout" all give false. The literal matches STATUS_SELLOUT.
         */
        public boolean isSellOut() {
            if(status != null){
                return status.equals("SELLOUT");
            }
            return false;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Stores the value as given, including null; the switch to "" happens only lazily in
         * getRecommend.
         */
        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        /**
         * Changing status immediately changes what isSellOut returns, since that check reads the
         * field on every call instead of caching a result.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public void setGoodsNativeName(String goodsNativeName) {
            this.goodsNativeName = goodsNativeName;
        }

        public void setPriceOfficial(String priceOfficial) {
            this.priceOfficial = priceOfficial;
        }

        public void setPriceBiz(String priceBiz) {
            this.priceBiz = priceBiz;
        }

        public void setPriceDiscount(String priceDiscount) {
            this.priceDiscount = priceDiscount;
        }

        public void setPriceTmall(String priceTmall) {
            this.priceTmall = priceTmall;
        }

        public void setPriceJd(String priceJd) {
            this.priceJd = priceJd;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDiscountDefault(String discountDefault) {
            this.discountDefault = discountDefault;
        }

        public void setDiscountLow(String discountLow) {
            this.discountLow = discountLow;
        }

        public void setCaptions(String captions) {
            this.captions = captions;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setQuoteNum(String quoteNum) {
            this.quoteNum = quoteNum;
        }

        public void setObtainVolumeNum(String obtainVolumeNum) {
            this.obtainVolumeNum = obtainVolumeNum;
        }

        public void setCollectNum(String collectNum) {
            this.collectNum = collectNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setImages(String images) {
            this.images = images;
        }

        /**
         * Accepts any long, including negative values; no range check is made.
         */
        public void setRegistrationTime(long registrationTime) {
            this.registrationTime = registrationTime;
        }

        public void setSpecialSaleSceneId(String specialSaleSceneId) {
            this.specialSaleSceneId = specialSaleSceneId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setBizContacted(String bizContacted) {
            this.bizContacted = bizContacted;
        }

        public void setAttachment(String attachment) {
            this.attachment = attachment;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public void setGoodsSourceId(String goodsSourceId) {
            this.goodsSourceId = goodsSourceId;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Stores null as null; only getAttrSexName turns it into an empty string.
         */
        public void setAttrSexName(String attrSexName) {
            this.attrSexName = attrSexName;
        }

        public void setAttrDescribe(String attrDescribe) {
            this.attrDescribe = attrDescribe;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setLatestPrice(String latestPrice) {
            this.latestPrice = latestPrice;
        }

        /**
         * Stores the given instance directly, so later changes to that object are visible through
         * getScene.
         */
        public void setScene(OutletMarket.NextScene scene) {
            this.scene = scene;
        }

        public void setSelloutDescribe(String selloutDescribe) {
            this.selloutDescribe = selloutDescribe;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setHongKongExchangeRate(String hongKongExchangeRate) {
            this.hongKongExchangeRate = hongKongExchangeRate;
        }

        public void setSceneStatus(String sceneStatus) {
            this.sceneStatus = sceneStatus;
        }

    }
}
