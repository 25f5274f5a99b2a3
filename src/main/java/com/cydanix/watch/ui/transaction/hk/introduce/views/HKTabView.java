/*
 * Tab title for a pager indicator that restyles itself on selection: the selected tab turns bold
 * in the very dark gray, a deselected one returns to normal weight in the stroke gray, and both
 * keep 17sp text.
 */
package com.cydanix.watch.ui.transaction.hk.introduce.views;

import android.content.Context;
import android.graphics.Typeface;

import com.cydanix.watch.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HKTabView extends SimplePagerTitleView {
    private Context context;
    public HKTabView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // The superclass call runs first, so the settings below are applied last and take effect.
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        setTextSize(17f);
        setTextColor(getResources().getColor(R.color.gray_stroke));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setTextSize(17f);
        setTextColor(getResources().getColor(R.color.gray_very_dark));
    }
}
