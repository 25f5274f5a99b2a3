/*
 * Shows one outlet sale session: a header with cover, name and second-hand label, either an
 * opening time or a countdown, and three tabs of goods. The presenter is built from the ID_COMMON
 * intent extra; onInitData triggers a refresh, the presenter loads the session list and calls back
 * showMarket, which fills the header, timer and tabs. The presenter also drives showSources,
 * appendSources, updateIndicator and showErrorAndExit. The countdown thread lives in
 * countDownTimer so a later showCountDown and onDestroy can interrupt it.
 */
package com.cydanix.watch.ui.transaction.outlet;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.CountDownHelper;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.ui.transaction.entry.market.MarketStatusUtil;
import com.cydanix.watch.ui.transaction.outlet.fragment.GoodListFragment;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.CountdownTextHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class OutletGoodListActivity extends BaseMvpActivity<OutletGoodListPresenter> {
    private static final int TAB_INDEX_DEFAULT = 2;

    /**
     * At most one countdown thread is kept: showCountDown interrupts the previous one before
     * replacing it, and onDestroy interrupts the last.
     */
    private CountDownHelper countDownTimer;

    @Override
    public OutletGoodListPresenter createPresenter() {
        // A missing extra gives a null id, which String.equals never matches, so the session
        // search finds nothing and the screen closes through showErrorAndExit.
        String outletId = getIntent().getStringExtra("ID_COMMON");
        return new OutletGoodListPresenter(outletId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outlet_good_list;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Pull-to-refresh is enabled and the first refresh runs at once, so the session loads
        // without user action.
        setRefreshEnabled(true);
        onRefresh();
    }

    /**
     * A refresh only reloads the session list; the header, timer and tabs are rebuilt when the
     * presenter calls showMarket.
     */
    @Override protected void onRefresh() {
        getPresenter().reloadMarket();
    }

    @Override
    protected void onLoadMore() {
        // loadMoreSources loads the next page and appends it to the list. It does not reset paging.
        getPresenter().loadMoreSources();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown thread, if one was started, before the activity is torn down.
        if (countDownTimer != null) {
            countDownTimer.interrupt();
        }
        super.onDestroy();
    }

    /**
     * 页面初始化操作
     */
    private void bindHeader(OutletMarket market) {
        // Name and label are filled only for a non-null session, while the close button is wired
        // in every case; the v == btnClose check makes the listener finish only for that view.
        TextView tvOutletName = findViewById(R.id.tvOutletName);
        TextView tvOutletIsNewGood = findViewById(R.id.tvOutletIsNewGood);
        if (market != null) {
            MarketStatusUtil.applySecondHandLabel(tvOutletIsNewGood, market);
            TextViewHelper.setText(tvOutletName, market.getName());
        }
        final View btnClose = findViewById(R.id.btnToolbarClose);
        ViewUtils2.setClickListener(btnClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == btnClose) {
                    finish();
                }
            }
        });

    }

    private void showCountDown(OutletMarket market) {
        final TextView tvTimeCountDown = findViewById(R.id.tvTimeCountDown);
        final TextView tvTimeCountDownLabel = findViewById(R.id.tvTimeCountDownLabel);

        //倒计时的时间重点;
        long remainingTime = Long.valueOf(market.getAnnotation().getRemainingTime());
        // remainingTime is in seconds, so it is multiplied by 1000 before toDays; when the result
        // cast to int is 5 or more, both countdown views are removed from layout and no thread
        // starts.
        if ((int) NumberUtils.DateFormatter.toDays(remainingTime * 1000) >= 5) {
            ViewUtils2.gone(tvTimeCountDown, tvTimeCountDownLabel);
        } else {
            // Interrupting the earlier thread first keeps a repeated refresh from leaving two
            // timers driving the same countdown text.
            if (countDownTimer != null) {
                countDownTimer.interrupt();
            }
            countDownTimer = new CountDownHelper();
            countDownTimer.start();

            ViewUtils2.visible(tvTimeCountDown, tvTimeCountDownLabel);
            // The helper starts at the full remaining seconds, and each tick then subtracts one
            // through startCountDown.
            final CountdownTextHelper helper = new CountdownTextHelper(tvTimeCountDown);
            helper.setSeconds(remainingTime);
            startCountDown(helper);
        }
    }

    /**
     * Used while the session waits to open: the label turns invisible but keeps its space, and the
     * countdown view shows the current scene's open time followed by "开卖". With no session, the
     * current clock time is shown instead.
     */
    private void showOpenTime(@Nullable OutletMarket market) {
        final TextView tvTimeCountDown = findViewById(R.id.tvTimeCountDown);
        final TextView tvTimeCountDownLabel = findViewById(R.id.tvTimeCountDownLabel);
        ViewUtils2.invisible(tvTimeCountDownLabel);
        ViewUtils2.show(tvTimeCountDown);
        if (market != null) {
            TextViewHelper.setText(tvTimeCountDown,
                    NumberUtils.DateFormatter.format(market.getAnnotation().getCurrentScene().getOpenTime()) + "开卖");
        } else {
            TextViewHelper.setText(tvTimeCountDown,
                    NumberUtils.DateFormatter.format(System.currentTimeMillis()) + "开卖");
        }
    }

    /**
     * Registers on countDownTimer, so showCountDown must create and start it first. Both callbacks
     * post to the UI thread before touching views; each tick subtracts one second whatever the
     * millis argument, and onFinish forces zero through setSecondsWithMode with false.
     */
    private void startCountDown(final CountdownTextHelper helper) {
        countDownTimer.addCallback(new CountDownHelper.CountDownCallback() {
            @Override
            public void onTick(long millis) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        helper.setSeconds(helper.getSeconds() - 1);
                    }
                });
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        helper.setSecondsWithMode(0, false);
                    }
                });
            }
        });

    }

    /**
     * Builds three tabs, each a GoodListFragment for the same session with a flag pair in the same
     * order as TabItem.createTabItems. Titles and fragments are added in step because the
     * indicator's title i must name pager page i; an offscreen limit of 3 keeps all three pages
     * alive while switching.
     */
    private void initTabs(OutletMarket market) {
        List<String> titles = new LinkedList<>();
        List<Fragment> fragments = new LinkedList<>();

        fragments.add(GoodListFragment.newInstance(market, false, false));
        titles.add("全部商品");

        fragments.add(GoodListFragment.newInstance(market, false, true));
        titles.add("已成交");

        fragments.add(GoodListFragment.newInstance(market, true, false));
        titles.add("我的出价");

        ViewPager viewPager = findViewById(R.id.viewPager);
        TabFragmentStateAdapter tabAdapter = new TabFragmentStateAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabAdapter);
        viewPager.setOffscreenPageLimit(3);
        bindIndicator(viewPager, titles);
    }

    public void showMarket(OutletMarket market) {
        // Shows the opening time while the presenter reports the session waiting, the countdown
        // otherwise.
        if (getPresenter().isMarketWaiting()) {
            showOpenTime(market);
        } else {
            showCountDown(market);
        }

        final OutletMarket.NextScene sceneActive = market.getAnnotation().getCurrentScene();

        // The cover comes from the current scene, falling back to the next scene when there is
        // none.
        final String cover = sceneActive == null ? market.getAnnotation().getNextScene().getCover() : sceneActive.getCover();
        ImageLoader2.loadSimple(this, cover, (ImageView) findViewById(R.id.ivMarketCover));

        bindHeader(market);
        // Each call builds a new tab adapter, so every successful reload recreates the tab pages.
        initTabs(market);
    }

    void updateIndicator(boolean isShowPriceInfo, List<SpecialSource> sources) {
        final ImageView ivOutletIndicator = findViewById(R.id.ivOutletIndicator);
        final TextView tvOutletIndicator = findViewById(R.id.tvOutletIndicator);

        // Rotation is 0° while the bid-only list is shown and 180° otherwise, and the label text
        // switches with it; the given cached list then replaces the adapter's items.
        ivOutletIndicator.setRotation(isShowPriceInfo ? 0 : 180);
        TextViewHelper.setText(tvOutletIndicator, isShowPriceInfo ? "查看全部" : "查看已报价");
        showSources(sources);
    }

    void showSources(List<SpecialSource> items) {
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        // Expects rcvCommonList's adapter to be a GoodListAdapter.
        GoodListAdapter adapter = (GoodListAdapter) recyclerView.getAdapter();
        adapter.replaceItems(items);
        // An empty replacement list is reported as all loaded, so load-more stops; true marks this
        // as a refresh result.
        boolean isAll = items.isEmpty();
        updateRefreshState(true, isAll);
    }

    void appendSources(List<SpecialSource> items) {
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        // An empty page adds nothing and reports the end of the list; a non-empty page is appended
        // and leaves loading open.
        if (!items.isEmpty()) {
            GoodListAdapter adapter = (GoodListAdapter) recyclerView.getAdapter();
            adapter.addItems(items);
        }
        boolean isAll = items.isEmpty();
        updateRefreshState(false, isAll);
    }

    /**
     * 绑定指示器
     */
    private void bindIndicator(ViewPager viewPager, List<String> titles) {
        // Each title turns bold at the XL size when selected and back to normal M size when
        // deselected, and tapping it moves the pager to that index; ViewPagerHelper.bind at the
        // end forwards pager scroll and selection events to the indicator.
        MagicIndicator indicator = findViewById(R.id.magicIndicator);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);

        final ViewPager pager = viewPager;
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.layout_simplel_title);
                final TextView titleTextView = commonPagerTitleView.findViewById(R.id.text);
                titleTextView.setGravity(Gravity.BOTTOM);
                titleTextView.setText(titles.get(index));

                // 自定义指示器切换效果
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimensionPixelSize(R.dimen.text_size_M));
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimensionPixelSize(R.dimen.text_size_XL));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(ZiApp.getInstance(), R.color.black));
                // This call replaces the black colour set just above, so the line indicator is
                // drawn transparent.
                indicator.setColors(ContextCompat.getColor(ZiApp.getInstance(), R.color.transparent));
                indicator.setXOffset(getResources().getDimensionPixelOffset(R.dimen.margin_space_min)); //此处设置margin值使用像素
                return indicator;
            }
        });

        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    void showErrorAndExit(boolean isRefresh, String message) {
        // Ends the refresh or load-more state with the server message, then shows a fixed toast
        // text instead of that message and closes the activity.
        finishRefreshWithMessage(isRefresh, message);
        ToastUtils.showToast(ZiApp.getInstance(), "场次暂未开启");
        finish();
    }

    private static class TabItem {
        public String title;
        public boolean offerOnly;
        public boolean soldOnly;

        public TabItem(String title, boolean offerOnly, boolean soldOnly) {
            this.title = title;
            this.offerOnly = offerOnly;
            this.soldOnly = soldOnly;
        }

        public static List<TabItem> createTabItems() {
            List<TabItem> items = new ArrayList<>();
            items.add(new TabItem("全部商品", false, false));
            items.add(new TabItem("已成交", false, true));
            items.add(new TabItem("我的出价", true, false));
            return items;
        }
    }
}
