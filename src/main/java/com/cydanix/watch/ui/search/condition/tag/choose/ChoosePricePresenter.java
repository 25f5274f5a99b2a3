/*
 * Backs the price-range screen. isValidRange checks two price strings parsed as ints. The screen
 * then finishes in one of two ways: cancelled, carrying only the tag id, or OK, carrying both raw
 * strings and the tag id. setTagId has to be called first, or the SEARCH_TAG_ID extra is null.
 * formatPriceRange builds the display text that both finishing paths write to the log.
 */
package com.cydanix.watch.ui.search.condition.tag.choose;

import android.app.Activity;
import android.content.Intent;

import com.cydanix.watch.R;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;

public class ChoosePricePresenter extends BasePresenter<ChoosePriceActivity> {

    private static final String TAG = "ChoosePricePresenter";

    private String tagId;

    /**
     * Example: "100" and "500" give "100-500". When both parse to 0, the localized "unlimited"
     * string is returned instead.
     */
    private String formatPriceRange(String startValue, String endValue) {
        int priceStart = NumberUtils.IntParser.parseInt(startValue);
        int priceEnd = NumberUtils.IntParser.parseInt(endValue);

        if (priceStart == 0 && priceEnd == 0) {
            return getView().getResources().getString(R.string.search_tag_unlimited);
        } else {
            return priceStart + "-" + priceEnd;
        }
    }


    /**
     * 检查输入是不是正确.
     */
    boolean isValidRange(String startValue, String endValue) {
        // An end of 0 is always rejected, so 0 to 0 (the "unlimited" case in formatPriceRange)
        // fails here. Otherwise the start must not exceed the end: 100 to 500 passes, 300 to 300
        // passes and 500 to 100 fails.
        int priceStart = NumberUtils.IntParser.parseInt(startValue);
        int priceEnd = NumberUtils.IntParser.parseInt(endValue);

        // 不合乎逻辑的区间值.
        if (priceEnd == 0) {
            return false;
        }

        return priceStart <= priceEnd;
    }

    /**
     * The formatted range only feeds the log. The RESULT_CANCELED intent carries the tag id but no
     * prices, and nothing happens if the view is detached.
     */
    public void cancelWithPrice(String priceStart, String priceEnd) {
        if (isViewAttached()) {
            String priceRange = formatPriceRange(priceStart, priceEnd);

            XLog.warnTagged(TAG, "priceRange:" + priceRange + "  price1:" + priceStart);

            Intent intent = new Intent();
            intent.putExtra("SEARCH_TAG_ID", tagId);
            getView().setResult(Activity.RESULT_CANCELED, intent);
            getView().finish();
        }
    }

    public void applyPriceRange(String priceStart, String priceEnd) {
        if (isViewAttached()) {
            String priceRange = formatPriceRange(priceStart, priceEnd);

            XLog.debugTagged(TAG, "priceRange:" + priceRange + "  price1:" + priceStart);

            Intent intent = new Intent();
            // The unparsed input strings are returned rather than the ints, so the receiver has to
            // parse them again.
            intent.putExtra("PRICE_ONE", priceStart);
            intent.putExtra("PRICE_TWO", priceEnd);
            intent.putExtra("SEARCH_TAG_ID", tagId);
            getView().setResult(Activity.RESULT_OK, intent);
            getView().finish();
        }
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
