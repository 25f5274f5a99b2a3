/*
 * Records one chosen filter entry: its section and position, its place in a label list (index), a
 * group id, an attribute type and value id, and a single brand, series and three range strings.
 * Fields are set and read through plain accessors with no checks, so ints default to 0 and Strings
 * to null.
 */
package com.cydanix.watch.data.model.searchfilter;

/**
 * 存放选中的筛选对象
 */
public class SelectedBean {
    /**
     * section, position and index all default to 0, which is also the first valid slot, so by
     * these fields alone an unset bean cannot be told from one pointing at the first item.
     */
    private int section;  // 分区
    private int position; // 在分区中的位置
    private String groupId;  // 分组ID
    private String attr;  // 属性类型
    private String valueId; // 值
    private String brandId; // 品牌ID
    private String seriesId;  // 系列
    /**
     * Each range field holds one range as a String, while SearchParams keeps lists of ranges under
     * the same names.
     */
    private String secondhandPriceRanges;  // 二手价格
    private String officialPriceRanges; // 官方价格区间
    private String preservationRateRanges; //  保值率区间

    public String getAttr() {
        return attr;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Declared among the getters; its place in the class has no effect on how it is stored or
     * read.
     */
    private int index;  // 标签List 里面的位置

    public int getIndex() {
        return index;
    }

    public String getOfficialPriceRanges() {
        return officialPriceRanges;
    }

    public int getPosition() {
        return position;
    }

    public String getPreservationRateRanges() {
        return preservationRateRanges;
    }

    public String getSecondhandPriceRanges() {
        return secondhandPriceRanges;
    }

    public int getSection() {
        return section;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getValueId() {
        return valueId;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOfficialPriceRanges(String officialPriceRanges) {
        this.officialPriceRanges = officialPriceRanges;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPreservationRateRanges(String preservationRateRanges) {
        this.preservationRateRanges = preservationRateRanges;
    }

    public void setSecondhandPriceRanges(String secondhandPriceRanges) {
        this.secondhandPriceRanges = secondhandPriceRanges;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }
}
