/*
 * Drives a market's goods list: it finds the market by marketId, loads its filter options, keeps
 * the chosen filters in five FilterTagKeys plus a sort key, and sends them through
 * FilterParamBuilder when goods load. loadOutletMarkets starts the chain. A found market leads to
 * its detail, movements and price ranges, and the detail then loads the first goods page, the
 * brands and the genders. The filter keys stay null until buildFilterKeys runs, and pageHelper
 * until setPageHelper, so both must come before any selection, reset or paging call. Each callback
 * returns early once the view is detached.
 */
package com.cydanix.watch.ui.transaction.hk.market;

import com.cydanix.watch.data.model.outlet.FilterTag;
import com.cydanix.watch.data.model.outlet.FilterTagKey;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSourceWrapper;
import com.cydanix.watch.data.remote.service.OutletService;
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
 * 商品列表的presenter.
 *
 */

public class GoodListPresenter extends BasePresenter<FengHKGoodListActivity> {
    public static final String ORDER_DESC = "desc";
    public static final String ORDER_ASC = "asc";
    public static final String EMPTY = "";
    /**
     * cycleSort steps through these in turn, and EMPTY maps to SORT_DEFAULT.
     */
    public static String[] SORT_ORDERS = {EMPTY, ORDER_ASC, ORDER_DESC};
    // 查询条件.
    private FilterParamBuilder paramBuilder = new FilterParamBuilder();
    /**
     * Set by buildFilterKeys. Each key holds the tag chosen for its filter.
     */
    private FilterTagKey brandKey;
    private FilterTagKey seriesKey;
    private FilterTagKey priceKey;
    private FilterTagKey genderKey;
    private FilterTagKey movementKey;
    // tag.
    private FilterTag brandTag;
    private FilterTag sexTag;
    private FilterTag priceTag;
    private FilterTag seriesTag;
    private FilterTag movementTag;
    // 排序序号.
    private int sortIndex;
    // 排序字段.
    private FilterTagKey sortKey = new FilterTagKey("默认排序", FilterTagKey.TOUCH_TAG_SORT);
    /**
     * Matched against each OutletMarket id in loadOutletMarkets, and sent with the detail request.
     */
    private String marketId;
    // 当前的market实例.
    private OutletMarket market;
    // 分页计算器
    private ListPageHelper pageHelper;
    /**
     * While non-empty, loadSpecialDetail skips its first refreshSources call.
     */
    private String pendingBrandId;

    public GoodListPresenter(String marketId) {
        this.marketId = marketId;
        initDefaultTags();
    }

    /**
     * Only clears the expand flag. Unlike collapseFilter, it does not refresh the view.
     */
    public void collapseSeries() {
        seriesKey.setExpand(false);
    }

    public boolean hasBrandFilter() {
        return brandKey.hasValue();
    }

    /**
     * This and the other sort setters only change the mode kept by the builder. The new mode goes
     * out with the next goods request.
     */
    public void sortByDefault() {
        paramBuilder.setSortMode(FilterParamBuilder.SORT_DEFAULT);
    }

    public void sortByThrift() {
        paramBuilder.setSortMode(FilterParamBuilder.SORT_THRIFT);
    }
    public void sortByHot() {
        paramBuilder.setSortMode(FilterParamBuilder.SORT_HOT);
    }

    public void togglePriceSort() {
        paramBuilder.togglePriceSort();
    }

    /**
     * Creates one "不限" tag with id "ALL" for each filter. The same instances head each option list
     * and are restored by resetFilters.
     */
    private void initDefaultTags() {
        brandTag = new FilterTag("不限");
        brandTag.setId("ALL");
        sexTag = new FilterTag("不限");
        sexTag.setId("ALL");
        seriesTag = new FilterTag("不限");
        seriesTag.setId("ALL");
        priceTag = new FilterTag("不限");
        priceTag.setId("ALL");
        movementTag = new FilterTag("不限");
        movementTag.setId("ALL");
    }

    /**
     * Ignores null. Unlike the collapse methods for single keys, it also refreshes the filter
     * list.
     */
    void collapseFilter(FilterTagKey key) {
        if (key == null) {
            return;
        }
        key.setExpand(false);
        getView().refreshFilterList();
    }

    public void collapseBrand() {
        brandKey.setExpand(false);
    }

