/*
 * Presents a filterable, paged product list for one outlet market. refreshData first fetches the
 * market list and keeps the first discount-type market. It then loads fixed sort and price tags,
 * remote movement tags and the market detail, which in turn loads brands, genders and, unless a
 * brand id is pending, the first product page. Filter keys from buildFilterKeys hold the current
 * selection, and each product request turns them, the page helper and the market's scene id into
 * parameters through one shared FilterParamBuilder. buildFilterKeys and setPageHelper must run
 * before any load that reads the keys or pages, and each network callback drops its result once
 * the view has detached.
 */
package com.cydanix.watch.ui.transaction.entry.hk;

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

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 香港专场的商品列表
 */
public class HKGoodListPresenter extends BasePresenter<HKGoodListFragment> {

    /**
     * Null until loadMarket finds a discount market; refreshData uses null here to choose between
     * a full load and a product-only refresh. loadSpecialDetail later replaces it with the detail
     * response.
     */
    private OutletMarket market;

    /**
     * Placeholder tags with id ALL, created once in the constructor and put first in each option
     * list; the same instances are set back into the keys on reset.
     */
    private FilterTag defaultSortTag;

    private FilterTag defaultBrandTag;
    private FilterTag defaultGenderTag;
    private FilterTag defaultSeriesTag;

    private FilterTag defaultPriceTag;
    private FilterTag defaultMovementTag;
    /**
     * Keys for the six filter rows, created anew by buildFilterKeys; until then they are null, so
     * the select, collapse and load methods that touch them need that call first.
     */
    private FilterTagKey sortKey;
    private FilterTagKey brandKey;
    private FilterTagKey seriesKey;
    private FilterTagKey priceKey;
    private FilterTagKey genderKey;

    private FilterTagKey movementKey;

    /**
     * Starts as the id passed in and is overwritten with the chosen market's id before
     * loadSpecialDetail sends it.
     */
    private String specialId;
    /**
     * Supplied by setPageHelper; reset after a refresh and advanced by the received item count
     * after a load-more.
     */
    private ListPageHelper pageHelper;
    /**
     * While non-empty, the detail load skips its first product refresh; this class only stores it
     * and reads it back.
     */
    private String pendingBrandId;
    private String searchHint;

    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";
    public static final String EMPTY_SORT = "";

    /**
     * Index into SORT_ORDERS, starting at 0 (no price order) and advanced by cycleSortOrder.
     */
    private int sortIndex;

    public static String[] SORT_ORDERS = {EMPTY_SORT, SORT_ASC,SORT_DESC};

    /**
     * One builder reused by every product request; applyParams rebuilds its contents from the keys
     * just before each call.
     */
    private FilterParamBuilder paramBuilder = new FilterParamBuilder();


    /**
     * Only stores the id and builds the default tags; nothing is fetched until refreshData.
     */
    public HKGoodListPresenter(String specialId) {
        this.specialId = specialId;
        initDefaultTags();
    }

    /**
     * Once a market is known, only the products are reloaded; the market list, tags and detail are
     * not fetched again.
     */
    void refreshData(){
        if(market == null){
            loadMarket();
        }else{
            refreshProducts();
        }
    }



    private void loadSpecialDetail(){
        // The request needs the view for bindLifecycle, so the attachment check comes before it is
        // built.
        if(!isViewAttached()){
            return;
        }
        OutletService.getSpecialDetail(new OnDataFetch<RemoteResponse<OutletMarket>>() {
            @Override
            public void onSuccess(RemoteResponse<OutletMarket> response) {
                if(!isViewAttached()){return;}
                // The detail response replaces the market picked from the list, so later scene ids
                // come from it.
                market = response.getData();
                // The product list is only refreshed here when no pending brand id is set.
                if(StringUtils.isTextEmpty(pendingBrandId)){
                    refreshProducts();
                }
                getView().showMarket(market);
                // Brands and genders load only after market is set here, since both requests read
                // its scene id.
                loadBrands();
                loadGenders();
            }

            @Override
            public void onFail(NetError e) {
                if(!isViewAttached()){return;}
                // A failed detail load is reported as a failed refresh, the same as a failed
                // market list.
                getView().refreshState(true,e.getMessage());
            }
        },specialId,getView().bindLifecycle());
    }

