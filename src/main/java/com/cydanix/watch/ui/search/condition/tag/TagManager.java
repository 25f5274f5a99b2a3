/*
 * Holds the search tags as static state shared by the tag screens: one list, plus a flag marking
 * that server conditions have loaded. initTags rebuilds the list with three local tags, price,
 * brand and series, followed by the server's tags, each starting on an unlimited default value.
 * The select and set methods look up a tag by id and replace its selected value, so initTags must
 * have run first. resetSelections returns selected tags to their defaults and clears
 * SelectionHolder.
 */
package com.cydanix.watch.ui.search.condition.tag;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.data.model.SearchConditions;
import com.cydanix.watch.data.model.SearchTag;
import com.cydanix.watch.data.model.Series;
import com.cydanix.watch.ui.search.video.fillinfo.SelectionHolder;

import java.util.LinkedList;
import java.util.List;

public class TagManager {
    public static final String PRICE_TAG_ID = "ID_TAG_PRICE";
    public static final String BRAND_TAG_ID = "ID_TAG_BRAND";
    private static final String SERIES_TAG_ID = "ID_TAG_SERIES";


    public static final String PRICE_TYPE = "TAG_TYPE_PRICE";
    public static final String BRAND_TYPE = "TAG_TYPE_BRAND";
    public static final String SERIES_TYPE = "TAG_TYPE_SERIES";

    /**
     * The order is price, brand, series, then server tags; getTags hands out this same list, not a
     * copy.
     */
    private static List<SearchTag> tags = new LinkedList<>();
    private static boolean conditionsLoaded = false;

    public static void initTags(SearchConditions condition) {
        String label = ZiApp.getInstance().getResources().getString(R.string.tag_unlimited);
        // Clearing first lets a reload replace the old tags instead of appending duplicates.
        tags.clear();
        tags.add(createPriceTag());
        tags.add(createBrandTag());
        tags.add(createSeriesTag());

        if (condition != null) {
            for (SearchTag tag : condition.getSearchOptionVOSList()) {
                // Every server tag gets the unlimited label as its default name, gains an
                // unlimited option, and has that default selected.
                tag.setDefaultValueName(label);
                addUnlimitedOption(tag);
                tag.setSelectValue(tag.getDefaultValue());
            }
            tags.addAll(condition.getSearchOptionVOSList());
            // Set only when server data arrived; with null data the list holds just the three
            // local tags and the flag keeps its previous value.
            conditionsLoaded = true;
        }
        // The shared brand and series selections go back to unlimited placeholders with id
        // defaultId on every call.
        SelectionHolder.setSeries(TagManager.createUnlimitedSeries());
        SelectionHolder.setBrand(TagManager.createUnlimitedBrand());
    }

    public static void setSeriesSelection(String id, String name) {
        SearchTag tag = findTag(SERIES_TAG_ID);
        SearchTag.Value value2 = new SearchTag.Value();
        value2.setName(name);
        value2.setId(id);
        tag.setSelectValue(value2);
    }



    private static SearchTag createBrandTag() {
        SearchTag tag = new SearchTag();
        tag.setId(BRAND_TAG_ID);
        tag.setTitle(ZiApp.getInstance().getResources().getString(R.string.title_tag_brand));
        tag.setType(BRAND_TYPE);
        tag.setSelectValue(SearchTag.createDefaultValue(tag));
        return tag;
    }

    /**
     * Placeholder brand for no restriction, with id defaultId and the unlimited label in both name
     * fields.
     */
    public static Brand createUnlimitedBrand() {
        Brand un = new Brand();
        un.setBrandNameNative(ZiApp.getInstance().getString(R.string.search_tag_unlimited));
        un.setBrandName(ZiApp.getInstance().getString(R.string.search_tag_unlimited));
        un.setId("defaultId");
        return un;
    }

