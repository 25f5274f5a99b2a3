package com.cydanix.watch.ui.search;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * In onDeselected and onSelected the title switches to normal or bold after the base handling
 * runs, so the selected tab's weight stands out.
 */
public class MyTabTitleView extends SimplePagerTitleView {
  public MyTabTitleView(Context context) {
    super(context);
  }

  @Override
  public void onDeselected(int index, int totalCount) {
    super.onDeselected(index, totalCount);
    setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

  }

  @Override
  public void onSelected(int index, int totalCount) {
    super.onSelected(index, totalCount);
    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
  }
}
