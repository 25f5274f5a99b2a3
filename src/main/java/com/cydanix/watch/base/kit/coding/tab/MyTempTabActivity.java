/*
 * Tabbed screen that pages between two MyTempFragment lists in a ViewPager and shows their titles
 * in a MagicIndicator strip. onInitData builds the fragment and title lists in matching order,
 * then sets up the pager and after it the indicator. The indicator looks the same ViewPager up
 * again for its click handling. Title views restyle themselves when selected or deselected, and a
 * line indicator sits under the current title. ViewPagerHelper keeps the strip and the pager in
 * step. Refresh and load-more are left to the fragments, so the activity's own hooks do nothing.
 */
package com.cydanix.watch.base.kit.coding.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MyTempTabActivity extends BaseMvpActivity<MyTempTabPresenter> {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_temp_tabs;
    }

    @Override
    protected void onInitData(@Nullable Bundle saveInstanceState) {
        // fragments and titles are parallel lists: index 0 of each is the first tab. Adding a tab
        // means adding to both lists at the same position.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        fragments.add(MyTempFragment.newInstance("TYPE1"));
        fragments.add(MyTempFragment.newInstance("TYPE2"));

        titles.add("TAB 1");
        titles.add("TAB 2");

        // The pager gets its adapter before the indicator is bound to it.
        initPager(fragments);
        initIndicator(titles);
    }

    private void initIndicator(final List<String> titles) {

        final ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, titles keep their own widths instead of being spread evenly across
        // the strip.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count, not the fragment count, sets how many titles the strip shows;
                // both are 2 here.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.layout_simplel_title);
                // text is final so the change listener below can restyle it.
                final TextView text = (TextView) commonPagerTitleView.findViewById(R.id.text);
                text.setGravity(Gravity.BOTTOM);
                // Starting colour only. onDeselected and onSelected below set the gray and green styles.
                text.setTextColor(getResources().getColor(R.color.white));
                // The size is given in raw pixels from text_size_XXL, so no further unit scaling
                // is applied on top of the dimension.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_XXL));
                text.setText(titles.get(index));

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        text.setTextColor(getResources().getColor(R.color.text_gray_medium));
                        text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        text.setTextColor(getResources().getColor(R.color.oct_green_light));
                        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    // The swipe progress callbacks are empty, so styling switches only when a tab
                    // becomes selected or deselected, not gradually during a drag.
                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to that title's index, which is captured
                        // from getTitleView.
                        pager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the line to the title's content rather than the whole
                // title view.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // Same colour that onSelected gives the title text.
                linePagerIndicator.setColors(ContextCompat.getColor(ZiApp.getInstance(), R.color.oct_green_light));
                linePagerIndicator.setLineHeight(DensityUtil.dp2px(context, 2.0f));
                // Both offsets use margin_space_min, the same spacing the list dividers use.
                linePagerIndicator.setYOffset(getResources().getDimensionPixelOffset(R.dimen.margin_space_min));
                linePagerIndicator.setXOffset(getResources().getDimensionPixelOffset(R.dimen.margin_space_min));
                return linePagerIndicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Swipes on the pager now move the indicator, while the title taps above move the pager,
        // so both stay on the same tab.
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    private void initPager(List<Fragment> fragments) {
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new TabFragmentStateAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps pages up to two positions away from the current one. With two tabs,
        // both fragments stay alive and switching tabs does not rebuild the other list.
        pager.setOffscreenPageLimit(2);
    }


    @Override
    public MyTempTabPresenter createPresenter() {
        return new MyTempTabPresenter();
    }

    /**
     * Empty because each tab's fragment runs its own refresh and paging through its own presenter.
     */
    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onLoadMore() {
    }
}
