/*
 * Builds a market listing screen with a horizontal row of filter keys, seven popup filter panels,
 * four order tabs, a header with a countdown, and a two-column grid of sources. User choices go to
 * SalePresenter, which holds the filter and sort state, and the package-visible show, append and
 * update methods put loaded data back into the views. initView must keep its order, because
 * setupFilterClicks collects the panel fields that the init*Filter calls create. The countdown
 * timer lives in a field and is interrupted when it is replaced and in onDestroy. A brand to
 * preselect can come from fragment arguments, intent extras or applyFilterSelection, and is kept
 * in the presenter as a pending id until brand tags arrive.
 */
package com.cydanix.watch.ui.home.sale;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.base.kit.CountDownHelper;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.FilterTag;
import com.cydanix.watch.data.model.outlet.FilterTagKey;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.outlet.SpecialSourceWrapper;
import com.cydanix.watch.ui.transaction.entry.recommend.SpecialSaleAdapter;
import com.cydanix.watch.ui.transaction.entry.market.MarketStatusUtil;
import com.cydanix.watch.ui.transaction.hk.market.FilterTagKeyAdapter;
import com.cydanix.watch.ui.transaction.hk.market.TagSelectionGroup;
import com.cydanix.watch.ui.transaction.license.feng.MyLicensesActivity;
import com.cydanix.watch.ui.transaction.outlet.filter.FilterPopup;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.util.common.NumberUtils.DateFormatter;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.CountdownTextHelper;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 市场页面
 */

public class SaleFragment extends BaseMvpFragment<SalePresenter> {
    /**
     * The same key is read from fragment arguments in createPresenter and from the host activity's
     * intent extras in applyIntentFilter.
     */
    private static final String ARG_BRAND_ID = "BRAND_ID";
    private static final String ARG_COMMON_ID = "ID_COMMON";
    /**
     * Number of columns in the grid of sources built in initRecommendList.
     */
    private static final int SPAN_COUNT = 2;

    /**
     * Filled once in setupFilterClicks only to give every panel the same two button listeners. It
     * is a HashSet, so iteration order is not fixed, which does not matter because each panel gets
     * identical listeners.
     */
    private Set<FilterPopup> filterPanels = new HashSet<>();

    private FilterPopup sortFilter;
    private FilterPopup brandFilter;
    private FilterPopup seriesFilter;
    private FilterPopup channelFilter;
    private FilterPopup movementFilter;
    private FilterPopup priceFilter;
    private FilterPopup genderFilter;

    /**
     * Last panel opened through expandFilterPanel, kept so that opening a different panel can
     * dismiss it first.
     */
    private FilterPopup expandedFilter;

    private TagSelectionGroup orderTagGroup;
    private CountDownHelper countdownTimer;
    /**
     * Stays true until applyIntentFilter gets through all its checks once, so intent extras are
     * applied a single time.
     */
    private boolean pendingIntentFilter = true;

