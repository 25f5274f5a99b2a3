/*
 * Drives the online-shopping product list: it finds a market, loads that market's detail, fills
 * the filter option rows and pages through products using the chosen filters. The first call to
 * reloadContent, while no market is set, runs loadOutletMarket. That method picks the first
 * online-shopping market and then calls loadSpecialDetail, which stores the detail, refreshes the
 * source list and loads brands and genders. Filter state lives in six FilterTagKey fields made by
 * createFilterKeys, and each source request rebuilds its params in the shared FilterParamBuilder
 * from those keys and the ListPageHelper. Every network callback checks hasView first and drops
 * its result once the view is gone.
 */
package com.cydanix.watch.ui.transaction.entry.byonline;

import com.cydanix.watch.data.model.outlet.FilterTag;
import com.cydanix.watch.data.model.outlet.FilterTagKey;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSourceWrapper;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.ui.transaction.hk.market.FilterParamBuilder;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Presenter for the online-shopping list. createFilterKeys() must run before any select, collapse
 * or reset method, because the key fields stay null until then. setPageHelper() must run before a
 * source load returns, because the result handler pages through listHelper.
 */
public class BuyOnlinePresenter extends BasePresenter<BuyOnlineFragment> {

    public static final String EMPTY_ORDER = "";
    public static final String ORDER_ASC = "asc";
    public static final String ORDER_DESC = "desc";
    /**
     * cycleSortOrder steps through these indices in order, so the cycle goes no price order,
     * ascending, descending, then back to no price order.
     */
    public static String[] ORDER_VALUES = {EMPTY_ORDER, ORDER_ASC, ORDER_DESC};
    /**
     * The catch-all tags are built once in initTags, each with id "ALL". The same instances head
     * every option list and are restored by the reset methods, so a key that holds one of them has
     * no choice made on that row.
     */
    private FilterTag defaultSortTag;
    private FilterTag brandTag;
    private FilterTag genderTag;
    private FilterTag seriesTag;
    private FilterTag priceTag;
    private FilterTag movementTag;
    /**
     * Null until loadOutletMarket finds a market. reloadContent branches on it, and every request
     * that reads the scene id needs it set first.
     */
    private OutletMarket market;
    private ListPageHelper listHelper;
    private String marketId;
    private String searchKeyword;
    /**
     * A single builder is kept for the presenter's life, so a sort mode set by the sort methods
     * carries over to later requests until it is changed again.
     */
    private FilterParamBuilder filterParams = new FilterParamBuilder();
    private FilterTagKey sortKey;
    private FilterTagKey brandKey;
    private FilterTagKey seriesKey;
    private FilterTagKey priceKey;
    private FilterTagKey genderKey;
    private FilterTagKey movementKey;
    /**
     * Starts at 0, the empty order, and is changed only by cycleSortOrder, always modulo the three
     * ORDER_VALUES.
     */
    private int sortIndex;
    /**
     * Set from outside through setPendingBrandId. When it is non-empty, loadSpecialDetail does not
     * send its own first refresh.
     */
    private String pendingBrandId;

    public BuyOnlinePresenter(String marketId) {
        this.marketId = marketId;
        // The catch-all tags are built here so they exist before createFilterKeys, the option
        // lists or any reset method use them.
        initTags();
    }

    private void initTags() {
        defaultSortTag = new FilterTag("默认排序");
        defaultSortTag.setId("ALL");

        brandTag = new FilterTag("不限");
        brandTag.setId("ALL");
        genderTag = new FilterTag("不限");
        genderTag.setId("ALL");
        seriesTag = new FilterTag("不限");
        seriesTag.setId("ALL");
        priceTag = new FilterTag("不限");
        priceTag.setId("ALL");
        movementTag = new FilterTag("不限");
        movementTag.setId("ALL");
    }


