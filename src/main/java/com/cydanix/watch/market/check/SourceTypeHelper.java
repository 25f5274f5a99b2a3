/*
 * Classifies special-source and market type strings, and unpacks two source fields: a JSON detail
 * string into a banner detail model and a comma-separated image string into a list. A null type
 * counts as both online shopping and quote, but never as discount or as a timed market.
 */
package com.cydanix.watch.market.check;

import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Helper to do checks for source type of Special Source

public class SourceTypeHelper {
    private static final String TYPE_ONLINE_SHOPPING = "ONLINE_SHOPPING";
    private static final String TYPE_QUOTE = "QUOTE";
    private static final String TYPE_DISCOUNT = "DISCOUNT";

    public static boolean isOnlineShopping(String sourceType) {
        return sourceType == null || sourceType.equals(TYPE_ONLINE_SHOPPING);
    }

    public static boolean isQuote(String sourceType) {
        return sourceType == null || sourceType.equals(TYPE_QUOTE);
    }

    public static boolean isDiscount(String sourceType) {
        return sourceType != null && sourceType.equals(TYPE_DISCOUNT);
    }

    /**
     * Quote and discount markets sell only while a session is open (or in its forecast); online
     * shopping sells at any time.
     */
    public static boolean isTimedMarket(String marketType) {
        return marketType != null && !marketType.equals(TYPE_ONLINE_SHOPPING);
    }

    /**
     * Removes every backslash before parsing, so escaped quotes become plain quotes; null input
     * returns null without parsing.
     */
    public static HomeBannerModel.DetailModel parseDetail(String detail) {
        if (detail == null) {
            return  null;
        }
        detail = detail.replace("\\", "");
        Gson gson = new Gson();
        return gson.fromJson(detail, HomeBannerModel.DetailModel.class);
    }

    /**
     * Returns a new mutable list. Null images give an empty list, while an empty string gives one
     * empty entry, because splitting an empty string yields a single element.
     */
    public static List<String> splitImages(SpecialSource source) {
        String images = source.getImages();
        String[] split = images != null ? images.split(",") : null;
        if (split == null) {split = new String[0];}
        return new ArrayList<>(Arrays.asList(split));
    }
}
