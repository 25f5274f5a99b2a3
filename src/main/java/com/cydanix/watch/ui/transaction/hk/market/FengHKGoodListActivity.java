/*
 * Screen that lists the goods of one outlet market session in a two-column grid, with a market
 * header, a countdown, a bar of filter keys that open popups, and sort tags. The presenter is
 * built from intent extras and holds the filter, sort and paging state. The activity passes popup
 * taps, sort taps, pull-to-refresh and load-more to the presenter, often followed by a source
 * refresh. The package-visible update, set, append and bind methods fill the views with loaded
 * data. onInitData wires everything in a fixed order and ends with a market reload, and onDestroy
 * stops any running countdown timer.
 */
package com.cydanix.watch.ui.transaction.hk.market;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.base.kit.CountDownHelper;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.FilterTag;
import com.cydanix.watch.data.model.outlet.FilterTagKey;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.outlet.SpecialSourceWrapper;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.ui.common.customer.CustomerServiceHelper;
import com.cydanix.watch.ui.transaction.entry.market.MarketStatusUtil;
import com.cydanix.watch.ui.transaction.entry.recommend.SpecialSaleAdapter;
import com.cydanix.watch.ui.transaction.license.feng.MyLicensesActivity;
import com.cydanix.watch.ui.transaction.outlet.filter.FilterPopup;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.CountdownTextHelper;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FengHKGoodListActivity extends BaseMvpActivity<GoodListPresenter> {
    /**
     * Used as the grid's column count and as the spacing decoration's span count; the two must
     * stay equal or the gaps are computed for the wrong layout.
     */
    private static final int GRID_SPAN_COUNT = 2;
    /**
     * Gathers the five popups so their buttons can be bound in one loop; as a HashSet it has no
     * fixed iteration order.
     */
    private Set<FilterPopup> filterViews = new HashSet<>();
    /**
     * Each popup is created by its own init method. expandedFilter holds the popup last shown by
     * expandFilter and is never cleared, even after that popup is dismissed.
     */
    private FilterPopup brandFilter, seriesFilter, priceFilter, genderFilter, movementFilter, expandedFilter;
    /**
     * Replaced each time showCountDown starts a countdown and interrupted in onDestroy; null until
     * the first countdown.
     */
    private CountDownHelper countDownTimer;
    private TagSelectionGroup orderTagGroup;

    @Override
    public GoodListPresenter createPresenter() {
        // The session id always goes to the presenter. The brand id is kept as pending only when
        // non-empty, and is matched against the brand tags once updateBrandFilter receives them.
        String activityId = getIntent().getStringExtra("ID_COMMON");
        String brandId = getIntent().getStringExtra("BRAND_ID");
        GoodListPresenter presenter = new GoodListPresenter(activityId);
        if (!StringUtils.isEmpty(brandId)) presenter.setPendingBrandId(brandId);
        return presenter;
    }

    private void showCustomerService() {
        new CustomerServiceHelper(this).openChatOrLogin();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feng_taizi_good_list;
    }

    /**
     * Must run after all five init*Filter methods, since a popup still null here would enter the
     * set and fail at setButtonListeners. Every popup gets the same reset and refresh listeners.
     */
    private void bindFilterListeners() {
        filterViews.add(brandFilter);
        filterViews.add(seriesFilter);
        filterViews.add(genderFilter);
        filterViews.add(priceFilter);
        filterViews.add(movementFilter);

        for (FilterPopup filter : filterViews) {
            filter.setButtonListeners(resetClickListener, refreshClickListener);
        }
    }

    private void initCommonList() {
        RecyclerView rcv = (RecyclerView) findViewById(R.id.rcvCommonList);
        getPresenter().setPageHelper(new ListPageHelper(rcv));
        initRecommendList(rcv);
    }

    /**
     * Pull-to-refresh reloads the whole market, not just the list; onInitData also calls this for
     * the first load.
     */
    @Override
    protected void onRefresh() {
        getPresenter().reloadMarkets();
    }

    void updatePriceFilter(List<FilterTag> tags) {
        priceFilter.setTags(tags);
    }

    void updateSeriesFilter(List<FilterTag> tags) {
        seriesFilter.setTags(tags);
    }

    /**
     * The four sort tags share one listener: a tap highlights the tag, sets the presenter's sort
     * mode and refreshes the list. The fourth tag calls togglePriceSort on every tap, including a
     * repeat tap while it is already selected.
     */
    private void initOrderTags() {
        Resources res = getResources();
        // Normal and selected text colors, the same gray and red pair that updatePriceArrows uses.
        orderTagGroup = new TagSelectionGroup(res.getColor(R.color.text_gray_dark), res.getColor(R.color.theme_bright_red));
        int[] ids = new int[]{R.id.tvOrderTag1, R.id.tvOrderTag2, R.id.tvOrderTag3, R.id.tvOrderTag4};
        View.OnClickListener rankListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderTagGroup.select(v);
                XLog.debugTagged("WatchDa", "textGroup : " + orderTagGroup.getSelectionState(), new Object[0]);
                int id = v.getId();
                if (id == R.id.tvOrderTag1) {
                    getPresenter().sortByDefault();
                } else if (id == R.id.tvOrderTag2) {
                    getPresenter().sortByHot();
                } else if (id == R.id.tvOrderTag3) {
                    getPresenter().sortByThrift();
                } else if (id == R.id.tvOrderTag4) {
                    getPresenter().togglePriceSort();
                }
                // Runs after any of the four tags, so every tap refetches sources.
                getPresenter().refreshSources();
            }
        };
        for (int id : ids) {
            View tag = findViewById(id);
            tag.setOnClickListener(rankListener);
            orderTagGroup.addView(tag);
        }
        // Highlights the first tag at startup.
        orderTagGroup.selectIndex(0);
    }

    @Override
    protected void onLoadMore() {
        getPresenter().loadMoreSources();
    }

    private void initEntryButtons() {
        int[] ids = new int[]{R.id.btnCustomServiceEntry, R.id.btnMyTicketEntry};
        // Both entries need a login token. With an empty token, a notice asks the user to log in.
        // Otherwise the ticket button opens the licenses screen and the service button opens
        // customer chat.
        View.OnClickListener entryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btnMyTicketEntry) {
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        AlertDialogs.showNotice(FengHKGoodListActivity.this, "您需要登录,才能查看已获得的贵宾券");
                    } else {
                        IntentBuilder.of(FengHKGoodListActivity.this, MyLicensesActivity.class).start();
                    }
                } else if (id == R.id.btnCustomServiceEntry) {
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        AlertDialogs.showNotice(FengHKGoodListActivity.this, "您需要登录,才能获取客服帮助");
                    } else {
                        showCustomerService();
                    }
                }
            }
        };
        for (int id : ids) {
            ViewUtils2.setClickListeners(entryClickListener, findViewById(id));
        }
    }

    /**
     * Clears filtering in three steps. Every popup is dismissed, then the presenter's filter state
     * is reset, then each popup's own selection is cleared so the popups match the presenter. No
     * new sources are requested here.
     */
    void clearFilters() {
        collapseFilters(brandFilter, seriesFilter, priceFilter, genderFilter, movementFilter);
        getPresenter().resetFilters();
        resetFilters(brandFilter, seriesFilter, priceFilter, genderFilter, movementFilter);
    }

    /**
     * Bound to every popup's reset button by bindFilterListeners; refreshClickListener is bound to
     * the other button.
     */
    private View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearFilters();
        }
    };

    void updateBrandFilter(List<FilterTag> tags) {
        // Preselects the brand tag whose id equals the brand id from the intent. The first
        // match wins. If nothing matches, or the id is empty, nothing is selected and nothing is
        // reloaded.
        brandFilter.setTags(tags);
        // preselect the tag whose id was passed in with the intent
        String tagId = getPresenter().getPendingBrandId();
        if (!StringUtils.isEmpty(tagId)) {
            FilterTag tagToUse = null;
            for (FilterTag tag : tags) {
                if (tag.getId().equals(tagId)) {
                    tagToUse = tag;
                    break;
                }
            }
            if (tagToUse != null) {
                // The refresh comes after the selection, so the list is fetched with the
                // preselected brand applied.
                getPresenter().selectBrand(tagToUse);
                getPresenter().refreshSources();
            }
        }
    }

    /**
     * Anchored to the filter bar, like every popup. A tag tap only records the brand in the
     * presenter and does not refresh. Dismissing collapses the brand key in the presenter and
     * redraws the bar so the key shows as collapsed.
     */
    void initBrandFilter() {
        brandFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>(), FengHKGoodListActivity.this);
        brandFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag tag) {
                getPresenter().selectBrand(tag);
            }
        });
        brandFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapseBrand();
                refreshFilterList();
            }
        });
    }

    /**
     * Order matters. The popups must exist before bindFilterListeners adds them to the set, and
     * the grid and its page helper must be ready before onRefresh starts the first market load.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(true);
        initFilterList();
        initEntryButtons();
        initBrandFilter();
        initSeriesFilter();
        initPriceFilter();
        initGenderFilter();
        initMovementFilter();
        bindFilterListeners();
        initOrderTags();
        initCommonList();
        onRefresh();
    }

    /**
     * A popup's confirm button refetches sources with whatever filters the presenter now holds.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getPresenter().refreshSources();
        }
    };

    void updateMovementFilter(List<FilterTag> tags) {
        movementFilter.setTags(tags);
    }

    /**
     * Adds a callback to the current countDownTimer, so showCountDown must create and start that
     * timer first. Both callbacks post to the UI thread because they change a TextView. Each tick
     * lowers the shown value by one; for example, 3600 becomes 3599. On finish, the value is set
     * to zero.
     */
    private void startCountDown(final CountdownTextHelper countdown) {
        countDownTimer.addCallback(new CountDownHelper.CountDownCallback() {
            @Override
            public void onTick(long tick) {
                FengHKGoodListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdown.setSeconds(countdown.getSeconds() - 1);
                    }
                });
            }

            @Override
            public void onFinish() {
                FengHKGoodListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdown.setSecondsWithMode(0, false);
                    }
                });
            }
        });
    }

    /**
     * A null array returns at once and null popups are skipped, so this can run even if some popup
     * was never created.
     */
    void resetFilters(FilterPopup... filters) {
        if (filters == null) return;
        for (FilterPopup popup : filters) {
            if (popup != null) {
                popup.resetSelection();
            }
        }
    }

    /**
     * Same null handling as resetFilters; dismiss is called on each popup whether or not it is
     * showing.
     */
    void collapseFilters(FilterPopup... filters) {
        if (filters == null) return;
        for (FilterPopup popup : filters) {
            if (popup != null) {
                popup.dismiss();
            }
        }
    }

    private void initRecommendList(RecyclerView rcv) {
        rcv.setLayoutManager(new GridLayoutManager(this, GRID_SPAN_COUNT));
        BaseRecyclerAdapter<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder> adapter = new SpecialSaleAdapter(this);
        getPresenter().setPageHelper(new ListPageHelper(rcv));
        rcv.setAdapter(adapter);
        // Spacing of 8dp is converted to pixels for this screen's density.
        rcv.addItemDecoration(new GridSpacingDecoration(DensityUtil.dpToPx(this, 8.0F), GRID_SPAN_COUNT));
        rcv.setFocusableInTouchMode(false);
        // The detail screen opens only while the presenter's market is open; otherwise a toast
        // says the sale has not started yet. The market is checked at tap time, so an item becomes
        // tappable once the market opens.
        adapter.setItemListener(new AdapterItemListener<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder>() {
            @Override
            public void onItemClick(int adapterPosition, SpecialSource item, int action, SpecialSaleAdapter.BaseSaleViewHolder holder) {
                super.onItemClick(adapterPosition, item, action, holder);
                if (getPresenter().getMarket().isOpen()) {
                    ActivityNavigator2.openHkGoodDetail(FengHKGoodListActivity.this, item.getId());
                } else {
                    ToastUtils.showToast(ZiApp.getInstance(), "还未开始");
                }
            }
        });
    }

    /**
     * Replaces the whole grid, so an empty page clears it. updateRefreshState gets true here and
     * false in appendRecommendList, marking a replace versus an append, plus whether the page came
     * back empty.
     */
    void setRecommendList(SpecialSourceWrapper wrapper) {
        List<SpecialSource> sourceList = wrapper.getList();
        ((SpecialSaleAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter()).replaceItems(sourceList);
        updateRefreshState(true, sourceList.isEmpty());
    }

    /**
     * On any failure, refresh or load-more, the refresh ends with the given message. A fixed toast
     * says the session is not open yet, and the screen closes.
     */
    void onLoadFailed(boolean isRefresh, String errorMsg) {
        finishRefreshWithMessage(isRefresh, errorMsg);
        ToastUtils.showToast(ZiApp.getInstance(), "场次暂未开启");
        finish();
    }

    public void bindMarket(OutletMarket market) {
        if (market == null) return;
        // market img
        ImageView imgMarket = (ImageView) findViewById(R.id.ivMarketCover);
        // The cover comes from the scene running now, or from the next scene when none is running.
        OutletMarket.NextScene nextScene = market.getAnnotation().getCurrentScene();
        if (nextScene == null) nextScene = market.getAnnotation().getNextScene();
        ImageLoader2.loadSimple(this, nextScene.getCover(), imgMarket);
        // market info
        bindMarketInfo(market);
        // count down
        showCountDown(market);
    }

    /**
     * Uses the day count from NumberUtils.DateFormatter.getDays. At five or more days, both
     * countdown views are hidden and no timer starts; below that, a new timer counts down from the
     * remaining time. For example, 4 days shows the countdown and 5 hides it.
     */
    private void showCountDown(OutletMarket market) {
        TextView tvCountDown = (TextView) findViewById(R.id.tvTimeCountDown);
        TextView tvCountDownLabel = (TextView) findViewById(R.id.tvTimeCountDownLabel);
        long availableTime = Long.valueOf(market.getAnnotation().getRemainingTime());
        long days = NumberUtils.DateFormatter.getDays(availableTime);
        if ((int) days >= 5) {
            ViewUtils2.hideViews(tvCountDown, tvCountDownLabel);
        } else {
            // A previous timer is interrupted before the new one is held in countDownTimer, and
            // onDestroy cancels the current one.
            if (countDownTimer != null) {
                countDownTimer.interrupt();
            }
            countDownTimer = new CountDownHelper();
            countDownTimer.start();

            ViewUtils2.showViews(tvCountDown, tvCountDownLabel);
            CountdownTextHelper countdown = new CountdownTextHelper(tvCountDown);
            countdown.setSeconds(availableTime);
            startCountDown(countdown);
        }
    }

    /**
     * The label and name are set only when a market is given. The toolbar close listener is
     * attached on every call, whatever the market.
     */
    private void bindMarketInfo(OutletMarket market) {
        TextView tvMarketName = (TextView) findViewById(R.id.tvOutletName);
        TextView tvMarketRangeTime = (TextView) findViewById(R.id.tvOutletIsNewGood);
        if (market != null) {
            MarketStatusUtil.applySecondHandLabel(tvMarketRangeTime, market);
            TextViewHelper.setText(tvMarketName, market.getName());
        }
        // toolbar listener
        final View toolbarClose = findViewById(R.id.btnToolbarClose);
        ViewUtils2.setClickListener(toolbarClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == toolbarClose) {
                    finish();
                }
            }
        });
    }

    /**
     * Adds a further page at the end of the grid. An empty page adds nothing, but it is still
     * reported to updateRefreshState as empty, with false marking an append.
     */
    void appendRecommendList(SpecialSourceWrapper wrapper) {
        List<SpecialSource> sourceList = wrapper.getList();
        if (!sourceList.isEmpty()) {
            ((SpecialSaleAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter()).addItems(sourceList);
        }
        updateRefreshState(false, sourceList.isEmpty());
    }

    /**
     * Same wiring as the brand popup, passing the movement selection to the presenter.
     */
    void initMovementFilter() {
        movementFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>(), FengHKGoodListActivity.this);
        movementFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag tag) {
                getPresenter().selectMovement(tag);
            }
        });
        movementFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapseMovement();
                refreshFilterList();
            }
        });
    }

    void updateGenderFilter(List<FilterTag> tags) {
        genderFilter.setTags(tags);
    }

    /**
     * Same wiring as the brand popup, passing the price selection to the presenter.
     */
    void initPriceFilter() {
        priceFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>(), FengHKGoodListActivity.this);
        priceFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag tag) {
                getPresenter().selectPrice(tag);
            }
        });
        priceFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapsePrice();
                refreshFilterList();
            }
        });
    }

    /**
     * Same wiring as the brand popup, but created with a null tag list. Its tags arrive later
     * through updateSeriesFilter, and the bar opens it only once a brand is selected.
     */
    void initSeriesFilter() {
        seriesFilter = new FilterPopup(findViewById(R.id.rcvFilterList), null, FengHKGoodListActivity.this);
        seriesFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag tag) {
                getPresenter().selectSeries(tag);
            }
        });
        seriesFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapseSeries();
                refreshFilterList();
            }
        });
    }

    /**
     * Same wiring as the brand popup, passing the gender selection to the presenter.
     */
    void initGenderFilter() {
        genderFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>(), FengHKGoodListActivity.this);
        genderFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag tag) {
                getPresenter().selectGender(tag);
            }
        });
        genderFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapseGender();
                refreshFilterList();
            }
        });
    }

    /**
     * A different popup shown earlier is dismissed first. Tapping the same key again shows the
     * same popup without dismissing it. The key is flagged expanded before showing, and the caller
     * redraws the bar afterwards.
     */
    void expandFilter(FilterPopup tagFilterPopup, FilterTagKey key) {
        if (expandedFilter != null && expandedFilter != tagFilterPopup) {
            expandedFilter.dismiss();
        }
        key.setExpand(true);
        tagFilterPopup.show();
        expandedFilter = tagFilterPopup;
    }

    /**
     * Lays the filter keys out in a single horizontal row that cannot scroll sideways; the keys
     * come from the presenter.
     */
    private void initFilterList() {
        RecyclerView rcvFilterList = (RecyclerView) findViewById(R.id.rcvFilterList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvFilterList.setLayoutManager(layoutManager);

        final FilterTagKeyAdapter adapter = new FilterTagKeyAdapter(this);
        rcvFilterList.setAdapter(adapter);
        adapter.replaceItems(getPresenter().buildFilterKeys());

        adapter.setItemListener(new AdapterItemListener<FilterTagKey, FilterTagKeyAdapter.FilterTagKeyViewHolder>() {
            @Override
            public void onItemClick(int adapterPosition, FilterTagKey item, int action, FilterTagKeyAdapter.FilterTagKeyViewHolder holder) {
                super.onItemClick(adapterPosition, item, action, holder);

                // Action codes map to popups: 0 brand, 1 series, 2 price, 3 gender, 4 movement.
                // Series opens only after a brand is selected. Other codes open nothing, but
                // the bar is still redrawn.
                if (action == FilterTagKey.TOUCH_TAG_BRAND) {
                    expandFilter(brandFilter, item);
                } else if (action == FilterTagKey.TOUCH_TAG_SEX) {
                    expandFilter(genderFilter, item);
                } else if (action == FilterTagKey.TOUCH_TAG_SERIES) {
                    if (getPresenter().hasBrandFilter()) {
                        expandFilter(seriesFilter, item);
                    } else {
                        ToastUtils.showToast(ZiApp.getInstance(), "请先选择品牌");
                    }
                } else if (action == FilterTagKey.TOUCH_TAG_PRICE) {
                    expandFilter(priceFilter, item);
                } else if (action == FilterTagKey.TOUCH_TAG_MOVEMENT) {
                    expandFilter(movementFilter, item);
                }

                refreshFilterList();
            }
        });
    }

    /**
     * Redraws every key in the bar; it runs after each key tap and from each popup's dismiss
     * handler.
     */
    public void refreshFilterList() {
        RecyclerView rcvFilter = (RecyclerView) findViewById(R.id.rcvFilterList);
        rcvFilter.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the price sort direction. An empty type grays both arrows, desc makes the first arrow
     * red, and asc makes the second red. Null returns at once, and any other value leaves the
     * tints unchanged.
     */
    public void updatePriceArrows(String orderType) {
        if (orderType == null) return;
        ImageView image1 = (ImageView) findViewById(R.id.ivPriceArrow1);
        ImageView image2 = (ImageView) findViewById(R.id.ivPriceArrow2);
        int color1 = getResources().getColor(R.color.text_gray_dark);
        int color2 = getResources().getColor(R.color.theme_bright_red);

        if (orderType.equals("")) {
            //为空
            ImageTintHelper.tintImage(image1, color1);
            ImageTintHelper.tintImage(image2, color1);
        } else if (orderType.equals("desc")) {
            //降序
            ImageTintHelper.tintImage(image1, color2);
            ImageTintHelper.tintImage(image2, color1);
        } else if (orderType.equals("asc")) {
            //升序
            ImageTintHelper.tintImage(image1, color1);
            ImageTintHelper.tintImage(image2, color2);
        }
    }

    /**
     * The countdown timer is interrupted before the activity is torn down, so it stops driving the
     * countdown views of a closed screen.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.interrupt();
        }
        super.onDestroy();
    }
}
