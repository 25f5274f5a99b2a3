/*
 * Pager tab title for a MagicIndicator navigator that restyles itself when its tab gains or loses
 * selection: bold, size 17 and dark when selected; normal, size 15 and gray otherwise.
 */
package com.cydanix.watch.ui.search.condition.views;

import android.content.Context;
import android.graphics.Typeface;

import com.cydanix.watch.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class BrandShopTabView extends SimplePagerTitleView {
    private Context context;

    public BrandShopTabView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // super runs first, so the typeface, size and color set below take precedence over
        // anything the base class applies.
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // 15 here against 17 and bold in onSelected, so the two states differ in size and weight.
        setTextSize(15);
        setTextColor(getResources().getColor(R.color.gray_stroke));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setTextSize(17);
        setTextColor(getResources().getColor(R.color.gray_very_dark));
    }
}