    /**
     * Passed as the first of the two button listeners to every panel in setupFilterClicks.
     */
    private View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            resetFilters();
        }
    };


    /**
     * Passed as the second button listener to every panel. It reloads sources with whatever
     * filters the presenter holds at that moment.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SaleFragment.this.getPresenter().reloadSources();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_sale;
    }


    /**
     * Order matters: the filter list and its keys come first, the panels must exist before
     * setupFilterClicks adds them to filterPanels, and the grid is set up last.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        setPullRefreshEnabled(true);
        setupFilterList();
        setupServiceButtons();
        initSortFilter();
        initBrandFilter();
        initSeriesFilter();
        initChannelFilter();
        initPriceFilter();
        initGenderFilter();
        initMovementFilter();
        setupFilterClicks();
        setupOrderTags();
        initCommonList();
    }


    /**
     * Wires the four order tabs into one selection group. Each tap highlights the tab, changes the
     * presenter's sort, then reloads sources.
     */
    private void setupOrderTags() {
        Resources resources = getResources();
        // The group gets the dark gray and the bright red colours it uses for the tabs.
        orderTagGroup = new TagSelectionGroup(resources.getColor(R.color.text_gray_dark),
                resources.getColor(R.color.theme_bright_red));
        int[] tabIds = new int[]{R.id.tvOrderTag1, R.id.tvOrderTag2, R.id.tvOrderTag3, R.id.tvOrderTag4};

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is highlighted before the presenter is told, so the UI state changes
                // even if the later calls fail.
                SaleFragment.this.orderTagGroup.select(v);
                XLog.debugTagged("WatchDa", "textGroup : " + SaleFragment.this.orderTagGroup.getSelectionState());
                int viewId = v.getId();
                if (viewId == R.id.tvOrderTag1) {
                    SaleFragment.this.getPresenter().sortDefault();
                } else if (viewId == R.id.tvOrderTag2) {
                    SaleFragment.this.getPresenter().sortByHot();
                } else if (viewId == R.id.tvOrderTag3) {
                    SaleFragment.this.getPresenter().sortByThrift();
                } else if (viewId == R.id.tvOrderTag4) {
                    // The fourth tab toggles the price order.
                    SaleFragment.this.getPresenter().togglePriceSort();
                }
                // Runs after every tab tap, including a second tap on the tab already selected.
                // For the fourth tab, each tap flips the price order and reloads.
                SaleFragment.this.getPresenter().reloadSources();
            }

        };
        for (int tabId : tabIds) {
            View v = findViewById(tabId);
            v.setOnClickListener(listener);
            orderTagGroup.addView(v);
        }
        // Marks the first tab at start-up. sortDefault is not called here.
        orderTagGroup.selectIndex(0);
    }

    /**
     * Must run after all init*Filter calls. Otherwise the fields are still null when they are
     * added to the set.
     */
    private void setupFilterClicks() {
        filterPanels.add(sortFilter);
        filterPanels.add(brandFilter);
        filterPanels.add(seriesFilter);
        filterPanels.add(genderFilter);
        filterPanels.add(priceFilter);
        filterPanels.add(movementFilter);
        filterPanels.add(channelFilter);

        for (FilterPopup filterPanel : filterPanels) {
            filterPanel.setButtonListeners(this.resetClickListener, refreshClickListener);
        }
    }

    /**
     * Both service buttons require a login token. Without one, a notice dialog is shown instead of
     * the action.
     */
    private void setupServiceButtons() {

        int[] btnIds = {R.id.btnCustomServiceEntry, R.id.btnMyTicketEntry};
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.btnMyTicketEntry) {
                    // The ticket list opens only for a logged-in user. Otherwise a login notice
                    // appears.
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        AlertDialogs.showNotice(getActivity(), "您需要登录,才能查看已获得的贵宾券");
                    } else {
                        IntentBuilder.of(getActivity(), MyLicensesActivity.class)
                                .start();
                    }
                } else if (viewId == R.id.btnCustomServiceEntry) {
                    // Customer service has the same login check and leads to the call dialog.
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        AlertDialogs.showNotice(getActivity(), "您需要登录,才能获取客服帮助");
                    } else {
                        showCustomServiceDialog();
                    }

                }
            }
        };

        for (int btnId : btnIds) {
            // rootView is the fragment's inflated root from the base class.
            ViewUtils2.bindClick(clickListener, rootView.findViewById(btnId));
        }
    }

    /**
     * Keeps at most one panel open through this path. A different open panel is dismissed, which
     * runs its dismiss listener and collapses that key in the presenter. Reopening the same panel
     * skips the dismiss. The key is marked expanded before show, so the refresh after the click
     * draws it as expanded.
     */
    void expandFilterPanel(FilterPopup panel, FilterTagKey key) {
        if (expandedFilter != null && expandedFilter != panel) {
            expandedFilter.dismiss();
        }
        key.setExpand(true);
        panel.show();
        expandedFilter = panel;
    }


    /**
     * Sets up the horizontal row of filter keys. Each key opens its matching popup panel.
     */
    private void setupFilterList() {
        RecyclerView filterList = findViewById(R.id.rcvFilterList);
        // Horizontal scrolling is always reported as allowed, whatever the item count.
        LinearLayoutManager mgr = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(mgr);
        FilterTagKeyAdapter adapter = new FilterTagKeyAdapter(getContext());
        filterList.setAdapter(adapter);
        filterList.addItemDecoration(new StartSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_horizontal_M)));
        // The key objects come from the presenter. The same instances are passed to
        // expandFilterPanel, so setExpand on them shows on the next adapter notify.
        adapter.replaceItems(this.getPresenter().createKeys());
        adapter.setListener(
                new AdapterItemListener<FilterTagKey, FilterTagKeyAdapter.FilterTagKeyViewHolder>() {
                    @Override
                    public void onItemClick(int position, FilterTagKey item, int type, FilterTagKeyAdapter.FilterTagKeyViewHolder viewHolder) {
                        super.onItemClick(position, item, type, viewHolder);
                        // 按筛选项类型展开对应的筛选面板
                        if (type == FilterTagKey.TOUCH_TAG_SORT) {
                            expandFilterPanel(sortFilter, item);
                        } else if (type == FilterTagKey.TOUCH_TAG_BRAND) {
                            expandFilterPanel(brandFilter, item);
                        } else if (type == FilterTagKey.TOUCH_TAG_SEX) {
                            expandFilterPanel(genderFilter, item);
                        } else if (type == FilterTagKey.TOUCH_TAG_SERIES) {
                            // The series panel opens only after the presenter holds a brand value.
                            // Otherwise a toast is shown and no panel opens.
                            if (getPresenter().hasBrandValue()) {
                                expandFilterPanel(seriesFilter, item);
                            } else {
                                ToastUtils.showToast(ZiApp.getInstance(), "请先选择品牌");
                            }
                        } else if (type == FilterTagKey.TOUCH_TAG_PRICE) {
                            expandFilterPanel(priceFilter, item);
                        } else if (type == FilterTagKey.TOUCH_TAG_MOVEMENT) {
                            expandFilterPanel(movementFilter, item);
                        } else if (type == FilterTagKey.TOUCH_TAG_CHANNEL) {
                            expandFilterPanel(channelFilter, item);
                        }
                        // Runs after every key click, including the series case that only shows a
                        // toast and unknown types that open nothing.
                        refreshFilterList();
                    }
                }
        );
    }

    /**
     * Redraws all keys after their expand state changes. Unlike refreshFilterAdapter it does not
     * check for a null adapter, so it relies on setupFilterList having run.
     */
    public void refreshFilterList() {
        RecyclerView rcvFilterList = findViewById(R.id.rcvFilterList);
        FilterTagKeyAdapter adapter = (FilterTagKeyAdapter) rcvFilterList.getAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * A null market is ignored. Otherwise the cover comes from the current scene, or from the next
     * scene when there is no current one. Then the header text and the countdown are updated.
     */
    public void bindMarket(OutletMarket outletMarket) {
        if (outletMarket == null) {
            return;
        }

        // 优先使用当前场景，没有时使用下一场景
        OutletMarket.NextScene nextScene = outletMarket.getAnnotation().getCurrentScene();

        if (nextScene == null) {
            nextScene = outletMarket.getAnnotation().getNextScene();
        }

        // The cover is loaded into the header image from the chosen scene.
        ImageLoader2.loadSimple(
                getContext(), nextScene.getCover(), (ImageView) findViewById(R.id.ivMarketCover));

        bindOutletHeader(outletMarket);
        updateCountdown(outletMarket);
    }

    /**
     * Brand panel, anchored to the filter key row, starts with an empty tag list. Its tags arrive
     * through restoreBrandSelection.
     */
    void initBrandFilter() {
        brandFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>(), getActivity(), true);
        brandFilter.setOnTagSelectedListener(
                new FilterPopup.OnTagSelectedListener() {
                    @Override
                    public void onTagSelected(FilterTag item) {
                        // brandFilter drives the presenter's brand selection and collapse.
                        SaleFragment.this.getPresenter().selectBrand(item);
                    }
                }
        );
        brandFilter.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Closing the panel in any way collapses the brand key in the presenter.
                        // The list is then redrawn so the key shows as collapsed.
                        SaleFragment.this.getPresenter().collapseBrand();
                        refreshFilterList();
                    }
                }
        );
    }

    void initChannelFilter() {
        // Channel panel starts with a null tag list, and its last flag is false as on the sort
        // panel. Tags arrive through updateChannelFilter.
        channelFilter = new FilterPopup(findViewById(R.id.rcvFilterList), null, getActivity(), false);
        channelFilter.setOnTagSelectedListener(
                new FilterPopup.OnTagSelectedListener() {
                    @Override
                    public void onTagSelected(FilterTag item) {
                        SaleFragment.this.getPresenter().selectChannel(item);
                    }
                }
        );
        channelFilter.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SaleFragment.this.getPresenter().collapseChannel();
                        refreshFilterList();
                    }
                }
        );
    }


    /**
     * Shows a live countdown only when the market's remaining time is under five days, and hides
     * both countdown views otherwise.
     */
    private void updateCountdown(OutletMarket outletMarket) {
        TextView countDownView = findViewById(R.id.tvTimeCountDown);
        TextView countDownLabel = findViewById(R.id.tvTimeCountDownLabel);

        // The remaining time is read once and used both for the day check and as the starting
        // number of seconds.
        long remaining = Long.valueOf(outletMarket.getAnnotation().getRemainingTime());

        // 剩余时间达到 5 时隐藏倒计时，否则显示并开始倒计时
        if ((int) DateFormatter.toDays(Long.valueOf(remaining)) >= 5) {
            ViewUtils2.hide(countDownView, countDownLabel);
        } else {
            // The old timer is stopped before a new one is made, so repeated binds never leave two
            // timers lowering the same text view.
            if (countdownTimer != null) {
                countdownTimer.interrupt();
            }
            countdownTimer = new CountDownHelper();
            countdownTimer.start();
            ViewUtils2.show(countDownView, countDownLabel);
            // A new text helper is made for the view each time and starts at the remaining value.
            CountdownTextHelper countdownText = new CountdownTextHelper(countDownView);


            countdownText.setSeconds(Long.valueOf(remaining));
            // The tick callback is added to the timer after it was started.
            startCountdown(countdownText);
        }
    }

    private void showCustomServiceDialog() {
        showCallDialog();
    }

    /**
     * Gives the presenter a page helper on the source grid, then sets up the grid itself.
     */
    private void initCommonList() {
        RecyclerView rcvCommonList = findViewById(R.id.rcvCommonList);
        this.getPresenter().setPageHelper(new ListPageHelper(rcvCommonList));
        initRecommendList(rcvCommonList);
    }

    private void initRecommendList(RecyclerView rcvCommonList) {
        // The grid uses SPAN_COUNT columns, two per row.
        rcvCommonList.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        BaseRecyclerAdapter<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder> adapter =
                new SpecialSaleAdapter(getContext());
        // initRecommendList also sets a page helper on the same list, after the one set in
        // initCommonList.
        this.getPresenter().setPageHelper(new ListPageHelper(rcvCommonList));
        rcvCommonList.setAdapter(adapter);
        rcvCommonList.setNestedScrollingEnabled(true);
        rcvCommonList.setFocusableInTouchMode(false);
        adapter.setListener(
                new AdapterItemListener<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder>() {
                    @Override
                    public void onItemClick(
                            int position,
                            SpecialSource item,
                            int type,
                            SpecialSaleAdapter.BaseSaleViewHolder holder) {
                        super.onItemClick(position, item, type, holder);

                        // Opens a detail page by source type, checked in the order discount,
                        // online shopping, quote. An item matching none of these does nothing.
                        if (SourceTypeHelper.isDiscount(item.getType())) {

                            ActivityNavigator2.openHkGoodDetail(getActivity(), item.getId());

                        } else if (SourceTypeHelper.isOnlineShopping(item.getType())) {
                            ActivityNavigator2.openBuyOnlineGoodDetail(getActivity(), item.getId());
                        } else if (SourceTypeHelper.isQuote(item.getType())) {
                            // Quote items open the outlet detail with a null third argument.
                            ActivityNavigator2.openOutletDetail(getActivity(), item.getId(), null);
                        }

                    }
                });
    }

    /**
     * Adds a further page of sources to the end of the grid. An empty page leaves the adapter
     * untouched.
     */
    void appendRecommendList(SpecialSourceWrapper wrapper) {
        RecyclerView rcvCommonList = findViewById(R.id.rcvCommonList);

        List<SpecialSource> sources = wrapper.getList();

        if (!sources.isEmpty()) {
            SpecialSaleAdapter adapter = (SpecialSaleAdapter) rcvCommonList.getAdapter();
            adapter.addItems(sources);
        }

        // The refresh flag is false because this is a page load, and the second argument is true
        // when the page was empty.
        updateRefreshState(false, sources.isEmpty());
    }


    /**
     * Replaces the whole grid with the first page of sources.
     */
    void showRecommendList(SpecialSourceWrapper wrapper) {

        // Marking the page loaded first lets applyFilterSelection load brands straight away on
        // later calls.
        markLoaded();
        RecyclerView rcvCommonList = findViewById(R.id.rcvCommonList);
        List<SpecialSource> sources = wrapper.getList();

        SpecialSaleAdapter adapter = (SpecialSaleAdapter) rcvCommonList.getAdapter();
        adapter.replaceItems(sources);


        // The refresh flag is true, and the empty flag is set when the first page has no sources.
        updateRefreshState(true, sources.isEmpty());
    }


    /**
     * Passes the refresh flag and the message on to the base class's finishRefresh.
     */
    void showCommonMessage(boolean isRefresh, String message) {
        finishRefresh(isRefresh, message);
    }

    /**
     * A base-class load hook. It reloads the markets only once a presenter exists.
     */
    @Override
    protected void loadData() {
        if (getPresenter() != null) {
            getPresenter().reloadMarkets();
        }
    }

    /**
     * A base-class paging hook. It asks the presenter for the next page of sources, again guarded
     * against a missing presenter.
     */
    @Override
    protected void loadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMoreSources();
        }
    }

    /**
     * Stops the timer before the fragment goes away, so tick callbacks stop reaching getActivity.
     */
    @Override
    public void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Replaces the sort panel's tags. The update methods below do the same for their own panels.
     */
    public void updateSortFilter(List<FilterTag> sorts) {
        sortFilter.setTags(sorts);
    }

    /**
     * 根据启动 Intent 携带的频道和品牌参数预选筛选条件，只执行一次
     */
    public void applyIntentFilter() {
        // Already applied once, so the intent extras are ignored.
        if (!pendingIntentFilter) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // START_TAB only has to be present; its value is never used after this check.
        String startType = getActivity().getIntent().getStringExtra("START_TAB");
        // 若无(非正常初始化)
        if (startType == null) {
            return;
        }
        // COMMON_TYPE holds the channel name to select. Without it nothing is applied and the flag
        // stays true for a later call.
        String startId = getActivity().getIntent().getStringExtra("COMMON_TYPE");

        if (startId == null) {
            return;
        }

        // The brand id uses the same key as the fragment argument and is optional.
        String brandId = getActivity().getIntent().getStringExtra(ARG_BRAND_ID);

        if (pendingIntentFilter) {
            // 选中频道
            getPresenter().selectChannelByName(startId);
            if (!TextUtils.isEmpty(brandId)) {
                getPresenter().selectBrandById(brandId);
            }
            getPresenter().reloadSources();
            // The flag is cleared only on this path, so each early return above leaves a later
            // call free to try again.
            pendingIntentFilter = false;
        }

    }

    /**
     * Closes every panel first, so their dismiss listeners collapse the keys. Then it clears the
     * presenter's filters, then each panel's own selection. It does not reload sources.
     */
    void resetFilters() {
        hideFilterPanels(sortFilter, brandFilter, seriesFilter, priceFilter, genderFilter, movementFilter, channelFilter);

        getPresenter().resetFilters();
        resetFilterPanels(sortFilter, brandFilter, seriesFilter, priceFilter, genderFilter, movementFilter, channelFilter);

    }

    /**
     * Null-tolerant: a null array or a null entry is skipped, so panels not yet created can be
     * passed.
     */
    void resetFilterPanels(FilterPopup... panels) {
        if (panels != null) {
            for (FilterPopup panel : panels) {
                if (panel != null) {
                    panel.resetSelection();
                }
            }
        }

    }

    /**
     * Null-tolerant in the same way. Each dismiss runs that panel's dismiss listener.
     */
    void hideFilterPanels(FilterPopup... panels) {
        if (panels != null) {
            for (FilterPopup panel : panels) {
                if (panel != null) {
                    panel.dismiss();
                }
            }
        }
    }


    /**
     * 拨打客服电话
     */
    void showCallDialog() {
        // The number comes from a string resource and is shown as the dialog text. Confirming
        // dials that same number and cancel does nothing.
        String phoneNumber = getResources().getString(R.string.value_my_phone_number);
        AlertDialogs.showConfirmDialog(
                getActivity(),
                true,
                phoneNumber,
                new AlertDialogs.DialogCallback() {
                    @Override
                    public void onConfirm(View view) {
                        ActivityNavigator2.dialPhone(getActivity(), phoneNumber);
                    }

                    @Override
                    public void onCancel(View view) {
                        // no op
                    }
                },
                getString(R.string.msg_dialog_btn_go_dial));
    }

    @Override
    public SalePresenter createPresenter() {
        // Both values stay null when the fragment has no arguments. commonId is passed to the
        // presenter even when null.
        String commonId = null;
        String brandId = null;
        if (getArguments() != null) {
            commonId = getArguments().getString(ARG_COMMON_ID);
            brandId = getArguments().getString(ARG_BRAND_ID);
        }

        SalePresenter presenter = new SalePresenter(commonId);
        // The brand id becomes a pending filter only when non-empty. It is applied later, when
        // brand tags arrive.
        if (!StringUtils.isEmpty(brandId)) {
            // An empty or missing brand id leaves the presenter with no pending id, so
            // restoreBrandSelection does nothing.
            presenter.setPendingFilterId(brandId);
        }

        return presenter;
    }


    /**
     * Both values are stored even when null. createPresenter reads them back under the same keys.
     */
    public static SaleFragment newInstance(String commonId, String brandId) {
        SaleFragment f = new SaleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COMMON_ID, commonId);
        args.putString(ARG_BRAND_ID, brandId);
        f.setArguments(args);
        return f;
    }

    /**
     * Replaces the movement panel's tags with the list given.
     */
    void updateMovementFilter(List<FilterTag> movements) {
        movementFilter.setTags(movements);
    }

    /**
     * Replaces the price panel's tags with the list given.
     */
    void updatePriceFilter(List<FilterTag> prices) {
        priceFilter.setTags(prices);
    }

    /**
     * Replaces the series panel's tags with the list given.
     */
    void updateSeriesFilter(List<FilterTag> series) {
        seriesFilter.setTags(series);
    }


    /**
     * Replaces the gender panel's tags with the list given.
     */
    void updateGenderFilter(List<FilterTag> sexList) {
        genderFilter.setTags(sexList);
    }


    /**
     * Movement panel: starts empty, and a selection is passed to the presenter. Dismissing
     * collapses the movement key and redraws the row.
     */
    void initMovementFilter() {
        movementFilter = new FilterPopup(
                findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>(), getActivity(), true);
        movementFilter.setOnTagSelectedListener(
                new FilterPopup.OnTagSelectedListener() {
                    @Override
                    public void onTagSelected(FilterTag item) {
                        SaleFragment.this.getPresenter().selectMovement(item);
                    }
                }
        );

        movementFilter.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SaleFragment.this.getPresenter().collapseMovement();
                        refreshFilterList();
                    }
                }
        );
    }

    /**
     * Price panel, built the same way as the movement panel with its own select and collapse
     * calls.
     */
    void initPriceFilter() {
        priceFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>()
                , getActivity(), true);
        priceFilter.setOnTagSelectedListener(
                new FilterPopup.OnTagSelectedListener() {
                    @Override
                    public void onTagSelected(FilterTag item) {
                        SaleFragment.this.getPresenter().selectPrice(item);
                    }
                }
        );

        priceFilter.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SaleFragment.this.getPresenter().collapsePrice();
                        refreshFilterList();
                    }
                }
        );
    }

    /**
     * Series panel starts with a null tag list. Its key opens it only when the presenter already
     * has a brand value.
     */
    void initSeriesFilter() {
        seriesFilter = new FilterPopup(findViewById(R.id.rcvFilterList), null
                , getActivity(), true);
        seriesFilter.setOnTagSelectedListener(
                new FilterPopup.OnTagSelectedListener() {
                    @Override
                    public void onTagSelected(FilterTag item) {
                        // seriesFilter drives the presenter's series selection, which is why type 1
                        // requires a brand value first.
                        SaleFragment.this.getPresenter().selectSeries(item);
                    }
                }
        );

        seriesFilter.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SaleFragment.this.getPresenter().collapseSeries();
                        refreshFilterList();
                    }
                }
        );
    }

    /**
     * Gender panel: starts empty, and its select and collapse calls go to the presenter's sex
     * methods.
     */
    void initGenderFilter() {
        genderFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>()
                , getActivity(), true);
        genderFilter.setOnTagSelectedListener(
                new FilterPopup.OnTagSelectedListener() {
                    @Override
                    public void onTagSelected(FilterTag item) {
                        SaleFragment.this.getPresenter().selectSex(item);
                    }
                }
        );
        genderFilter.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SaleFragment.this.getPresenter().collapseSex();
                        refreshFilterList();
                    }
                }
        );
    }

    /**
     * Sort panel: its last flag is false like the channel panel, and it is the only panel that
     * closes itself after a selection.
     */
    void initSortFilter() {
        sortFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>()
                , getActivity(), false);
        sortFilter.setOnTagSelectedListener(
                new FilterPopup.OnTagSelectedListener() {
                    @Override
                    public void onTagSelected(FilterTag item) {
                        SaleFragment.this.getPresenter().selectSort(item);
                        // Dismissing here runs the dismiss listener below, so the sort key
                        // collapses and the row redraws right after a sort is chosen.
                        sortFilter.dismiss();
                    }
                }
        );

        sortFilter.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SaleFragment.this.getPresenter().collapseSort();
                        refreshFilterList();
                    }
                }
        );
    }


    /**
     * Same redraw as refreshFilterList, but it skips the call when the row has no adapter yet.
     */
    void refreshFilterAdapter() {
        RecyclerView rcvFilterList = findViewById(R.id.rcvFilterList);
        FilterTagKeyAdapter adapter = (FilterTagKeyAdapter) rcvFilterList.getAdapter();

        if (adapter != null) {

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves the text down by one on every tick and sets it to zero on finish. The remaining
     * argument of onTick is not used, so the display follows the tick count. Both callbacks switch
     * to the UI thread before touching the view.
     */
    private void startCountdown(final CountdownTextHelper countdown) {
        countdownTimer.addCallback(
                new CountDownHelper.CountDownCallback() {
                    @Override
                    public void onTick(long remaining) {
                        getActivity()
                                .runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                countdown.setSeconds(countdown.getSeconds() - 1);
                                            }
                                        });
                    }

                    @Override
                    public void onFinish() {
                        getActivity()
                                .runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // On finish the display is set to zero, with false
                                                // as the mode argument.
                                                countdown.setSecondsWithMode(0, false);
                                            }
                                        });
                    }
                });
    }

    /**
     * Loads the brand tags into the panel, then applies the presenter's pending brand id if there
     * is one. Example: pending "12" with tag ids "7" and "12" selects the second tag. Pending "99"
     * shows the not-found toast, then collapses and clears the brand. Sources are reloaded in both
     * cases, but only when a pending id exists.
     */
    void restoreBrandSelection(List<FilterTag> brandTags) {
        brandFilter.setTags(brandTags);
        String pendingFilterId = this.getPresenter().getPendingFilterId();
        // A pending id is applied once brand tags arrive. A match selects that brand. When
        // nothing matches, the brand is cleared, and the toast is shown only for a non-empty id.
        if (pendingFilterId != null) {
            FilterTag brandTag = null;
            for (FilterTag item : brandTags) {
                if (item.getId().equals(pendingFilterId)) {
                    brandTag = item;
                    break;
                }
            }

            if (brandTag != null) {
                this.getPresenter().selectBrand(brandTag);
            } else {
                // An empty pending id clears the brand without a toast.
                if (!pendingFilterId.equals("")) {
                    ToastUtils.showToast(ZiApp.getInstance(), "找不到指定品牌的腕表");
                }

                this.getPresenter().collapseBrand();
                this.getPresenter().resetBrand();
                refreshFilterList();
                // Only the brand panel's own selection is reset, after the presenter's brand state
                // is cleared.
                resetFilterPanels(brandFilter);
            }
            this.getPresenter().reloadSources();
        }
    }

    /**
     * Fills the outlet name and second-hand label when a market is given. Each call sets the close
     * button's listener again, which finishes the host activity.
     */
    private void bindOutletHeader(OutletMarket outletMarket) {
        TextView tvName = findViewById(R.id.tvOutletName);

        TextView isNewGood = findViewById(R.id.tvOutletIsNewGood);

        if (outletMarket != null) {
            MarketStatusUtil.applySecondHandLabel(isNewGood, outletMarket);
            TextViewHelper.setText(tvName, outletMarket.getName());
        }

        View closeBtn = findViewById(R.id.btnToolbarClose);

        ViewUtils2.setClick(
                closeBtn,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == closeBtn) {
                            getActivity().finish();
                        }
                    }
                });
    }


    /**
     * A null order is ignored. An empty order grays both price arrows, "desc" makes the first
     * arrow green, and "asc" makes the second arrow green. Any other value leaves the tints as
     * they were.
     */
    public void updateSortArrows(String order) {

        if (order == null) {
            return;
        }

        ImageView ivArrow1 = findViewById(R.id.ivPriceArrow1);
        ImageView ivArrow2 = findViewById(R.id.ivPriceArrow2);
        int gray = getResources().getColor(R.color.text_gray_dark);
        int green = getResources().getColor(R.color.oct_green_2ab17f);

        // 默认两个都是灰色
        if (order.equals("")) {
            ImageTintHelper.tintImage(ivArrow1, gray);
            ImageTintHelper.tintImage(ivArrow2, gray);
        } else if (order.equals("desc")) {
            ImageTintHelper.tintImage(ivArrow1, green);
            ImageTintHelper.tintImage(ivArrow2, gray);
        } else if (order.equals("asc")) {
            ImageTintHelper.tintImage(ivArrow1, gray);
            ImageTintHelper.tintImage(ivArrow2, green);
        }
    }

    /**
     * Always stores the brand id as pending when a presenter exists. Brands for the given scene
     * are loaded now only once showRecommendList has marked the page loaded; before that only the
     * pending id is stored.
     */
    public void applyFilterSelection(String brandId, String sceneId) {
        if (this.getPresenter() != null) {
            this.getPresenter().setPendingFilterId(brandId);

            if (isLoaded()) {
                this.getPresenter().loadBrands(sceneId);
            }
        }
    }

    /**
     * Replaces the channel panel's tags, which start as null until this is called.
     */
    void updateChannelFilter(List<FilterTag> channels) {
        channelFilter.setTags(channels);
    }
}
