/*
 * Shows a market's product grid with a scrollable bar of filter keys, six filter popups, four sort
 * tags, a cover image and an optional countdown, and hands each user choice to
 * HKGoodListPresenter. The presenter is built from the fragment arguments. It reports back through
 * the package-private and public setters here: tag lists for each popup, replaced or appended grid
 * items, market data and the price sort mode. Each popup must exist before setupFilterListeners
 * runs. The fragment tracks the last opened popup in activeFilter and the running countdown in
 * countDownTicker.
 */
package com.cydanix.watch.ui.transaction.entry.hk;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.base.kit.CountDownHelper;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.FilterTag;
import com.cydanix.watch.data.model.outlet.FilterTagKey;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.outlet.SpecialSourceWrapper;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.ui.transaction.entry.market.MarketStatusUtil;
import com.cydanix.watch.ui.transaction.entry.recommend.SpecialSaleAdapter;
import com.cydanix.watch.ui.transaction.hk.market.FilterTagKeyAdapter;
import com.cydanix.watch.ui.transaction.hk.market.TagSelectionGroup;
import com.cydanix.watch.ui.transaction.license.feng.MyLicensesActivity;
import com.cydanix.watch.ui.transaction.outlet.filter.FilterPopup;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Null checks on getPresenter() appear only in loadData, loadMore and selectBrandById; every other
 * method assumes the presenter is present.
 */
public class HKGoodListFragment extends BaseMvpFragment<HKGoodListPresenter> {

    /**
     * Written by newInstance and read back in createPresenter, so the two keys must stay identical
     * in both places.
     */
    private static final String COMMON_ID_KEY = "ID_COMMON";

    private static final String BRAND_ID_KEY = "BRAND_ID";

    /**
     * Shared by the GridLayoutManager and the GridSpacingDecoration so the column count and the
     * spacing agree.
     */
    private static final int RECOMMEND_SPAN_COUNT = 2;

    // filter
    private FilterPopup commonFilter, brandFilter, seriesFilter, priceFilter, genderFilter, movementFilter;

    /**
     * Set by expandFilterTag and never cleared on dismiss, so it may still refer to a popup that
     * is already closed; dismissing it again is how expandFilterTag closes it.
     */
    private FilterPopup activeFilter;

    /**
     * A HashSet, so its iteration order does not follow the order of the add calls; it is used
     * only to attach the two shared button listeners.
     */
    private Set<FilterPopup> filterPanels = new HashSet<>();

    /**
     * Holds the four sort tag views in registration order, so index 0 is tvOrderTag1.
     */
    private TagSelectionGroup orderTagGroup;