    /**
     * Request outlet market's detail information
     */
    private void loadSpecialDetail() {
        if (!hasView()) return;

        OnDataFetch<RemoteResponse<OutletMarket>> handler = new OnDataFetch<RemoteResponse<OutletMarket>>() {

            @Override
            public void onSuccess(RemoteResponse<OutletMarket> result) {

                if (!hasView()) return;

                // The market is replaced with the detail object, so later scene-id reads use the
                // detail rather than the entry taken from the market list.
                market = result.getData();
                // When a pending brand id is set, the first source load is skipped here.
                if (StringUtils.isEmpty(pendingBrandId)) {
                    // first time load
                    refreshSourceList();
                }

                // refreshSourceList above only sends a request; the products reach the view later
                // through loadMarketSources's handler.
                getView().bindMarket(market);
                // Brand and gender options need the market's scene id, so they are requested only
                // after market is set.
                loadBrandList();
                loadGenderList();

            }

            @Override
            public void onFail(NetError error) {

                if (!hasView()) return;

                // A failed detail load is reported in refresh mode, as a failed market-list load
                // is.
                getView().showStatus(true, error.getMessage());
            }
        };
        OutletService.getSpecialDetail(handler, marketId, getView().bindLifecycle());
    }


    /**
     * With no market yet, this does a full market load. That load refreshes the list only when no
     * pending brand id is set.
     */
    void reloadContent() {

        // For example, the first call with market null goes loadOutletMarket, then
        // loadSpecialDetail, then refreshSourceList when no pending brand id is set. Later calls
        // go straight to refreshSourceList.
        if (market == null) {
            loadOutletMarket();
        } else {
            refreshSourceList();
        }
    }

    void refreshSourceList() {
        loadMarketSources(true);
    }


    /**
     * The collapse methods need createFilterKeys to have run. They only clear the key's expand
     * flag and do not redraw; collapseFilter also asks the view to refresh.
     */
    public void collapseMovementFilter() {
        movementKey.setExpand(false);
    }

    public void collapsePriceFilter() {
        priceKey.setExpand(false);
    }

    public void collapseSeriesFilter() {
        seriesKey.setExpand(false);
    }

    public void collapseGenderFilter() {
        genderKey.setExpand(false);
    }

    public void collapseSortFilter() {
        sortKey.setExpand(false);
    }

    public boolean hasBrandSelected() {
        return brandKey.hasValue();
    }


    /**
     * The sort methods only set the builder's sort mode and send no request, so the list changes
     * only on the next refresh or load-more.
     */
    public void sortByDefault() {
        filterParams.setSortMode("DEFAULT");
    }

    public void sortByThrift() {
        filterParams.setSortMode("THRIFT");
    }

    public void sortByHot() {
        filterParams.setSortMode("HOT");
    }

    public void togglePriceSort() {
        filterParams.togglePriceSort();
    }

    void resetBrandFilter() {
        // Only the brand key is restored. The series key and series options are left as they were,
        // and no reload is sent.
        brandKey.setFilterTag(brandTag);
    }


    public void collapseBrandFilter() {
        brandKey.setExpand(false);
    }


    /**
     * Load products
     *
     * @param refresh true: reload from the first page
     *                false: append the next page
     */
    private void loadMarketSources(final boolean refresh) {

        if (!hasView()) return;

        OnDataFetch<RemoteResponse<SpecialSourceWrapper>> dataFetch =
                new OnDataFetch<RemoteResponse<SpecialSourceWrapper>>() {
                    @Override
                    public void onSuccess(RemoteResponse<SpecialSourceWrapper> body) {

                        if (!hasView()) return;

                        SpecialSourceWrapper recommend = body.getData();
                        // Refresh replaces the whole list and resets paging. Load-more appends and
                        // advances the helper by the number of items received.
                        if (refresh) {
                            getView().updateRecommend(recommend);
                            listHelper.resetPage();
                        } else {
                            getView().updateRecommendList(recommend);
                            // A null list counts as zero items. For example, 20 returned items
                            // give onLoadMoreSuccess(20), and a null list gives
                            // onLoadMoreSuccess(0).
                            int size = 0;
                            if (recommend.getList() != null) {
                                size = recommend.getList().size();
                            }
                            listHelper.onLoadMoreSuccess(size);
                        }
                    }

                    @Override
                    public void onFail(NetError error) {

                        if (!hasView()) return;

                        // The failure carries the refresh flag, so a failed first page and a
                        // failed appended page reach the view in different modes.
                        getView().showStatus(refresh, error.getMessage());
                    }
                };
        // Params are built just before the request and after the hasView check. Building reads
        // market and listHelper, so both must already be set.
        buildRequestParams(refresh);

        OutletService.getMarketSources(dataFetch, filterParams.getParams(), getView().bindLifecycle());
    }

