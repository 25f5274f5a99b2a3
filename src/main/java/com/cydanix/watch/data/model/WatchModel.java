/*
 * Flattens one search-result goods entry into a single serializable watch record. createFrom reads
 * the goods bean and its brand and series beans, then copies the ids and native-language names. It
 * keeps the raw official price beside a formatted copy and builds one display text for the
 * second-hand price from a start and an end value. A null entry, or an entry whose goods info is
 * null, gives a model with every String null and brandEqCount 0.
 */
package com.cydanix.watch.data.model;

import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;

import java.io.Serializable;

/**
 * 手表数据实例
 */

public class WatchModel implements Serializable {

    private String goodsId;
    private String name;
    private String brandId;
    private String brandName;
    private String seriesId;
    private String seriesName;
    private String alias;
    private String imageUrl;
    /**
     * Raw price as received. officialPriceStr holds the copy formatted by
     * NumberUtils.PriceFormatter, and createFrom sets both from the same source value.
     */
    private String officialPrice;
    private String officialPriceStr;
    /**
     * Display text rather than a number: a single value, a "start - end" range, or the no-price
     * placeholder.
     */
    private String secondPrice;
    /**
     * The one int field; it stays 0 when createFrom returns early.
     */
    private int brandEqCount;
    /**
     * createFrom never sets this field, so it is null until setAiResultImageUrl is called.
     */
    private String aiResultImageUrl;

    /**
     * Builds a new model on every call and fills it in place through the setters. There are two
     * early returns: a null entry, or an entry whose goods info is null.
     */
    public static WatchModel createFrom(SearchResult.GoodVOsBean goodVOsBean) {
        final WatchModel watchModel = new WatchModel();
        if (goodVOsBean == null) {
            return watchModel;
        }
        // Returning here skips every setter, including setBrandEqCount, even though brandEqCount
        // is read from goodVOsBean and not from goodInfoBean.
        final SearchResult.GoodVOsBean.GoodInfoBean goodInfoBean = goodVOsBean.getGoodInfo();
        if (goodInfoBean == null) {
            return watchModel;
        }

        // The count arrives as a String and is turned into an int by NumberUtils.IntParser.parse
        // before it is stored.
        watchModel.setBrandEqCount(NumberUtils.IntParser.parse(goodVOsBean.getBrandEqCount()));
        // Each of the brand and series sub-beans supplies both an id and a native-language name
        // below.
        final SearchResult.GoodVOsBean.GoodInfoBean.BrandInfoBean brandInfoBean = goodInfoBean.getBrandInfo();
        final SearchResult.GoodVOsBean.GoodInfoBean.SeriesInfoBean seriesInfoBean = goodInfoBean.getSeriesInfo();
        watchModel.setGoodsId(goodInfoBean.getId());
        watchModel.setName(goodInfoBean.getGoodNameNative());
        watchModel.setAlias(goodInfoBean.getAlias());
        watchModel.setBrandId(brandInfoBean.getId());
        watchModel.setBrandName(brandInfoBean.getBrandNameNative());
        watchModel.setSeriesId(seriesInfoBean.getId());
        watchModel.setSeriesName(seriesInfoBean.getSeriesNameNative());
        // Read once and used for both the formatted and the raw price fields, so the two always
        // come from the same value.
        final String officialPrice = goodInfoBean.getOfficialPrice();
        watchModel.setOfficialPriceStr(NumberUtils.PriceFormatter.format(officialPrice));
        watchModel.setOfficialPrice(officialPrice);
        // 设置二手价格;
        final String secondPriceStart = goodInfoBean.getSecondHandPrice();
        // The upper end of the range comes from a separate getter, getSecondHandPriceMax.
        final String secondPriceEnd = goodInfoBean.getSecondHandPriceMax();
        // Both ends go through the same format call with the arguments 0 and true, so they come
        // out in the same form.
        final String formattedStart = NumberUtils.IntParser.format(secondPriceStart, 0, true);
        final String formattedEnd = NumberUtils.IntParser.format(secondPriceEnd, 0, true);
        final boolean isStartEmpty = StringUtils.isEmpty(formattedStart);
        // The start's emptiness is tested on the formatted text, but the end's emptiness is tested
        // on the raw value secondPriceEnd.
        final boolean isEndEmpty = StringUtils.isEmpty(secondPriceEnd);
        // Three debug lines under the tag "WatchDa" log the raw ends, the formatted ends, and then
        // the two emptiness flags.
        XLog.debugTagged("WatchDa", "secondPrice STR : " + secondPriceStart + " - " + secondPriceEnd);
        XLog.debugTagged("WatchDa", "secondPrice : " + formattedStart + " - " + formattedEnd);
        XLog.debugTagged("WatchDa", "secondPrice valid : " + isStartEmpty + " - " + isEndEmpty);
        // Three outcomes. If both ends are empty, the placeholder text is used. If only the end is
        // empty, the start is shown alone. Otherwise both are joined, e.g. formattedStart "12000"
        // and formattedEnd "15000" give "12000 - 15000".
        if (isStartEmpty && isEndEmpty) {
            watchModel.setSecondPrice("暂无二手价格");
        } else if (isEndEmpty){
            // Example: a formatted start of "12000" with an empty raw end stores just "12000".
            watchModel.setSecondPrice(formattedStart);
        } else {
            watchModel.setSecondPrice(formattedStart + " - " + formattedEnd);
        }

        // The image address comes from getImageDefault on the goods bean.
        watchModel.setImageUrl(goodInfoBean.getImageDefault());
        return watchModel;
    }

    public String getAiResultImageUrl() {
        return aiResultImageUrl;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Returns 0 when createFrom returned early or the setter was never called.
     */
    public int getBrandEqCount() {
        return brandEqCount;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getOfficialPrice() {
        return officialPrice;
    }

    public String getOfficialPriceStr() {
        return officialPriceStr;
    }

    public String getSecondPrice() {
        return secondPrice;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setAiResultImageUrl(String aiResultImageUrl) {
        this.aiResultImageUrl = aiResultImageUrl;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBrandEqCount(int brandEqCount) {
        this.brandEqCount = brandEqCount;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfficialPrice(String officialPrice) {
        this.officialPrice = officialPrice;
    }

    public void setOfficialPriceStr(String officialPriceStr) {
        this.officialPriceStr = officialPriceStr;
    }

    public void setSecondPrice(String secondPrice) {
        this.secondPrice = secondPrice;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }
}