    private void initDefaultTags() {
        defaultSortTag = new FilterTag("默认排序");
        defaultSortTag.setId("ALL");

        defaultBrandTag = new FilterTag("不限");
        defaultBrandTag.setId("ALL");

        defaultGenderTag = new FilterTag("不限");
        defaultGenderTag.setId("ALL");

        defaultSeriesTag = new FilterTag("不限");
        defaultSeriesTag.setId("ALL");

        defaultPriceTag = new FilterTag("不限");
        defaultPriceTag.setId("ALL");

        defaultMovementTag = new FilterTag("不限");
        defaultMovementTag.setId("ALL");
    }

    /**
     * The per-key collapse methods only clear the expand flag; unlike collapseKey they don't ask
     * the view to redraw.
     */
    public void collapseMovementKey() {
        movementKey.setExpand(false);
    }

    public void collapsePriceKey() {
        priceKey.setExpand(false);
    }

    public void collapseSeriesKey() {
        seriesKey.setExpand(false);
    }

    public void collapseGenderKey() {
        genderKey.setExpand(false);
    }

    public void collapseSortKey() {
        sortKey.setExpand(false);
    }

    /**
     * Requires buildFilterKeys to have run, since brandKey is null before that.
     */
    public boolean hasBrandValue() {
        return brandKey.hasValue();
    }

    void refreshProducts() {
        loadProducts(true);
    }

    /**
     * These sort setters change only the builder's mode; the new order takes effect on the next
     * product load.
     */
    public void sortByDefault() {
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

    /**
     * Puts the default brand tag back without reloading products or series.
     */
    void resetBrandFilter(){
        brandKey.setFilterTag(defaultBrandTag);
    }

    public void collapseBrandKey() {
        brandKey.setExpand(false);
    }

    /**
     * Builds the parameters from the current filter state right before the request, so a refresh
     * always reflects the latest selection. Requires the market, the filter keys and pageHelper
     * to be set first.
     */
    private void loadProducts(final boolean refresh) {
        if (!isViewAttached()) {
            return;
        }
        OnDataFetch<RemoteResponse<SpecialSourceWrapper>> callback = new OnDataFetch<RemoteResponse<SpecialSourceWrapper>>() {
            @Override
            public void onSuccess(RemoteResponse<SpecialSourceWrapper> response) {
                if (!isViewAttached()) {
                    return;
                }
                SpecialSourceWrapper wrapper = response.getData();

                // A refresh replaces the list and resets paging; a load-more appends and lets the
                // helper advance by what arrived, e.g. 20 items give a count of 20, while a
                // missing list counts as 0.
                if (refresh) {
                    getView().showRecommendations(wrapper);
                    pageHelper.resetPage();
                } else {
                    getView().appendRecommendations(wrapper);
                    int count = wrapper.getList() != null ? wrapper.getList().size() : 0;
                    pageHelper.onLoadMoreSuccess(count);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                // Passing refresh lets the view tell a failed first page from a failed next page.
                getView().refreshState(refresh, error.getMessage());
            }
        };
        // Params are built here, right before the request, so this call sees the current keys and
        // page.
        applyParams(refresh);
        OutletService.getMarketSources(callback, paramBuilder.getParams(), getView().bindLifecycle());
    }

    /**
     * Series for one brand, with the default series tag first; on failure the view gets no new
     * series list.
     */
    void loadSeries(String brandId) {
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<List<FilterTag>>> callback = new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> response) {
                if (!isViewAttached()) {
                    return;
                }

                List<FilterTag> brandList = response.getData();
                List<FilterTag> combinedList = new LinkedList<>();
                combinedList.add(defaultSeriesTag);
                combinedList.addAll(brandList);
                getView().setSeriesFilterTags(combinedList);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
            }
        };
        OutletService.getSeriesList(callback, market.getAvailableSceneId(), brandId, getView().bindLifecycle());
    }

    /**
     * Stores the tag and redraws the filter rows; products are not reloaded here.
     */
    public void selectSeries(FilterTag tag) {
        if (!isViewAttached()) {
            return;
        }
        seriesKey.setFilterTag(tag);
        getView().refreshFilterList();
    }

    public void selectGender(FilterTag tag) {
        if (!isViewAttached()) {
            return;
        }
        genderKey.setFilterTag(tag);
        getView().refreshFilterList();
    }

    /**
     * Unlike the other selectors, choosing a sort collapses the row and reloads page one at once.
     */
    public void selectSort(FilterTag tag) {
        if (!isViewAttached()) {
            return;
        }
        sortKey.setFilterTag(tag);
        sortKey.setExpand(false);
        getView().refreshFilterList();
        refreshProducts();
    }

