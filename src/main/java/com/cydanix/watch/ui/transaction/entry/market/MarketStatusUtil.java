/*
 * Static helpers shared by the market list and tab adapters. They style a second-hand or new
 * label, produce status text, mask or format prices, and choose between two scenes by their status
 * strings.
 */
package com.cydanix.watch.ui.transaction.entry.market;

import android.graphics.Color;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.zilib.util.common.NumberUtils;

public class MarketStatusUtil {

    public static void applySecondHandLabel(TextView secondHandText, OutletMarket market) {
        // Only a case-insensitive "true" marks a watch as second hand; null or any other value
        // takes the new-watch style.
        boolean isSecondHand = market.getSecondHand() != null && market.getSecondHand().equalsIgnoreCase("true");
        if(isSecondHand) {
            secondHandText.setText("二手");
            secondHandText.setTextColor(ZiApp.getInstance().getResources().getColor(R.color.text_gray_medium));
            secondHandText.setBackgroundResource(R.drawable.bg_text_round);
        } else {
            secondHandText.setText("新表");
            secondHandText.setTextColor(ZiApp.getInstance().getResources().getColor(R.color.theme_bright_red));
            secondHandText.setBackgroundColor(Color.parseColor("#1aff2546"));
        }
    }

    /**
     * These three predicates treat a null scene or a null status as not matching.
     */
    private static boolean isForecastScene(OutletMarket.NextScene scene) {
        return scene != null && scene.getStatus() != null && scene.getStatus().equals("FORECAST");
    }

    private static boolean isOpenScene(OutletMarket.NextScene scene) {
        return scene != null && scene.getStatus() != null && scene.getStatus().equals("OPEN");
    }

    private static boolean isUpcomingScene(OutletMarket.NextScene scene) {
        if(scene == null)
            return false;
        String status = scene.getStatus();
        return status != null && (status.equals("FORECAST") ||
                status.equals("REGISTRATION") ||
                status.equals("PLAN"));
    }

    /**
     * Checks run in order, so open wins over waiting; sleeping and every other state end at the
     * default text.
     */
    public static String getStatusText(OutletMarket market) {
        if (market.isOpen()) {
            return "进行中";
        }
        if (market.isWaitingCurrent() || market.isWaitingNext()) {
            return "等待开场";
        }
        if (market.isSleep()) {
        }
        return "暂无专场";
    }

    public static String formatPrice(boolean hidePrice, String price) {
        if (hidePrice) {
            // A hidden price gets a fixed mask instead of the formatted price.
            return " ¥???";
        }
        return NumberUtils.PriceFormatter.formatPrice(price);
    }

    /**
     * Returns a if it is not closed, otherwise b if b is not closed. When both are closed, it
     * returns b if a is null, a if only b is null, and null when both are non-null closed scenes.
     */
    public static OutletMarket.NextScene pickScene(OutletMarket.NextScene a, OutletMarket.NextScene b) {
        if(!isClosedScene(a)) {
            return a;
        }
        if(!isClosedScene(b)) {
            return b;
        }
        if(a == null) {
            return b;
        }
        if(b == null) {
            return a;
        }
        return null;
    }

    private static boolean isClosedScene(OutletMarket.NextScene scene) {
        // A null scene or null status counts as closed, as does the status CLOSE.
        return scene == null || scene.getStatus() == null || scene.getStatus().equals("CLOSE");
    }

}
