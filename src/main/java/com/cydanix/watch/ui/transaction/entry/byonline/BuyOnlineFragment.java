/*
 * Runs the buy-online watch market screen: a horizontal row of filter chips opens one of six
 * filter popups, four sort tags pick an order, and a two-column grid shows the results page by
 * page. Chip taps, popup selections and sort taps go to the presenter, which keeps the filter and
 * sort state and reloads the source list. The presenter calls back into this fragment with tag
 * lists, market data, first pages and follow-on pages. The countdown shown over the market cover
 * is driven by a CountDownHelper owned here, and it is interrupted when a new one replaces it and
 * when the fragment is destroyed.
 */
package com.cydanix.watch.ui.transaction.entry.byonline;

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
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.FilterTag;
import com.cydanix.watch.data.model.outlet.FilterTagKey;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.outlet.SpecialSourceWrapper;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.ui.transaction.entry.market.MarketStatusUtil;
import com.cydanix.watch.ui.transaction.entry.recommend.SpecialSaleAdapter;
import com.cydanix.watch.ui.transaction.hk.market.FilterTagKeyAdapter;
import com.cydanix.watch.ui.transaction.hk.market.TagSelectionGroup;
import com.cydanix.watch.ui.transaction.license.feng.MyLicensesActivity;
import com.cydanix.watch.ui.transaction.outlet.filter.FilterPopup;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DensityUtil;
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

public class BuyOnlineFragment extends BaseMvpFragment<BuyOnlinePresenter> {

    /**
     * The six popups are created in initView and all anchored to the filter chip list. Their tags
     * arrive later through the set*FilterTags methods.
     */
    private FilterPopup categoryFilter;
    private FilterPopup brandFilter;
    private FilterPopup seriesFilter;
    private FilterPopup priceFilter;
    private FilterPopup genderFilter;
    private FilterPopup movementFilter;

    /**
     * The popup opened most recently through expandFilter, so that opening another one closes it
     * first. It is not cleared when the popup is dismissed.
     */
    private FilterPopup expandedFilter;
    /**
     * Tracks which of the four order tags is highlighted. The first tag is selected when the tags
     * are set up.
     */
    private TagSelectionGroup orderTagGroup;

    /**
     * The helper for the current countdown, or null until a market with fewer than five remaining
     * days is bound. The tick callbacks compare against this field to tell whether they are still
     * current.
     */
    private CountDownHelper countDownTimer;
    /**
     * Used by both the grid layout manager and the spacing decoration, so the spacing matches the
     * column count.
     */
    private static final int COLUMN_COUNT = 2;
    private static final String ARG_COMMON_ID = "ID_COMMON";
    private static final String ARG_BRAND_ID = "BRAND_ID";

    /**
     * Used only to give every popup the same reset and refresh listeners.
     */
    private Set<FilterPopup> filterSet = new HashSet<>();

