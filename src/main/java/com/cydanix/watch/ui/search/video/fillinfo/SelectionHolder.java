/*
 * Keeps the current brand, series and model choice in static fields, shared by the picker screens
 * and the fill-in presenter. The choice lasts for the whole process until clearAll or the setters
 * replace it. The isSame checks let list rows highlight the current choice, and each returns false
 * when either side is null.
 */
package com.cydanix.watch.ui.search.video.fillinfo;

import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.Series;

public class SelectionHolder {
    private static Brand brand;
    private static Series series;
    private static SearchResult.GoodVOsBean good;

    public static boolean isSameBrand(Brand aBrand) {
        if (brand == null || aBrand == null) return false;
        // Brands are matched by id.
        return brand.getId().equals(aBrand.getId());
    }

    public static boolean isSameSeries(Series aSeries) {
        if (series == null || aSeries == null) return false;
        // Series are matched by native display name, not id, so two series with the same name
        // count as the same.
        return series.getSeriesNameNative().equals(aSeries.getSeriesNameNative());
    }

    public static boolean isSameGood(SearchResult.GoodVOsBean aGood) {
        if (good == null || aGood == null) return false;
        // Goods are also matched by native name, so equally named goods are treated as one.
        return good.getGoodInfo().getGoodNameNative().equals(aGood.getGoodInfo().getGoodNameNative());
    }

    /**
     * Whether a full selection is made and the chosen model is the "another model" placeholder.
     */
    public static boolean isAnotherModel() {
        // The placeholder is recognised by the id "another" that ModelPresenter gives it.
        if (brand == null || series == null || good == null || !good.getGoodInfo().getId().equals("another")) {
            return false;
        }
        return true;
    }

    public static Brand getBrand() {
        return brand;
    }

    public static void setBrand(Brand brand) {
        SelectionHolder.brand = brand;
    }

    public static Series getSeries() {
        return series;
    }

    public static void setSeries(Series series) {
        SelectionHolder.series = series;
    }

    public static SearchResult.GoodVOsBean getGood() {
        return good;
    }

    public static void setGood(SearchResult.GoodVOsBean good) {
        SelectionHolder.good = good;
    }

    /**
     * Resets all three choices to null, so isAnotherModel returns false and no row is highlighted
     * until new selections are made.
     */
    public static void clearAll() {
        setBrand(null);
        setGood(null);
        setSeries(null);

    }
}
