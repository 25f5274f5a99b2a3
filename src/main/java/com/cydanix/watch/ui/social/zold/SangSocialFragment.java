/*
 * Builds a social screen with two swipeable tabs, a top bar with discovery and publish entries,
 * and a tip that appears when earlier publishes have failed. initView wires the views once: the
 * entries, the fail tip (which starts hidden), the pager with its child fragments, and then the
 * tab indicator bound to that pager. Each onResume schedules loadData after 100 ms. loadData asks
 * SangSocialPresenter for the count of failed publishes, and the presenter answers by calling
 * showPublishFailTip or hidePublishFailTip back on this fragment. Tapping the tip hides it and
 * opens the failed-publish list.
 */
package com.cydanix.watch.ui.social.zold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.module.community.generate.fail.PublishFailActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import com.cydanix.watch.ui.search.MyTabTitleView;
import com.cydanix.watch.ui.social.column.ColumnSocialFragment;
import com.cydanix.watch.ui.social.hot.HotSocialFragment;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.view.ViewUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SangSocialFragment extends BaseMvpFragment<SangSocialPresenter> {

    /**
     * Opens the login screen for a result under request code 11. It is reached only when publish
     * is tapped and no token is stored.
     */
    private void gotoLogin() {

        startActivityForResult(new Intent(activity,
                StartLoginActivity.class),
                11);
    }

    /**
     * Nothing is returned here, because the presenter updates the tip later from its asynchronous
     * callback. The null check covers a presenter that is not yet available.
     */
    @Override
    protected void loadData() {
        if (getPresenter() != null) {
            getPresenter().loadPublishFailCount();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The Handler is created in onResume on the main thread, so run executes there 100 ms
        // later. A new runnable is posted on every resume, so the failed count is queried again
        // each time the user comes back, for example after leaving the failed-publish list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 100L);
    }

    /**
     * Called by the presenter. Because the view is looked up by id, a layout without the tip view
     * makes this method and showPublishFailTip do nothing.
     */
    void hidePublishFailTip() {
        View view = rootView.findViewById(R.id.tvPublishFailTip);
        if (view == null) {
            return;
        }
        ViewUtils2.hide(view);
    }

    void showPublishFailTip() {
        View view = rootView.findViewById(R.id.tvPublishFailTip);
        if (view == null) {
            return;
        }
        ViewUtils2.show(view);
    }

    /**
     * Titles are indexed in the same order as the fragments added in initContentPager, so position
     * 0 matches HotSocialFragment and position 1 matches ColumnSocialFragment. Reordering one list
     * without the other would put the wrong label on a tab.
     */
    private void initMagicIndicator(View v) {
        final ViewPager pager = (ViewPager) v.findViewById(R.id.viewPagerSocialMain);
        MagicIndicator indicator = (MagicIndicator) v.findViewById(R.id.magicIndicator);
        final List<String> titles = new LinkedList<>();
        titles.add("动态");
        titles.add("专栏");

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the two titles evenly across the full indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                MyTabTitleView tabTitleView = new MyTabTitleView(context);
                tabTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.gray));
                tabTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.black));
                tabTitleView.setText(titles.get(position));
                tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_XL));
                // Each title captures its own position, so a tap moves the pager to the matching
                // page.
                tabTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(position);
                    }
                });

                return tabTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is as wide as the title's content, and its corners are rounded by
                // 2 dp converted to pixels.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setRoundRadius(DensityUtil.dp2px(getActivity(), 2));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.theme_bright_red));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so swipes and
        // tab taps stay in step.
        ViewPagerHelper.bind(indicator, pager);
        // This relies on the adapter already being set on the pager; initView ensures that by
        // calling initContentPager first.
        pager.setCurrentItem(0);
    }


    /**
     * The tip starts hidden and is shown only after the presenter reports a positive count. A tap
     * hides it before the list opens, and the next resume queries the count again.
     */
    private void initPublishFailTip(View rootView) {
        final View tv = rootView.findViewById(R.id.tvPublishFailTip);
        if (tv == null) {
            return;
        }
        tv.setVisibility(View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), PublishFailActivity.class));
            }
        });
    }


    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The order matters: the pager needs its adapter before initMagicIndicator binds the
        // indicator and selects page 0.
        initTopEntries(rootView);
        initPublishFailTip(rootView);
        initContentPager(rootView);
        initMagicIndicator(rootView);
    }

    private void initTopEntries(View rootView) {
        View goDiscoveryView = rootView.findViewById(R.id.ivGoDiscovery);
        View goPublishView = rootView.findViewById(R.id.ivGoPublish);
        // One listener serves both entries and tells them apart by comparing the clicked view's
        // identity with the two views found above.
        ViewUtils2.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == goDiscoveryView) {
                    MobclickAgent.onEvent(activity, "discovery_social");
                    ActivityNavigator2.openDiscovery(activity);
                } else if (v == goPublishView) {
                    // Publishing requires a login. With an empty token the login screen opens
                    // instead, and the publish page is not reached from this tap.
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        gotoLogin();
                        return;
                    }
                    ActivityNavigator2.openPublishTestEmpty(activity);
                }

            }
        }, goDiscoveryView, goPublishView);
    }

    @Override
    protected void loadMore() {
    }

    /**
     * Each page is a new child fragment held by the child fragment manager, so the pages'
     * lifecycles follow this fragment.
     */
    void initContentPager(View rootView) {
        List<Fragment> list = new ArrayList<>();
        list.add(new HotSocialFragment());
        list.add(new ColumnSocialFragment());
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.viewPagerSocialMain);
        TabFragmentStateAdapter adapter = new TabFragmentStateAdapter(getChildFragmentManager(), list);
        pager.setAdapter(adapter);
        // A limit of 2 is more than the single neighbour each of the two pages has, so switching
        // tabs never tears down either page.
        pager.setOffscreenPageLimit(2);
    }


    @Override
    protected void umengPageStart() {

    }

    @Override
    protected void umengPageEnd() {

    }

    @Override
    public SangSocialPresenter createPresenter() {
        return new SangSocialPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sang_social_main;
    }

}