    /**
     * build request params
     *
     * @param refresh true: refresh mode, paging starts over
     *                false: load-more mode, paging continues
     */
    private void buildRequestParams(boolean refresh) {
        // Paging values come from listHelper together with the refresh flag, and the filter values
        // come from the six keys' current tags.
        filterParams.buildParams(refresh, listHelper, sortKey, brandKey, seriesKey, priceKey, genderKey, movementKey);

        // The scene id and a fixed status are added after the filter params on every request.
        filterParams.putParam("sceneId", market.getAvailableSceneId());
        filterParams.putParam("status", "JOIN");
    }

    void selectBrand(FilterTag tag) {
        if (!hasView()) return;

        brandKey.setFilterTag(tag);
        getView().refreshFilterList();

        // reset dependency
        loadSeriesList(tag.getId());
        // The series key is reset at once, while the new series options arrive later from
        // loadSeriesList. The view is redrawn twice, and no product reload is sent.
        seriesKey.setFilterTag(seriesTag);
        getView().refreshFilterList();
    }

    /**
     * Load brand specific series names list
     *
     * @param brandId selected brand id
     */
    void loadSeriesList(String brandId) {
        if (!hasView()) return;

        OnDataFetch<RemoteResponse<List<FilterTag>>> dataFetch = new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> response) {
                if (!hasView()) return;

                List<FilterTag> series = response.getData();
                // The catch-all series tag comes first, followed by the server's list. For
                // example, three series returned give four options, with the catch-all at index 0.
                List<FilterTag> seriesList = new LinkedList<>();
                seriesList.add(seriesTag);
                seriesList.addAll(series);
                getView().setSeriesFilterTags(seriesList);
            }

