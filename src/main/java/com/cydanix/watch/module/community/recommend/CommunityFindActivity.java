/*
 * Hosts a two-tab screen: a ViewPager holding a topic fragment and a user fragment, with a
 * MagicIndicator tab strip above it. onInitData wires the close button, then builds the pager and
 * its adapter from the fragments list, then builds the tab strip from the titles list and binds it
 * to the pager so swipes and tab taps stay in step. Both lists are filled in the same order, so
 * index 0 is the topic tab in each and index 1 is the users tab. There is no presenter, and
 * refresh and load-more do nothing here.
 */
package com.cydanix.watch.module.community.recommend;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.module.community.recommend.find.FindUserFragment;
import com.cydanix.watch.module.community.recommend.find.TopicFragment;
import com.cydanix.watch.adapter2.TabFragmentAdapter;
import com.cydanix.watch.ui.search.MyTabTitleView;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * desc ：发现 Activity 容器.
 */
public class CommunityFindActivity extends BaseMvpActivity {
    /**
     * Set in initViewPager; must be assigned before initMagicIndicator binds the indicator to it, or
     * bind and the tab clicks get null.
     */
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Pages in tab order; position i here must match position i in titles, because the pager and
     * the tab strip are driven from these two separate lists.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels in the same order as fragments; the navigator adapter reads both its count and
     * its label text from this list.
     */
    private List<String> titles = new ArrayList<>();
    private MagicIndicator magicIndicator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_find;
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns null, so this Activity has no presenter to call.
        return null;
    }

    private void initCloseButton() {
        View view = findViewById(R.id.btnToolbarClose);
        // The toolbar close button simply finishes the Activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Left empty because this container loads no data of its own.
     */
    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Order matters: initViewPager creates and assigns viewPager, which initMagicIndicator then
        // binds the indicator to.
        initCloseButton();
        initViewPager();
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        magicIndicator = findViewById(R.id.magicIndicator);
        titles.add(getString(R.string.tab_community_find_topic));
        titles.add(getString(R.string.tab_community_find_users));

        // Adjust mode lets the navigator spread the tabs across the strip's width rather than
        // laying them out as a scrolling row.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);  // 自适应
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The count comes from titles, which holds two entries once initMagicIndicator has
                // added them.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                MyTabTitleView tabTitleView = new MyTabTitleView(context);
                // A tab is drawn gray when unselected and black when selected.
                tabTitleView.setNormalColor(ContextCompat.getColor(CommunityFindActivity.this, R.color.gray));
                tabTitleView.setSelectedColor(ContextCompat.getColor(CommunityFindActivity.this, R.color.black));
                tabTitleView.setText(titles.get(position));
                // COMPLEX_UNIT_PX is the raw-pixel unit, matching the pixel value
                // getDimensionPixelOffset returns.
                tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_S));
                // The position is captured for the click listener, so tapping tab 1 calls
                // setCurrentItem(1) and shows the FindUserFragment.
                final int i = position;
                tabTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(i);
                    }
                });
                return tabTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator is drawn as a black line under the selected tab.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ContextCompat.getColor(CommunityFindActivity.this, R.color.black));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so swiping
        // between pages also moves the highlight.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    void initViewPager() {

        // The fragments are created once and kept in the fragments list, which the adapter then
        // serves pages from.
        TopicFragment topicFragment = TopicFragment.newInstance("", "");
        FindUserFragment hotUser = FindUserFragment.newInstance("prime1", "prime2");
        fragments.add(topicFragment);
        fragments.add(hotUser);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 is at least the page count minus one, so both fragments stay created while
        // the user switches between the tabs.
        viewPager.setOffscreenPageLimit(2);
    }
}
