/*
 * Hosts the home screen: a MagicIndicator tab strip above a ViewPager whose pages come from tab
 * config delivered by HomeFragmentPresenter. loadData asks the presenter to fetch the config, and
 * the presenter calls back showTabs on success or showLoadFail on failure. showTabs builds the
 * title views, creates pages through FragmentFactory in bindPages, and then the presenter calls
 * selectShopTabFromIntent. bindPages fills pageFragments and tabFragments and registers
 * pageChangeListener, which onDestroyView removes again. The toolbar buttons open search, a
 * customer-service dial dialog, or photo search after a permission request.
 */
package com.cydanix.watch.ui.home;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.model.layout.TabModel;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.search.MyTabTitleView;
import com.cydanix.watch.ui.search.newest.start.SearchNewActivity;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.view.ViewUtils2;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/** 首页 */
public class HomeFragment extends BaseMvpFragment<HomeFragmentPresenter> {

    /**
     * Keyed by page key; if the tab list repeats a key, the later fragment replaces the earlier
     * one here.
     */
    private Map<String, Fragment> pageFragments = new HashMap<>();
    /**
     * Rebuilt on each bindPages call, in pager order. It holds only tabs whose key produced a
     * fragment, so positions shift left past any tab that was skipped.
     */
    private List<Fragment> tabFragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    private void onCustomerServiceClick() {

        // 电话
        showCustomerServiceDialog();

    }