    public void cycleSortOrder(){
        if(!isViewAttached()){
            return;
        }
        // Steps 0 to 1 to 2 and back: index 1 is asc and maps to the price-ascending mode, 2 is
        // desc, and (2 + 1) % 3 = 0 gives the empty order and the default mode.
        sortIndex = (sortIndex + 1) % SORT_ORDERS.length;
        paramBuilder.setSortMode(SORT_ASC.equals(SORT_ORDERS[sortIndex]) ? FilterParamBuilder.SORT_PRICE_ASC
                : SORT_DESC.equals(SORT_ORDERS[sortIndex]) ? FilterParamBuilder.SORT_PRICE_DESC : FilterParamBuilder.SORT_DEFAULT);
        getView().updateSortArrows(SORT_ORDERS[sortIndex]);
        // refreshData loads the whole market if none is known yet, otherwise just the products.
        refreshData();
    }

    /**
     * Sets default tags on all six keys, then reloads page one with the cleared filters.
     */
    public void resetAllFilters() {
        sortKey.setFilterTag(defaultSortTag);
        brandKey.setFilterTag(defaultBrandTag);
        seriesKey.setFilterTag(defaultSeriesTag);
        priceKey.setFilterTag(defaultPriceTag);
        genderKey.setFilterTag(defaultSeriesTag);
        movementKey.setFilterTag(defaultMovementTag);
        refreshProducts();
    }

    /**
     * Creates fresh keys on each call and returns them in display order: sort, brand, series,
     * price, gender, movement. The fields now point at these new keys, so callers should show the
     * returned list rather than an older one.
     */
    List<FilterTagKey> buildFilterKeys() {

        List<FilterTagKey> dataList = new ArrayList<>();
        sortKey = new FilterTagKey("默认排序", FilterTagKey.TOUCH_TAG_SORT);
        dataList.add(sortKey);

        brandKey = new FilterTagKey("品牌",FilterTagKey.TOUCH_TAG_BRAND);
        dataList.add(brandKey);

        seriesKey = new FilterTagKey("系列", FilterTagKey.TOUCH_TAG_SERIES);
        dataList.add(seriesKey);

        priceKey = new FilterTagKey("价格", FilterTagKey.TOUCH_TAG_PRICE);
        dataList.add(priceKey);

        genderKey = new FilterTagKey("性别", FilterTagKey.TOUCH_TAG_SEX);
        dataList.add(genderKey);

        movementKey = new FilterTagKey("机芯", FilterTagKey.TOUCH_TAG_MOVEMENT);
        dataList.add(movementKey);

        return dataList;
    }

    String getPendingBrandId() {
        return pendingBrandId;
    }



    /**
     * Sort options are fixed; HOT and THRIFT match the modes set by sortByHot and sortByThrift. It
     * also resets the sort key, so buildFilterKeys must have run, and it has no view check of its
     * own; loadMarket calls it after its own check.
     */
    void loadSortTags() {

        List<FilterTag> dataList = new LinkedList<>();
        dataList.add(defaultSortTag);

        dataList.add(new FilterTag("最热门", "HOT"));

        dataList.add(new FilterTag("省最多", "THRIFT"));

        dataList.add(new FilterTag("到手价↑", "PRICE_ASC"));
        dataList.add(new FilterTag("到手价↓", "PRICE_DESC"));

        sortKey.setFilterTag(defaultSortTag);
        getView().setCommonFilterTags(dataList);
    }

    public OutletMarket getMarket() {
        return market;
    }

    /**
     * Unlike the other option lists, the price ranges are fixed and built locally rather than
     * fetched.
     */
    void loadPriceTags(){
        if(!isViewAttached()){
            return;
        }

        List<FilterTag> tagList = new ArrayList<>();
        tagList.add(defaultPriceTag);
        tagList.add(new FilterTag("5000以下"));
        tagList.add(new FilterTag("5000-1万"));
        tagList.add(new FilterTag("1万-2万"));
        tagList.add(new FilterTag("2万-5万"));
        tagList.add(new FilterTag("5万-15万"));
        getView().setPriceFilterTags(tagList);
    }