    public static Series createUnlimitedSeries() {
        Series un = new Series();
        un.setId("defaultId");
        un.setSeriesName(ZiApp.getInstance().getString(R.string.search_tag_unlimited));
        un.setSeriesNameNative(ZiApp.getInstance().getString(R.string.search_tag_unlimited));
        return un;
    }

    private static SearchTag createPriceTag() {
        SearchTag tag = new SearchTag();
        tag.setId(PRICE_TAG_ID);
        tag.setTitle(ZiApp.getInstance().getResources().getString(R.string.title_tag_price));
        tag.setType(PRICE_TYPE);
        tag.setSelectValue(SearchTag.createDefaultValue(tag));
        return tag;
    }

    private static SearchTag createSeriesTag() {
        SearchTag tag = new SearchTag();
        tag.setId(SERIES_TAG_ID);
        tag.setTitle(ZiApp.getInstance().getResources().getString(R.string.title_tag_series));
        tag.setType(SERIES_TYPE);
        tag.setSelectValue(SearchTag.createDefaultValue(tag));
        return tag;
    }


    public static List<SearchTag> getTags() {
        return tags;
    }

    /**
     * Collects tags whose selection passes isSelectedValidValue, in list order, into a new list.
     */
    public static List<SearchTag> getSelectedTags() {
        List<SearchTag> selected = new LinkedList<>();

        for (SearchTag tag : tags) {
            if (tag.isSelectedValidValue()) {
                selected.add(tag);
            }
        }
        return selected;
    }


    public static boolean isConditionsLoaded() {
        return conditionsLoaded;
    }

    public static void resetSelections() {
        // Only tags with a valid selection are reset.
        List<SearchTag> mSelected = TagManager.getSelectedTags();
        if (mSelected != null && !mSelected.isEmpty()) {
            for (SearchTag tag : mSelected) {
                tag.setSelectValue(SearchTag.createDefaultValue(tag));
            }
        }
        SelectionHolder.clearAll();
    }

    public static void setBrandSelection(String id, String name) {
        SearchTag tag = findTag(BRAND_TAG_ID);
        SearchTag.Value value2 = new SearchTag.Value();
        value2.setName(name);
        value2.setId(id);
        tag.setSelectValue(value2);
    }

    private static void addUnlimitedOption(SearchTag tag) {
        tag.addDefaultValue(SearchTag.createDefaultValue(tag));
    }

    /**
     * Linear scan that returns the first tag with a matching id, or null when none matches,
     * including when tagId is null or the list is empty.
     */
    public static SearchTag findTag(String tagId) {
        for (SearchTag tag : tags) {
            if (tag.getId().equals(tagId)) {
                return tag;
            }
        }
        return null;
    }

    public static void setPriceSelection(String minPrice, String maxPrice) {
        SearchTag tag = findTag(PRICE_TAG_ID);
        SearchTag.Value value = new SearchTag.Value();
        // The label joins the bounds with a dash, so "100" and "500" become "100 - 500"; the fixed
        // id validId replaces the default value's id.
        value.setName(minPrice + " - " + maxPrice);
        value.setId("validId");
        tag.setSelectValue(value);
    }

    public static void resetPriceSelection() {
        SearchTag tag = findTag(PRICE_TAG_ID);
        tag.setSelectValue(SearchTag.createDefaultValue(tag));
    }

    public static void selectBrand(Brand brand) {
        SearchTag brandTag = findTag(BRAND_TAG_ID);
        SearchTag.Value selectedBrand = new SearchTag.Value();
        // The native brand name becomes the label, and the brand id becomes the value id.
        selectedBrand.setName(brand.getBrandNameNative());
        selectedBrand.setId(brand.getId());
        brandTag.setSelectValue(selectedBrand);
    }

    public static void selectSeries(Series series) {
        SearchTag seriesTag = findTag(SERIES_TAG_ID);
        SearchTag.Value selected = new SearchTag.Value();
        selected.setName(series.getSeriesNameNative());
        selected.setId(series.getId());
        seriesTag.setSelectValue(selected);
    }

}
