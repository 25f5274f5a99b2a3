/*
 * Maps an integer value to one of four price badges by thresholds, and returns null for values
 * under 5,000. For example, 12,000 gives price_2 and 150,000 gives price_4. Each branch also logs
 * the value with a step number.
 */
package com.cydanix.watch.price;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.cydanix.watch.R;
import com.cydanix.zilib.log.XLog;

public class PriceIcons {
    private static final String TAG = "a";

    public static Drawable getPriceDrawable(Resources resources, int value) {
        XLog.debugTagged(TAG, "value:" + value);
        Drawable drawable = null;
        // The lower bounds are inclusive: 5,000, 10,000, 50,000 and 150,000 each start the next
        // tier.
        if (value < 5_000) {
            XLog.debugTagged(TAG, "1 value:" + value);
            drawable = null;
        } else if (value < 10_000) {
            drawable = resources.getDrawable(R.drawable.price_1);
            XLog.debugTagged(TAG, "2 value:" + value);
        } else if (value < 50_000) {
            drawable = resources.getDrawable(R.drawable.price_2);
            XLog.debugTagged(TAG, "3 value:" + value);
        } else if (value < 150_000) {
            drawable = resources.getDrawable(R.drawable.price_3);
            XLog.debugTagged(TAG, "4 value:" + value);
        } else {
            drawable = resources.getDrawable(R.drawable.price_4);
            XLog.debugTagged(TAG, "5 value:" + value);
        }

        return drawable;

    }

}