    /**
     * Shared by all popups. The reset button clears every filter but does not reload the list
     * itself.
     */
    private View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetFilters();
        }
    };

    /**
     * Shared by all popups. The confirm button reloads the source list with whatever filter state
     * the presenter holds.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getPresenter().refreshSourceList();
        }
    };

    /**
     * Popups are closed before the presenter clears its filter state, and each popup's own
     * selection is cleared last, so the presenter state and the popup selections match after a
     * reset.
     */
    void resetFilters() {
        dismissFilters(categoryFilter, brandFilter, seriesFilter,
                priceFilter, genderFilter, movementFilter);

        getPresenter().resetAllFilters();

        resetFilterSelections(categoryFilter, brandFilter, seriesFilter,
                priceFilter, genderFilter, movementFilter);
    }

    /**
     * Asks for confirmation and shows the number from resources, and dials that same number only
     * on confirm. Cancel does nothing.
     */
    void showDialDialog() {
        final String phone = getResources().getString(R.string.value_my_phone_number);
        AlertDialogs.showConfirmDialog(getActivity(), true, phone, new AlertDialogs.DialogCallback() {
            @Override
            public void onConfirm(View v) {
                ActivityNavigator2.dialPhone(getActivity(), phone);
            }

            @Override
            public void onCancel(View v) {

            }
        }, getString(R.string.msg_dialog_btn_go_dial));
    }

    private void showCustomServiceDialog() {
        showDialDialog();
    }

    /**
     * Sets up the results grid and its paging helper; initRecommendList also sets a paging helper
     * for the same view.
     */
    private void initCommonList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        getPresenter().setPageHelper(new ListPageHelper(recyclerView));
        initRecommendList(recyclerView);
    }

    /**
     * Must run after all six create*Filter calls. A popup that is still null would be added to the
     * set and then fail at setButtonListeners.
     */
    private void bindFilterClicks() {
        filterSet.add(categoryFilter);
        filterSet.add(brandFilter);
        filterSet.add(seriesFilter);
        filterSet.add(genderFilter);
        filterSet.add(priceFilter);
        filterSet.add(movementFilter);

        // Every popup gets the same two listeners, so the HashSet's iteration order does not
        // matter. Reset clears all filters, and refresh applies the current ones.
        for (FilterPopup filter : filterSet) {
            filter.setButtonListeners(resetClickListener, refreshClickListener);
        }
    }

    /**
     * Unselected tags use the dark grey colour and the selected tag uses the bright red colour.
     */
    private void initOrderTags() {
        Resources resources = getResources();
        orderTagGroup = new TagSelectionGroup(
                resources.getColor(R.color.text_gray_dark),
                resources.getColor(R.color.theme_bright_red)
        );

        int[] tags = new int[]{R.id.tvOrderTag1,
                R.id.tvOrderTag2,
                R.id.tvOrderTag3,
                R.id.tvOrderTag4};

        // Each tap changes the highlight first, then sets the sort mode in the presenter, then
        // reloads. Tapping the fourth tag again calls togglePriceSort again, so repeated taps
        // switch the price order rather than keep it.
        View.OnClickListener tagClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderTagGroup.select(v);
                XLog.debugTagged("WatchDa",
                        "textGroup : " + orderTagGroup.getSelectionState(),
                        new Object[0]);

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

                getPresenter().refreshSourceList();
            }
        };

        for (int tag : tags) {
            View tagView = findViewById(tag);
            tagView.setOnClickListener(tagClick);
            orderTagGroup.addView(tagView);
        }

        // The default-order tag starts highlighted, without running the click handler.
        orderTagGroup.selectIndex(0);
    }

    /**
     * Both entry buttons check for a login token. My tickets sends the user to log in, while
     * customer service only shows a notice and stays on this screen.
     */
    private void initEntryButtons() {
        int[] ids = new int[]{R.id.btnCustomServiceEntry, R.id.btnMyTicketEntry};
        View.OnClickListener entryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int id = v.getId();
                // Buttons other than these two ids do nothing, although only these two are
                // registered below.
                if (id == R.id.btnMyTicketEntry) {

                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(getActivity());
                        return;
                    }

                    IntentBuilder.of(getActivity(), MyLicensesActivity.class)
                            .start();
                } else if (id == R.id.btnCustomServiceEntry) {

                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        AlertDialogs.showNotice(getActivity(), "您需要登录,才能获取客服帮助");
                        return;
                    }

                    showCustomServiceDialog();
                }
            }
        };

        for (int id : ids) {
            ViewUtils2.setOnClickListeners(entryClickListener, rootView.findViewById(id));
        }
    }

    /**
     * The chip list is filled from presenter.createFilterKeys, so the presenter must already exist
     * when initView calls this.
     */
    private void initFilterList() {

        int recyclerViewId = R.id.rcvFilterList;

        RecyclerView recyclerView = (RecyclerView) findViewById(recyclerViewId);
        // Horizontal scrolling is always reported as allowed, whatever the parent's own setting
        // would be.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);

        FilterTagKeyAdapter adapter = new FilterTagKeyAdapter(getContext());

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StartSpacingDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.margin_space_horizontal_M)));

        adapter.replaceItems(getPresenter().createFilterKeys());
        adapter.setListener(new AdapterItemListener<FilterTagKey, FilterTagKeyAdapter.FilterTagKeyViewHolder>() {
            @Override
            public void onItemClick(int index, FilterTagKey value, int viewType, FilterTagKeyAdapter.FilterTagKeyViewHolder viewHolder) {
                super.onItemClick(index, value, viewType, viewHolder);

                // View types map to popups as 0 brand, 1 series, 2 price, 3 gender, 4 movement, 5
                // category. An unknown type opens nothing but still refreshes the list.
                if (viewType == FilterTagKey.TOUCH_TAG_BRAND) {
                    expandFilter(brandFilter, value);
                } else if (viewType == FilterTagKey.TOUCH_TAG_SEX) {
                    expandFilter(genderFilter, value);
                } else if (viewType == FilterTagKey.TOUCH_TAG_SERIES) {
                    // Series choices depend on the chosen brand, so the series popup stays closed
                    // until a brand is selected.
                    if (getPresenter().hasBrandSelected()) {
                        expandFilter(seriesFilter, value);
                    } else {
                        ToastUtils.showToast(ZiApp.getInstance(), "请先选择品牌");
                    }
                } else if (viewType == FilterTagKey.TOUCH_TAG_PRICE) {
                    expandFilter(priceFilter, value);
                } else if (viewType == FilterTagKey.TOUCH_TAG_SORT) {
                    // 分类筛选不刷新筛选列表
                    expandFilter(categoryFilter, value);
                    return;
                } else if (viewType == FilterTagKey.TOUCH_TAG_MOVEMENT) {
                    expandFilter(movementFilter, value);
                }
                // Redraws the chips so the expanded flag set in expandFilter shows. This also runs
                // when the series popup stays closed.
                refreshFilterList();
            }
        });
    }

    /**
     * Unlike the other popups it starts with a null tag list. Its tags come only through
     * setSeriesFilterTags once a brand is known.
     */
    void createSeriesFilter() {
        seriesFilter = new FilterPopup(
                findViewById(R.id.rcvFilterList),
                null,
                getActivity(),
                true);

        // Selecting a tag only records the choice in the presenter. The popup stays open, and the
        // list is reloaded only when its refresh button is pressed.
        seriesFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag filterTag) {
                // 选中标签后
                getPresenter().selectSeries(filterTag);
            }
        });

        // On every close, whether by reset, by another popup opening or by the user, the presenter
        // drops the expanded state of the series chip and the chips are redrawn.
        seriesFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapseSeriesFilter();
                refreshFilterList();
            }
        });
    }

    /**
     * Works like the brand, price and movement popups. A selection is stored in the presenter, and
     * closing the popup collapses the chip and redraws the row.
     */
    void createGenderFilter() {
        genderFilter = new FilterPopup(
                findViewById(R.id.rcvFilterList),
                new LinkedList<FilterTag>(),
                getActivity(),
                true);

        genderFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag filterTag) {
                // 选中标签后
                getPresenter().selectGender(filterTag);
            }
        });

        genderFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapseGenderFilter();
                refreshFilterList();
            }
        });
    }

    /**
     * The only popup built with false as the last argument, and the only one that closes itself as
     * soon as a tag is chosen.
     */
    void createCategoryFilter() {
        categoryFilter = new FilterPopup(
                findViewById(R.id.rcvFilterList),
                new LinkedList<FilterTag>(),
                getActivity(),
                false);

        categoryFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag filterTag) {
                getPresenter().selectSort(filterTag);
                categoryFilter.dismiss();
            }
        });

        categoryFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapseSortFilter();
                refreshFilterList();
            }
        });
    }

    /**
     * Redraws every chip from its current data. It does not touch the results grid or reload
     * anything.
     */
    public void refreshFilterList() {
        ((RecyclerView) findViewById(R.id.rcvFilterList))
                .getAdapter()
                .notifyDataSetChanged();
    }

    /**
     * Skipped when there is no presenter yet, so a load that comes early is simply dropped.
     */
    @Override
    protected void loadData() {
        if (getPresenter() != null) {
            getPresenter().reloadContent();
        }
    }

    /**
     * Asks for the next page. Its result arrives in updateRecommendList, which appends to the
     * grid.
     */
    @Override
    protected void loadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMoreSources();
        }
    }

    /**
     * Stops the running countdown before the fragment goes away. The tick callbacks also check for
     * a null activity in case a tick is already on its way.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Example: a day count of 4 shows the countdown, and a count of 5 or more hides both the time
     * and its label. A new helper is built only in the shown case.
     */
    private void bindCountDown(OutletMarket market) {

        TextView textView = (TextView) findViewById(R.id.tvTimeCountDown);
        TextView textViewLabel = (TextView) findViewById(R.id.tvTimeCountDownLabel);

        // The remaining time is taken as seconds, and the same value is used both for the day
        // check and as the countdown's start.
        long seconds = Long.valueOf(market.getAnnotation().getRemainingTime());
        int remainingDays = (int) DateFormatter.getDays(seconds);
        if (remainingDays >= 5) {
            ViewUtils2.hideViews(textView, textViewLabel);
        } else {
            // A new helper is created on each bind, after the previous one is interrupted. Its
            // callback is registered in startCountDown, which must run after this assignment.
            if (countDownTimer != null) {
                countDownTimer.interrupt();
            }
            countDownTimer = new CountDownHelper();
            countDownTimer.start();

            ViewUtils2.showViews(textView, textViewLabel);
            // The text helper holds the seconds left and formats them into the view. The ticks
            // below count it down by one each time.
            final CountdownTextHelper dayHourMinuteSecondHelper = new CountdownTextHelper(textView);
            dayHourMinuteSecondHelper.setSeconds(seconds);
            startCountDown(dayHourMinuteSecondHelper);
        }
    }

    /**
     * A null market leaves the name and status labels as they are, but the close button is still
     * bound.
     */
    private void bindOutletInfo(OutletMarket market) {

        TextView textViewOutletName = (TextView) findViewById(R.id.tvOutletName);
        TextView textViewOutletIsNewGood = (TextView) findViewById(R.id.tvOutletIsNewGood);

        if (market != null) {
            MarketStatusUtil.applySecondHandLabel(textViewOutletIsNewGood, market);
            TextViewHelper.setText(textViewOutletName, market.getName());
        }

        final View view = findViewById(R.id.btnToolbarClose);
        ViewUtils2.setOnClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reacts only to the toolbar close view and finishes the host
                // activity.
                if (v == view) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * The order matters. The chip list needs the presenter's keys, the popups are anchored to that
     * list, bindFilterClicks needs all six popups to exist, and the grid is set up last.
     */
    @Override
    protected void initView(View root, Bundle savedInstanceState) {

        setPullRefreshEnabled(true);

        // 控制选择显示的顺序
        initFilterList();
        initEntryButtons();

        // The popups are created in this order, but nothing here depends on it beyond all of them
        // existing before bindFilterClicks.
        createCategoryFilter();
        createBrandFilter();
        createSeriesFilter();
        createPriceFilter();
        createGenderFilter();
        createMovementFilter();

        bindFilterClicks();
        initOrderTags();
        initCommonList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_online;
    }

    /**
     * Each setter replaces one popup's tag list and must only be called after initView has created
     * that popup.
     */
    public void setCategoryFilterTags(List<FilterTag> tags) {
        categoryFilter.setTags(tags);
    }

    void setSeriesFilterTags(List<FilterTag> tags) {
        seriesFilter.setTags(tags);
    }

    void setGenderFilterTags(List<FilterTag> tags) {
        genderFilter.setTags(tags);
    }

    void setPriceFilterTags(List<FilterTag> tags) {
        priceFilter.setTags(tags);
    }

    void setMovementFilterTags(List<FilterTag> tags) {
        movementFilter.setTags(tags);
    }


    /**
     * Before the first load the id is only stored, and the brand tags load later takes it up. Once
     * loaded (markLoaded runs in updateRecommend), the brand list is fetched right away and
     * setBrandFilterTags then applies the id.
     */
    public void selectBrandById(String brandId) {
        if (getPresenter() != null) {
            getPresenter().setPendingBrandId(brandId);
            if (isLoaded()) {
                getPresenter().loadBrandList();
            }
        }
    }

    /**
     * A null value changes nothing. An empty value greys both arrows, "desc" lights the first,
     * "asc" lights the second, and any other value leaves the tints unchanged.
     */
    public void updatePriceArrows(String value) {

        if (value == null) {
            return;
        }

        ImageView view1 = (ImageView) findViewById(R.id.ivPriceArrow1);
        ImageView view2 = (ImageView) findViewById(R.id.ivPriceArrow2);
        int colorOff = getResources().getColor(R.color.text_gray_dark);
        int colorOn = getResources().getColor(R.color.theme_bright_red);

        if (value.equals("")) {
            ImageTintHelper.tintImage(view1, colorOff);
            ImageTintHelper.tintImage(view2, colorOff);
        } else if (value.equals("desc")) {
            ImageTintHelper.tintImage(view1, colorOn);
            ImageTintHelper.tintImage(view2, colorOff);
        } else if (value.equals("asc")) {
            ImageTintHelper.tintImage(view1, colorOff);
            ImageTintHelper.tintImage(view2, colorOn);
        }
    }

    /**
     * Selecting a brand only records it. The series popup checks hasBrandSelected before it opens,
     * so the brand choice gates series selection.
     */
    private void createBrandFilter() {
        brandFilter = new FilterPopup(
                findViewById(R.id.rcvFilterList),
                new LinkedList<FilterTag>(),
                getActivity(),
                true);

        brandFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag filterTag) {
                // 选中标签后
                getPresenter().selectBrand(filterTag);
            }
        });

        brandFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 关闭窗口后, 恢复显示默认字段
                getPresenter().collapseBrandFilter();
                refreshFilterList();
            }
        });
    }

    /**
     * A movement selection is stored in the presenter. Closing the popup collapses the movement
     * chip and redraws the row.
     */
    void createMovementFilter() {
        movementFilter = new FilterPopup(
                findViewById(R.id.rcvFilterList),
                new LinkedList<FilterTag>(),
                getActivity(),
                true);

        movementFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag filterTag) {
                // 选中标签后
                getPresenter().selectMovement(filterTag);
            }
        });

        movementFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().collapseMovementFilter();
                refreshFilterList();
            }
        });
    }

    /**
     * Price choices are stored in the presenter and applied on the next refreshSourceList, for
     * example from the popup's confirm button.
     */
    void createPriceFilter() {
        priceFilter = new FilterPopup(
                findViewById(R.id.rcvFilterList),
                new LinkedList<FilterTag>(),
                getActivity(),
                true);

        priceFilter.setOnTagSelectedListener(new FilterPopup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterTag filterTag) {
                // 选中标签后
                getPresenter().selectPrice(filterTag);
            }
        });

        priceFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 关闭窗口后, 恢复显示默认字段
                getPresenter().collapsePriceFilter();
                refreshFilterList();
            }
        });
    }

    /**
     * The helper is captured at registration time. Each tick compares it with the field, so a
     * helper replaced by a later bindCountDown can no longer change the text.
     */
    private void startCountDown(final CountdownTextHelper dayHourMinuteSecondHelper) {
        final CountDownHelper timer = countDownTimer;
        countDownTimer.addCallback(new CountDownHelper.CountDownCallback() {
            @Override
            public void onTick(long seconds) {
                // Ticks from a replaced helper, or after the fragment is detached, are ignored.
                Activity activity = getActivity();
                if (timer != countDownTimer || activity == null) {
                    return;
                }
                // The text change is posted to the UI thread because it touches a view.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick lowers the shown time by one second, for example from 120 to
                        // 119. It does not reread the market's remaining time.
                        dayHourMinuteSecondHelper.setSeconds(dayHourMinuteSecondHelper.getSeconds() - 1L);
                    }
                });
            }

            @Override
            public void onFinish() {
                Activity activity = getActivity();
                if (timer != countDownTimer || activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At the end the display is set to zero with the false mode flag, instead
                        // of being decremented past zero.
                        dayHourMinuteSecondHelper.setSecondsWithMode(0L, false);
                    }
                });
            }
        });
    }

    /**
     * A null array or null entries are skipped, so this can run before every popup exists.
     */
    void dismissFilters(FilterPopup... popups) {
        if (popups == null) {
            return;
        }

        for (FilterPopup filterPopup : popups) {
            if (filterPopup != null) {
                filterPopup.dismiss();
            }
        }
    }

    /**
     * Always replaces the brand tags. The pending-brand logic below runs only when the presenter
     * holds a pending id, which it gets from the fragment arguments or from selectBrandById.
     */
    void setBrandFilterTags(List<FilterTag> filterTags) {
        brandFilter.setTags(filterTags);

        // 如果指定了品牌 ID, 则在列表中查找该品牌
        String brandId = getPresenter().getPendingBrandId();
        if (brandId != null) {
            FilterTag found = null;
            // The first tag whose id equals the pending id wins, and the search stops there.
            for (FilterTag tag : filterTags) {
                if (tag.getId().equals(brandId)) {
                    found = tag;
                    break;
                }
            }

            // A matching brand is selected directly. Otherwise the brand filter falls back to all
            // brands. Both paths end in refreshSourceList.
            if (found != null) {
                // 名牌在列表中的, 则选择该品牌
                getPresenter().selectBrand(found);
            } else {

                // An empty pending id drops the brand filter without a toast. Any other id that is
                // not found shows the not-found toast first.
                if (!brandId.equals("")) {
                    ToastUtils.showToast(ZiApp.getInstance(), "找不到指定品牌的腕表");
                }

                // 品牌筛选, 则加载全部品牌的腕表.
                getPresenter().collapseBrandFilter();
                getPresenter().resetBrandFilter();
                refreshFilterList();
                // Clears the brand popup's own selection so it matches the presenter after
                // resetBrandFilter.
                resetFilterSelections(brandFilter);
            }
            getPresenter().refreshSourceList();
        }
    }

    /**
     * Handles a first page. It replaces the grid contents, marks the fragment as loaded for
     * selectBrandById, and reports an empty result as no more data.
     */
    void updateRecommend(SpecialSourceWrapper value) {
        markLoaded();

        List<SpecialSource> sources = value.getList();

        SpecialSaleAdapter adapter = (SpecialSaleAdapter)
                ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();

        adapter.replaceItems(sources);

        // The first argument marks this as a refresh result, as opposed to the follow-on page in
        // updateRecommendList.
        updateRefreshState(true, sources.isEmpty());
    }

    /**
     * Reads the two ids stored by newInstance. Missing arguments give null for both, and the brand
     * id is handed on only when StringUtils.isEmpty reports it non-empty.
     */
    @Override
    public BuyOnlinePresenter createPresenter() {

        Bundle extras = getArguments();
        String commonId = null;
        String baId = null;

        if (extras != null) {
            commonId = getArguments().getString(ARG_COMMON_ID);
            baId = getArguments().getString(ARG_BRAND_ID);
        }

        BuyOnlinePresenter presenter = new BuyOnlinePresenter(commonId);
        if (!StringUtils.isEmpty(baId)) {
            presenter.setPendingBrandId(baId);
        }
        return presenter;
    }

    /**
     * Forwards the presenter's result to the base class, which finishes the pull-to-refresh or
     * load-more state with the given message.
     */
    void showStatus(boolean refresh, String message) {
        finishRefresh(refresh, message);
    }

    /**
     * Keeps at most one popup from this method open. Re-tapping the chip of the open popup shows
     * it again without dismissing it first.
     */
    void expandFilter(FilterPopup popup, FilterTagKey key) {
        if (expandedFilter != null && expandedFilter != popup) {
            expandedFilter.dismiss();
        }

        // Marks the chip as expanded in its data. The chip row shows this only after
        // refreshFilterList redraws it.
        key.setExpand(true);
        popup.show();
        expandedFilter = popup;
    }

    /**
     * Like dismissFilters, it accepts a null array and skips null entries.
     */
    void resetFilterSelections(FilterPopup... popups) {
        if (popups == null) {
            return;
        }

        for (FilterPopup filterPopup : popups) {
            if (filterPopup != null) {
                filterPopup.resetSelection();
            }
        }
    }

    /**
     * Lays out sources in a two-column grid with 8dp spacing. Tapping a card opens the detail page
     * for that source's id.
     */
    private void initRecommendList(RecyclerView recyclerView) {

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT));

        BaseRecyclerAdapter<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder> adapter =
                new SpecialSaleAdapter(getContext());

        getPresenter().setPageHelper(new ListPageHelper(recyclerView));
        recyclerView.setAdapter(adapter);
        // Nested scrolling is left on so the grid can scroll together with its scrolling parent.
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtil.dp2px(getContext(), 8.0F), COLUMN_COUNT));
        // The grid is made non-focusable in touch mode so it does not take focus when its content
        // changes.
        recyclerView.setFocusableInTouchMode(false);

        adapter.setListener(new AdapterItemListener<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder>() {
            @Override
            public void onItemClick(int index, SpecialSource value, int viewType, SpecialSaleAdapter.BaseSaleViewHolder viewHolder) {
                super.onItemClick(index, value, viewType, viewHolder);
                ActivityNavigator2.openBuyOnlineGoodDetail(getActivity(), value.getId());
            }
        });
    }

    /**
     * 绑定数据到列表
     *
     * @param market 放送时间表
     */
    public void bindMarket(OutletMarket market) {

        if (market == null) {
            return;
        }

        // Note: 线上商城只指定了当前场次的封面, 如果未开始, 则为下一场次封面
        OutletMarket.NextScene scene = market.getAnnotation().getCurrentScene();
        if (scene == null) {
            scene = market.getAnnotation().getNextScene();
        }

        ImageView imageViewMarketCover = (ImageView) findViewById(R.id.ivMarketCover);
        // Only the cover image comes from the scene. The name, status label and countdown come
        // from the market itself.
        ImageLoader2.loadSimple(getContext(), scene.getCover(), imageViewMarketCover);
        bindOutletInfo(market);
        bindCountDown(market);
    }

    /**
     * Handles a follow-on page. A non-empty page is appended, and an empty page is the only signal
     * that no more pages remain.
     */
    void updateRecommendList(SpecialSourceWrapper wrapper) {
        List<SpecialSource> sources = wrapper.getList();
        boolean hasMore = true;
        if (!sources.isEmpty()) {
            SpecialSaleAdapter adapter = (SpecialSaleAdapter)
                    ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
            adapter.appendItems(sources);
        } else {
            hasMore = false;
        }

        // For example, a page of six sources is appended and reported as having more, while a page
        // of zero leaves the grid as it is and ends paging.
        updateRefreshState(false, !hasMore);
    }

    /**
     * Either id may be null. createPresenter reads them back with the same keys, and only a
     * non-empty brand id becomes the pending brand.
     */
    public static BuyOnlineFragment newInstance(String commonId,
                                                String brandId) {
        BuyOnlineFragment fragment = new BuyOnlineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COMMON_ID, commonId);
        args.putString(ARG_BRAND_ID, brandId);
        fragment.setArguments(args);
        return fragment;
    }
}
