/*
 * Presents a filtered, paged list of sale sources for SaleFragment. loadMarkets fetches the
 * markets, turns each into a channel tag, selects the first, then reloadFilters loads the brand,
 * sex and movement options for that channel's scene and builds the fixed sort and price lists.
 * Each select method stores the chosen tag in its FilterTagKey and refreshes the view.
 * fetchMarketSources feeds every key into FilterParamBuilder and asks for either a fresh first
 * page or the next page through ListPageHelper. createKeys must run before anything touches the
 * keys, and setPageHelper before sources are fetched.
 */
package com.cydanix.watch.ui.home.sale;

import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.data.model.outlet.FilterTag;
import com.cydanix.watch.data.model.outlet.FilterTagKey;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSourceWrapper;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.ui.transaction.hk.market.FilterParamBuilder;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SalePresenter extends BasePresenter<SaleFragment> {


    /**
     * Label that replaces the market name for online-shopping markets in loadMarkets;
     * selectChannelByName searches for tags by this same field, so both paths stay in step when it
     * is reassigned.
     */
    public static String onlineSpecialName = "网购专场";
    /**
     * Target name used by selectChannelByName when the channel name is neither discount nor online
     * shopping; only a channel tag whose name equals it could then match.
     */
    public static final String EMPTY_VALUE = "";


    /**
     * The given scene id only lasts until loadMarkets succeeds, which replaces it with the first
     * market's scene. Default tags are built here so reset and the option lists have them before
     * any network data arrives.
     */
    public SalePresenter(String sceneId) {
        this.sceneId = sceneId;
        initDefaultTags();
    }

    /**
     * Every default tag carries the id "ALL". These same instances head each option list and are
     * what resetFilters restores. loadMarkets later replaces defaultChannelTag with the first real
     * channel tag.
     */
    private void initDefaultTags() {
        defaultSortTag = new FilterTag("默认排序");
        defaultSortTag.setId("ALL");
        brandAllTag = new FilterTag("不限");
        brandAllTag.setId("ALL");
        sexAllTag = new FilterTag("不限");
        sexAllTag.setId("ALL");
        seriesAllTag = new FilterTag("不限");
        seriesAllTag.setId("ALL");
        priceAllTag = new FilterTag("不限");
        priceAllTag.setId("ALL");

        movementAllTag = new FilterTag("不限");
        movementAllTag.setId("ALL");

        defaultChannelTag = new FilterTag("不限");
        defaultChannelTag.setId("ALL");
    }


    /**
     * The selected channel tag's id is the scene id sent with the brand, sex and movement
     * requests. Nothing loads while the channel key has no tag. Series are not loaded here; they
     * load when a brand is picked. loadSortTags also puts sortKey back to the default tag.
     */
    private void reloadFilters() {
        FilterTag filterTag = channelKey.getFilterTag();
        if (filterTag != null) {
            String market = channelKey.getFilterTag().getId();
            loadSortTags();
            loadBrands(market);
            loadSexes(market);
            loadMovements(market);
            loadPriceTags();
        }
    }


    public OutletMarket getSelectedMarket() {
        return selectedMarket;
    }

    public void collapseSort() {

        sortKey.setExpand(false);
    }


    /**
     * Only records the tag and redraws; the source list is not refetched until a later reload.
     */
    public void selectSex(FilterTag tag) {
        if ( !hasView() ) {
            return;
        }
        sexKey.setFilterTag(tag);
        getView().refreshFilterList();
    }

    /**
     * Unlike the other selectors, changing the sort collapses its panel and at once refetches the
     * first page with the new order.
     */
    public void selectSort(FilterTag tag) {
        if ( !hasView() ) {
            return;
        }
        sortKey.setFilterTag(tag);
        sortKey.setExpand(false);

        getView().refreshFilterList();


        reloadSources();
    }


    /**
     * After the tags go back to their defaults, loadMarkets picks the first channel again. It
     * reloads the filters, and also reloads sources when no pending filter id is set.
     */
    public void resetFilters() {
        sortKey.setFilterTag(defaultSortTag);
        brandKey.setFilterTag(brandAllTag);
        seriesKey.setFilterTag(seriesAllTag);
        priceKey.setFilterTag(priceAllTag);

        sexKey.setFilterTag(seriesAllTag);
        movementKey.setFilterTag(movementAllTag);

        channelKey.setFilterTag(defaultChannelTag);


        loadMarkets();
    }


    /**
     * Stays null until a loadMarkets response contains at least one market; reloadMarkets uses
     * null to decide whether markets must be fetched first.
     */
    private OutletMarket selectedMarket;
    private List<OutletMarket> marketList = new ArrayList<>();
    private List<FilterTag> channelTags = new LinkedList<>();
    private List<FilterTag> brandTags = new LinkedList<>();


    private FilterTag defaultSortTag;
    private FilterTag brandAllTag;
    private FilterTag sexAllTag;
    private FilterTag seriesAllTag;
    private FilterTag priceAllTag;

    private FilterTag movementAllTag;
    private FilterTag defaultChannelTag;


    private FilterParamBuilder paramBuilder = new FilterParamBuilder();
    private FilterTagKey sortKey;
    private FilterTagKey brandKey;
    private FilterTagKey seriesKey;
    private FilterTagKey priceKey;
    private FilterTagKey sexKey;
    private FilterTagKey movementKey;

    private FilterTagKey channelKey;


    /**
     * When non-empty, loadMarkets skips its first source load, leaving the view, which reads it
     * through getPendingFilterId, to start it.
     */
    private String pendingKey;
    private String pendingFilterId;

    private ListPageHelper pageHelper;
    private String sceneId;

    /**
     * Builds the keys in display order and keeps each in a field. Every load, select and collapse
     * method dereferences these fields, so this must be called first.
     */
    List<FilterTagKey> createKeys() {
        List<FilterTagKey> list = new ArrayList<>();
        channelKey = new FilterTagKey("渠道", FilterTagKey.TOUCH_TAG_CHANNEL);
        list.add(channelKey);

        // the sort key is created but not added to the returned list
        sortKey = new FilterTagKey("默认排序", FilterTagKey.TOUCH_TAG_SORT);
        brandKey = new FilterTagKey("品牌", FilterTagKey.TOUCH_TAG_BRAND);
        list.add(brandKey);
        seriesKey = new FilterTagKey("系列", FilterTagKey.TOUCH_TAG_SERIES);
        list.add(seriesKey);
        priceKey = new FilterTagKey("价格", FilterTagKey.TOUCH_TAG_PRICE);
        list.add(priceKey);
        sexKey = new FilterTagKey("性别", FilterTagKey.TOUCH_TAG_SEX);
        list.add(sexKey);

        movementKey = new FilterTagKey("机芯", FilterTagKey.TOUCH_TAG_MOVEMENT);
        list.add(movementKey);

        return list;
    }

    String getPendingFilterId() {
        return pendingFilterId;
    }

    public void setPendingFilterId(String pendingFilterId) {
        this.pendingFilterId = pendingFilterId;
    }


    public void collapseBrand() {

        brandKey.setExpand(false);
    }


    public void collapseSeries() {

        seriesKey.setExpand(false);
    }


    public void collapsePrice() {

        priceKey.setExpand(false);
    }


    /**
     * Series options depend on the brand, so series are fetched for this brand within the current
     * channel's scene and the series key falls back to its all-tag. The second redraw shows that
     * reset; the new series list arrives later, asynchronously. Requires the channel key to hold a
     * tag.
     */
    void selectBrand(FilterTag tag) {
        if ( !hasView() ) {
            return;
        }
        brandKey.setFilterTag(tag);
        getView().refreshFilterList();

        loadSeries(tag.getId(), channelKey.getFilterTag().getId());
        seriesKey.setFilterTag(seriesAllTag);
        getView().refreshFilterList();
    }


    /**
     * A null key is ignored; otherwise the key's panel closes and the list redraws.
     */
    void collapseKey(FilterTagKey key) {
        if (key == null) {
            return;
        }
        key.setExpand(false);
        getView().refreshFilterList();
    }


    public void selectSeries(FilterTag tag) {
        if ( !hasView() ) {
            return;
        }
        seriesKey.setFilterTag(tag);
        getView().refreshFilterList();
    }


    public void selectPrice(FilterTag tag) {
        if ( !hasView() ) {
            return;
        }
        priceKey.setFilterTag(tag);
        getView().refreshFilterList();
    }


    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    /**
     * Price ranges are a fixed list built from labels only, with the shared all-tag first, so it
     * can stay selected across reloads.
     */
    void loadPriceTags() {

        if ( !hasView() ) {
            return;
        }

        List<FilterTag> priceList = new ArrayList<>();
        priceList.add(priceAllTag);
        priceList.add(new FilterTag("5000以下"));
        priceList.add(new FilterTag("5000-1万"));
        priceList.add(new FilterTag("1万-2万"));
        priceList.add(new FilterTag("2万-5万"));
        priceList.add(new FilterTag("5万-15万"));


        getView().updatePriceFilter(priceList);
    }


    /**
     * 获取渠道
     */
    void loadMarkets() {

        if ( !hasView() ) {
            return;
        }
        // Markets are requested with the view's lifecycle, and the callback checks hasView again
        // because the view may be gone when the response arrives.
        OutletService.getOutletMarket(new OnDataFetch<RemoteResponse<List<OutletMarket>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<OutletMarket>> object) {
                if ( !hasView() ) {
                    return;
                }
                marketList.clear();
                marketList = object.getData();
                // A null payload becomes an empty list, so the emptiness checks below and the
                // later loop in selectMarketBySceneId still work.
                if (marketList == null) {
                    marketList = new ArrayList<>();
                }
                channelTags.clear();
                if (!StringUtils.isEmpty(marketList)) {
                    FilterTag channelTag;
                    for (OutletMarket market : marketList) {
                        channelTag = new FilterTag(market.getName());
                        // Discount and online-shopping markets get fixed labels instead of their
                        // own names, which lets selectChannelByName find them by market type.
                        if (SourceTypeHelper.isDiscount(market.getType())) {
                            channelTag.setName(hkSpecialName);
                        } else if (SourceTypeHelper.isOnlineShopping(market.getType())) {
                            channelTag.setName(onlineSpecialName);
                        }

                        // The tag id is the market's scene id; it later becomes the sceneId
                        // request parameter and the lookup key for selectMarketBySceneId.
                        channelTag.setId(market.getAvailableSceneId());

                        channelTags.add(channelTag);
                    }
                }
                // The first market becomes the default. For markets [A, B], A is selected, its
                // scene id replaces sceneId, and A's tag is set on the channel key, names the key
                // and is marked selected.
                if (!marketList.isEmpty() && !channelTags.isEmpty()) {

                    selectedMarket = marketList.get(0);
                    sceneId = selectedMarket.getAvailableSceneId();

                    defaultChannelTag = channelTags.get(0);

                    channelKey.setFilterTag(defaultChannelTag);
                    channelKey.setName(defaultChannelTag.getName());
                    defaultChannelTag.setSelected(true);
                }

                getView().refreshFilterAdapter();

                getView().updateChannelFilter(channelTags);

                // selectedMarket keeps any earlier value when this response is empty, so the
                // no-data message only shows when no market has ever been selected.
                if (selectedMarket != null) {
                    reloadFilters();
                    if (StringUtils.isEmpty(pendingFilterId)) {
                        reloadSources();
                    }

                } else {
                    getView().showCommonMessage(true, "没有专场数据");
                }
            }

            @Override
            public void onFail(NetError error) {
                if ( !hasView() ) {
                    return;
                }
                getView().showCommonMessage(true, error.getMessage());
            }
        }, getView().bindLifecycle());
    }

    /**
     * Label given to discount markets in loadMarkets and looked up by selectChannelByName.
     */
    public static String hkSpecialName = "香港专场";

    /**
     * The raw brand list is kept in brandTags for selectBrandById, while the view gets a copy
     * headed by the all-tag. applyIntentFilter runs only after brands arrive, so an incoming brand
     * id can be matched.
     */
    void loadBrands(String sceneId) {

        if ( !hasView() ) {
            return;
        }
        OutletService.getBrandList(new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> object) {
                if ( !hasView() ) {
                    return;
                }
                brandTags = object.getData();
                List<FilterTag> new_list = new LinkedList<>();
                new_list.add(brandAllTag);
                new_list.addAll(brandTags);
                getView().restoreBrandSelection(new_list);

                getView().applyIntentFilter();

            }

            @Override
            public void onFail(NetError error) {
                if ( !hasView() ) {
                    return;
                }
            }
        }, sceneId, getView().bindLifecycle());
    }


    /**
     * Sort options carry their mode as the id, headed by the default tag; sortKey is reset to that
     * default each time the list is rebuilt.
     */
    void loadSortTags() {

        List<FilterTag> sort_list = new LinkedList<>();

        sort_list.add(defaultSortTag);
        sort_list.add(new FilterTag("最热门", "HOT"));
        sort_list.add(new FilterTag("省最多", "THRIFT"));

        sort_list.add(new FilterTag("到手价↑", "PRICE_ASC"));
        sort_list.add(new FilterTag("到手价↓", "PRICE_DESC"));


        sortKey.setFilterTag(defaultSortTag);
        getView().updateSortFilter(sort_list);
    }

    /**
     * The view gets the scene's movements headed by the shared all-tag; on failure the previous
     * options stay.
     */
    void loadMovements(String sceneId) {

        if ( !hasView() ) {
            return;
        }
        OutletService.getMovementList(new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> object) {
                if ( !hasView() ) {
                    return;
                }
                List<FilterTag> movement = object.getData();

                List<FilterTag> new_list = new LinkedList<>();
                new_list.add(movementAllTag);
                new_list.addAll(movement);

                getView().updateMovementFilter(new_list);
            }

            @Override
            public void onFail(NetError error) {
                if ( !hasView() ) {
                    return;
                }
            }
        }, sceneId, getView().bindLifecycle());
    }

    /**
     * The service call takes the scene id before the brand id, the reverse of this method's
     * parameters.
     */
    void loadSeries(String brandId, String sceneId) {

        if ( !hasView() ) {
            return;
        }
        OutletService.getSeriesList(new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> object) {
                if ( !hasView() ) {
                    return;
                }
                List<FilterTag> series = object.getData();

                List<FilterTag> new_list = new LinkedList<>();
                new_list.add(seriesAllTag);
                new_list.addAll(series);

                getView().updateSeriesFilter(new_list);
            }

            @Override
            public void onFail(NetError error) {
                if ( !hasView() ) {
                    return;
                }
            }
        }, sceneId, brandId, getView().bindLifecycle());
    }

    /**
     * The view gets the scene's gender options headed by the shared all-tag; on failure the
     * previous options stay.
     */
    void loadSexes(String sceneId) {

        if ( !hasView() ) {
            return;
        }
        OutletService.getSexList(new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> object) {
                if ( !hasView() ) {
                    return;
                }
                List<FilterTag> sexTags = object.getData();

                List<FilterTag> new_list = new LinkedList<>();
                new_list.add(sexAllTag);
                new_list.addAll(sexTags);

                getView().updateGenderFilter(new_list);
            }

            @Override
            public void onFail(NetError error) {
                if ( !hasView() ) {
                    return;
                }
            }
        }, sceneId, getView().bindLifecycle());
    }

    /**
     * The selected market is switched before the key changes, then filter options reload for the
     * new scene. The source list is not refetched here.
     */
    public void selectChannel(FilterTag tag) {
        if ( !hasView() ) {
            return;
        }
        selectMarketBySceneId(tag.getId());

        channelKey.setFilterTag(tag);


        reloadFilters();

        getView().refreshFilterList();
    }

    /**
     * Replaces the list with a fresh first page.
     */
    void reloadSources() {
        fetchMarketSources(true);
    }

    public void selectMovement(FilterTag tag) {

        if ( !hasView() ) {
            return;
        }
        movementKey.setFilterTag(tag);
        getView().refreshFilterList();
    }


    /**
     * 上拉加载
     */
    void loadMoreSources() {
        // Appends the next page using the paging state in pageHelper.
        fetchMarketSources(false);
    }


    /**
     * Values held in sortOptions and passed to the view to draw the sort arrows.
     */
    public static final String ASC_VALUE = "asc";
    public static final String DESC_VALUE = "desc";



    /**
     * The same builder is reused on every call. buildParams gets the clear flag and pageHelper for
     * paging, and then the channel scene and a fixed status are added. Requires the channel key to
     * hold a tag.
     */
    private void applyFilters(boolean isClear) {

        paramBuilder.buildParams(isClear, pageHelper, sortKey, brandKey, seriesKey, priceKey, sexKey, movementKey);
        paramBuilder.putParam("sceneId", channelKey.getFilterTag().getId());
        paramBuilder.putParam("status", "JOIN");

    }


    private void fetchMarketSources(final boolean isClear) {
        if ( !hasView() ) {
            return;
        }

        // Built before applyFilters runs, so the parameters are read only after the builder has
        // been filled for this request.
        OnDataFetch onDataFetch = new OnDataFetch<RemoteResponse<SpecialSourceWrapper>>() {
            @Override
            public void onSuccess(RemoteResponse<SpecialSourceWrapper> object) {
                if ( !hasView() ) {
                    return;
                }

                SpecialSourceWrapper list = object.getData();

                // A fresh load replaces the list and resets paging. Load-more appends and reports
                // the row count, or 0 when the list is null; a page of 20 rows calls
                // onLoadMoreSuccess(20).
                if (isClear) {
                    getView().showRecommendList(list);
                    pageHelper.resetPage();
                } else {
                    getView().appendRecommendList(list);
                    int rowCount = list.getList() != null ? list.getList().size() : 0;
                    pageHelper.onLoadMoreSuccess(rowCount);
                }
            }

            @Override
            public void onFail(NetError error) {
                if ( !hasView() ) {
                    return;
                }

                // The clear flag tells the view whether a first-page load or a load-more failed.
                getView().showCommonMessage(isClear, error.getMessage());
            }
        };
        applyFilters(isClear);

        OutletService.getMarketSources(onDataFetch, paramBuilder.getParams(), getView().bindLifecycle());
    }


    /**
     * These sort setters only change the builder; nothing is fetched until the next source load.
     */
    public void sortDefault() {

        paramBuilder.setSortMode("DEFAULT");
    }

    public void sortByThrift() {

        paramBuilder.setSortMode("THRIFT");
    }

    public void sortByHot() {
        paramBuilder.setSortMode("HOT");
    }


    public void togglePriceSort() {
        paramBuilder.togglePriceSort();
    }

    public boolean hasBrandValue() {
        return brandKey.hasValue();
    }

    void resetBrand() {

        brandKey.setFilterTag(brandAllTag);
    }


    /**
     * No break, so when several markets share the scene id the last one wins; with no match, or a
     * null id, selectedMarket is left as it was.
     */
    private void selectMarketBySceneId(String sceneId) {
        if (marketList == null) {
            return;
        }
        for (OutletMarket market : marketList) {
            if (market == null) {
                continue;
            }
            String itemSceneId = market.getAvailableSceneId();
            if (itemSceneId == null) {
                continue;
            }
            if (itemSceneId.equals(sceneId)) {
                selectedMarket = market;
            }
        }
    }

    /**
     * Without a selected market the markets are fetched first, which triggers the source load
     * itself; otherwise only the first page is refetched.
     */
    void reloadMarkets() {
        if (selectedMarket == null) {
            loadMarkets();
        } else {
            reloadSources();
        }
    }

    /**
     * The channel name is tested as a market type and mapped to the fixed label loadMarkets gave
     * that type. For a discount type it becomes hkSpecialName, and the tag with that name is
     * selected as in selectChannel. Any other name maps to the empty value, and nothing changes
     * unless a tag matches it.
     */
    public void selectChannelByName(String channelName) {

        if ( !hasView() ) {
            return;
        }

        if ( channelName == null ) {
            return;
        }

        if (channelTags == null ) {
            return;
        }

        String targetName = EMPTY_VALUE;
        if (SourceTypeHelper.isDiscount(channelName)) {
            targetName = hkSpecialName;
        } else if (SourceTypeHelper.isOnlineShopping(channelName)) {
            targetName = onlineSpecialName;
        }

        XLog.debugTagged("WatchDa", "SaleAd selectChannel:" + channelName + " / " + targetName, new Object[0]);

        FilterTag targetTag = null;
        for (FilterTag filterTag : channelTags) {

            if ( filterTag == null ) {
               continue;
            }

            XLog.infoTagged("WatchDa", "SaleAd filterTag:" + filterTag.getName(), new Object[0]);

            if ( targetName.equals(filterTag.getName()) ) {
                targetTag = filterTag;
                break;
            }

        }

        if ( targetTag != null ) {

            selectMarketBySceneId(targetTag.getId());

            channelKey.setFilterTag(targetTag);


            reloadFilters();

            getView().refreshFilterList();
        }

    }


    /**
     * Matches against brandTags from the last loadBrands, so it does nothing before brands arrive.
     * The first tag with an equal id is chosen, which also triggers the series reload in
     * selectBrand.
     */
    public void selectBrandById(String brandId) {
        if ( brandTags.isEmpty() ) {
            return;
        }

        if ( brandId == null ) {
            return;
        }
        FilterTag targetTag = null;
        for (FilterTag filterTag : brandTags) {

            if ( filterTag == null ) {
                continue;
            }

            if ( brandId.equals(filterTag.getId()) ) {
                targetTag = filterTag;
                break;
            }

        }

        if ( targetTag != null ) {
            selectBrand(targetTag);
        }

    }

    /**
     * Order cycled by cycleSort: no price sort, ascending, descending, then back.
     */
    public static String[] sortOptions = new String[]{EMPTY_VALUE, ASC_VALUE, DESC_VALUE};
    private int sortIndex;

    public void collapseChannel() {
        channelKey.setExpand(false);
    }

    public void collapseMovement() {
        movementKey.setExpand(false);
    }

    public void collapseSex() {
        sexKey.setExpand(false);
    }

    /**
     * The index wraps over the three options. From 0 it goes to 1, ascending; then 2, descending;
     * then 3 % 3 = 0, the default. The builder and arrows are updated, then markets or sources
     * reload.
     */
    public void cycleSort() {

        if ( !hasView() ) {
            return;
        }
        sortIndex += 1;
        sortIndex = sortIndex % sortOptions.length;
        paramBuilder.setSortMode(ASC_VALUE.equals(sortOptions[sortIndex]) ? FilterParamBuilder.SORT_PRICE_ASC
                : DESC_VALUE.equals(sortOptions[sortIndex]) ? FilterParamBuilder.SORT_PRICE_DESC : FilterParamBuilder.SORT_DEFAULT);
        getView().updateSortArrows(sortOptions[sortIndex]);

        reloadMarkets();
    }

}
