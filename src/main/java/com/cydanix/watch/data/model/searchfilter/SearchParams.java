/*
 * Collects the arguments of one search request: paging (page, size), a sort key, a keyword, id
 * lists for brands and series, three lists of range strings, and a list of AttributesBean pairs of
 * a label id with value ids. Setters store list references as given and getters return them, so
 * lists never set read as null. isEmpty reports whether any filter or the keyword is present,
 * using StringUtils from the shared library.
 */
package com.cydanix.watch.data.model.searchfilter;

import com.cydanix.zilib.util.common.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索参数集合
 */
public class SearchParams implements Serializable {

    /**
     * page and size are primitives and default to 0 when unset; nothing in this class checks their
     * range.
     */
    private int page;
    private int size;
    private String sort;
    private String keyword;
    private List<String> brandIds;
    private List<String> seriesIds;

    /**
     * Range entries are kept as Strings; this class neither parses nor validates them.
     */
    private List<String> secondhandPriceRanges;
    private List<String> officialPriceRanges;
    private List<String> preservationRateRanges;

    /**
     * Null until setAttributes is called; isEmpty treats both null and an empty list as no
     * attribute filter.
     */
    private List<AttributesBean> attributes;

    public List<AttributesBean> getAttributes() {
        return attributes;
    }

    public List<String> getBrandIds() {
        return brandIds;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<String> getOfficialPriceRanges() {
        return officialPriceRanges;
    }

    public int getPage() {
        return page;
    }

    public List<String> getPreservationRateRanges() {
        return preservationRateRanges;
    }

    public List<String> getSecondhandPriceRanges() {
        return secondhandPriceRanges;
    }

    public List<String> getSeriesIds() {
        return seriesIds;
    }

    public int getSize() {
        return size;
    }

    public String getSort() {
        return sort;
    }

    /**
     * Looks only at the filter lists and the keyword. page, size and sort are ignored, so params
     * that set only paging or sorting still count as empty. The lists select the collection overload
     * of isEmpty.
     */
    public boolean isEmpty() {
        // Short-circuits at the first non-empty filter, checking attributes first and the keyword
        // last.
        return StringUtils.isEmpty(attributes) && StringUtils.isEmpty(brandIds) && StringUtils.isEmpty(officialPriceRanges)
                && StringUtils.isEmpty(preservationRateRanges) && StringUtils.isEmpty(secondhandPriceRanges)
                && StringUtils.isEmpty(seriesIds) && StringUtils.isTextEmpty(keyword);
    }

    public void setAttributes(List<AttributesBean> attributes) {
        this.attributes = attributes;
    }

    public void setBrandIds(List<String> brandIds) {
        this.brandIds = brandIds;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOfficialPriceRanges(List<String> officialPriceRanges) {
        this.officialPriceRanges = officialPriceRanges;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPreservationRateRanges(List<String> preservationRateRanges) {
        this.preservationRateRanges = preservationRateRanges;
    }

    public void setSecondhandPriceRanges(List<String> secondhandPriceRanges) {
        this.secondhandPriceRanges = secondhandPriceRanges;
    }

    public void setSeriesIds(List<String> seriesIds) {
        this.seriesIds = seriesIds;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * 属性标签ID 与其属性值ID集合
     */
    public static class AttributesBean implements Serializable {
        /**
         * Pairs one label id with the value ids listed under it; an AttributesBean whose valueIds
         * is empty still makes the outer attributes list non-empty, so SearchParams.isEmpty
         * returns false.
         */
        private String labelId;
        private List<String> valueIds;

        public String getLabelId() {
            return labelId;
        }

        public List<String> getValueIds() {
            return valueIds;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public void setValueIds(List<String> valueIds) {
            this.valueIds = valueIds;
        }
    }
}
