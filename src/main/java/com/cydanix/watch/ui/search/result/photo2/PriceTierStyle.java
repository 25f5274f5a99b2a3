package com.cydanix.watch.ui.search.result.photo2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.zilib.view.ImageTintHelper;

/**
 * 价格档位样式
 */

public class PriceTierStyle {

    /**
     * 档位，0为最小
     */
    private int tier;

    private int primaryColor;

    private int secondaryColor;

    private String levelLabel;

    public PriceTierStyle(int price) {
        tier = tierOf(price);
        resolveStyle();
    }

    /**
     * 设置样式
     */
    private void resolveStyle() {
        String[] colorsMain = {"#FFF7403E", "#FFCA1816", "#FF6CBC2E", "#FF10646F", "#FF00480B", "#FFF0BF0E", "#FFFF961A"};
        String[] colorsSecondary = {"#FFEC7473", "#FFE6302E", "#FF78CF35", "#FF1D90A0", "#ff056314", "#FFFACE2D", "#FFFFAF51"};
        String[] labelArray = {"要努力啊", "再加把劲", "手里有粮", "袋里有钞", "家里有矿", "壕爸爸", "高攀不起"};

        // The index is always in range because tierOf only returns 0 to 6, and each of the three
        // arrays has seven entries.
        levelLabel = labelArray[tier];
        primaryColor = Color.parseColor(colorsMain[tier]);
        secondaryColor = Color.parseColor(colorsSecondary[tier]);
    }

    /**
     * 执行样式应用
     */
    public void applyTo(View viewTop, View viewBottom, ImageView ivTrend, TextView tvTitle) {
        // A single empty state set matches every view state, so the tint stays the same whether
        // the view is pressed, disabled or in any other state.
        ColorStateList primaryColorList = new ColorStateList(new int[][]{new int[]{}}, new int[]{primaryColor});
        ColorStateList secondaryColorList = new ColorStateList(new int[][]{new int[]{}}, new int[]{secondaryColor});

        viewTop.setBackgroundTintList(primaryColorList);
        viewBottom.setBackgroundTintList(secondaryColorList);
        ImageTintHelper.tintImage(ivTrend, primaryColor);
        tvTitle.setText(levelLabel);
    }

    /**
     * 计算档位
     */
    private static int tierOf(final int price) {
        // The bounds are exclusive upper limits: below 2000 gives 0, 2000–9999 gives 1,
        // 10000–49999 gives 2, 50000–99999 gives 3, 100000–149999 gives 4, 150000–499999 gives 5,
        // and 500000 or more gives 6. Negative prices fall into tier 0, and 75000 lands in tier 3.
        return (price < 2000) ? 0 : (price < 10000 ? 1 : (price < 50000 ? 2 : (price < 100000 ? 3 : (price < 150000 ? 4 : (price < 500000 ? 5 : 6)))));
    }

}