    public void collapseMovement() {
        movementKey.setExpand(false);

    }

    public void collapsePrice() {
        priceKey.setExpand(false);

    }

    /**
     * Picks a brand, loads that brand's series, and puts the series back to "不限" so that a series
     * chosen under the old brand is not kept. loadSeriesList reads market, so the market must
     * already be loaded.
     */
    void selectBrand(FilterTag tag){
        if(!isViewAttached()){
            return;
        }
        brandKey.setFilterTag(tag);
        getView().refreshFilterList();
        loadSeriesList(tag.getId());

        // 设置为全部
        seriesKey.setFilterTag(seriesTag);
        getView().refreshFilterList();
    }

    public void collapseGender() {
        genderKey.setExpand(false);
    }

    /**
     * Each select method stores the tag on its key and refreshes the filter list. Goods are not
     * reloaded until the next source request.
     */
    public void selectSeries(FilterTag tag){
        if(!isViewAttached()){
            return;
        }
        seriesKey.setFilterTag(tag);
        getView().refreshFilterList();
    }

    public void selectPrice(FilterTag tag){
        if(!isViewAttached()){
            return;
        }
        priceKey.setFilterTag(tag);
        getView().refreshFilterList();
    }

    public void selectGender(FilterTag sex){
        if(!isViewAttached()){
            return;
        }
        genderKey.setFilterTag(sex);
        getView().refreshFilterList();
    }

    public void selectMovement(FilterTag movement){
        if(!isViewAttached()){
            return;
        }
        movementKey.setFilterTag(movement);
        getView().refreshFilterList();
    }

    /**
     * 加载专场列表, 找出当前专场后加载各筛选项.
     */
    void loadOutletMarkets(){
        if(!isViewAttached()){
            return;
        }
        OnDataFetch<RemoteResponse<List<OutletMarket>>> callback = new OnDataFetch<RemoteResponse<List<OutletMarket>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<OutletMarket>> response) {
                if (!isViewAttached()) {
                    return;
                }
                List<OutletMarket> list = response.getData();
                // The list picks the Collection overload, so a null or empty list skips the scan.
                if(!StringUtils.isEmpty(list)){
                    // Takes the first market whose id equals marketId. market is not cleared
                    // before the scan, so when nothing matches, a market from an earlier load
                    // stays and is used.
                    for(OutletMarket i : list){
                        if(i.getId().equals(marketId)){
                            market = i;
                            break;
                        }
                    }
                }
                if (market != null) {
                    // These requests read market.getAvailableSceneId(), so they must stay behind
                    // the null check above. The market's detail fills the header and loads the
                    // sources, brands and genders.
                    loadSpecialDetail();
                    loadMovements();
                    loadPriceRanges();
                } else {
                    // true reports this as a refresh failure to the view.
                    getView().onLoadFailed(true, "没有专场数据");
                }
            }

