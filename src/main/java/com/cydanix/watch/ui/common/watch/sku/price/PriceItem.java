/*
 * Holds one country's price with its unit and rate to CNY, and switches between that original
 * price and a CNY price. Value and unit are what is shown. The original value and unit are kept
 * apart, so a conversion always starts from the original and a restore can undo it. The
 * five-argument constructor sets the originals. With the empty constructor they must be set
 * through the setters before converting or restoring.
 */
package com.cydanix.watch.ui.common.watch.sku.price;

import com.cydanix.zilib.util.common.NumberUtils;

public class PriceItem {
    private int flagRes;
    private String countryName;
    /**
     * Current display value, either the original price or its CNY amount; stored as a string.
     */
    private String value;
    /**
     * Multiplier from the original currency to CNY, parsed with parseNumber when converting.
     */
    private String rate;
    private String unit;
    private String originalValue;

    public void setFlagRes(int flagRes) {
        this.flagRes = flagRes;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getFlagRes() {
        return flagRes;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getValue() {
        return value;
    }

    public String getRate() {
        return rate;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isConverted() {
        return converted;
    }

    /**
     * Copies the original value and unit back and clears the converted flag; calling it twice
     * leaves the same state.
     */
    public void restoreOriginal() {
        value = originalValue;
        unit = originalUnit;
        converted = false;
    }

    /**
     * The CNY value is the original value times the rate, kept as the string form of a float. For
     * example, original "100" at rate "6.5" becomes "650.0". Repeated calls give the same result
     * because each call starts from originalValue rather than the current value.
     */
    public void convertToCny() {
        float rateVal = NumberUtils.IntParser.parseNumber(rate);
        value = NumberUtils.IntParser.parseNumber(originalValue)*rateVal+"";
        unit = CNY_CODE;
        converted = true;
    }

    public static final String CNY_CODE = "CNY";

    private String originalUnit;
    private boolean converted =false;
    private String remark;

    public PriceItem() {
    }

    public PriceItem(String value, String rate, String countryName, String unit, int flagRes) {
        this.value = value;
        this.rate = rate;
        this.countryName = countryName;
        this.unit = unit;
        this.flagRes = flagRes;
        originalValue = value;
        originalUnit = unit;
    }

    public String getRemark() {
        return remark;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    public void setOriginalUnit(String originalUnit) {
        this.originalUnit = originalUnit;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public String getOriginalUnit() {
        return originalUnit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
