/*
 * Lets the user build a watch search filter from server-supplied filter groups and keeps a live
 * count of matching watches. setData orders the groups, builds one SimpleFragment page per shown
 * group, binds a tab strip to the pager and sets up a horizontal list of selected chips. Fragments
 * call addSelected, removeSelected and updateSectionSelected, and chip clicks and the reset button
 * also edit selectedItems; each change rebuilds searchParams in updateSearchParams and asks the
 * presenter for a new count. The screen is sent to the back rather than finished, so later intents
 * arrive through onNewIntent and reuse the current selections.
 */
package com.cydanix.watch.ui.search.filter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.searchfilter.SearchFindBean;
import com.cydanix.watch.data.model.searchfilter.SearchParams;
import com.cydanix.watch.data.model.searchfilter.SelectedBean;
import com.cydanix.watch.ui.search.filter.SearchPagerAdapter;
import com.cydanix.watch.ui.search.filter.SelectedAdapter;
import com.cydanix.watch.ui.search.result.common.CommonSearchResultActivity;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.ui.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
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
 * Screen hosting the filter pages; the selected list, the intent fields and searchParams are
 * shared by all of its handlers.
 */
public class SearchFilterActivity extends BaseMvpActivity<SearchFilterPresenter> implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_layout;
    }

    MagicIndicator magicIndicator;
    ViewPager viewPager;
    RecyclerView selectedRecycler;
    /**
     * Current selections as chips; null until setData runs initSelectedList, so code that can run
     * before the filter data loads must check for null.
     */
    List<SelectedBean> selectedItems;
    LinearLayout layoutToFind;
    TextView reloadText;
    private LinearLayout brandDetailLayout;
    private TextView brandCnText;
    private TextView brandEnText;
    private TextView totalCountText;
    private TextView titleText;
    private TextView titleCenterText;
    private TextView cancelText;
    private ImageView clearKeywordImage;
    private ImageView backImage;
    SearchPagerAdapter pagerAdapter;
    SelectedAdapter selectedAdapter;
    View lineTop;

    private String brandId;
    private String seriesId;
    private String seriesName;
    private String nameCn;
    private String nameEn;
    private String keyword;

    /**
     * Filter groups in display order, with the brand group moved to the front; SelectedBean
     * indexes point into this list, not into the tab positions.
     */
    List<SearchFindBean> searchFindBeans;
    List<String> tabTitles = new ArrayList<>();
    List<String> selectedKeys = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * One of "fast", "brand" or "result" as read from the intent; it picks the header layout and
     * whether the brand group gets a page.
     */
    private String filterType = "";

    /**
     * Scratch lists refilled on each updateSearchParams call and then set on searchParams.
     */
    private List<String> brandIds=new ArrayList<>();
    private List<String> officialPriceRanges=new ArrayList<>();
    private List<String> preservationRateRanges=new ArrayList<>();
    private List<String> secondhandPriceRanges=new ArrayList<>();
    private List<SearchParams.AttributesBean> attributes=new ArrayList<>();

    /**
     * Parameters sent for the count query and passed on to the result screen; created in
     * onInitData before the intent is read, because readIntentParams writes the keyword into it.
     */
    private SearchParams searchParams;
    private SearchParams previousParams;

    /**
     * Weak reference so the static finishActivity can close the live instance without keeping a
     * finished activity in memory.
     */
    private static WeakReference<SearchFilterActivity> activityRef;

    public static void finishActivity() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    /**
     * Hides the chip list, its divider and the reset button together; called whenever the
     * selection list becomes empty.
     */
    private void hideSelectedView() {
        Log.e("switchPriceType", "--hideSelectedView=====" + selectedItems.size());
        selectedRecycler.setVisibility(View.GONE);
        lineTop.setVisibility(View.GONE);
        reloadText.setVisibility(View.GONE);
    }


    /**
     * 初始化fragments
     */
    private void initFragments() {
        // Both lists are cleared so a second setData call does not add duplicate pages and titles.
        fragments.clear();
        tabTitles.clear();
        for (int i = 0; i < searchFindBeans.size(); i++) {
            // Non-brand groups always get a page; the brand group gets one only on the brand
            // screen. Each fragment gets the group's index in searchFindBeans, so with the brand
            // group at index 0 and filterType "result", group 1 becomes tab 0 while its fragment
            // still receives index 1.
            if (!searchFindBeans.get(i).getType().equals("brand")) {
                fragments.add(SimpleFragment.newInstance(i));
                tabTitles.add(searchFindBeans.get(i).getName());
            } else {
                //只有品牌界面才加载品牌信息
                if ("brand".equals(filterType)) {
                    fragments.add(SimpleFragment.newInstance(i));
                    tabTitles.add(searchFindBeans.get(i).getName());
                }
            }
        }
        pagerAdapter = new SearchPagerAdapter(this.getSupportFragmentManager(), fragments);
    }

    /**
     * 初始化tabs
     */
    private void initIndicator() {
        // Adjust mode off lets the tabs keep their natural width and scroll instead of being
        // stretched across the strip.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            @SuppressLint("NewApi")
            public IPagerTitleView getTitleView(Context context, final int titleIndex) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.layout_simplel_filter_title);
                final TextView textView = (TextView) commonPagerTitleView.findViewById(R.id.text);
                final ImageView img = (ImageView) commonPagerTitleView.findViewById(R.id.img);
                textView.setText(tabTitles.get(titleIndex));

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    // onDeselected resets the title to grey, then shows the down arrow if any
                    // selection is in this tab's filter group. onSelected highlights the title in
                    // red with the up arrow.
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Checks every selection; the arrow turns to the down icon when the group
                        // that a selection belongs to has the same name as this tab's title,
                        // marking that the tab has active choices.
                        textView.setTextColor(Color.parseColor("#333333"));
                        img.setImageResource(R.drawable.ic_search_normal);
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (searchFindBeans.get(selectedItems.get(i).getIndex()).getName().equals(tabTitles.get(index))) {
                                img.setImageResource(R.drawable.ic_search_down);
                            }
                        }
                    }

                    @Override
                    public void onSelected(int i, int i1) {
                        textView.setTextColor(Color.parseColor("#FF2546"));
                        img.setImageResource(R.drawable.ic_search_up);
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager, and ViewPagerHelper then reports the
                        // page change back to the indicator.
                        viewPager.setCurrentItem(titleIndex);
                    }
                });
                return commonPagerTitleView;
            }


            @SuppressLint("NewApi")
            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Underline sized to the title's content, tinted with the theme blue and shifted
                // 10dp horizontally.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(getResources().getColor(R.color.oct_bg_dark_blue));
                linePagerIndicator.setXOffset(DensityUtil.dp2px(context, 10.0F));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links pager scrolling and page selection to the indicator, so the title listener
        // callbacks follow the pages.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // A limit of 10 keeps up to ten pages on each side alive, so the fragments reached through
        // the adapter in the sync loops keep their views instead of being rebuilt.
        viewPager.setOffscreenPageLimit(10);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化选中列表
     */
    private void initSelectedList() {
        selectedItems = new ArrayList<>();
        selectedAdapter = new SelectedAdapter(this, selectedItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(linearLayoutManager);
        selectedRecycler.setAdapter(selectedAdapter);
        selectedAdapter.setOnItemClickListener(new SelectedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chip is captured before removal so its index, section and position can still
                // be used to clear the matching choice in the pages.
                SelectedBean selectedBean = selectedItems.get(position);
                for (int n = 0; n < selectedItems.size(); n++) {
                    if (selectedItems.get(n).getAttr().equals(selectedBean.getAttr())) {
                        selectedItems.remove(position);
                        selectedAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                //同步各个页面的选中状态
                for (int j = 0; j < fragments.size(); j++) {
                    // Every page gets the sync call with the chip's group index; false marks the
                    // item as no longer chosen.
                    if (pagerAdapter.getItem(j) instanceof SimpleFragment) {
                        ((SimpleFragment) pagerAdapter.getItem(j)).syncChildSelection(selectedBean.getIndex(), selectedBean.getSection(), selectedBean.getPosition(), false);
                    }
                }
                selectedAdapter.notifyDataSetChanged();
                if (selectedItems.size() == 0) {
                    hideSelectedView();
                }
                // Recomputes the parameters and the count after the chip is gone.
                updateSearchParams(selectedItems);
            }
        });
    }

    private void showSelectedView() {
        Log.e("switchPriceType", "--showSelectedView=====" + selectedItems.size());
        selectedRecycler.setVisibility(View.VISIBLE);
        lineTop.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.VISIBLE);

    }

    /**
     * Clears all selections and the saved keys, asks each page to redraw with nothing chosen, then
     * recomputes parameters; with an empty list only the brand and series from the intent stay in
     * searchParams.
     */
    public void resetSelections() {
        selectedItems.clear();
        selectedKeys.clear();
        selectedAdapter.notifyDataSetChanged();
        for (int i = 0; i < fragments.size(); i++) {
            if (pagerAdapter.getItem(i) instanceof SimpleFragment) {
                ((SimpleFragment) pagerAdapter.getItem(i)).refreshAdapter();
            }
        }
        hideSelectedView();
        updateSearchParams(selectedItems);
    }

    /**
     * An alpha of 0.5 doubles as the "no results" flag read by the find button's click handler, so
     * any other alpha change on that layout would alter that check.
     */
    public void updateTotalCount(String totalCount) {
        if ("0".equals(totalCount)) {
            layoutToFind.setAlpha(0.5f);
        } else {
            layoutToFind.setAlpha(1f);
        }
        if (totalCount != null) {
            // The count string is parsed as a float and grouped by formatCount, e.g. "12345"
            // becomes "12,345"; a null count leaves the old text in place.
            totalCountText.setText(String.format(getString(R.string.search_all_watch_count), SearchFilterActivity.formatCount(Float.parseFloat(totalCount))));
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Stores this instance for finishActivity, then builds the parameters, reads the intent
        // into the header and requests the filter conditions; setData then builds the pages from
        // such a list.
        activityRef = new WeakReference<>(SearchFilterActivity.this);
        searchParams = new SearchParams();
        initViews();
        getPresenter().loadFilterCondition();
    }

    private void initViews() {
        searchFindBeans = new ArrayList<>();
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.home_about_viewpager);
        selectedRecycler = (RecyclerView) findViewById(R.id.recycler_selected);
        lineTop = findViewById(R.id.line_recycler_top);
        reloadText = (TextView) findViewById(R.id.txt_reload);
        layoutToFind = (LinearLayout) findViewById(R.id.layout_to_find);
        brandCnText = (TextView) findViewById(R.id.brand_cn);
        brandEnText = (TextView) findViewById(R.id.brand_en);
        titleText = findViewById(R.id.txt_title);
        titleCenterText = findViewById(R.id.txt_title_center);
        cancelText = findViewById(R.id.txt_cancel);
        clearKeywordImage = findViewById(R.id.img_del);
        backImage = findViewById(R.id.img_back);
        brandDetailLayout = (LinearLayout) findViewById(R.id.layout_brand_detail);
        totalCountText = (TextView) findViewById(R.id.text_total);
        //重置按钮
        reloadText.setOnClickListener(this);


        // Runs after all header views are found, because applyIntent changes their visibility and
        // text.
        applyIntent(getIntent());

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and cancel both move the whole task to the back instead of finishing, so
                // the filter state survives and can be reopened.
                moveTaskToBack(true);
                overridePendingTransition(0, R.anim.dialog_exit_top);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTaskToBack(true);
                overridePendingTransition(0, R.anim.dialog_exit_top);
            }
        });

        clearKeywordImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the keyword and refreshes the count from the current searchParams
                // without rebuilding the selection parts.
                titleText.setText("筛选");
                searchParams.setKeyword("");
                clearKeywordImage.setVisibility(View.GONE);
                getPresenter().queryGoodsCount(searchParams);
            }
        });
        layoutToFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A half-transparent button means the last count was "0", so only a toast is
                // shown.
                if (layoutToFind.getAlpha() == 0.5f) {
                    ToastUtils.showToastRes(SearchFilterActivity.this, R.string.search_no_watch);
                } else {
                    // Chip labels are gathered into selectedKeys and passed to the result screen
                    // together with the parameters and the brand and series fields from the
                    // intent.
                    selectedKeys.clear();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        selectedKeys.add(selectedItems.get(i).getAttr());
                    }
                    moveTaskToBack(true);
                    Intent intent = new Intent(SearchFilterActivity.this, CommonSearchResultActivity.class);
                    intent.putExtra("params", searchParams);
                    intent.putExtra("brand_id", brandId);
                    intent.putExtra("series_id", seriesId);
                    intent.putExtra("series_name", seriesName);
                    intent.putExtra("name_cn", nameCn);
                    intent.putExtra("name_en", nameEn);
                    intent.putStringArrayListExtra("string_selected", (ArrayList<String>) selectedKeys);
                    startActivity(intent);
                    overridePendingTransition(0, R.anim.dialog_exit_top);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Overrides the default finish so pressing back keeps this screen and its selections
        // alive.
        moveTaskToBack(true);
        overridePendingTransition(0, R.anim.dialog_exit_top);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.txt_reload) {
            resetSelections();
        }
    }

    /**
     * Closes the loading dialog and any running refresh with the error text, and shows it to the
     * user.
     */
    public void showError(String errorMsg) {
        dismissLoadingDialog();
        ToastUtils.showToast(this, errorMsg);
        finishRefreshWithMessage(false, errorMsg);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    /**
     * The activity is sent to the back instead of finished, so it can be brought forward again
     * with a new intent. Its selections stay, and the intent-driven fields, header and search
     * parameters are refreshed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Selections are kept; the series list is nulled first so updateSearchParams builds a new
        // one from the new series id, and stays null when the new intent has none.
        applyIntent(intent);
        // selectedItems is still null if the filter data has not arrived yet, in which case
        // setData will compute the parameters later.
        if (selectedItems != null) {
            searchParams.setSeriesIds(null);
            updateSearchParams(selectedItems);
        }
    }

    /**
     * 保持筛选的顺序，品牌放在最前
     */
    private void arrangeSearchFindBeans(List<SearchFindBean> beanList) {
        // Brand groups are inserted at index 0 and all others appended in order, e.g. [price,
        // brand, size] becomes [brand, price, size]; a second brand group would go ahead of the
        // first.
        searchFindBeans.clear();
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).getType().equals("brand")) {
                searchFindBeans.add(0, beanList.get(i));
            } else {
                searchFindBeans.add(beanList.get(i));
            }
        }
    }

    /**
     * Order matters: groups must be arranged before pages and tabs are built, and initSelectedList
     * must create the list before updateSearchParams reads it.
     */
    public void setData(List<SearchFindBean> beanList) {
        dismissLoadingDialog();
        arrangeSearchFindBeans(beanList);
        layoutToFind.setVisibility(View.VISIBLE);
        initFragments();
        initIndicator();
        initViewPager();
        initSelectedList();
        updateSearchParams(selectedItems);
    }


    /**
     * Matching selections are collected first and removed afterwards, because removeSelected edits
     * selectedItems and would disturb a loop over it.
     */
    public void updateSectionSelected(int index, int section, boolean isAll) {
        List<SelectedBean> matches = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            int itemIndex = selectedItems.get(i).getIndex();
            int itemSection = selectedItems.get(i).getSection();
            if (itemIndex == index && itemSection == section) {
                matches.add(selectedItems.get(i));
            }
        }
        for (int j = 0; j < matches.size(); j++) {
            removeSelected(index, section, matches.get(j).getPosition(), matches.get(j).getAttr());
        }
    }

    public void addSelected(int index, int section, int position, String attr) {
        Log.e("addListSelected", "--" + attr);
        // A second choice with the same label in the same section is ignored, so tapping an
        // already chosen item adds no chip.
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).getAttr().equals(attr) && selectedItems.get(i).getSection() == section) {
                return;
            }
        }
        SelectedBean selectedBean = new SelectedBean();
        selectedBean.setIndex(index);
        selectedBean.setSection(section);
        selectedBean.setPosition(position);
        selectedBean.setAttr(attr);
        // For brand groups the first label value is the brand id; if any existing chip already has
        // that id the new one is dropped.
        if ("brand".equals(searchFindBeans.get(index).getType())) {
            String brandId = "";
            // Throughout this method the chosen item is found as group index, then child section,
            // then data position, and the first entry of its label values is the value used.
            if (searchFindBeans.get(index).getChild().get(section).getData().get(position).getLabelValue().get(0) != null) {
                brandId = searchFindBeans.get(index).getChild().get(section).getData().get(position).getLabelValue().get(0);
            }
            boolean isRemove = false;
            for (int n = 0; n < selectedItems.size(); n++) {
                if (brandId.equals(selectedItems.get(n).getBrandId())) {
                    isRemove = true;
                    break;
                }
            }
            if (isRemove) {
                return;
            }
            selectedBean.setBrandId(brandId);
        } else if ("price".equals(searchFindBeans.get(index).getType())) {
            //价格选项
            if (searchFindBeans.get(index).getChild().get(section).getData().get(position).getLabelValue().get(0) != null) {
                String priceText = searchFindBeans.get(index).getChild().get(section).getData().get(position).getLabelValue().get(0);
                String groupId = searchFindBeans.get(index).getChild().get(section).getGroupId();
                // The section's group id routes the price value: "rate-price" goes to
                // preservation-rate ranges, "second-hand-price" to second-hand ranges and anything
                // else to official price ranges.
                if ("rate-price".equals(groupId))
                    selectedBean.setPreservationRateRanges(priceText);
                else if ("second-hand-price".equals(groupId))
                    selectedBean.setSecondhandPriceRanges(priceText);
                else
                    selectedBean.setOfficialPriceRanges(priceText);
            }
        } else {
            // Other groups store the section's group id and the item's first label value, which
            // updateSearchParams turns into an attribute filter.
            if (searchFindBeans.get(index).getChild().get(section).getGroupId() != null) {
                selectedBean.setGroupId(searchFindBeans.get(index).getChild().get(section).getGroupId());
            }
            if (searchFindBeans.get(index).getChild().get(section).getData().get(position).getLabelValue().get(0) != null) {
                selectedBean.setValueId(searchFindBeans.get(index).getChild().get(section).getData().get(position).getLabelValue().get(0));
            }
        }
        // The chip list is shown on each add, since the first add may follow an empty, hidden
        // list.
        selectedItems.add(selectedBean);
        selectedAdapter.notifyDataSetChanged();
        showSelectedView();
        updateSearchParams(selectedItems);
    }

    public void removeSelected(int index, int section, int position, String attr) {
        Log.e("removeListSelected", "--" + attr);
        for (int i = 0; i < selectedItems.size(); i++) {
            int itemIndex = selectedItems.get(i).getIndex();
            int itemSection = selectedItems.get(i).getSection();
            int itemPosition = selectedItems.get(i).getPosition();
            String itemAttr = selectedItems.get(i).getAttr();
            // Brand chips are matched by label alone, in any section, while other chips must match
            // index, section and position exactly.
            if ("brand".equals(searchFindBeans.get(index).getType())) {
                if (itemAttr.equals(attr)) {
                    selectedItems.remove(i);
                }
            } else {
                if (itemIndex == index && itemSection == section && itemPosition == position) {
                    selectedItems.remove(i);
                }
            }
        }
        selectedAdapter.notifyDataSetChanged();
        if (selectedItems.size() == 0) {
            hideSelectedView();
        }
        updateSearchParams(selectedItems);
    }

    /**
     * Rebuilds every selection-based part of searchParams from scratch, then adds the brand and
     * series from the intent and requests a new count.
     */
    private void updateSearchParams(List<SelectedBean> selectedItems_) {
        brandIds.clear();
        attributes.clear();
        officialPriceRanges.clear();
        preservationRateRanges.clear();
        secondhandPriceRanges.clear();
        for (int i = 0; i < selectedItems_.size(); i++) {
            // One attribute is built per selection; it is kept only if it ends up with both a
            // label id and at least one value id, so price and brand chips add none.
            SearchParams.AttributesBean attributesBean = new SearchParams.AttributesBean();
            if (selectedItems_.get(i).getGroupId() != null)
                attributesBean.setLabelId(selectedItems_.get(i).getGroupId());

            List<String> valueids = new ArrayList<>();
            // When an earlier attribute has the same group id, this selection's value id is
            // appended to that earlier attribute's value list instead of a fresh one.
            for (int ai = 0; ai < attributes.size(); ai++) {
                if (attributes.get(ai).getLabelId().equals(selectedItems_.get(i).getGroupId())) {
                    valueids = attributes.get(ai).getValueIds();
                }
            }
            if (selectedItems_.get(i).getValueId() != null) {
                valueids.add(selectedItems_.get(i).getValueId());
            }
            if (valueids.size() > 0)
                attributesBean.setValueIds(valueids);

            // Each price kind collects the raw label value of every chip of that kind, e.g. two
            // official-price chips give two official ranges.
            if (selectedItems_.get(i).getOfficialPriceRanges() != null) {
                officialPriceRanges.add(selectedItems_.get(i).getOfficialPriceRanges());
            }
            if (selectedItems_.get(i).getPreservationRateRanges() != null) {
                preservationRateRanges.add(selectedItems_.get(i).getPreservationRateRanges());
            }
            if (selectedItems_.get(i).getSecondhandPriceRanges() != null) {
                secondhandPriceRanges.add(selectedItems_.get(i).getSecondhandPriceRanges());
            }
            if (selectedItems_.get(i).getBrandId() != null) {
                brandIds.add(selectedItems_.get(i).getBrandId());
            }
            if (attributesBean.getLabelId() != null && attributesBean.getValueIds() != null && attributesBean.getValueIds().size() > 0)
                attributes.add(attributesBean);
        }

        searchParams.setOfficialPriceRanges(officialPriceRanges);
        searchParams.setPreservationRateRanges(preservationRateRanges);
        searchParams.setSecondhandPriceRanges(secondhandPriceRanges);
        searchParams.setBrandIds(brandIds);
        searchParams.setAttributes(attributes);

        // The brand from the intent is always added after the chosen brands, so a brand screen
        // keeps filtering by its own brand even when no chips are chosen.
        if (brandId != null && brandId.length() > 0) {
            searchParams.getBrandIds().add(brandId);
        }

        // The series list is reduced to exactly the intent's series id, reusing the existing list
        // when there is one.
        if (seriesId != null && seriesId.length() > 0) {
            if (searchParams.getSeriesIds() == null) {
                List<String> seriesIds = new ArrayList<>();
                seriesIds.add(seriesId);
                searchParams.setSeriesIds(seriesIds);
            } else {
                searchParams.getSeriesIds().clear();
                searchParams.getSeriesIds().add(seriesId);
            }
        }
        // Scrolls to the newest chip; with no chips the position is -1.
        selectedRecycler.scrollToPosition(selectedAdapter.getItemCount() - 1);
        getPresenter().queryGoodsCount(searchParams);
    }

    /**
     * 读取页面所要携带的参数
     */
    private void readIntentParams(Intent intent) {
        // Each extra is read on every intent, so a field missing from a new intent becomes null,
        // except the keyword, which is only written into searchParams when present.
        filterType = intent.getStringExtra("FilterType");
        keyword = intent.getStringExtra("Key");
        nameCn = intent.getStringExtra("name_cn");
        nameEn = intent.getStringExtra("name_en");
        brandId = intent.getStringExtra("brand_id");
        seriesId = intent.getStringExtra("series_id");
        seriesName = intent.getStringExtra("series_name");
        previousParams = (SearchParams) intent.getSerializableExtra("params");
        if (keyword != null)
            searchParams.setKeyword(keyword);
    }

    private void applyIntent(Intent intent) {
        readIntentParams(intent);
        // Header layout per screen type: "fast" shows back and a centered title, "brand" shows the
        // brand block and cancel, and "result" shows the title and cancel.
        if ("fast".equals(filterType)) {
            backImage.setVisibility(View.VISIBLE);
            titleCenterText.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
            titleCenterText.setVisibility(View.GONE);
        }

        if ("brand".equals(filterType)) {
            brandDetailLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
        } else {
            brandDetailLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
        }

        // This check must come after the brand check, because the brand branch hides cancel for
        // every other type and this branch shows it again for "result".
        if ("result".equals(filterType)) {
            titleText.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (keyword != null && keyword.length() > 0) {
            // A keyword is shown in quotes, e.g. abc becomes "abc", with the clear icon next to
            // it.
            titleText.setText(String.format("\"%s\"", keyword));
            clearKeywordImage.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("筛选");
            clearKeywordImage.setVisibility(View.GONE);
        }

        // With a series name the Chinese line joins name and series, e.g. "A" and "B" give "AB";
        // without both names the lines are cleared.
        if (nameCn != null && nameEn != null && seriesName != null) {
            brandCnText.setText(String.format("%s%s", nameCn, seriesName));
            brandEnText.setText(nameEn);
        } else if (nameCn != null && nameEn != null) {
            brandCnText.setText(nameCn);
            brandEnText.setText(nameEn);
        } else {
            brandCnText.setText("");
            brandEnText.setText("");
        }

    }


    @Override
    public SearchFilterPresenter createPresenter() {
        return new SearchFilterPresenter();
    }

    /**
     * Formats with comma grouping and no decimals, e.g. 1234567 gives "1,234,567".
     */
    public static String formatCount(float count) {
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(count);
    }
}
