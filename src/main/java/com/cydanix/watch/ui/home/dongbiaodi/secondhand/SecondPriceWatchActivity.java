/*
 * Hosts two WatchListFragment pages in a ViewPager with a tab strip above it. onInitData builds
 * the fragment list and the title list in matching order, so tab i labels page i. It then sets up
 * the pager before the indicator, which is bound to it. A selected title turns bold and green, the
 * others normal gray, and tapping a title switches the pager to its page. The activity has no list
 * of its own, so refresh and load-more do nothing here, and its presenter holds no logic.
 */
package com.cydanix.watch.ui.home.dongbiaodi.secondhand;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class SecondPriceWatchActivity extends BaseMvpActivity<SecondPriceWatchPresenter> {


    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initSubTheme();

        List<Fragment> fragments = new ArrayList<>();
        List<String> tabTitles = new ArrayList<>();
        // Each fragment gets "TYPE1" or "TYPE2" as its tab type. Its presenter sends that value as
        // the "type" request parameter.
        fragments.add(WatchListFragment.newInstance("TYPE1"));
        fragments.add(WatchListFragment.newInstance("TYPE2"));

        // These titles must stay in the same order as the fragments above, because the navigator
        // takes both its count and its labels from this list.
        tabTitles.add("追踪");
        tabTitles.add("热门");

        initViewPager(fragments);
        initIndicator(tabTitles);
    }

    @Override
    public SecondPriceWatchPresenter createPresenter() {
        return new SecondPriceWatchPresenter();
    }

    private void initViewPager(List<Fragment> fragments) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabFragmentStateAdapter adapter = new TabFragmentStateAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With a limit of 2 and only two pages, both fragments are kept when the user switches
        // tabs instead of being torn down.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initIndicator(final List<String> titles) {
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, the titles are not stretched to split the strip's width equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title inflates its own layout, so the TextView is looked up inside that
                // view and not in the activity.
                commonPagerTitleView.setContentView(R.layout.layout_simplel_title);

                final TextView textView = (TextView) commonPagerTitleView.findViewById(R.id.text);
                textView.setGravity(Gravity.CENTER);

                // White is only the starting colour. From then on onSelected and onDeselected
                // below set the colour and weight.
                textView.setTextColor(getResources().getColor(R.color.white));
                // The dimension is already in pixels, so the unit must be COMPLEX_UNIT_PX. The
                // default sp unit would scale it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_XXL));
                textView.setText(titles.get(index));

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textView.setTextColor(getResources().getColor(R.color.text_gray_medium));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        textView.setTextColor(getResources().getColor(R.color.oct_green_text));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    // Swipe progress is ignored, so colour and weight switch at once instead of
                    // blending during a swipe.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own final index, so every title moves the
                        // pager to its own page.
                        viewPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of fixed width under the title instead of one spanning
                // it.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(ZiApp.getInstance(), R.color.oct_green_text));
                // The line is 2dp tall with a 1dp corner radius, half its height, which gives
                // fully rounded ends. It is offset 4dp on the y axis.
                indicator.setLineHeight(DensityUtil.dpToPx(context, 2.0F));
                indicator.setRoundRadius(DensityUtil.dpToPx(context, 1.0F));
                indicator.setYOffset(DensityUtil.dpToPx(context, 4.0F));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Binding passes the pager's scroll and selection events to the indicator, and these drive
        // onSelected and onDeselected on the titles.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_temp_tabs;
    }

    /**
     * Nothing to refresh at this level, since each fragment loads its own data.
     */
    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }
}
