/*
 * Shows a screen of markable videos split into two tabs, one sorted by creation time and one by
 * laud count, with a scrollable tab strip above a ViewPager. Each tab is a MarkFragment, and the
 * fragments list is both the pager's content and the target of every filter change. A brand picked
 * on another screen (returned through onActivityResult) and the lauded toggle are pushed to each
 * fragment, and each fragment then reloads its own list. onInitData builds the tabs before it sets
 * the switch label and binds the click listeners.
 */
package com.cydanix.watch.ui.ai.assistant;

import android.content.Context;
import android.content.Intent;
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
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.gyf.barlibrary.ImmersionBar;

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

public class AssistantMarkActivity extends BaseMvpActivity<AssistantMarkPresenter> {

    /**
     * Value sent as the lauded request parameter when the filter is on. The presenter adds the
     * parameter only when its filter equals this constant, so the empty string means off.
     */
    public static final String LAUDED_FILTER_ON = "0";

    private AssistantMarkActivity activity;

    /**
     * The same list is handed to the pager adapter and walked by both dispatch methods, so it
     * holds the tab fragments in page order.
     */
    private List<Fragment> fragments = new LinkedList<>();
    /**
     * Current brand choice, passed to the brand picker and replaced by handleBrandResult. It
     * starts at "Unlimited", the presenter's value for no brand filter.
     */
    private String brandId = "Unlimited";

    /**
     * One listener is shared by all three views, and it branches on the id of the view that was
     * clicked.
     */
    private void bindClickListeners() {

        int[] clickIds = {R.id.ivBtnMenu, R.id.ivBtnAdd, R.id.btnLaudedSwitch};
        final View.OnClickListener onBtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.ivBtnMenu) {
                    ActivityNavigator.openSelectMarkBrand(activity, brandId);
                } else if (viewId == R.id.ivBtnAdd) {
                    ActivityNavigator.openChooseUploadBrand(activity, "", "", "");
                } else if (viewId == R.id.btnLaudedSwitch) {
                    // Toggle the lauded filter behind a short loading indicator
                    showLoadingDialog();
                    toggleLaudedFilter();

                    // The dialog closes after a fixed 3000 ms, whether or not the fragments'
                    // reloads have finished.
                    HandlerUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 3000L);
                }
            }
        };
        for (int id : clickIds) {
            ViewUtils2.setOnClickListener(findViewById(id), onBtnClick);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mark_activity;
    }

    /**
     * Fragments and titles are added in matching order: index 0 is latest (create time) and index
     * 1 is hot (laud count). Clearing first keeps the list at two entries if this runs again.
     */
    private void initTabs() {

        fragments.clear();
        fragments.add(MarkFragment.newInstance(MarkFragment.SORT_CREATE_TIME));
        fragments.add(MarkFragment.newInstance(MarkFragment.SORT_LAUD_COUNT));
        List<String> titles = new LinkedList<>();
        titles.add(getResources().getString(R.string.tab_latest));
        titles.add(getResources().getString(R.string.tab_hot));
        setupPager(fragments);
        setupIndicator(titles);

    }

    /**
     * The button's current selected state is the only record of the filter. From unselected,
     * newSelected is true, so every tab gets "0" and the button turns selected. The next click
     * sends "" and turns it back.
     */
    private void toggleLaudedFilter() {
        boolean newSelected = !((TextView) findViewById(R.id.btnLaudedSwitch)).isSelected();
        dispatchLaudedFilter(newSelected ? LAUDED_FILTER_ON : "");
        updateLaudedSwitch(newSelected);
    }

    /**
     * Only changes the button's look and label and does not reach the fragments. onInitData calls
     * it with false so the label matches the presenters' default empty filter.
     */
    private void updateLaudedSwitch(boolean selected) {
        TextView btnLaudedSwitch = (TextView) findViewById(R.id.btnLaudedSwitch);
        ViewUtils2.setSelected(btnLaudedSwitch, selected);
        if (selected) {
            TextViewHelper.setText(btnLaudedSwitch, "已隐藏标记过的");
        } else {
            TextViewHelper.setText(btnLaudedSwitch, "不看已标记");
        }
    }

    /**
     * Each MarkFragment stores the id in its presenter and reloads at once, so one brand change
     * starts a refresh in every tab.
     */
    private void dispatchBrandId(String brandId) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof MarkFragment) {
                ((MarkFragment) fragment).applyBrandFilter(brandId);
            }
        }
    }

    private void dispatchLaudedFilter(String filter) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof MarkFragment) {
                ((MarkFragment) fragment).applyLaudedFilter(filter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the brand selection
        if (requestCode == 1013) {
            if (resultCode == RESULT_OK) {
                // A cancelled picker leaves brandId and the brand tip unchanged.
                handleBrandResult(data);
            }
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Must come before bindClickListeners, whose click handlers navigate with this field.
        activity = this;
        initSubTheme();
        initToolbar();
        initTabs();
        updateLaudedSwitch(false);
        bindClickListeners();
    }

    /**
     * Requests light status-bar icons and then applies the change with init. The null check skips
     * both calls when the base class has no bar.
     */
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar statusBar = this.statusBar;
        if (statusBar != null) {
            statusBar.statusBarDarkFont(false);
            this.statusBar.init();
        }
    }

    /**
     * Left empty because each tab fragment runs its own refresh and load-more.
     */
    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public AssistantMarkPresenter createPresenter() {
        return new AssistantMarkPresenter();
    }

    /**
     * Adjust mode off keeps titles at their content width instead of splitting the strip evenly
     * between them.
     */
    private void setupIndicator(final List<String> titles) {

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                simplePagerTitleView.setContentView(R.layout.layout_simplel_title);


                final TextView textView = (TextView) simplePagerTitleView.findViewById(R.id.text);
                textView.setGravity(Gravity.BOTTOM);
                textView.setTextColor(getResources().getColor(R.color.white));
                // The size is already in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX
                // stops it being scaled a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_XXL));
                textView.setText(titles.get(position));
                // The selected title turns green and bold and a deselected one turns gray and
                // normal. These replace the white set above once the navigator reports a state.
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int i, int i1) {
                        textView.setTextColor(getResources().getColor(R.color.text_gray_medium));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onSelected(int i, int i1) {
                        textView.setTextColor(getResources().getColor(R.color.oct_green_light));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured per title, so tapping a title jumps the pager to
                        // that tab.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // In wrap-content mode the 2 dp underline is as wide as its title, offset by the
                // minimum margin.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(ZiApp.getInstance(), R.color.oct_green_light));
                indicator.setLineHeight(DensityUtil.dp2px(context, 2.0F));
                indicator.setYOffset(getResources().getDimensionPixelOffset(R.dimen.margin_space_min));
                indicator.setXOffset(getResources().getDimensionPixelOffset(R.dimen.margin_space_min));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Keeps the indicator in step with pager swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    private void setupPager(List<Fragment> fragments) {
        final ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        TabFragmentStateAdapter tabFragmentStateAdapter = new TabFragmentStateAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(tabFragmentStateAdapter);
        // With only two pages, a limit of 2 keeps both tab fragments alive while either one is
        // shown.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * A null intent is ignored. The id is stored and dispatched as-is, and the presenter gives
     * "Unlimited" and "Unknown" their special meaning.
     */
    private void handleBrandResult(Intent data) {
        if (data != null) {
            String brandName = data.getStringExtra("BRAND_NAME");
            brandId = data.getStringExtra("BRAND_ID");
            TextViewHelper.setText(((TextView) findViewById(R.id.tvMarkBrandTip)), brandName);
            dispatchBrandId(brandId);
        }
    }
}
