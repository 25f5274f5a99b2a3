/*
 * Formats a money string with thousands grouping and two decimals. It drops a ".00" ending and
 * keeps any text before a "¥" sign.
 */
package com.cydanix.watch.util.ui;

import java.text.DecimalFormat;

public class PriceFormatter {
    public static String formatMoney(String money) {
        String[] pre = new String[0];
        String amount = money;
        // For "¥1234.00" the split gives "" and "1234.00", so the result is "¥1,234".
        if (money.contains("¥")){
            pre = money.split("¥");
            if (pre.length>1){
                amount = pre[1];
            }
        }
        double moneyDouble = Double.parseDouble(amount);
        // A leading integer digit is kept, so 0.5 formats as "0.50" and zero as "0".
        DecimalFormat df = new DecimalFormat(",##0.00");
        String formatted=df.format(moneyDouble);
        String[] item = formatted.split("\\.");
        if(item.length>1) {
            String number = item[1];

            if (number.equals("00")) {
                formatted = item[0];
            }
        }

        if(money.contains("¥") && pre.length>1){
            formatted = pre[0] + "¥" + formatted;
        }
        return formatted;
    }

//    使用trim
    public static String formatMoneyTrimmed(String money){
        // For " 12.00 " the trimmed text splits into "12" and "00", so "12" is passed on.
        String[] item = money.trim().split("\\.");
        if(item.length>1) {
            String number = item[1];

            if (number.equals("00")) {
                money = item[0];
            }
        }
        return formatMoney(money);
    }
}
