/*
 * Mutable holder for one filter's parameters: a title and label, lists of selected and excluded
 * values, per-category value lists for brand, shape, colour, materials, functions and movement
 * type, and a span and maximum row count. Setters replace whole lists, and getters hand back the
 * held list itself, so changes made through a getter show up in the object.
 */
package com.cydanix.watch.module.watchfilter.entry;

import java.util.ArrayList;
import java.util.List;

public class FilterParams {
    private String title;
    private String label;
    /**
     * Starts as an empty list, so addExcludedValue works at once; setExcludedValues can replace
     * it, including with null.
     */
    private List<String> excludedValues = new ArrayList<>();
    /**
     * Starts null, unlike the other lists, so setSelectedValues must run before addSelectedValue
     * or that call throws NullPointerException.
     */
    private List<String> selectedValues;
    /**
     * 品牌
     */
    private List<String> brands = new ArrayList<>();
    /**
     * 表盘形状
     */
    private List<String> shapes = new ArrayList<>();
    /**
     * 表盘颜色
     */
    private List<String> colors = new ArrayList<>();
    /**
     * 材质
     */
    private List<String> materials = new ArrayList<>();
    /**
     * 功能
     */
    private List<String> funs = new ArrayList<>();
    /**
     * 机芯类型
     */
    private List<String> movementTypes = new ArrayList<>();
    /**
     * 表壳材质
     */
    private List<String> caseMaterials = new ArrayList<>();

    /**
     * 表带材质
     */
    private List<String> bandMaterials = new ArrayList<>();

    /**
     * Defaults to 0 until setSpanCount is called, and no range is checked.
     */
    private int spanCount;

    /**
     * Defaults to 0 until setMaxRowCount is called.
     */
    private int maxRowCount;

    public List<String> getBandMaterials() {
        return bandMaterials;
    }

    public List<String> getCaseMaterials() {
        return caseMaterials;
    }

    public List<String> getColors() {
        return colors;
    }

    public List<String> getFuns() {
        return funs;
    }

    public List<String> getMovementTypes() {
        return movementTypes;
    }

    public List<String> getBrands() {
        return brands;
    }

    public List<String> getShapes() {
        return shapes;
    }

    public List<String> getMaterials() {
        return materials;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getExcludedValues() {
        return excludedValues;
    }

    public List<String> getSelectedValues() {
        return selectedValues;
    }

    public void setSelectedValues(List<String> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters store the given reference as is, so passing null makes the matching getter return
     * null.
     */
    public void setBrands(List<String> brands) {
        this.brands = brands;
    }

    public void setShapes(List<String> shapes) {
        this.shapes = shapes;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public void setMaterials(List<String> materials) {
        this.materials = materials;
    }

    public void setFuns(List<String> funs) {
        this.funs = funs;
    }

    public void setCaseMaterials(List<String> caseMaterials) {
        this.caseMaterials = caseMaterials;
    }

    public void setBandMaterials(List<String> bandMaterials) {
        this.bandMaterials = bandMaterials;
    }

    public void setMovementTypes(List<String> movementTypes) {
        this.movementTypes = movementTypes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getMaxRowCount() {
        return maxRowCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }

    public void setExcludedValues(List<String> excludedValues) {
        this.excludedValues = excludedValues;
    }

    // 添加筛选限制过滤条件
    public void addSelectedValue(String value) {
        // Throws NullPointerException while selectedValues is still unset.
        this.selectedValues.add(value);
    }

    // 添加筛选限制过滤条件
    public void addExcludedValue(String value) {
        this.excludedValues.add(value);
    }
}
