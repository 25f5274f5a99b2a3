/*
 * Drives the fast filter result screen by keeping the filter catalog handed in by the caller, the
 * current selection, the sort order and the paging state, and loading pages of goods with them.
 * The constructor seeds the selection from items already marked selected in the catalog. refresh,
 * loadNextPage and both sort methods all go through loadGoods. loadGoods sends every filter key,
 * the sort value and a page size of 10, then hands the result to the view either as a fresh list
 * or as an appended page. fetchGoodsCount asks the server only for the number of matches.
 */
package com.cydanix.watch.module.watchfilter.fast;

import android.util.Log;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.watchfilter.param.FilterKeys;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.module.watchfilter.result.FilterLists;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class FastFilterPresenter extends BasePresenter<FastFilterResultActivity> {

    /**
     * Sort values are sent unchanged as the sort parameter, in the form field,direction.
     */
    public static String SORT_PRICE_ASC = "officialprice,asc";
    public static String SORT_PRICE_DESC = "officialprice,desc";
    public static String SORT_SEARCH_COUNT_DESC = "searchcount,desc";
    private ListPageHelper paging = new ListPageHelper();
    private FilterLists filterLists;
    /**
     * Only groups of type series, gender, dialColor and caseMaterial are added here; see
     * addGroupToList.
     */
    private List<FilterGroup> filterGroups = new ArrayList<>();
    private SelectedFilters selectedFilters;
    private String sortOrder = SORT_SEARCH_COUNT_DESC; // 默认排序(热搜排序)

    /**
     * A null catalog is replaced by an empty FilterLists so the getters have an object to work on.
     * selectedFilters must exist before initGroupList runs, because addGroupToList adds
     * pre-selected items to it.
     */
    public FastFilterPresenter(FilterLists filterLists) {
        this.selectedFilters = new SelectedFilters();

        this.filterLists = filterLists;

        if (this.filterLists == null)
            this.filterLists = new FilterLists();

        initGroupList();
    }

    /**
     * Walks the groups in catalog order, so filterGroups keeps that order for the group types it
     * accepts.
     */
    private void initGroupList() {
        filterGroups.clear();
        for (FilterGroup group : filterLists.getGroupList()) {
            addGroupToList(group.getType());
        }
    }

    public FilterLists getFilterLists() {
        return filterLists;
    }

    public List<FilterGroup> getFilterGroups() {
        return filterGroups;
    }

    /**
     * Joins each group's non-empty selected text with slashes. For texts A, empty and B, the
     * builder becomes A, then A/, skips the empty one, becomes A/B and then A/B/, and the trailing
     * slash is cut to give A/B. An empty text in first place leaves the builder empty, so no slash
     * is added for it.
     */
    public String getSelectedSummary() {
        StringBuilder stringBuilder = new StringBuilder();
        for (FilterGroup group : filterLists.getGroupList()) {
            String selectedText = group.getSelectedText();
            if (stringBuilder.toString().equals("")) {
                stringBuilder = new StringBuilder(selectedText);
            } else if (!selectedText.equals("")) {
                stringBuilder.append(group.getSelectedText());
            }

            if (selectedText.equals("")) {
                continue;
            }

            stringBuilder.append("/");
        }

        if (stringBuilder.toString().endsWith("/")) {
            stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        return stringBuilder.toString();
    }

    public SelectedFilters getSelectedFilters() {
        return selectedFilters;
    }

    public void refresh() {
        this.loadGoods(true);
    }

    public void loadNextPage() {
        this.loadGoods(false);
    }

    /**
     * Reloads page one only when switching from a price sort back to hot; while already sorted by
     * hot, it only repaints the sort controls.
     */
    void sortByHot() {
        if (!sortOrder.equals(SORT_SEARCH_COUNT_DESC)) {
            sortOrder = SORT_SEARCH_COUNT_DESC;

            // CHANGE UI
            getView().updateSortColors();


            loadGoods(true);
        }

        getView().updateSortColors();
    }

    /**
     * Cycles the sort from hot to price ascending, from ascending to descending, and from
     * descending back to ascending, telling the view which arrow to light. It always reloads from
     * page one, because the new order changes every page.
     */
    void sortByPrice() {
        if (sortOrder.equals(SORT_SEARCH_COUNT_DESC)) {
            // 切换至 价格升序
            sortOrder = SORT_PRICE_ASC;

            // CHANGE UI
            getView().updateSortPriceState(true);
        } else if (sortOrder.equals(SORT_PRICE_ASC)) {
            // 切换至 价格降序
            sortOrder = SORT_PRICE_DESC;

            getView().updateSortPriceState(false);
        } else {
            // 切回 价格升序
            sortOrder = SORT_PRICE_ASC;

            getView().updateSortPriceState(true);
        }

        loadGoods(true);
    }

    /**
     * isRefresh chooses between restarting the paging at page one and asking for the next page.
     * The same flag sends the response either to showSearchResult, which replaces the list, or to
     * showGoods, which appends to it.
     */
    private void loadGoods(final boolean isRefresh) {
        if (!hasView())
            return;

        getView().showLoadingDialog();

        RequestParams params = new RequestParams();

        // The page number comes from ListPageHelper: resetToFirstPage on refresh, getNextPage
        // otherwise. The page size is fixed at 10.
        params.put("page", isRefresh ? paging.resetToFirstPage() : paging.getNextPage())
                .put("size", 10);

        for (String key : FilterKeys.ALL_KEYS) {
            params.put(key, selectedFilters.getLabelValues(key));
        }

        params.put("sort", sortOrder);

        OnDataFetch<RemoteResponse<SearchResult>> listener = new OnDataFetch<RemoteResponse<SearchResult>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchResult> response) {
                if (!hasView())
                    return;

                // A response without data ends the load as a failure; a missing goods list is
                // shown as empty.
                if (response == null || response.getData() == null) {
                    getView().onLoadFailed(isRefresh, null);
                    return;
                }

                SearchResult searchResult = response.getData();
                List goods = StringUtils.filterList(searchResult.getGoodVOs());

                // 显示数据
                if (isRefresh) {
                    // On refresh the helper's page state is reset, and the filtered goods list is
                    // put back into the result before the view gets it.
                    paging.resetPage();
                    searchResult.setGoodVOs(goods);
                    getView().showSearchResult(searchResult);
                } else {
                    // After a load-more, the helper is told how many goods came back; an empty
                    // page reports 0.
                    paging.onLoadMoreSuccess(goods.size());
                    getView().showGoods(goods);
                }
            }

            @Override
            public void onFail(NetError netError) {
                if (!hasView())
                    return;

                getView().onLoadFailed(isRefresh, netError.getMessage());
            }
        };

        RemoteSource.searchGoodsV2(params, listener, getView().getRequestTag());
    }

    /**
     * Group types series, gender, dialColor and caseMaterial are added to filterGroups, and their
     * items come from the catalog's combined lists. Any other type stays out of filterGroups, but
     * its own data is still scanned. Every non-null item already marked selected is added to
     * selectedFilters, which is how the caller's choices carry over into this screen.
     */
    private void addGroupToList(String groupType) {
        FilterGroup group = filterLists.getGroupByType(groupType);
        if (group == null) {
            return;
        }
        XLog.debugTagged("TTTTTTTTTT", "addGroupToList  " + group.getType());

        List<FilterItem> items = null;
        if (groupType.equals("series")) {
            items = filterLists.getAllSeriesList();
            filterGroups.add(group);
        } else if (groupType.equals("gender")) {
            items = filterLists.getAllSexList();
            filterGroups.add(group);
        } else if (groupType.equals("dialColor")) {
            items = filterLists.getAllFaceColorList();
            filterGroups.add(group);
        } else if (groupType.equals("caseMaterial")) {
            items = filterLists.getAllShellMaterialList();
            filterGroups.add(group);
        } else {
            items = filterLists.getGroupByType(groupType).getData();
        }

        if (items == null) {
            return;
        }

        for (FilterItem filterItem : items) {
            if (filterItem != null && filterItem.isSelected()) {
                this.selectedFilters.addItem(filterItem);
            }
        }
    }

    private String getPriceSortValue(boolean asc) {
        return asc ? "officialPrice" + "," + "asc" : "officialPrice" + "," + "desc";
    }

    /**
     * Builds the same filter parameters as loadGoods but without page, size or sort. The server
     * returns only a count, which is passed to updateResultCount.
     */
    public void fetchGoodsCount(SelectedFilters selectedFilters) {
        if (!hasView()) {
            return;
        }

        // With HTML escaping off, characters such as < and = in the logged JSON appear as written.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        RequestParams params = new RequestParams();

        for (String key : FilterKeys.ALL_KEYS) {
            params.put(key, selectedFilters.getLabelValues(key));
        }

        OnDataFetch<RemoteResponse<String>> callback = new OnDataFetch<RemoteResponse<String>>() {
            @Override
            public void onSuccess(RemoteResponse<String> response) {
                if (hasView()) {
                    getView().updateResultCount(response.getData());
                }
            }

            @Override
            public void onFail(NetError netError) {
                hasView();
            }
        };

        Log.e("params", params.toJsonString());
        Log.e("params--", gson.toJson(selectedFilters.getFilterItemMap()));

        RemoteSource.searchGoodsCount(params, callback, getView().getRequestTag());
    }

    private void syncSelection(SelectedFilters selectedFilters, FilterLists filterLists) {
        if (selectedFilters == null || filterLists == null) {
            return;
        }

        List<FilterGroup> groupList = filterLists.getGroupList();
        if (groupList == null) {
            return;
        }

        for (FilterGroup group : groupList) {
            if (group == null) {
                continue;
            }

            List<FilterItem> data = group.getData();
            for (FilterItem filterItem : data) {
                if (filterItem == null) {
                    continue;
                }

                if (!selectedFilters.containsItem(filterItem)) {
                    filterItem.setSelected(false);
                    continue;
                }

                filterItem.setSelected(true);
            }
        }
    }
}
