/*
 * Color setters for views that skip null views, plus small string helpers that include a hex color
 * inverter.
 */
package com.cydanix.zilib.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {
    public static void setTextColor(TextView view, int color) {
        if (view == null) {
            return;
        }
        view.setTextColor(color);
    }

    public static void setBackgroundColor(View view, int color) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(color);
    }

    /**
     * 根据Hex获取对应的反色(保留透明度，只反转RGB)，格式不符时返回黑色
     *
     * @param hexValue #RRGGBB or #AARRGGBB
     */
    public static int parseInvertedColor(String hexValue) {
        int a = 255;
        int r = 0;
        int g = 0;
        int b = 0;
        // Only the length is checked, not the leading "#". Any other length, or null, returns
        // opaque black, and non-hex digits make parseInt throw NumberFormatException.
        if (hexValue != null && (hexValue.length() == 7 || hexValue.length() == 9)) {
            if (hexValue.length() == 9) {
                // Alpha is kept and each RGB channel becomes 255 minus itself: "#80FF0000" gives
                // argb(128, 0, 255, 255).
                a = Integer.parseInt(hexValue.substring(1, 3), 16);
                r = 255 - Integer.parseInt(hexValue.substring(3, 5), 16);
                g = 255 - Integer.parseInt(hexValue.substring(5, 7), 16);
                b = 255 - Integer.parseInt(hexValue.substring(7, 9), 16);
            } else {
                r = 255 - Integer.parseInt(hexValue.substring(1, 3), 16);
                g = 255 - Integer.parseInt(hexValue.substring(3, 5), 16);
                b = 255 - Integer.parseInt(hexValue.substring(5, 7), 16);
            }
        }
        return Color.argb(a, r, g, b);
    }

    public static boolean isEmpty(String text) {
        if (text == null) {
            // Unlike TextUtils.isEmpty, null counts as not empty; only the exact empty string
            // matches.
            return false;
        }
        return text.matches("");
    }

    public static String valueOrDefault(String v1, String v2) {
        if (v1 == null) {
            return v2;
        }
        // v2 is returned for null or ""; a whitespace-only v1 is returned as is.
        if (isEmpty(v1)) {
            return v2;
        }
        return v1;
    }
}