    /**
     * Null whenever no countdown is shown; replaced on each showMarket call and interrupted in
     * onDestroy.
     */
    private CountDownHelper countDownTicker;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hk_good_list;
    }

    /**
     * Arguments may be absent, leaving both ids null. The brand id becomes the pending brand only
     * when non-empty, and applyBrandFilterTags later matches it against the brand tag ids.
     */
    @Override
    public HKGoodListPresenter createPresenter() {
        Bundle args = getArguments();
        String common, brand;
        common = brand = null;
        if (args != null) {
            common = getArguments().getString(COMMON_ID_KEY);
            brand = getArguments().getString(BRAND_ID_KEY);
        }
        HKGoodListPresenter p = new HKGoodListPresenter(common);
        if (!StringUtils.isEmpty(brand)) {
            p.setPendingBrandId(brand);
        }
        return p;
    }

    /**
     * Every popup must be created before setupFilterListeners, which adds the fields to
     * filterPanels and calls setButtonListeners on each one.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        setPullRefreshEnabled(true);
        // filter
        setupFilterList();
        setupEntryButtons();

        // Each popup anchors on rcvFilterList, so that view must already be laid out by
        // setupFilterList.
        createCommonFilter();
        createBrandFilter();
        createSeriesFilter();
        createPriceFilter();
        createGenderFilter();
        createMovementFilter();
        setupFilterListeners();
        // Runs after the popups are created because it only wires the sort tags and marks the
        // first one selected.
        setupOrderTags();

        setupCommonList();
    }

    private void callCustomService() {
        showServicePhoneDialog();
    }

    private void setupCommonList() {
        RecyclerView rcv = (RecyclerView) findViewById(R.id.rcvCommonList);
        getPresenter().setPageHelper(new ListPageHelper(rcv));
        // Sets the layout, adapter and click handling on the same RecyclerView whose items
        // showRecommendations replaces and appendRecommendations extends.
        setupRecommendGrid(rcv);
    }

    /**
     * The reset action clears every filter through resetFilters; the confirm action only
     * reloads products with the current filters.
     */
    private void setupFilterListeners() {
        // If any create method had not run, a null would go into the set and the
        // setButtonListeners loop below would fail on it.
        filterPanels.add(commonFilter);
        filterPanels.add(brandFilter);
        filterPanels.add(seriesFilter);
        filterPanels.add(genderFilter);
        filterPanels.add(priceFilter);
        filterPanels.add(movementFilter);

        // Each popup gets the same two listener instances; as field initializers, they are already
        // assigned when initView runs.
        for (FilterPopup f : filterPanels) {
            f.setButtonListeners(resetClickListener, refreshClickListener);
        }
    }

    private void setupOrderTags() {
        final Resources res = getResources();
        // Uses the same gray and red resource colours that updateSortArrows applies to the price
        // arrows.
        orderTagGroup = new TagSelectionGroup(res.getColor(R.color.text_gray_dark), res.getColor(R.color.theme_bright_red));

        int[] orderTagIds = {R.id.tvOrderTag1, R.id.tvOrderTag2, R.id.tvOrderTag3, R.id.tvOrderTag4};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // change state
                orderTagGroup.select(v);
                XLog.debugTagged("WatchDa", "textGroup : " + orderTagGroup.getSelectionState());

                int id = v.getId();
                // Tag 4 calls togglePriceSort on every click, including a click on the tag that is
                // already selected; the arrow tint only changes when the presenter calls
                // updateSortArrows.
                if (id == R.id.tvOrderTag1) {
                    getPresenter().sortByDefault();
                } else if (id == R.id.tvOrderTag2) {
                    getPresenter().sortByHot();
                } else if (id == R.id.tvOrderTag3) {
                    getPresenter().sortByThrift();
                } else if (id == R.id.tvOrderTag4) {
                    getPresenter().togglePriceSort();
                }

                // Every tag click reloads products, even a repeated click on the current tag.
                getPresenter().refreshProducts();
            }
        };

        // Registration order fixes each tag's index in the group, which selectIndex(0) below
        // relies on.
        for (int id : orderTagIds) {
            View v = findViewById(id);
            v.setOnClickListener(listener);
            orderTagGroup.addView(v);
        }

        // Marks the first tag as selected in the group; no presenter sort method is called from
        // this method.
        orderTagGroup.selectIndex(0);
    }

    private void setupEntryButtons() {
        // Both entry buttons share one listener, which branches on the view id.
        int[] btnIds = {R.id.btnCustomServiceEntry, R.id.btnMyTicketEntry};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btnMyTicketEntry) {
                    // When the user token is empty, a notice dialog is shown and nothing is
                    // opened; otherwise the license screen starts.
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        AlertDialogs.showNotice(HKGoodListFragment.this.getActivity(), "您需要登录,才能查看已获得的贵宾券");
                    } else {
                        IntentBuilder.of(getActivity(), MyLicensesActivity.class).start();
                    }
                } else if (id == R.id.btnCustomServiceEntry) {
                    // The same token check guards the service phone dialog.
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        AlertDialogs.showNotice(HKGoodListFragment.this.getActivity(), "您需要登录,才能获取客服帮助");
                    } else {
                        callCustomService();
                    }
                }
            }
        };

        for (int id : btnIds) {
            // Uses the base class rootView rather than findViewById; ViewUtils2 attaches the
            // listener to the button.
            View button = rootView.findViewById(id);
            ViewUtils2.setOnClickListener(listener, button);
        }
    }

    private void setupFilterList() {
        RecyclerView filterList = (RecyclerView) findViewById(R.id.rcvFilterList);
        // canScrollHorizontally is forced to true whatever the orientation, and the orientation is
        // then set to horizontal.
        LinearLayoutManager llm = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(llm);
        FilterTagKeyAdapter adapter = new FilterTagKeyAdapter(getContext());
        filterList.setAdapter(adapter);
        // Adds a start spacing decoration using the horizontal margin dimension.
        filterList.addItemDecoration(new StartSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_horizontal_M)));
        // The keys come from the presenter. Item clicks hand these same FilterTagKey objects to
        // expandFilterTag, which marks them expanded.
        adapter.replaceItems(getPresenter().buildFilterKeys());

        adapter.setListener(new AdapterItemListener<FilterTagKey, FilterTagKeyAdapter.FilterTagKeyViewHolder>() {
            @Override
            public void onItemClick(int position, FilterTagKey item, int action, FilterTagKeyAdapter.FilterTagKeyViewHolder holder) {
                super.onItemClick(position, item, action, holder);
                // Action values map to popups: 5 common, 0 brand, 3 gender, 1 series, 2 price, 4
                // movement. Unknown actions open nothing but still redraw the bar.
                if (action == FilterTagKey.TOUCH_TAG_SORT) {
                    expandFilterTag(commonFilter, item);
                } else if (action == FilterTagKey.TOUCH_TAG_BRAND) {
                    expandFilterTag(brandFilter, item);
                } else if (action == FilterTagKey.TOUCH_TAG_SEX) {
                    expandFilterTag(genderFilter, item);
                } else if (action == FilterTagKey.TOUCH_TAG_SERIES) {
                    // Series can only be opened after a brand is chosen; otherwise only a toast
                    // is shown.
                    if (getPresenter().hasBrandValue()) {
                        expandFilterTag(seriesFilter, item);
                    } else {
                        ToastUtils.showToast(ZiApp.getInstance(), "请先选择品牌");
                    }
                } else if (action == FilterTagKey.TOUCH_TAG_PRICE) {
                    expandFilterTag(priceFilter, item);
                } else if (action == FilterTagKey.TOUCH_TAG_MOVEMENT) {
                    expandFilterTag(movementFilter, item);
                }

                // Redraws the whole bar after any click so the expanded flag set by
                // expandFilterTag shows at once.
                refreshFilterList();
            }
        });
    }

    /**
     * Starts with no tag list; tags arrive later through setSeriesFilterTags.
     */
    void createSeriesFilter() {
        // Each popup anchors on the filter bar. commonFilter is the only one built with false as
        // the last argument, and the only one that dismisses itself after a selection.
        seriesFilter = new FilterPopup(findViewById(R.id.rcvFilterList), null, getActivity(), true);
        seriesFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag tag) {
                // The series popup stays open after a selection; the choice is only forwarded to
                // the presenter.
                getPresenter().selectSeries(tag);
            }
        });
        seriesFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Like every other popup, dismissal collapses its own key in the presenter and
                // then redraws the bar so the key no longer shows as expanded.
                getPresenter().collapseSeriesKey();
                refreshFilterList();
            }
        });
    }

    void createGenderFilter() {
        genderFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>(), getActivity(), true);
        genderFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag tag) {
                getPresenter().selectGender(tag);
            }
        });
        genderFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapseGenderKey();
                refreshFilterList();
            }
        });
    }

    void createCommonFilter() {
        commonFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>(), getActivity(), false);
        commonFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag tag) {
                // Sort selection is forwarded and the popup is closed right away, so only one sort
                // option is picked per opening.
                getPresenter().selectSort(tag);
                commonFilter.dismiss();
            }
        });
        commonFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapseSortKey();
                refreshFilterList();
            }
        });
    }

    public void refreshFilterList() {
        // notifyDataSetChanged rebinds every key in the bar, which keeps the expanded and selected
        // states in step with the presenter.
        RecyclerView filterList = (RecyclerView) findViewById(R.id.rcvFilterList);
        filterList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        // A missing presenter makes a refresh request a no-op instead of a crash.
        if (getPresenter() != null) {
            getPresenter().refreshData();
        }
    }

    @Override
    protected void loadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMoreProducts();
        }
    }

    @Override
    public void onDestroy() {
        // Interrupts any running ticker before the base teardown runs.
        if (countDownTicker != null) {
            countDownTicker.interrupt();
        }
        super.onDestroy();
    }

    void refreshState(boolean isRefresh, String message) {
        // Passes the refresh flag and message straight to the base finishRefresh.
        finishRefresh(isRefresh, message);
    }

    private View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetFilters();
        }
    };

    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getPresenter().refreshProducts();
        }
    };

    void resetFilters() {
        // Popups are closed first, then the presenter clears its filter values, then each popup's
        // selection is cleared. This method itself makes no refreshProducts call.
        collapseFilters(commonFilter, brandFilter, seriesFilter, priceFilter, genderFilter, movementFilter);
        getPresenter().resetAllFilters();
        resetFilterSelections(commonFilter, brandFilter, seriesFilter, priceFilter, genderFilter, movementFilter);
    }

    void showServicePhoneDialog() {
        // The phone number comes from a string resource; it is both shown in the dialog and dialed
        // on confirm, and cancel does nothing.
        String number = getResources().getString(R.string.value_my_phone_number);
        AlertDialogs.showConfirmDialog(getActivity(), true, number,
                new AlertDialogs.DialogCallback() {
                    @Override
                    public void onConfirm(View v) {
                        ActivityNavigator2.dialPhone(getActivity(), number);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                }, getString(R.string.msg_dialog_btn_go_dial));
    }

    void createBrandFilter() {
        // Brand choices drive the series filter: the series key only opens once the presenter
        // reports a brand value.
        brandFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>(), getActivity(), true);
        brandFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag tag) {
                // Forwards the brand; the same selectBrand path is used by applyBrandFilterTags
                // when a pending brand id matches.
                getPresenter().selectBrand(tag);
            }
        });
        brandFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal collapses the brand key and redraws the bar, like the other popups.
                getPresenter().collapseBrandKey();
                refreshFilterList();
            }
        });
    }

    void createMovementFilter() {
        // The movement popup follows the same pattern, with its tags set later by
        // setMovementFilterTags.
        movementFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>(), getActivity(), true);
        movementFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag tag) {
                getPresenter().selectMovement(tag);
            }
        });
        movementFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapseMovementKey();
                refreshFilterList();
            }
        });
    }

    void createPriceFilter() {
        // The price popup starts empty and is filled by setPriceFilterTags.
        priceFilter = new FilterPopup(findViewById(R.id.rcvFilterList), new LinkedList<FilterTag>(), getActivity(), true);
        priceFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag tag) {
                getPresenter().selectPrice(tag);
            }
        });
        priceFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapsePriceKey();
                refreshFilterList();
            }
        });
    }

    /**
     * Only a different open popup is dismissed, so tapping the same key again shows it again
     * without closing it first. Example: with brandFilter active, a tap on the price key dismisses
     * brandFilter, flags the price key as expanded, shows priceFilter and makes it activeFilter.
     */
    void expandFilterTag(FilterPopup popup, FilterTagKey key) {
        if (activeFilter != null && activeFilter != popup) {
            activeFilter.dismiss();
        }
        key.setExpand(true);
        popup.show();
        activeFilter = popup;
    }

    /**
     * Accepts a null array or null entries and skips them, so it is safe to call with popups that
     * were never created.
     */
    void resetFilterSelections(FilterPopup... popups) {
        if (popups != null) {
            for (FilterPopup p : popups) {
                if (p != null) {
                    p.resetSelection();
                }
            }
        }
    }

    /**
     * Same null tolerance as resetFilterSelections; it only dismisses and does not touch presenter
     * state.
     */
    void collapseFilters(FilterPopup... popups) {
        if (popups != null) {
            for (FilterPopup p : popups) {
                if (p != null) {
                    p.dismiss();
                }
            }
        }
    }

    /**
     * Replaces the series tags; seriesFilter starts with a null list, so it has nothing until this
     * call.
     */
    void setSeriesFilterTags(List<FilterTag> tags) {
        seriesFilter.setTags(tags);
    }

    void setGenderFilterTags(List<FilterTag> tags) {
        genderFilter.setTags(tags);
    }

    void setPriceFilterTags(List<FilterTag> tags) {
        priceFilter.setTags(tags);
    }

    /**
     * Sets the brand tags, then matches the pending brand id, which createPresenter fills
     * from the brand id argument, against tag ids. When the pending brand id is null nothing else
     * happens and products are not refreshed.
     */
    void applyBrandFilterTags(List<FilterTag> tags) {
        // Tags are set before matching, so the popup already has the list when the presenter
        // selects the matched brand.
        brandFilter.setTags(tags);
        String target = getPresenter().getPendingBrandId();
        if (target != null) {
            FilterTag find = null;
            // Linear scan that stops at the first tag whose id equals the target, so with
            // duplicate ids the first one wins.
            Iterator<FilterTag> iterator = tags.iterator();
            while (iterator.hasNext()) {
                FilterTag g = iterator.next();
                if (g.getId().equals(target)) {
                    find = g;
                    break;
                }
            }
            if (find != null) {
                getPresenter().selectBrand(find);
            } else {
                // An empty pending brand id clears the brand quietly; only a non-empty id with no
                // matching tag shows the not-found toast.
                if (!target.equals("")) {
                    ToastUtils.showToast(ZiApp.getInstance(), "找不到指定品牌的腕表");
                }
                // On no match, the brand key is collapsed, the presenter's brand value is cleared,
                // the bar is redrawn and the popup's selection is reset.
                getPresenter().collapseBrandKey();
                getPresenter().resetBrandFilter();
                refreshFilterList();
                resetFilterSelections(brandFilter);
            }

            // Runs for both a match and a miss, so any non-null pending brand id leads to one
            // product reload.
            getPresenter().refreshProducts();
        }
    }

    void appendRecommendations(SpecialSourceWrapper wrapper) {
        // The wrapper's list is used without a null check and is appended as one page.
        final List<SpecialSource> sources = wrapper.getList();
        // An empty page leaves the adapter untouched. Both cases report to updateRefreshState with
        // false as the first argument and whether the page was empty as the second.
        if (!sources.isEmpty()) {
            RecyclerView rcv = (RecyclerView) findViewById(R.id.rcvCommonList);
            SpecialSaleAdapter adapter = (SpecialSaleAdapter) rcv.getAdapter();
            adapter.addItems(sources);
        }
        updateRefreshState(false, sources.isEmpty());
    }

    /**
     * Stops a running fling of the grid, so it does not carry on over the replaced items.
     */
    private void stopRecyclerView() {
        ((RecyclerView) findViewById(R.id.rcvCommonList)).stopScroll();
    }

    void showRecommendations(SpecialSourceWrapper wrapper) {
        // clear above if refresh
        markLoaded();
        stopRecyclerView();
        final List<SpecialSource> sources = wrapper.getList();
        RecyclerView rcv = (RecyclerView) findViewById(R.id.rcvCommonList);
        SpecialSaleAdapter adapter = (SpecialSaleAdapter) rcv.getAdapter();
        // Replaces all items, unlike appendRecommendations, and reports true as the first argument
        // to updateRefreshState.
        adapter.replaceItems(sources);
        updateRefreshState(true, sources.isEmpty());
    }

    public void setCommonFilterTags(List<FilterTag> allSorts) {
        commonFilter.setTags(allSorts);
    }

    void setMovementFilterTags(List<FilterTag> tagList) {
        movementFilter.setTags(tagList);
    }

    private void setupRecommendGrid(RecyclerView rcv) {
        // A two-column grid; RECOMMEND_SPAN_COUNT also sizes the spacing decoration below.
        GridLayoutManager glm = new GridLayoutManager(getContext(), RECOMMEND_SPAN_COUNT);
        rcv.setLayoutManager(glm);
        BaseRecyclerAdapter<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder> adapter = new SpecialSaleAdapter(getContext());
        getPresenter().setPageHelper(new ListPageHelper(rcv));
        rcv.setAdapter(adapter);
        rcv.setNestedScrollingEnabled(true);
        // 8 dp of spacing is converted to pixels for the device before the decoration is built.
        rcv.addItemDecoration(new GridSpacingDecoration(DensityUtil.dpToPx(getContext(), 8.0F), RECOMMEND_SPAN_COUNT));
        rcv.setFocusableInTouchMode(false);
        adapter.setListener(new AdapterItemListener<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder>() {
            @Override
            public void onItemClick(int position, final SpecialSource item, int action, SpecialSaleAdapter.BaseSaleViewHolder holder) {
                super.onItemClick(position, item, action, holder);
                // Item clicks open the detail screen only while the presenter's market reports
                // open; otherwise a toast is shown and nothing opens.
                if(getPresenter().getMarket().isOpen()) {
                    ActivityNavigator2.openHkGoodDetail(
                            HKGoodListFragment.this.getActivity(),
                            item.getId());
                } else {
                    ToastUtils.showToast(ZiApp.getInstance(), "还未开始");
                }
            }
        });
    }

    public void showMarket(OutletMarket market) {
        // A null market leaves every view unchanged.
        if (market == null) return;

        // The current scene is preferred; when none is running, the next scene supplies the cover.
        OutletMarket.NextScene currentScene = market.getAnnotation().getCurrentScene();
        if (currentScene == null) {
            currentScene = market.getAnnotation().getNextScene();
        }

        // The cover image is loaded into ivMarketCover from the chosen scene.
        ImageLoader2.loadSimple(getContext(), currentScene.getCover(),
                (ImageView) findViewById(R.id.ivMarketCover));
        updateOutletInfo(market);
        updateCountDown(market);
    }

    private void updateCountDown(OutletMarket market) {
        TextView countDownTip = (TextView) findViewById(R.id.tvTimeCountDown);
        TextView countDownLabel = (TextView) findViewById(R.id.tvTimeCountDownLabel);
        // The remaining time is parsed with Long.valueOf, so a non-numeric value throws
        // NumberFormatException here.
        long sec = Long.valueOf(market.getAnnotation().getRemainingTime());
        // The whole-day count from NumberUtils decides visibility. For example, 3 days left shows
        // the countdown, while 5 or more hides it.
        long days = NumberUtils.DateFormatter.getDays(sec);
        // A previous ticker is interrupted before it is replaced or dropped.
        if (countDownTicker != null) {
            countDownTicker.interrupt();
        }
        // the countdown is only shown when less than five days remain
        if ((int) days < 5) {
            // A fresh ticker is created and assigned before startCountDown, which reads the field.
            countDownTicker = new CountDownHelper();
            countDownTicker.start();
            ViewUtils2.setVisible(countDownTip, countDownLabel);
            CountdownTextHelper countdown = new CountdownTextHelper(countDownTip);
            countdown.setSeconds(sec);
            // The text helper starts from sec and is then decremented by the ticker callbacks.
            startCountDown(countdown);
        } else {
            // Set to null so callbacks from the interrupted ticker fail the identity check in
            // startCountDown.
            countDownTicker = null;
            ViewUtils2.setGone(new View[]{countDownTip, countDownLabel});
        }
    }

    private void updateOutletInfo(OutletMarket market) {
        TextView outletNameValue = (TextView) findViewById(R.id.tvOutletName);
        TextView outletIsNewValue = (TextView) findViewById(R.id.tvOutletIsNewGood);

        // Always true when called from showMarket, which has already returned on null.
        if (market != null) {
            MarketStatusUtil.applySecondHandLabel(outletIsNewValue, market);
            TextViewHelper.setText(outletNameValue, market.getName());
        }

        // The close listener is set again on each showMarket call, replacing the earlier one.
        View closeView = findViewById(R.id.btnToolbarClose);
        ViewUtils2.setOnClickListener(closeView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == closeView) {
                    getActivity().finish();
                }
            }
        });
    }

    private void startCountDown(final CountdownTextHelper countdown) {
        // Captures this ticker so its callbacks can tell whether a newer ticker has replaced it.
        // For example, after a second showMarket call, the first ticker's callbacks see ticker !=
        // countDownTicker and return.
        final CountDownHelper ticker = countDownTicker;
        countDownTicker.addCallback(new CountDownHelper.CountDownCallback() {
            @Override
            public void onTick(long remainTime) {
                // A null activity means the fragment is detached, so the tick is dropped rather
                // than posted.
                Activity activity = HKGoodListFragment.this.getActivity();
                if (activity == null || ticker != countDownTicker) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick subtracts one second from the helper's own count; the
                        // remainTime argument is not used.
                        countdown.setSeconds(countdown.getSeconds() - 1L);
                    }
                });
            }

            @Override
            public void onFinish() {
                Activity activity = HKGoodListFragment.this.getActivity();
                if (activity == null || ticker != countDownTicker) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On finish the display is set to zero with false passed as the mode flag.
                        countdown.setSecondsWithMode(0L, false);
                    }
                });
            }
        });
    }

    /**
     * A null mode is ignored, and any value other than "", "desc" or "asc" leaves both arrows as
     * they were.
     */
    public void updateSortArrows(String sortMode) {
        if (sortMode == null)
            return;

        ImageView ivArrow1 = (ImageView) findViewById(R.id.ivPriceArrow1);
        ImageView ivArrow2 = (ImageView) findViewById(R.id.ivPriceArrow2);

        final Resources res = getResources();
        final int grayColor = res.getColor(R.color.text_gray_dark);
        final int redColor = res.getColor(R.color.theme_bright_red);
        // reset
        if (sortMode.equals("")) {
            ImageTintHelper.tintImage(ivArrow1, grayColor);
            ImageTintHelper.tintImage(ivArrow2, grayColor);
        } else if (sortMode.equals("desc")) {
            ImageTintHelper.tintImage(ivArrow1, redColor);
            ImageTintHelper.tintImage(ivArrow2, grayColor);
        } else if (sortMode.equals("asc")) {
            ImageTintHelper.tintImage(ivArrow1, grayColor);
            ImageTintHelper.tintImage(ivArrow2, redColor);
        }
    }

    /**
     * The brand id is always stored as the pending brand id, but brands are reloaded only after the
     * first load; before that nothing is requested.
     */
    public void selectBrandById(String brandId) {
        // With no presenter the brand id is dropped; otherwise it is stored even before the first
        // load, and loadBrands runs only once loaded.
        if (getPresenter() != null) {
            getPresenter().setPendingBrandId(brandId);
            if (isLoaded()) {
                getPresenter().loadBrands();
            }
        }
    }

    /**
     * Either id may be null; createPresenter copes with null ids and with missing arguments.
     */
    public static HKGoodListFragment newInstance(String commonId, String brandId) {
        HKGoodListFragment oneFragment = new HKGoodListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COMMON_ID_KEY, commonId);
        bundle.putString(BRAND_ID_KEY, brandId);
        oneFragment.setArguments(bundle);
        return oneFragment;
    }
}
