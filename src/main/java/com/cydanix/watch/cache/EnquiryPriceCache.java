/*
 * Keeps one list of enquiries for the whole process. setEnquiryPrices clears it and then appends
 * the new entries, and addEnquiryPrices only appends to it.
 */
package com.cydanix.watch.cache;

import com.cydanix.watch.data.model.EnquiryPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's enquiries as last loaded, shown at once when the list opens again.
 */
public class EnquiryPriceCache {

    private static final EnquiryPriceCache instance = new EnquiryPriceCache();

    private final List<EnquiryPrice> enquiryPrices = new ArrayList<>();

    public static EnquiryPriceCache getInstance() {
        return instance;
    }

    /**
     * Returns the live list, so changes made by a caller change the cache itself.
     */
    public List<EnquiryPrice> getEnquiryPrices() {
        return enquiryPrices;
    }

    public void setEnquiryPrices(List<EnquiryPrice> prices) {
        // Clears before adding, so passing null leaves the cache empty.
        enquiryPrices.clear();
        addEnquiryPrices(prices);
    }

    public void addEnquiryPrices(List<EnquiryPrice> prices) {
        if (prices != null) {
            // Duplicates are not checked, so adding the same list twice stores each entry twice.
            enquiryPrices.addAll(prices);
        }
    }
}