    /**
     * Fetches the brands for the market's scene, default tag first; on failure the view gets no
     * new list.
     */
    void loadBrands() {
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<List<FilterTag>>> callback = new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> response) {
                if (!isViewAttached()) {
                    return;
                }

                List<FilterTag> brandList = response.getData();
                List<FilterTag> combinedList = new LinkedList<>();
                combinedList.add(defaultBrandTag);
                combinedList.addAll(brandList);
                getView().applyBrandFilterTags(combinedList);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
            }
        };
        OutletService.getBrandList(callback, market.getAvailableSceneId(), getView().bindLifecycle());
    }

    /**
     * Same pattern as loadBrands, for movement tags, with the default movement tag first.
     */
    void loadMovements() {
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<List<FilterTag>>> callback = new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> response) {
                if (!isViewAttached()) {
                    return;
                }

                List<FilterTag> brandList = response.getData();
                List<FilterTag> combinedList = new LinkedList<>();
                combinedList.add(defaultMovementTag);
                combinedList.addAll(brandList);
                getView().setMovementFilterTags(combinedList);
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }
            }
        };
        OutletService.getMovementList(callback, market.getAvailableSceneId(), getView().bindLifecycle());
    }

    /**
     * Same pattern as loadBrands, for gender tags, with the default gender tag first.
     */
    void loadGenders() {
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<List<FilterTag>>> callback = new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> response) {
                if (!isViewAttached()) {
                    return;
                }

                List<FilterTag> sexList = response.getData();
                List<FilterTag> combinedList = new LinkedList<>();
                combinedList.add(defaultGenderTag);
                combinedList.addAll(sexList);
                getView().setGenderFilterTags(combinedList);
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }
            }
        };
        OutletService.getSexList(callback, market.getAvailableSceneId(), getView().bindLifecycle());
    }

    /**
     * Fetches all outlet markets and keeps the first one whose type SourceTypeHelper reports as a
     * discount.
     */
    void loadMarket() {
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<List<OutletMarket>>> callback = new OnDataFetch<RemoteResponse<List<OutletMarket>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<OutletMarket>> response) {
                if (!isViewAttached()) {
                    return;
                }
                List<OutletMarket> markets = response.getData();
                if (!StringUtils.isCollectionEmpty(markets)) {
                    for (OutletMarket market : markets) {
                        if (SourceTypeHelper.isDiscount(market.getType())) {
                            // The outer class is named because the loop variable shadows the
                            // field.
                            HKGoodListPresenter.this.market = market;
                            specialId = HKGoodListPresenter.this.market.getId();
                            break;
                        }
                    }
                }


                // Sort, movement and price tags need only the chosen market, so they load before
                // its detail request is sent.
                if (HKGoodListPresenter.this.market != null) {
                    loadSortTags();
                    loadMovements();
                    loadPriceTags();
                    // The market's detail fills the header and loads the products, brands and
                    // genders.
                    loadSpecialDetail();
                } else {
                    // With no discount market, the refresh ends in an error state with a no-data
                    // message.
                    getView().refreshState(true, "没有专场数据");
                }

            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().refreshState(true, e.getMessage());
            }
        };
        OutletService.getOutletMarket(callback, getView().bindLifecycle());
    }

    /**
     * Next page with the same filters; applyParams passes the page helper with reset false.
     */
    void loadMoreProducts() {
        loadProducts(false);
    }

    /**
     * The scene id and status are put after buildParams, so whatever it builds, these two entries
     * are set last on every request.
     */
    private void applyParams(boolean reset) {
        paramBuilder.buildParams(reset, pageHelper, sortKey, brandKey, seriesKey, priceKey, genderKey, movementKey);
        paramBuilder.putParam("sceneId", market.getAvailableSceneId());
        paramBuilder.putParam("status", "JOIN");
    }

    public void selectPrice(FilterTag tag) {
        if (!isViewAttached()) {
            return;
        }
        priceKey.setFilterTag(tag);
        getView().refreshFilterList();
    }

    /**
     * Must be set before the detail arrives to stop its automatic product refresh.
     */
    public void setPendingBrandId(String pendingBrandId) {
        this.pendingBrandId = pendingBrandId;
    }

    public void selectMovement(FilterTag tag) {
        if (!isViewAttached()) {
            return;
        }
        movementKey.setFilterTag(tag);
        getView().refreshFilterList();
    }

    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    /**
     * The series request is asynchronous, so the series key is reset to default right away and the
     * brand's series list arrives later; the filter rows redraw after each step.
     */
    void selectBrand(FilterTag tag) {
        if (!isViewAttached()) {
            return;
        }

        brandKey.setFilterTag(tag);
        getView().refreshFilterList();

        loadSeries(tag.getId());
        seriesKey.setFilterTag(defaultSeriesTag);
        getView().refreshFilterList();
    }

    /**
     * Null is ignored; otherwise the given key is collapsed and, unlike the per-key collapse
     * methods, the view redraws.
     */
    void collapseKey(FilterTagKey key) {
        if (key == null) {
            return;
        }
        key.setExpand(false);
        getView().refreshFilterList();
    }
}
