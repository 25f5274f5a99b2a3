/*
 * Shows the selected tab title in bold and every other tab title in normal weight. The typeface
 * change is applied after the base class's own selection handling runs.
 */
package com.cydanix.watch.main.search;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MyTabTitleView extends SimplePagerTitleView {

    public MyTabTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int total) {
        super.onDeselected(index, total);
        this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

    }

    @Override
    public void onSelected(int index, int total) {
        super.onSelected(index, total);
        this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
