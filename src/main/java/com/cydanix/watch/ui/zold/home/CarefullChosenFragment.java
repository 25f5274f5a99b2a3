/*
 * Builds a two-page tabbed screen. initView fills the shared titles list with two localized
 * strings, then creates a ViewPager holding one ChosenTwoFragment per tab constant. It then builds
 * a MagicIndicator tab strip whose adapter reads titles for its count and labels and is bound to
 * that pager. setupViewPager must run before the indicator setup, because the title click
 * listeners and ViewPagerHelper.bind use the viewPager field it assigns. A toolbar image opens the
 * discovery screen, and createPresenter returns no presenter.
 */
package com.cydanix.watch.ui.zold.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.ui.search.MyTabTitleView;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 精选fragment
 * <p>
 */
public class CarefullChosenFragment extends BaseMvpFragment {

    /**
     * Tab ids passed to ChosenTwoFragment.newInstance; each also equals that tab's index in titles
     * and in the pager's fragment list, and ChosenTwoPresenter compares against them to choose the
     * request type.
     */
    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_NEWS = 1;

    /**
     * Assigned in setupViewPager; the title click handlers and ViewPagerHelper.bind read it, so it
     * must be set before any indicator setup runs.
     */
    private ViewPager viewPager;
    private ImageView discoveryButton;
    /**
     * Tab labels read by the navigator adapters for getCount and each title; initView clears the
     * list before adding, so after every initView it holds exactly two entries.
     */
    List<String> titles = new LinkedList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_carefull_chosen;
    }


    /**
     * Builds the tab strip with adjust mode off, so titles keep their own width instead of sharing
     * the bar equally; each title is a CommonPagerTitleView inflated from layout_simplel_title.
     */
    private void setupIndicator(View view) {
        MagicIndicator magicIndicator = view.findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is final so the click listener below can select the same page this title
                // stands for.
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.layout_simplel_title);
                final TextView titleView = commonPagerTitleView.findViewById(R.id.text);
                // Bottom gravity keeps labels of different sizes aligned at the bottom of their
                // views while the selected one is larger.
                titleView.setGravity(Gravity.BOTTOM);
                titleView.setText(titles.get(index));
                // Only selection changes restyle the text; the scroll-progress callbacks onLeave
                // and onEnter are empty, so weight and size switch at once rather than following
                // the swipe.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {
                    }

                    // onDeselected restores normal weight and text_size_M, and onSelected below
                    // switches to bold text_size_XXXL. The dimension is read in pixels, so the
                    // unit must stay COMPLEX_UNIT_PX or the size would be scaled a second time.
                    @Override
                    public void onDeselected(int i, int i1) {
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_M));
                    }

                    @Override
                    public void onSelected(int i, int i1) {
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_XXXL));
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title selects its page; the bound indicator then receives the
                        // selection change.
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.black));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.transparent));
                indicator.setXOffset(getResources().getDimensionPixelOffset(R.dimen.margin_space_min));
                return indicator;
            }
        });
        // setNavigator installs the adapter into the indicator, and bind forwards the pager's
        // scroll and selection events so the line and the title callbacks follow swipes.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);


    }

    /**
     * Looks up btnGoDebug and attaches a click listener; the view must exist in
     * fragment_carefull_chosen, or the lookup yields null and setOnClickListener throws.
     */
    private void setupDebugButton(View view) {
        View btnDebug = view.findViewById(R.id.btnGoDebug);
        btnDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Creates the child pages in tab order, recommend first, and installs them through
     * TabFragmentStateAdapter on the child fragment manager, so the pages belong to this fragment.
     */
    private void setupViewPager(View parent) {
        List<Fragment> fragList = new LinkedList<>();
        fragList.add(ChosenTwoFragment.newInstance(TAB_RECOMMEND));
        fragList.add(ChosenTwoFragment.newInstance(TAB_NEWS));
        viewPager = (ViewPager) parent.findViewById(R.id.viewPager);
        TabFragmentStateAdapter adapter = new TabFragmentStateAdapter(getChildFragmentManager(), fragList);
        viewPager.setAdapter(adapter);
        // A limit of 2 covers both pages, so once created neither page is destroyed when the user
        // swipes to the other one.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void loadData() {
        // Nothing is fetched at this level; the page content is requested by the child pages'
        // presenters, so the fragment marks itself loaded right away.
        markLoaded();
    }


    /**
     * Builds a tab strip with adjust mode on, so titles share the bar width; each title is a
     * MyTabTitleView with gray as its normal color and black as its selected color.
     */
    private void setupAdjustedIndicator(View view) {
        MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                MyTabTitleView titleView = new MyTabTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.gray));
                titleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.black));
                titleView.setText(titles.get(i));
                // getDimensionPixelOffset already returns pixels, hence COMPLEX_UNIT_PX; a scaled
                // unit would apply density a second time.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_S));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(i);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.black));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);


    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Titles must be in place before the indicator is set up, because the adapter reads
        // titles.size() for its count.
        titles.clear();
        titles.add(getString(R.string.tab_home_pgc_recommend));
        titles.add(getString(R.string.tab_home_pgc_news));
        // Order matters: the pager is created first so the indicator can bind to it and its click
        // handlers have a pager to select on.
        setupViewPager(view);
        setupIndicator(view);
        setupDebugButton(view);
        setupDiscoveryButton(view);
    }

    /**
     * The icon ivGoDiscovery opens the discovery screen through ActivityNavigator2 with the
     * hosting activity.
     */
    private void setupDiscoveryButton(View view) {
        discoveryButton = (ImageView) view.findViewById(R.id.ivGoDiscovery);
        discoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator2.openDiscovery(getActivity());
            }
        });
    }

    /**
     * This screen has no presenter of its own, and no code in this class calls getPresenter().
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