            @Override
            public void onFail(NetError error) {
                // On failure nothing is changed, so the earlier series options stay in place.
                if (!hasView()) return;
            }
        };

        OutletService.getSeriesList(dataFetch, market.getAvailableSceneId(), brandId, getView().bindLifecycle());
    }

    public void selectSeries(FilterTag tag) {
        if (!hasView()) return;

        seriesKey.setFilterTag(tag);
        getView().refreshFilterList();

    }

    public void selectGender(FilterTag tag) {
        if (!hasView()) return;

        genderKey.setFilterTag(tag);
        getView().refreshFilterList();

    }

    /**
     * select sort filter tag
     *
     * @param tag specified sort filter tag
     */
    public void selectSort(FilterTag tag) {
        if (!hasView()) return;

        // Unlike the other select methods, choosing a sort tag reloads the list right away.
        sortKey.setFilterTag(tag);
        getView().refreshFilterList();
        refreshSourceList();
    }

    public void cycleSortOrder() {
        if (!hasView()) return;

        // Worked cycle: index 0 becomes 1, "asc", which gives SORT_PRICE_ASC. The next call gives
        // 2, "desc", which gives SORT_PRICE_DESC. The call after that gives 3 % 3 = 0, the empty
        // order, which gives SORT_DEFAULT.
        sortIndex++;
        sortIndex = sortIndex % ORDER_VALUES.length;
        filterParams.setSortMode(ORDER_ASC.equals(ORDER_VALUES[sortIndex]) ? FilterParamBuilder.SORT_PRICE_ASC
                : ORDER_DESC.equals(ORDER_VALUES[sortIndex]) ? FilterParamBuilder.SORT_PRICE_DESC : FilterParamBuilder.SORT_DEFAULT);
        getView().updatePriceArrows(ORDER_VALUES[sortIndex]);
        // reloadContent is used instead of refreshSourceList, so with no market loaded yet a full
        // market load runs first.
        reloadContent();
    }

    public void resetAllFilters() {
        // All six keys go back to their catch-all tags before a single refresh. sortIndex and the
        // builder's sort mode are not touched.
        sortKey.setFilterTag(defaultSortTag);
        brandKey.setFilterTag(brandTag);
        seriesKey.setFilterTag(seriesTag);
        priceKey.setFilterTag(priceTag);
        genderKey.setFilterTag(genderTag);
        movementKey.setFilterTag(movementTag);

        refreshSourceList();
    }

    List<FilterTagKey> createFilterKeys() {
        // Each call makes fresh keys and replaces the fields, so earlier selections are dropped.
        // The list is returned in sort, brand, series, price, gender, movement order.
        List<FilterTagKey> keys = new ArrayList<>();
        sortKey = new FilterTagKey("默认排序", FilterTagKey.TOUCH_TAG_SORT);
        keys.add(sortKey);
        brandKey = new FilterTagKey("品牌", FilterTagKey.TOUCH_TAG_BRAND);
        keys.add(brandKey);
        seriesKey = new FilterTagKey("系列", FilterTagKey.TOUCH_TAG_SERIES);
        keys.add(seriesKey);
        priceKey = new FilterTagKey("价格", FilterTagKey.TOUCH_TAG_PRICE);
        keys.add(priceKey);
        genderKey = new FilterTagKey("性别", FilterTagKey.TOUCH_TAG_SEX);
        keys.add(genderKey);
        movementKey = new FilterTagKey("机芯", FilterTagKey.TOUCH_TAG_MOVEMENT);
        keys.add(movementKey);

        return keys;
    }

    String getPendingBrandId() {
        return pendingBrandId;
    }

    void showSortOptions() {
        // There is no hasView check here; it is called from loadOutletMarket after that check. The
        // sort options other than the default carry the ids HOT, PRICE_ASC and PRICE_DESC.
        List<FilterTag> tags = new LinkedList<>();
        tags.add(defaultSortTag);
        tags.add(new FilterTag("最热门", "HOT"));
        tags.add(new FilterTag("到手价 ↑", "PRICE_ASC"));
        tags.add(new FilterTag("到手价↓", "PRICE_DESC"));
        // Opening the sort options also puts the sort key back on the default tag.
        sortKey.setFilterTag(defaultSortTag);
        getView().setCategoryFilterTags(tags);
    }

    public OutletMarket getMarket() {
        return market;
    }

    void showPriceOptions() {
        if (!hasView()) return;

        // The price options are built locally. Only the catch-all tag is given an id; the others
        // get a label only.
        List<FilterTag> tags = new ArrayList<>();
        tags.add(priceTag);
        tags.add(new FilterTag("5000以下"));
        tags.add(new FilterTag("5000-1万"));
        tags.add(new FilterTag("1万-2万"));
        tags.add(new FilterTag("2万-5万"));
        tags.add(new FilterTag("5万-15万"));
        getView().setPriceFilterTags(tags);

    }

    /**
     * Load brand list
     */
    void loadBrandList() {
        if (!hasView()) return;

        OnDataFetch<RemoteResponse<List<FilterTag>>> dataFetch = new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> response) {
                if (!hasView()) return;

                List<FilterTag> brandTags = response.getData();
                // The catch-all brand tag comes first, followed by the server's brands.
                List<FilterTag> tags = new LinkedList<>();
                tags.add(brandTag);
                tags.addAll(brandTags);
                getView().setBrandFilterTags(tags);
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) return;
            }
        };

        // The scene id comes from market, which loadSpecialDetail sets before calling this method.
        OutletService.getBrandList(dataFetch, market.getAvailableSceneId(), getView().bindLifecycle());
    }

    void loadMovementList() {
        if (!hasView()) return;

        OnDataFetch<RemoteResponse<List<FilterTag>>> dataFetch = new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> response) {
                if (!hasView()) return;

                List<FilterTag> movementTags = response.getData();
                // The catch-all movement tag comes first, followed by the server's movements.
                List<FilterTag> tags = new LinkedList<>();
                tags.add(movementTag);
                tags.addAll(movementTags);
                getView().setMovementFilterTags(tags);
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) return;
            }
        };

        // Movements are requested from loadOutletMarket, using the market-list entry, before the
        // detail load replaces market.
        OutletService.getMovementList(dataFetch, market.getAvailableSceneId(), getView().bindLifecycle());
    }

    void loadGenderList() {
        if (!hasView()) return;

        OnDataFetch<RemoteResponse<List<FilterTag>>> dataFetch = new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> response) {
                if (!hasView()) return;

                List<FilterTag> genderTags = response.getData();
                // The catch-all gender tag comes first, followed by the server's genders.
                List<FilterTag> tags = new LinkedList<>();
                tags.add(genderTag);
                tags.addAll(genderTags);
                getView().setGenderFilterTags(tags);
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) return;
            }
        };

        OutletService.getSexList(dataFetch, market.getAvailableSceneId(), getView().bindLifecycle());
    }

    /**
     * Load the outlet markets and pick the first online-shopping one
     */
    void loadOutletMarket() {
        if (!hasView()) return;

        OnDataFetch<RemoteResponse<List<OutletMarket>>> dataFetch = new OnDataFetch<RemoteResponse<List<OutletMarket>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<OutletMarket>> response) {
                if (!hasView()) return;

                List<OutletMarket> markets = response.getData();

                // only use the first online-shopping market
                if (!StringUtils.isEmpty(markets)) {
                    for (OutletMarket m : markets) {
                        // The loop stops at the first match. If nothing matches, market keeps its
                        // earlier value.
                        if (SourceTypeHelper.isOnlineShopping(m.getType())) {
                            market = m;
                            // marketId is overwritten with the chosen market's id, so
                            // loadSpecialDetail fetches that market instead of the id passed to
                            // the constructor.
                            marketId = market.getId();
                            break;
                        }
                    }
                }

                if (market != null) {
                    // The sort, movement and price options are set up before the detail request is
                    // sent.
                    showSortOptions();
                    loadMovementList();
                    showPriceOptions();
                    // The market's detail fills the header and loads the sources, brand names and
                    // genders.
                    loadSpecialDetail();
                } else {
                    // With no online-shopping market found, a fixed message is shown in refresh
                    // mode.
                    getView().showStatus(true, "没有专场数据");
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) return;

                getView().showStatus(true, error.getMessage());
            }
        };

        OutletService.getOutletMarket(dataFetch, getView().bindLifecycle());
    }

    /**
     * Set the paging helper of the source list
     *
     * @param pageHelper list paging helper
     */
    public void setPageHelper(ListPageHelper pageHelper) {
        // The page helper must be set before any source result arrives, because both branches of
        // the result handler call it.
        this.listHelper = pageHelper;
    }

    public void setPendingBrandId(String pendingBrandId) {
        this.pendingBrandId = pendingBrandId;
    }

    void collapseFilter(FilterTagKey key) {
        // A null key is ignored, and the view is not refreshed.
        if (key == null) {
            return;
        }

        key.setExpand(false);
        getView().refreshFilterList();
    }

    void loadMoreSources() {
        // Appends the next page, using paging values that buildParams takes from listHelper.
        loadMarketSources(false);
    }

    public void selectPrice(FilterTag filterTag) {
        if (!hasView()) return;

        // Choosing a price only redraws the filter row and sends no reload.
        priceKey.setFilterTag(filterTag);
        getView().refreshFilterList();
    }

    public void selectMovement(FilterTag filterTag) {
        if (!hasView()) return;

        movementKey.setFilterTag(filterTag);
        getView().refreshFilterList();
    }
}