    private void bindClickListeners() {

        // These three toolbar views share one listener, which branches on the clicked view's id.
        // Each branch records a Umeng analytics event before acting.
        int[] clickIds = new int[] {R.id.ivQRScanner, R.id.layoutToolbarSearchWord,
                R.id.layoutCustomServiceEntry};

        View.OnClickListener listener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final int id = v.getId();
                        if (id == R.id.layoutToolbarSearchWord) {
                            MobclickAgent.onEvent(activity,"click_search_in_home");
                            IntentBuilder.of(getActivity(), SearchNewActivity.class).start();
                        } else if (id == R.id.layoutCustomServiceEntry) {
                            MobclickAgent.onEvent(activity,"customer_service");
                            onCustomerServiceClick();
                        } else if (id == R.id.ivQRScanner) {
                            MobclickAgent.onEvent(activity,"click_home_top_ai_recognition");
                            openScannerWithPermission();
                        }
                    }
                };

        for (int clickId : clickIds) {
            ViewUtils2.setClickListener(findViewById(clickId), listener);
        }
    }

    private void openScannerWithPermission() {
        // Camera and storage permissions are requested together and the consumer gets one Boolean.
        // True opens photo search, and anything else shows the refusal toast.
        getRxPermissions()
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    ActivityNavigator2.openSearchByPhoto(getActivity());
                                } else {
                                    ToastUtils.showToast(
                                            ZiApp.getInstance(),
                                            getString(R.string.common_refuse_permission_msg));
                                }
                            }
                        });
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {

        bindClickListeners();
    }

    @Override
    protected void loadData() {

        // The presenter can be absent, in which case nothing loads. Otherwise it shows a loading
        // dialog, waits one second, and then fetches the config.
        if(getPresenter()!=null){
            getPresenter().loadHomeConfig();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener was added in bindPages. Removing it here stops page-selection analytics
        // from firing after the view is gone.
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    protected void loadMore() {

    }

    public void selectShopTabFromIntent() {

        if (getActivity() == null) {
            return;
        }
        // Only the presence of both intent extras matters; their values are never inspected. If
        // either extra is missing, the current tab stays as showTabs left it.
        String fromNotify = getActivity().getIntent().getStringExtra("START_TAB");
        String commonType = getActivity().getIntent().getStringExtra("COMMON_TYPE");
        if (fromNotify == null) {
            return;
        }

        if (commonType == null) {
            return;
        }
        selectTab("TAB_SHOP");
    }

    /** 展示客服电话拨打对话框 */
    void showCustomerServiceDialog() {
        // The number comes from a string resource and is shown as the dialog text. Confirming
        // dials that number, and cancelling does nothing.
        final String phoneNumber =
                getResources().getString(com.cydanix.watch.R.string.value_my_phone_number);
        AlertDialogs.showConfirmDialog(
                getActivity(),
                true,
                phoneNumber,
                new AlertDialogs.DialogCallback() {
                    @Override
                    public void onConfirm(View v) {
                        ActivityNavigator2.dialPhone(getActivity(), phoneNumber);
                    }

                    @Override
                    public void onCancel(View v) {}
                },
                getString(R.string.msg_dialog_btn_go_dial));
    }

    void hideLoadFail() {
        View v = findViewById(R.id.layoutLoadFail);

        // Acts only when the fail view exists and is a SwipeRefreshLayout; otherwise the call has
        // no effect.
        if (v instanceof SwipeRefreshLayout) {
            SwipeRefreshLayout failLayout = (SwipeRefreshLayout) v;
            ViewUtils2.hide(failLayout);
            failLayout.setRefreshing(false);
        }
    }

    void showLoadFail() {
        // Closes the loading dialog that the presenter opened in loadHomeConfig, so it does not
        // stay over the fail layout.
        dismissLoading();

        View v = findViewById(R.id.layoutLoadFail);

        if (v instanceof SwipeRefreshLayout) {
            final SwipeRefreshLayout failLayout = (SwipeRefreshLayout) v;
            ViewUtils2.show(failLayout);
            failLayout.setRefreshing(false);
            // A pull on the fail layout calls loadData again, restarting the presenter's delayed
            // fetch. The spinner keeps turning until showLoadFail or hideLoadFail resets it.
            failLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            failLayout.setRefreshing(true);
                            loadData();
                        }
                    });
        }
    }

    @Override
    public HomeFragmentPresenter createPresenter() {
        return new HomeFragmentPresenter();
    }

    /**
     * The presenter passes the tabs already prefixed with its two fixed tabs, so index 0 is follow
     * and index 1 is 懂表帝.
     */
    public void showTabs(final List<TabModel> tabs) {
        hideLoadFail();

        markLoaded();

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Adjust mode spreads the titles evenly across the strip's width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(
                new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return tabs.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        MyTabTitleView titleView = new MyTabTitleView(context);
                        titleView.setNormalColor(
                                ContextCompat.getColor(context, R.color.white));
                        titleView.setSelectedColor(
                                ContextCompat.getColor(context, R.color.oct_green_text));
                        titleView.setText(tabs.get(index).getTabName());
                        titleView.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                getResources()
                                        .getDimensionPixelSize(
                                                R.dimen.text_size_M));
                        // The first, second and last titles lose their padding, and the others
                        // keep MyTabTitleView's default. With five tabs, indexes 0, 1 and 4 get
                        // zero padding.
                        if (index == 0 || index == 1 || index == (tabs.size() - 1)) {
                            titleView.setPadding(0, 0, 0, 0);
                        }
                        titleView.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A tapped title moves the pager to the same index, so
                                        // title order and page order have to line up.
                                        viewPager.setCurrentItem(index);
                                    }
                                });
                        return titleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                        // The underline gets 1 dp rounded corners and uses the same green as the
                        // selected title text.
                        indicator.setRoundRadius(DensityUtil.dp2px(context, 1.0F));
                        indicator.setColors(ContextCompat.getColor(context, R.color.oct_green_text));
                        return indicator;
                    }
                });
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        magicIndicator.setNavigator(commonNavigator);
        bindPages(tabs, viewPager);
        // Binding the indicator to the pager lets swipes move the title strip as well as title
        // taps moving the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // The default is index 1, which applyConfig always fills with the 懂表帝 tab, so home opens
        // there rather than on follow. With a single tab, the pager stays at 0.
        if (tabs.size() > 1) {
            viewPager.setCurrentItem(1);
        }
    }

    /** 选中指定页面对应的Tab */
    public void selectTab(String page) {

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // findTabIndex searches the saved PageConfig tabs in server order, not the list given to
        // showTabs, which has the fixed tabs moved to the front.
        int index = getPresenter().findTabIndex(page);
        PagerAdapter adapter = viewPager.getAdapter();
        // A missing adapter, -1 or an index past the last page leaves the selection unchanged,
        // which is why this must run after showTabs.
        if (adapter != null && index >= 0 && index < adapter.getCount()) {
            viewPager.setCurrentItem(index);
        }
    }

    /** ViewPager切换事件 */
    ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(
                        int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    // Each selected page is logged to Umeng with its position in the label, e.g.
                    // "进入页面 2".
                    MobclickAgent.onEvent(activity,  "entry_sub_page_in_home","进入页面 "+position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            };

    private void bindPages(List<TabModel> tabs, ViewPager pager) {
        tabFragments = new ArrayList<>();

        for (int i = 0; i < tabs.size(); i++) {
            TabModel tabModel = tabs.get(i);

            String page = tabModel.getTabPage();
            // A key FragmentFactory does not know returns null and that tab gets no page, although
            // its title is still drawn.
            Fragment fragment = FragmentFactory.createPageFragment(page);
            if (fragment != null) {
                tabFragments.add(fragment);
                pageFragments.put(page, fragment);
            }
        }
        pager.setAdapter(new TabFragmentStateAdapter(getChildFragmentManager(), tabFragments));
        // Setting the limit to the page count minus one keeps every page alive; five pages give a
        // limit of 4. With zero or one page, ViewPager falls back to its default of one.
        pager.setOffscreenPageLimit(tabFragments.size() - 1);
        // Each bindPages call adds the listener, while onDestroyView removes it only once.
        pager.addOnPageChangeListener(pageChangeListener);
    }
}
