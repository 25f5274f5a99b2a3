/*
 * Turns a discount rate into display text. The rate is multiplied by ten and printed with a fixed
 * number of decimals, then trailing zeros and a trailing point are trimmed. The other overloads
 * default to two decimals or parse a string first through NumberUtils.IntParser.
 */
package com.cydanix.watch.ui.transaction.license;

import com.cydanix.zilib.util.common.NumberUtils;

public class DiscountFormatter {

    public static String formatDiscount(float discount, int accuracy) {
        // Example: 0.9f with two decimals gives "9.00". The zero loop leaves "9.", and the point
        // check then yields "9". 0.022f gives "0.22", which passes through unchanged.
        String formatted = String.format("%." + accuracy + "f", discount * 10);
        while (formatted.endsWith("0")) {
            formatted = formatted.substring(0, formatted.length()-1);
        }
        if (formatted.endsWith(".")) {
            formatted = formatted.substring(0, formatted.length()-1);
        }
        return formatted;
    }


    public static String formatDiscount(float discount) {
        return formatDiscount(discount, 2);
    }

    public static String formatDiscount(String discountStr) {
        return formatDiscount(NumberUtils.IntParser.toFloat(discountStr));
    }

    public static String formatDiscount(String discountStr, int accuracy) {
        return formatDiscount(NumberUtils.IntParser.toFloat(discountStr),accuracy);
    }

    /**
     * 测试格式化函数
     */
    public static void main(String[] args) {
        String result = formatDiscount(0.022f, 2);

        System.out.println(result);
    }
}