            @Override
            public void onFail(NetError e) {
                if(!isViewAttached()){
                    return;
                }
                getView().onLoadFailed(true, e.getMessage());
            }
        };
        OutletService.getOutletMarket(callback, getView().getRequestTag());
    }

    /**
     * With refresh true, the list is replaced and paging restarts. With false, the page is
     * appended and its size goes to pageHelper; a null list counts as 0.
     */
    private void loadMarketSources(final boolean refresh) {
        if(!isViewAttached()){
            return;
        }

        OnDataFetch<RemoteResponse<SpecialSourceWrapper>> callback = new OnDataFetch<RemoteResponse<SpecialSourceWrapper>>() {
            @Override
            public void onSuccess(RemoteResponse<SpecialSourceWrapper> response) {
                if (!isViewAttached()) {
                    return;
                }

                SpecialSourceWrapper sourceWrapper = response.getData();
                if (refresh) {
                    // 刷新列表
                    getView().setRecommendList(sourceWrapper);
                    pageHelper.onRefreshSuccess();
                } else {
                    getView().appendRecommendList(sourceWrapper);

                    int size = 0;
                    if(sourceWrapper.getList() != null){
                        size = sourceWrapper.getList().size();
                    }
                    pageHelper.onLoadMoreSuccess(size);
                }
            }

            @Override
            public void onFail(NetError e) {
                if(!isViewAttached()){
                    return;
                }
                getView().onLoadFailed(refresh, e.getMessage());
            }
        };
        // The params, including the page number from pageHelper, are built just before the
        // request, so they carry the latest filters and sort.
        updateRequestParams(refresh);
        OutletService.getMarketSources(callback, paramBuilder.getParams(), getView().getRequestTag());
    }

    /**
     * resetPage true takes the page from pageHelper.resetToFirstPage(), and false takes getNextPage().
     * sceneId is rewritten from market on every call.
     */
    private void updateRequestParams(boolean resetPage) {
        paramBuilder.buildParams(resetPage,
                pageHelper,
                sortKey,
                brandKey,
                seriesKey,
                priceKey,
                genderKey,
                movementKey);
        // market must already be loaded here.
        paramBuilder.putParam("sceneId", market.getAvailableSceneId());
    }

    void reloadMarkets(){
        loadOutletMarkets();
    }

    void refreshSources(){
        loadMarketSources(true);
    }

    /**
     * Each call moves one step: index 0 to 1 sets PRICE_ASC, 1 to 2 sets PRICE_DESC, and 2 back to
     * 0 sets SORT_DEFAULT. The mode is set directly, without the builder's own ascending flag, and
     * the view redraws its arrows from the order string.
     */
    public void cycleSort(){
        if(!isViewAttached()){
            return;
        }
        sortIndex = (++sortIndex) % SORT_ORDERS.length;
        paramBuilder.setSortMode(ORDER_ASC.equals(SORT_ORDERS[sortIndex]) ? FilterParamBuilder.SORT_PRICE_ASC
                : ORDER_DESC.equals(SORT_ORDERS[sortIndex]) ? FilterParamBuilder.SORT_PRICE_DESC : FilterParamBuilder.SORT_DEFAULT);
        getView().updatePriceArrows(SORT_ORDERS[sortIndex]);
        // This reloads the market list, which reloads goods only while pendingBrandId is empty.
        reloadMarkets();
    }

    /**
     * Puts every filter key back on its "不限" tag and reloads goods from the first page. The sort
     * mode is left as it is.
     */
    public void resetFilters(){
        brandKey.setFilterTag(brandTag);
        seriesKey.setFilterTag(seriesTag);
        priceKey.setFilterTag(priceTag);

        genderKey.setFilterTag(sexTag);
        movementKey.setFilterTag(movementTag);

        refreshSources();
    }

    void loadMoreSources(){
        loadMarketSources(false);
    }

    /**
     * Builds the price options locally, with no request. Their labels are what applyPriceRange
     * parses; for example, "5000-1万" becomes priceRangeGte=5000 and priceRangeLte=10000.
     */
    void loadPriceRanges(){
        if(!isViewAttached()){
            return;
        }
        List<FilterTag> list = new ArrayList<>();
        list.add(priceTag);

        list.add(new FilterTag("5000以下"));
        list.add(new FilterTag("5000-1万"));
        list.add(new FilterTag("1万-2万"));
        list.add(new FilterTag("2万-5万"));
        list.add(new FilterTag("5万-15万"));

        getView().updatePriceFilter(list);
    }

    /**
     * 加载机芯列表
     */
    void loadMovements(){
        if(!isViewAttached()){
            return;
        }
        // Puts the "不限" tag before the movements returned for the market's scene. On failure, the
        // current option list is left unchanged, as in the series, brand and gender loads.
        OnDataFetch<RemoteResponse<List<FilterTag>>> callback = new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> response) {
                if (!isViewAttached()) {
                    return;
                }
                List<FilterTag> tags = response.getData();
                List<FilterTag> list = new LinkedList<>();
                // 添加不限标签
                list.add(movementTag);
                list.addAll(tags);
                getView().updateMovementFilter(list);
            }

            @Override
            public void onFail(NetError e) {
                if(!isViewAttached()){
                    return;
                }
            }
        };
        OutletService.getMovementList(callback, market.getAvailableSceneId(), getView().getRequestTag());
    }

    /**
     * Loads the series for one brand in the market's scene and shows them after the "不限" tag.
     */
    void loadSeriesList(String brandId){
        if(!isViewAttached()){
            return;
        }
        OnDataFetch<RemoteResponse<List<FilterTag>>> callback = new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> response) {
                if (!isViewAttached()) {
                    return;
                }
                List<FilterTag> tags = response.getData();
                List<FilterTag> list = new LinkedList<>();
                // 添加不限标签
                list.add(seriesTag);
                list.addAll(tags);
                getView().updateSeriesFilter(list);
            }

            @Override
            public void onFail(NetError e) {
                if(!isViewAttached()){
                    return;
                }
            }
        };
        OutletService.getSeriesList(callback, market.getAvailableSceneId(), brandId, getView().getRequestTag());
    }

    /**
     * Brand options for the market's scene, with the "不限" tag first.
     */
    void loadBrands(){
        if(!isViewAttached()){
            return;
        }
        OnDataFetch<RemoteResponse<List<FilterTag>>> callback = new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> response) {
                if (!isViewAttached()) {
                    return;
                }
                List<FilterTag> tags = response.getData();
                List<FilterTag> list = new LinkedList<>();
                // 添加不限标签
                list.add(brandTag);
                list.addAll(tags);
                getView().updateBrandFilter(list);
            }

            @Override
            public void onFail(NetError e) {
                if(!isViewAttached()){
                    return;
                }
            }
        };
        OutletService.getBrandList(callback, market.getAvailableSceneId(), getView().getRequestTag());
    }

    /**
     * Gender options for the market's scene, with the "不限" tag first.
     */
    void loadGenders(){
        if(!isViewAttached()){
            return;
        }
        OnDataFetch<RemoteResponse<List<FilterTag>>> callback = new OnDataFetch<RemoteResponse<List<FilterTag>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterTag>> response) {
                if (!isViewAttached()) {
                    return;
                }
                List<FilterTag> tags = response.getData();
                List<FilterTag> list = new LinkedList<>();
                // 添加不限标签
                list.add(sexTag);
                list.addAll(tags);
                getView().updateGenderFilter(list);
            }

            @Override
            public void onFail(NetError e) {
                if(!isViewAttached()){
                    return;
                }
            }
        };
        OutletService.getSexList(callback, market.getAvailableSceneId(), getView().getRequestTag());
    }

    /**
     * Fetches the market's detail by marketId and replaces market with it before anything else,
     * because refreshSources, loadBrands and loadGenders all read its scene id. Goods load here
     * only when no pendingBrandId is set.
     */
    private void loadSpecialDetail(){
        if(!isViewAttached()){
            return;
        }
        OnDataFetch<RemoteResponse<OutletMarket>> callback = new OnDataFetch<RemoteResponse<OutletMarket>>() {
            @Override
            public void onSuccess(RemoteResponse<OutletMarket> response) {
                if (!isViewAttached()) {
                    return;
                }
                // 提取需要的数据.
                market = response.getData();
                // 需要设置此值到参数中
                if (StringUtils.isEmptyText(pendingBrandId)) {
                    refreshSources();
                }
                getView().bindMarket(market);
                loadBrands();
                loadGenders();
            }

            @Override
            public void onFail(NetError e) {
                if(!isViewAttached()){
                    return;
                }
                getView().onLoadFailed(true, e.getMessage());
            }
        };

        OutletService.getSpecialDetail(callback, marketId, getView().getRequestTag());
    }

    /**
     * Creates new keys for brand, series, price, gender and movement, in that list order, with a
     * running index from 0 to 4 as the second argument. Calling it again replaces the keys, so
     * earlier selections are dropped from later requests.
     */
    List<FilterTagKey> buildFilterKeys(){
        List<FilterTagKey> list = new ArrayList<>();
        int index = 0;
        brandKey = new FilterTagKey("品牌", index++);
        list.add(brandKey);
        seriesKey = new FilterTagKey("系列", index++);
        list.add(seriesKey);
        priceKey = new FilterTagKey("价格", index++);
        list.add(priceKey);
        genderKey = new FilterTagKey("性别", index++);
        list.add(genderKey);
        movementKey = new FilterTagKey("机芯", index++);
        list.add(movementKey);
        return list;
    }

    /**
     * Must be set before any goods load, because loadMarketSources and buildParams both call it.
     */
    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    String getPendingBrandId() {
        return pendingBrandId;
    }

    public void setPendingBrandId(String pendingBrandId) {
        this.pendingBrandId = pendingBrandId;
    }

    public OutletMarket getMarket() {
        return market;
    }
}
