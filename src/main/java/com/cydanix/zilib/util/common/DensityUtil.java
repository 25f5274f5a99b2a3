/*
 * Converts dp and sp to whole pixels from the display metrics; the other dp-named methods return
 * dp2px's result and sp_2_px returns spToPx's.
 */
package com.cydanix.zilib.util.common;

import android.content.Context;

/**
 * dp、sp与px换算，结果四舍五入为整数像素
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results: 10 dp at density 2.75 is 27.5 and
        // gives 28; negative results are truncated toward zero after the shift.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp_2_px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity also includes the user's font size setting, so sp results can differ from
        // dp ones.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp_2_px(Context context, float sp) {
        return spToPx(context, sp);
    }
}
